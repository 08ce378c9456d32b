// Stand-in for DTP connectivity: the profiles, kept in memory.
package org.eclipse.datatools.connectivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ProfileManager
{
	private static final ProfileManager INSTANCE = new ProfileManager();

	private final List<IConnectionProfile> profiles = new ArrayList<IConnectionProfile>();

	private final List<IProfileListener> listeners = new ArrayList<IProfileListener>();

	public static ProfileManager getInstance()
	{
		return INSTANCE;
	}

	public IConnectionProfile[] getProfiles()
	{
		return profiles.toArray(new IConnectionProfile[0]);
	}

	public void addProfileListener(IProfileListener listener)
	{
		listeners.add(listener);
	}

	public void removeProfileListener(IProfileListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Duplicate names are accepted in this stub; DTP's ProfileManager rejects them with a
	 * ConnectionProfileException.
	 */
	public IConnectionProfile createProfile(String name, String description, String providerID,
			Properties baseProperties)
	{
		IConnectionProfile profile = new ConnectionProfile(name, providerID, baseProperties);
		profiles.add(profile);
		for (IProfileListener listener : listeners)
		{
			listener.profileAdded(profile);
		}
		return profile;
	}
}
