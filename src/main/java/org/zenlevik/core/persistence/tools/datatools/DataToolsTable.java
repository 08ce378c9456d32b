/*
 * Adapts a Data Tools model table to ITableAdapter, reporting its name, its owning schema and
 * catalog names, and its columns as name-only DataToolsColumn wrappers.
 */
package org.zenlevik.core.persistence.tools.datatools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.Column;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.zenlevik.core.persistence.tools.IColumnAdapter;
import org.zenlevik.core.persistence.tools.ITableAdapter;

public class DataToolsTable implements ITableAdapter
{
	private Table table;

	public DataToolsTable(Table table)
	{
		super();
		this.table = table;
	}

	public String getName()
	{
		return table.getName();
	}

	public String getShortJavaClassName()
	{
		// Returns the table name unchanged, with no case or character conversion, so "order_line"
		// comes back as "order_line".
		return table.getName();
	}

	public String getCatalogName()
	{
		Schema schema = table.getSchema();
		// Returns null when the table has no schema or its schema has no catalog.
		if (schema != null && schema.getCatalog() != null)
		{
			return schema.getCatalog().getName();
		}
		return null;
	}

	public String getSchemaName()
	{
		Schema schema = table.getSchema();
		if (schema != null)
		{
			return schema.getName();
		}
		return null;
	}

	public List<IColumnAdapter> getColumns()
	{
		List<IColumnAdapter> columns = new ArrayList<IColumnAdapter>();
		// The list is raw, so each element is cast to Column, and only the column name is carried
		// into the wrapper.
		List sqlColumns = table.getColumns();
		for (int i = 0; i < sqlColumns.size(); i++)
		{
			Column column = (Column) sqlColumns.get(i);
			columns.add(new DataToolsColumn(column.getName()));
		}
		return columns;
	}

}
