/*
 * Adapts a Data Tools model schema to ISchemaAdapter, exposing its name and wrapping each of its
 * tables in a new DataToolsTable on every getTables call.
 */
package org.zenlevik.core.persistence.tools.datatools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.zenlevik.core.persistence.tools.ISchemaAdapter;
import org.zenlevik.core.persistence.tools.ITableAdapter;

public class DataToolsSchema implements ISchemaAdapter
{
	private Schema schema;

	public DataToolsSchema(Schema schema)
	{
		super();
		this.schema = schema;
	}

	public String getName()
	{
		return schema.getName();
	}

	public List<ITableAdapter> getTables()
	{
		List<ITableAdapter> tableAdapters = new ArrayList<ITableAdapter>();
		// The wrapper list keeps the schema's table order.
		List<Table> tables = schema.getTables();
		for (Table table : tables)
		{
			tableAdapters.add(new DataToolsTable(table));
		}
		return tableAdapters;
	}

}
