/*
 * Holds one column name as an IColumnAdapter; the name is fixed at construction.
 */
package org.zenlevik.core.persistence.tools.datatools;

import org.zenlevik.core.persistence.tools.IColumnAdapter;

public class DataToolsColumn implements IColumnAdapter
{
	private String name;
	
	public DataToolsColumn(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

}
