// Stand-in for DTP connectivity: a profile's connection of one type.
package org.eclipse.datatools.connectivity;

public interface IManagedConnection
{
	IConnection getConnection();
}
