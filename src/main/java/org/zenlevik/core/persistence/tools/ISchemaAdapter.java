/*
 * A named schema and the tables it holds, as a list.
 */
package org.zenlevik.core.persistence.tools;

import java.util.List;

public interface ISchemaAdapter
{
	String getName();

	List<ITableAdapter> getTables();
}
