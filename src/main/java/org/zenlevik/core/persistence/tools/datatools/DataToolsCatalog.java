/*
 * Adapts a Data Tools SQL model catalog to the ICatalogAdapter interface. getSchemas wraps each
 * model schema in a new DataToolsSchema, and getTables walks those wrappers to gather every table
 * in the catalog.
 */
package org.zenlevik.core.persistence.tools.datatools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.schema.Catalog;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.zenlevik.core.persistence.tools.ICatalogAdapter;
import org.zenlevik.core.persistence.tools.ISchemaAdapter;
import org.zenlevik.core.persistence.tools.ITableAdapter;

public class DataToolsCatalog implements ICatalogAdapter
{
	private final Catalog catalog;
	
	public DataToolsCatalog(Catalog catalog)
	{
		this.catalog = catalog;
	}

	public List<ISchemaAdapter> getSchemas()
	{
		List<ISchemaAdapter> schemas = new ArrayList<ISchemaAdapter>();
		// The model list is untyped, so each element is cast to Schema, and a fresh wrapper list
		// is built on every call.
		List<?> dbSchemas = catalog.getSchemas();
		for (int i = 0; i < dbSchemas.size(); i++)
		{
			Schema schema = (Schema) dbSchemas.get(i);
			schemas.add(new DataToolsSchema(schema));
		}
		return schemas;
	}

	public String getName()
	{
		return catalog.getName();
	}

	public List<ITableAdapter> getTables()
	{
		List<ITableAdapter> tableAdapters = new ArrayList<ITableAdapter>();
		// Tables come back grouped by schema, in the order the catalog lists its schemas.
		for (ISchemaAdapter schema : getSchemas())
		{
			tableAdapters.addAll(schema.getTables());
		}
		return tableAdapters;
	}

}
