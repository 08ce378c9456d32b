/*
 * Lists profile names, builds an adapter for one by name, or creates one interactively.
 */
package org.zenlevik.core.persistence.tools;

import java.util.List;

public interface IConnectionProfileFactoryAdapter
{
	IConnectionProfileAdapter buildConnectionProfile(String name);

	List<String> connectionProfileNames();

	String getName();

	String createNewConnectionProfile();

	int getPriority();

	boolean isEnabled();
}
