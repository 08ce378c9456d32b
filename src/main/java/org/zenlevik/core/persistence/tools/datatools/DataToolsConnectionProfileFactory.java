/*
 * Exposes the Data Tools profile registry through IConnectionProfileFactoryAdapter. It lists
 * profile names, wraps a named profile in a DataToolsConnectionProfile, and opens the JDBC profile
 * wizard to create a new one. A temporary profile listener, registered only while the wizard is
 * open, captures the profile the wizard adds so its name can be returned. isEnabled reports
 * whether the Data Source Explorer view is available in the workbench.
 */
package org.zenlevik.core.persistence.tools.datatools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.IProfileListener;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.db.generic.ui.wizard.NewJDBCFilteredCPWizard;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.views.IViewDescriptor;
import org.eclipse.ui.views.IViewRegistry;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileFactoryAdapter;

public class DataToolsConnectionProfileFactory implements IConnectionProfileFactoryAdapter
{
	private ProfileManager dtpProfileManager = ProfileManager.getInstance();

	public IConnectionProfileAdapter buildConnectionProfile(String name)
	{
		// Returns a new adapter for the first profile whose name matches exactly, or null if none
		// does. Each call builds a fresh adapter, which requests its own managed connection.
		for (IConnectionProfile dtpProfile : dtpProfileManager.getProfiles())
		{
			if (dtpProfile.getName().equals(name))
			{
				return new DataToolsConnectionProfile(dtpProfile);

			}
		}
		return null;
	}

	public List<String> connectionProfileNames()
	{
		List<String> connectionProfileNames = new ArrayList<String>();
		for (IConnectionProfile dtpProfile : dtpProfileManager.getProfiles())
		{
			connectionProfileNames.add(dtpProfile.getName());
		}
		// Sorted in natural String order, so the ordering is case-sensitive, with uppercase names
		// before lowercase ones.
		Collections.sort(connectionProfileNames);
		return connectionProfileNames;
	}

	public String getName()
	{
		return "Data Tools";
	}

	public String createNewConnectionProfile()
	{
		NewJDBCFilteredCPWizard wizard = new NewJDBCFilteredCPWizard();
		// Display.getCurrent() is null off the UI thread, so this method must be called from the
		// UI thread.
		WizardDialog wizardDialog = new WizardDialog(Display.getCurrent().getActiveShell(), wizard);
		wizardDialog.setBlockOnOpen(true);

		LocalProfileListener listener = new LocalProfileListener();
		// The listener is added before open() because the dialog blocks until it closes, and the
		// profile is added while the dialog is showing.
		ProfileManager.getInstance().addProfileListener(listener);
		String newCPName = null;
		// newCPName stays null if the user cancelled out of the wizard
		if (wizardDialog.open() == Window.OK)
		{
			newCPName = listener.addedProfile.getName();
		}
		// Removed after the dialog closes, whether or not the wizard was confirmed.
		ProfileManager.getInstance().removeProfileListener(listener);

		return newCPName;
	}

	/**
	 * Used to get the connection profile that's created
	 */
	static class LocalProfileListener implements IProfileListener
	{
		/**
		 * Holds the last profile reported as added while the listener is registered; change and
		 * delete events are ignored.
		 */
		IConnectionProfile addedProfile;

		public void profileAdded(IConnectionProfile profile)
		{
			this.addedProfile = profile;
		}

		public void profileChanged(IConnectionProfile profile)
		{}

		public void profileDeleted(IConnectionProfile profile)
		{}
	}

	public int getPriority()
	{
		return 0;
	}

	public boolean isEnabled()
	{
		IViewRegistry viewRegistry = WorkbenchPlugin.getDefault().getViewRegistry();
		boolean enabled = false;
		IViewDescriptor viewDescriptor = viewRegistry
				.find("org.eclipse.datatools.connectivity.DataSourceExplorerNavigator");
		if (viewDescriptor != null)
		{
			// Enabled only when the view is registered and not hidden by workbench activity
			// filtering.
			enabled = !WorkbenchActivityHelper.filterItem(viewDescriptor);
		}
		return enabled;
	}

}
