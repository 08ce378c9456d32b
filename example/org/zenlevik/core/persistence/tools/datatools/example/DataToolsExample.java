/*
 * Registers a driver definition over the given jars and contributes the Data Source Explorer view,
 * then gets a profile name, either from the wizard or by creating a generic JDBC profile from the
 * arguments. It builds an adapter for that name, connects, and prints the settings, the JDBC
 * product name and the default catalog and schema. It also prints each table of the default schema
 * with its columns. Last it puts the first profile offline, builds the adapter again to print its
 * offline flag and schema names, and disconnects.
 */
package org.zenlevik.core.persistence.tools.datatools.example;

import java.io.PrintStream;
import java.util.Properties;

import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.zenlevik.core.persistence.tools.ICatalogAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.ITableAdapter;
import org.zenlevik.core.persistence.tools.datatools.DataToolsConnectionProfileFactory;

/**
 * Does the host's part, then drives the factory and the adapters as the tool does. Arguments:
 * jarList profileName driverClass url user password databaseName, or jarList --wizard.
 */
public class DataToolsExample
{
	public static void main(String[] args) throws Exception
	{
		PrintStream out = System.out;
		// The id must match the driverDefinitionID given to the profile below, or the profile has
		// no driver to load.
		DriverManager.getInstance().createDriverInstance("example-driver", args[0]);
		// The test shows the factory reports disabled until this view is contributed.
		WorkbenchPlugin.getDefault().addView("org.eclipse.datatools.connectivity.DataSourceExplorerNavigator");
		DataToolsConnectionProfileFactory factory = new DataToolsConnectionProfileFactory();
		String name = args[1];
		if (name.equals("--wizard"))
		{
			// Creating the Display makes this thread the SWT user-interface thread that the wizard
			// dialog runs on.
			new Display();
			name = factory.createNewConnectionProfile();
		}
		else
		{
			// Index 0 takes the fixed driver id and each later index i takes args[i + 1], so
			// db.driverClass comes from args[2] and db.databaseName from args[6].
			String[] keys = { "driverDefinitionID", "db.driverClass", "db.URL", "db.username", "db.password",
					"db.databaseName" };
			Properties properties = new Properties();
			for (int i = 0; i < keys.length; i++)
			{
				properties.setProperty("org.eclipse.datatools.connectivity." + keys[i],
						i == 0 ? "example-driver" : args[i + 1]);
			}
			ProfileManager.getInstance().createProfile(name, "",
					"org.eclipse.datatools.connectivity.db.generic.connectionProfile", properties);
		}
		out.println("enabled: " + factory.isEnabled() + ", profiles: " + factory.connectionProfileNames());
		IConnectionProfileAdapter p = factory.buildConnectionProfile(name);
		p.connect();
		out.println("connected: " + p.isConnected() + ", " + p.getName() + ", " + p.getDatabaseName() + ", "
				+ p.getDatabaseProduct() + ", " + p.getDatabaseVendor() + ", " + p.getDatabaseVersion() + ", "
				+ p.getDriverClassName() + ", " + p.getDriverJarList() + ", " + p.getURL() + ", " + p.getUserName()
				+ ", " + p.getUserPassword());
		out.println("JDBC: " + p.getJdbcConnection().getMetaData().getDatabaseProductName());
		ICatalogAdapter catalog = p.getDefaultCatalog();
		out.println("catalog: " + (catalog == null ? null : catalog.getName()) + ", " + p.supportsCatalogs());
		out.println("schemas: " + p.getSchemaNames() + ", " + p.getDefaultSchema().getName() + ", "
				+ p.supportsSchemas());
		for (ITableAdapter table : p.getDefaultSchema().getTables())
		{
			out.print("table: " + table.getCatalogName() + "." + table.getSchemaName() + "." + table.getName());
			table.getColumns().forEach(column -> out.print(" " + column.getName()));
			out.println();
		}
		// The host's Work Offline action, on the one profile there is
		out.print("work offline: " + ProfileManager.getInstance().getProfiles()[0].workOffline().getMessage());
		p = factory.buildConnectionProfile(name);
		out.println(", " + p.isWorkingOffline() + ", " + p.getSchemaNames());
		p.disconnect();
		out.println("connected: " + p.isConnected());
	}
}
