// Stand-in for DTP SQL tools: a profile's login and model.
package org.eclipse.datatools.sqltools.core.profile;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.sqltools.core.DatabaseIdentifier;

public class ProfileUtil
{
	public static String getUserName(IConnectionProfile profile)
	{
		return profile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.username");
	}

	public static String getPassword(IConnectionProfile profile)
	{
		return profile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.password");
	}

	/**
	 * The load flag is ignored here, so a profile that is not connected or working offline always
	 * yields null.
	 */
	public static Database getDatabase(DatabaseIdentifier identifier, boolean load)
	{
		for (IConnectionProfile profile : ProfileManager.getInstance().getProfiles())
		{
			if (profile.getName().equals(identifier.getProfileName()))
			{
				ConnectionInfo connectionInfo = (ConnectionInfo) profile
						.getManagedConnection(ConnectionInfo.class.getName()).getConnection().getRawConnection();
				return connectionInfo == null ? null : connectionInfo.getSharedDatabase();
			}
		}
		return null;
	}
}
