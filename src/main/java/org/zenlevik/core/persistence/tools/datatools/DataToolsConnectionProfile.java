/*
 * Wraps a Data Tools connection profile as an IConnectionProfileAdapter, reading connection
 * settings from the profile's base properties and walking its database model. The constructor gets
 * a managed connection whose type depends on whether the profile can work offline, and
 * getJdbcConnection and getDatabase later unwrap that connection. getDatabase fetches the model
 * once and caches it. getSchemas, getCatalogs and the default and supports queries all build fresh
 * adapter lists from that cached model. connect and disconnect pass the profile's status through
 * checkStatus, which turns a failed status into a RuntimeException.
 */
package org.zenlevik.core.persistence.tools.datatools;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.IManagedConnection;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.schema.Catalog;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.sqltools.core.DatabaseIdentifier;
import org.eclipse.datatools.sqltools.core.profile.ProfileUtil;
import org.zenlevik.core.persistence.tools.ICatalogAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.ISchemaAdapter;

public class DataToolsConnectionProfile implements IConnectionProfileAdapter
{
	private static final String DATABASE_PRODUCT_PROP_ID = "org.eclipse.datatools.connectivity.server.version";

	private static final String DRIVER_DEFINITION_PROP_ID = "org.eclipse.datatools.connectivity.driverDefinitionID";

	private static final String LIVE_DTP_CONNECTION_TYPE = "java.sql.Connection";

	/**
	 * Offline-capable profiles hand out a ConnectionInfo instead of a raw JDBC connection, and
	 * this class name is the type used to request one.
	 */
	private static final String OFFLINE_DTP_CONNECTION_TYPE = ConnectionInfo.class.getName();

	private final IConnectionProfile connectionProfile;

	/**
	 * Obtained once in the constructor and used by getJdbcConnection and, when working offline, by
	 * getDatabase.
	 */
	private IManagedConnection connection;

	/**
	 * Cached model. It stays null until getDatabase first runs while the profile is active, and
	 * this class never clears it.
	 */
	private Database database;

	public DataToolsConnectionProfile(IConnectionProfile connectionProfile)
	{
		super();
		this.connectionProfile = connectionProfile;
		connection = buildManagedConnection();
	}

	protected IManagedConnection buildManagedConnection()
	{
		String connectionType = connectionProfile.supportsWorkOfflineMode() ? OFFLINE_DTP_CONNECTION_TYPE
				: LIVE_DTP_CONNECTION_TYPE;
		return connectionProfile.getManagedConnection(connectionType);
	}

	public void connect()
	{
		// Skips the connect call when the profile is already connected or working offline, so a
		// repeat call neither reconnects nor throws.
		if (!isConnected())
		{
			checkStatus(connectionProfile.connect());
		}
	}

	public void disconnect()
	{
		checkStatus(connectionProfile.disconnect());
	}

	public Connection getJdbcConnection()
	{
		Object rawConnection = connection.getConnection().getRawConnection();
		// An offline-type managed connection wraps its JDBC connection in a ConnectionInfo, so the
		// shared connection is pulled out; otherwise the raw object is the JDBC connection itself.
		if (rawConnection instanceof ConnectionInfo)
		{
			return ((ConnectionInfo) rawConnection).getSharedConnection();
		}
		return (Connection) rawConnection;
	}

	public String getDatabaseName()
	{
		return connectionProfile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.databaseName");
	}

	public String getDatabaseProduct()
	{
		return connectionProfile.getBaseProperties().getProperty(DATABASE_PRODUCT_PROP_ID);
	}

	public String getDatabaseVendor()
	{
		return connectionProfile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.vendor");
	}

	public String getDatabaseVersion()
	{
		return connectionProfile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.version");
	}

	public String getDriverClassName()
	{
		return connectionProfile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.driverClass");
	}

	protected String getDriverDefinitionID()
	{
		return connectionProfile.getBaseProperties().getProperty(DRIVER_DEFINITION_PROP_ID);
	}

	public String getDriverJarList()
	{
		// Looks up the driver instance registered under the profile's driver definition id and
		// returns its jar list.
		return DriverManager.getInstance().getDriverInstanceByID(getDriverDefinitionID()).getJarList();
	}

	public ClassLoader getDriverClassLoader()
	{
		try
		{
			return DriverManager.getInstance().getDriverInstanceByID(getDriverDefinitionID()).getClassLoader();
		}
		catch (Exception e)
		{
			// Any failure in the lookup is rethrown unchecked, with the profile name in the
			// message.
			throw new RuntimeException("Unable to get driver class loader for profile: " + getName(), e);
		}
	}

	public String getURL()
	{
		return connectionProfile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.URL");
	}

	public String getUserName()
	{
		// A user name of the form "<name> AS <other>" yields just "<name>"
		String userName = ProfileUtil.getUserName(connectionProfile).trim();
		// The split is on runs of whitespace and the middle word is tested case-insensitively. So
		// "scott as dba" and "scott  AS  dba" both give "scott", while "scott dba" or "a as b c"
		// are returned whole.
		String[] names = userName.split("\\s+");
		if (names.length == 3 && nameIsKeyword(names[1]))
		{
			return names[0];
		}
		return userName;
	}

	protected boolean nameIsKeyword(String name)
	{
		return name.equalsIgnoreCase("as");
	}

	public String getUserPassword()
	{
		return ProfileUtil.getPassword(connectionProfile);
	}

	public boolean isConnected()
	{
		// state bit 1: connected, state bit 2: working offline
		if ((connectionProfile.getConnectionState() & 1) > 0 ||
 (connectionProfile.getConnectionState() & 2) > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * work offline is a typically thought of as a LESS active state, but in DTP it is like a half-way connected
	 */
	public boolean isWorkingOffline()
	{
		if ((connectionProfile.getConnectionState() & 2) > 0)
		{
			return true;
		}
		return false;
	}

	public boolean isActive()
	{
		if (isConnected() || isWorkingOffline())
		{
			return true;
		}
		return false;
	}

	protected Database getDatabase()
	{
		// Returns null while the profile is inactive. Once loaded, the model is kept even if the
		// profile later disconnects.
		if (database == null && isActive())
		{
			if (isWorkingOffline())
			{
				// When offline, the model comes from the ConnectionInfo held by the managed
				// connection. When online, it is looked up by profile name and database name.
				ConnectionInfo connectionInfo = (ConnectionInfo) connection.getConnection().getRawConnection();
				database = connectionInfo.getSharedDatabase();
			}
			else
			{
				database = ProfileUtil.getDatabase(new DatabaseIdentifier(getName(), getDatabaseName()), true);
			}
		}
		return database;
	}

	public String getName()
	{
		return connectionProfile.getName();
	}

	public List<ISchemaAdapter> getSchemas()
	{
		List<ISchemaAdapter> schemas = new ArrayList<ISchemaAdapter>();
		List<?> catalogs = getDatabase().getCatalogs();
		List<?> dbSchemas = null;
		// A database with no catalogs keeps its schemas directly, and a database with exactly one
		// catalog uses that catalog's schemas. Two or more catalogs throw, since there is no
		// single catalog to read.
		if (catalogs == null || catalogs.size() == 0)
		{
			dbSchemas = getDatabase().getSchemas();
		}
		else if (catalogs.size() == 1)
		{
			Catalog catalog = (Catalog) catalogs.get(0);
			dbSchemas = catalog.getSchemas();
		}
		else
		{
			throw new RuntimeException("Unable to get schemas.");
		}
		for (int i = 0; i < dbSchemas.size(); i++)
		{
			Schema schema = (Schema) dbSchemas.get(i);
			schemas.add(new DataToolsSchema(schema));
		}
		return schemas;
	}

	public ISchemaAdapter getSchemaNamed(String schemaName)
	{
		for (ISchemaAdapter schema : getSchemas())
		{
			// The comparison is exact and case-sensitive, and the first matching name wins.
			if (schemaName.equals(schema.getName()))
			{
				return schema;
			}
		}
		return null;
	}

	public List<String> getSchemaNames()
	{
		List<String> names = new ArrayList<String>();
		for (ISchemaAdapter schema : getSchemas())
		{
			names.add(schema.getName());
		}
		return names;
	}

	public ISchemaAdapter getDefaultSchema()
	{
		// Prefers the schema named after the user, after getUserName strips any "AS" suffix.
		// Otherwise it takes the first schema, or null when there are none. Each getSchemas call
		// builds a new list of wrappers.
		ISchemaAdapter defaultSchema = getSchemaNamed(getUserName());
		if (defaultSchema == null && getSchemas().size() > 0)
		{
			defaultSchema = getSchemas().get(0);
		}
		return defaultSchema;
	}

	public List<ICatalogAdapter> getCatalogs()
	{
		List<ICatalogAdapter> catalogs = new ArrayList<ICatalogAdapter>();
		List<?> dbCatalogs = getDatabase().getCatalogs();
		for (int i = 0; i < dbCatalogs.size(); i++)
		{
			Catalog catalog = (Catalog) dbCatalogs.get(i);
			catalogs.add(new DataToolsCatalog(catalog));
		}
		return catalogs;
	}

	public ICatalogAdapter getCatalogNamed(String catalogName)
	{
		for (ICatalogAdapter catalog : getCatalogs())
		{
			// Exact, case-sensitive match; returns null when no catalog has the given name.
			if (catalog.getName().equals(catalogName))
			{
				return catalog;
			}
		}
		return null;
	}

	/**
	 * May return null
	 */
	public ICatalogAdapter getDefaultCatalog()
	{
		// Uses the same preference as getDefaultSchema: a catalog named after the user, else the
		// first catalog.
		ICatalogAdapter defaultCatalog = getCatalogNamed(getUserName());
		if (defaultCatalog == null && getCatalogs().size() > 0)
		{
			defaultCatalog = getCatalogs().get(0);
		}
		return defaultCatalog;
	}

	public boolean supportsCatalogs()
	{
		List<ICatalogAdapter> catalogs = getCatalogs();
		if (catalogs == null || catalogs.size() == 0)
		{
			return false;
		}
		else if (catalogs.size() == 1 && StringUtils.isBlank(catalogs.get(0).getName()))
		{
			return false;
		}
		return true;
	}

	public boolean supportsSchemas()
	{
		if (getSchemas().size() > 0)
		{
			return true;
		}
		return false;
	}

	protected void checkStatus(IStatus status)
	{
		// An OK status returns at once. For a multistatus, each child is checked in turn, so the
		// first failing child's message and exception are thrown. If no child throws, the
		// multistatus's own message is thrown.
		if (status.isOK())
		{
			return;
		}
		else if (status.isMultiStatus())
		{
			// Recursively check the state until a non-multistatus is found
			for (IStatus child : status.getChildren())
			{
				checkStatus(child);
			}
		}
		throw new RuntimeException(status.getMessage(), status.getException());
	}

	@Override
	public int hashCode()
	{
		// Hash and equality depend only on the wrapped profile. Two adapters over the same profile
		// therefore act as the same map key, whatever their connection state or cached model.
		final int prime = 31;
		int result = 1;
		result = prime * result + ( (connectionProfile == null) ? 0 : connectionProfile.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		DataToolsConnectionProfile other = (DataToolsConnectionProfile) obj;
		if (connectionProfile == null)
		{
			if (other.connectionProfile != null)
			{
				return false;
			}
		}
		else if (!connectionProfile.equals(other.connectionProfile))
		{
			return false;
		}
		return true;
	}

}
