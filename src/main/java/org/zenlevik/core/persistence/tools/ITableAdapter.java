/*
 * A table: its name, Java class name, catalog, schema and columns.
 */
package org.zenlevik.core.persistence.tools;

import java.util.List;

public interface ITableAdapter
{
	String getName();

	String getShortJavaClassName();

	String getCatalogName();

	String getSchemaName();

	List<IColumnAdapter> getColumns();
}
