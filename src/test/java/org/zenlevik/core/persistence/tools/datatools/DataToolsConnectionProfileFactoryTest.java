/*
 * Checks the data tools factory and its adapters against a file-based H2 database made once per
 * class, reached through one driver definition, h2. Profiles stay in the shared profile manager
 * across tests, so each test uses names of its own. The wizard test queues an SWT task that fills
 * the name field and presses a button while createNewConnectionProfile shows its dialog.
 */
package org.zenlevik.core.persistence.tools.datatools;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zenlevik.core.persistence.tools.*;

public class DataToolsConnectionProfileFactoryTest
{
	private static final String GENERIC = "org.eclipse.datatools.connectivity.db.generic.connectionProfile";

	private static final String LIVE_ONLY = "live";

	private static String url;

	/**
	 * JUnit makes a new instance per test, so the factory is fresh while profiles and driver
	 * definitions carry over.
	 */
	private final DataToolsConnectionProfileFactory factory = new DataToolsConnectionProfileFactory();

	@BeforeClass
	public static void makeDatabase() throws Exception
	{
		// A new temporary folder keeps earlier runs out; H2 creates shop on this first connection
		// with SALES as admin, hence the catalog SHOP.
		url = "jdbc:h2:" + Files.createTempDirectory("dtp") + "/shop";
		try (Connection connection = java.sql.DriverManager.getConnection(url, "SALES", "secret"))
		{
			// H2 runs the commands in turn; CLERK is a second login for checking the default
			// schema of a user without a schema of its name.
			connection.createStatement().execute("CREATE SCHEMA SALES; CREATE TABLE SALES.ORDERS(ID INT, TOTAL INT);"
					+ "CREATE TABLE SALES.CUSTOMERS(ID INT); CREATE USER CLERK PASSWORD 'pw'");
		}
		// The jar or folder that supplied org.h2.Driver becomes the jar list of definition h2.
		File h2Jar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		DriverManager.getInstance().createDriverInstance("h2", h2Jar.getPath());
	}

	/**
	 * The array holds key and value pairs, hence the step of two; each key gets the connectivity
	 * plugin prefix.
	 */
	private static IConnectionProfile createProfile(String name, String provider, String user, String password)
	{
		Properties properties = new Properties();
		String[] values = { "driverDefinitionID", "h2", "db.driverClass", "org.h2.Driver", "db.URL", url,
				"db.databaseName", "SHOP", "db.username", user, "db.password", password, "db.vendor", "H2",
				"db.version", "2.2" };
		for (int i = 0; i < values.length; i += 2)
		{
			properties.setProperty("org.eclipse.datatools.connectivity." + values[i], values[i + 1]);
		}
		return ProfileManager.getInstance().createProfile(name, "", provider, properties);
	}

	private IConnectionProfileAdapter connected(String name, String provider)
	{
		createProfile(name, provider, "SALES", "secret");
		IConnectionProfileAdapter profile = factory.buildConnectionProfile(name);
		profile.connect();
		return profile;
	}

	private static List<String> names(List<ITableAdapter> tables)
	{
		List<String> names = new ArrayList<String>();
		tables.forEach(table -> names.add(table.getName()));
		return names;
	}

	/**
	 * b is created first, so a listed before b shows sorting, not creation order; indexOf of at
	 * least 0 proves a is there.
	 */
	@Test
	public void listsProfileNamesSorted()
	{
		createProfile("names-b", GENERIC, "SALES", "secret");
		createProfile("names-a", GENERIC, "SALES", "secret");
		List<String> names = factory.connectionProfileNames();
		assertTrue(names.indexOf("names-a") >= 0 && names.indexOf("names-a") < names.indexOf("names-b"));
	}

	@Test
	public void buildsAdapterForNamedProfile()
	{
		createProfile("build", GENERIC, "SALES", "secret");
		assertEquals("build", factory.buildConnectionProfile("build").getName());
		// Builds for one name must be equal, and an unknown name gives null.
		assertEquals(factory.buildConnectionProfile("build"), factory.buildConnectionProfile("build"));
		assertNull(factory.buildConnectionProfile("unknown"));
	}

	@Test
	public void createsProfileThroughWizard()
	{
		assertEquals("typed", runWizard("typed", IDialogConstants.FINISH_LABEL));
		assertNull(runWizard("cancelled", IDialogConstants.CANCEL_LABEL));
		assertNull(factory.buildConnectionProfile("cancelled"));
	}

	private String runWizard(String name, String buttonLabel)
	{
		// asyncExec only queues the task; it runs once the dialog opened by
		// createNewConnectionProfile spins the event loop, and JFace keeps the WizardDialog as its
		// shell's data.
		Display.getDefault().asyncExec(() -> {
			Shell shell = Display.getDefault().getShells()[0];
			Control page = ((WizardDialog) shell.getData()).getCurrentPage().getControl();
			((Text) ((Composite) page).getChildren()[1]).setText(name);
			press(shell, buttonLabel);
		});
		return factory.createNewConnectionProfile();
	}

	/**
	 * Searches depth first, stopping at the first button with exactly this label; a Selection
	 * event runs the listeners a click would.
	 */
	private static boolean press(Control control, String label)
	{
		if (control instanceof Button && label.equals(((Button) control).getText()))
		{
			control.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0])
		{
			if (press(child, label))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void isEnabledWhileDataSourceExplorerIsContributedAndOn()
	{
		String view = "org.eclipse.datatools.connectivity.DataSourceExplorerNavigator";
		// Fails if anything earlier in the same run has already contributed the view.
		assertFalse(factory.isEnabled());
		WorkbenchPlugin.getDefault().addView(view);
		assertTrue(factory.isEnabled());
		// Switching the view off must disable the factory though the view stays contributed.
		WorkbenchActivityHelper.disableView(view);
		assertFalse(factory.isEnabled());
	}

	@Test
	public void connectsAndDisconnects()
	{
		IConnectionProfileAdapter profile = connected("connect", LIVE_ONLY);
		assertTrue(profile.isConnected() && profile.isActive() && !profile.isWorkingOffline());
		assertTrue(profile.getDatabaseProduct().startsWith("H2 "));
		Connection connection = profile.getJdbcConnection();
		// A second connect must keep the open JDBC connection, not open another.
		profile.connect();
		assertSame(connection, profile.getJdbcConnection());
		profile.disconnect();
		assertFalse(profile.isConnected() || profile.isActive());

		// A wrong password must make connect throw, naming the profile.
		createProfile("wrong", GENERIC, "SALES", "wrong");
		assertEquals("Unable to connect profile wrong",
				assertThrows(RuntimeException.class, factory.buildConnectionProfile("wrong")::connect).getMessage());
	}

	@Test
	public void readsSettings()
	{
		// The user is padded and carries an as sysdba suffix; only scott should come back.
		createProfile("settings", GENERIC, " scott as sysdba ", "tiger");
		IConnectionProfileAdapter p = factory.buildConnectionProfile("settings");
		assertEquals(asList("settings", "SHOP", "H2", "2.2", "org.h2.Driver", url, "tiger", "scott"),
				asList(p.getName(), p.getDatabaseName(), p.getDatabaseVendor(), p.getDatabaseVersion(),
						p.getDriverClassName(), p.getURL(), p.getUserPassword(), p.getUserName()));
	}

	@Test
	public void loadsDriverFromItsDefinition() throws Exception
	{
		createProfile("driver", GENERIC, "SALES", "secret");
		IConnectionProfileAdapter profile = factory.buildConnectionProfile("driver");
		assertTrue(profile.getDriverJarList().endsWith(".jar"));
		ClassLoader classLoader = profile.getDriverClassLoader();
		// The loader must define org.h2.Driver itself, not pass it to a parent.
		assertSame(classLoader, classLoader.loadClass("org.h2.Driver").getClassLoader());

		// The driver id is switched after creation to one with no definition, so getting the class
		// loader must fail.
		createProfile("no driver", GENERIC, "SALES", "secret").getBaseProperties()
				.setProperty("org.eclipse.datatools.connectivity.driverDefinitionID", "unknown");
		assertEquals("Unable to get driver class loader for profile: no driver", assertThrows(RuntimeException.class,
				factory.buildConnectionProfile("no driver")::getDriverClassLoader).getMessage());
	}

	@Test
	public void jdbcConnectionAnswersQueries() throws Exception
	{
		for (String provider : asList(LIVE_ONLY, GENERIC))
		{
			ResultSet rows = connected("jdbc " + provider, provider).getJdbcConnection().createStatement()
					.executeQuery("SELECT COUNT(*) FROM SALES.ORDERS");
			assertTrue(rows.next());
		}
	}

	@Test
	public void listsSchemasAndCatalogs()
	{
		IConnectionProfileAdapter profile = connected("schemas", LIVE_ONLY);
		assertTrue(profile.getSchemaNames().containsAll(asList("INFORMATION_SCHEMA", "PUBLIC", "SALES")));
		assertEquals("SALES", profile.getSchemaNamed("SALES").getName());
		assertNull(profile.getSchemaNamed("NONE"));
		assertEquals("SALES", profile.getDefaultSchema().getName());
		assertTrue(profile.supportsSchemas());

		createProfile("clerk", LIVE_ONLY, "CLERK", "pw");
		IConnectionProfileAdapter clerk = factory.buildConnectionProfile("clerk");
		clerk.connect();
		// CLERK, with no schema of its name, should default to the first listed schema, while
		// SALES gets SALES.
		assertEquals(clerk.getSchemaNames().get(0), clerk.getDefaultSchema().getName());

		assertEquals(1, profile.getCatalogs().size());
		assertEquals("SHOP", profile.getCatalogNamed("SHOP").getName());
		assertNull(profile.getCatalogNamed("NONE"));
		assertEquals("SHOP", profile.getDefaultCatalog().getName());
		assertTrue(profile.supportsCatalogs());
	}

	@Test
	public void worksOfflineFromKeptModel()
	{
		IConnectionProfileAdapter profile = connected("offline", GENERIC);
		IConnectionProfile[] dtpProfiles = ProfileManager.getInstance().getProfiles();
		// The last profile is the one connected just added; it goes offline as through the host's
		// action.
		assertTrue(dtpProfiles[dtpProfiles.length - 1].workOffline().isOK());
		assertTrue(profile.isWorkingOffline());
		// Tables still come from the model kept at connect, in name order though ORDERS came
		// first.
		assertEquals(asList("CUSTOMERS", "ORDERS"), names(profile.getSchemaNamed("SALES").getTables()));
	}

	@Test
	public void walksCatalogSchemaTableAndColumns()
	{
		ICatalogAdapter catalog = connected("walk", LIVE_ONLY).getCatalogNamed("SHOP");
		assertTrue(names(catalog.getTables()).containsAll(asList("CUSTOMERS", "ORDERS")));
		// Index 2 is SALES when schemas come in name order: INFORMATION_SCHEMA, PUBLIC, SALES.
		ISchemaAdapter schema = catalog.getSchemas().get(2);
		assertEquals("SALES", schema.getName());
		ITableAdapter orders = schema.getTables().get(1);
		assertEquals(asList("CUSTOMERS", "ORDERS"), names(schema.getTables()));
		// ORDERS is the second table after CUSTOMERS, and TOTAL its second column after ID.
		assertEquals(asList("SHOP", "SALES", "TOTAL"),
				asList(orders.getCatalogName(), orders.getSchemaName(), orders.getColumns().get(1).getName()));
	}
}
