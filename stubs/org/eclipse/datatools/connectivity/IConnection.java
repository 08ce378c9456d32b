// Stand-in for DTP connectivity: the raw connection, null while there is none.
package org.eclipse.datatools.connectivity;

public interface IConnection
{
	Object getRawConnection();
}
