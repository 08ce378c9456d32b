/*
 * A named catalog, listing its schemas and the tables under them.
 */
package org.zenlevik.core.persistence.tools;

import java.util.List;

public interface ICatalogAdapter
{
	List<ISchemaAdapter> getSchemas();

	String getName();

	List<ITableAdapter> getTables();
}
