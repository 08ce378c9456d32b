/*
 * A table column, known only by its name.
 */
package org.zenlevik.core.persistence.tools;

public interface IColumnAdapter
{
	String getName();
}
