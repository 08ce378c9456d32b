// Stand-in for DTP connectivity: a connection profile.
package org.eclipse.datatools.connectivity;

import java.util.Properties;

import org.eclipse.core.runtime.IStatus;

public interface IConnectionProfile
{
	String getName();

	Properties getBaseProperties();

	// 0 disconnected, 1 connected, 2 working offline
	int getConnectionState();

	boolean supportsWorkOfflineMode();

	IManagedConnection getManagedConnection(String type);

	IStatus connect();

	IStatus disconnect();

	// The host's Work Offline action
	IStatus workOffline();
}
