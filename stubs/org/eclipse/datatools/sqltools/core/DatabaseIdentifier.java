// Stand-in for DTP SQL tools: names a database by its profile.
package org.eclipse.datatools.sqltools.core;

public class DatabaseIdentifier
{
	private final String profileName;

	/**
	 * dbName is ignored here, unlike DTP, which keeps it.
	 */
	public DatabaseIdentifier(String profileName, String dbName)
	{
		this.profileName = profileName;
	}

	public String getProfileName()
	{
		return profileName;
	}
}
