// Stand-in for DTP connectivity: hears of profiles.
package org.eclipse.datatools.connectivity;

public interface IProfileListener
{
	void profileAdded(IConnectionProfile profile);

	void profileChanged(IConnectionProfile profile);

	void profileDeleted(IConnectionProfile profile);
}
