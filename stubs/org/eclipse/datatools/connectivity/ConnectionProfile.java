// Stand-in for DTP connectivity: a JDBC profile; connect() loads the model, workOffline() keeps it.
package org.eclipse.datatools.connectivity;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo;

/**
 * Connects by loading the driver class itself from the driver definition's jars and calling it
 * directly, rather than going through the provider's connection factories as DTP does.
 */
class ConnectionProfile implements IConnectionProfile
{
	private static final String PLUGIN_ID = "org.eclipse.datatools.connectivity";

	private static final String DB = PLUGIN_ID + ".db.";

	private final String name;

	private final String providerID;

	private final Properties properties;

	private int state;

	private Connection connection;

	private ConnectionInfo connectionInfo;

	ConnectionProfile(String name, String providerID, Properties properties)
	{
		this.name = name;
		this.providerID = providerID;
		this.properties = properties;
	}

	public String getName()
	{
		return name;
	}

	public Properties getBaseProperties()
	{
		return properties;
	}

	public int getConnectionState()
	{
		return state;
	}

	public boolean supportsWorkOfflineMode()
	{
		return (DB + "generic.connectionProfile").equals(providerID);
	}

	/**
	 * Every type other than the java.sql.Connection class name yields the ConnectionInfo here,
	 * whether or not such a connection type exists.
	 */
	public IManagedConnection getManagedConnection(String type)
	{
		// Read at each call; null while disconnected
		return () -> () -> state == 0 ? null : type.equals(Connection.class.getName()) ? connection : connectionInfo;
	}

	public IStatus connect()
	{
		try
		{
			ClassLoader classLoader = DriverManager.getInstance()
					.getDriverInstanceByID(properties.getProperty(PLUGIN_ID + ".driverDefinitionID")).getClassLoader();
			Driver driver = (Driver) Class.forName(properties.getProperty(DB + "driverClass"), true, classLoader)
					.getDeclaredConstructor().newInstance();
			Properties login = new Properties();
			login.setProperty("user", properties.getProperty(DB + "username"));
			login.setProperty("password", properties.getProperty(DB + "password"));
			connection = driver.connect(properties.getProperty(DB + "URL"), login);
			DatabaseMetaData metaData = connection.getMetaData();
			properties.setProperty(PLUGIN_ID + ".server.version",
					metaData.getDatabaseProductName() + " " + metaData.getDatabaseProductVersion());
			connectionInfo = new ConnectionInfo(connection);
			state = 1;
			return Status.OK_STATUS;
		}
		catch (Exception e)
		{
			return new Status(IStatus.ERROR, PLUGIN_ID, "Unable to connect profile " + name, e);
		}
	}

	public IStatus disconnect()
	{
		return closeConnection(0);
	}

	public IStatus workOffline()
	{
		if (!supportsWorkOfflineMode() || connectionInfo == null)
		{
			return new Status(IStatus.ERROR, PLUGIN_ID, "Profile " + name + " cannot work offline");
		}
		connectionInfo.setSharedConnection(null);
		return closeConnection(2);
	}

	private IStatus closeConnection(int newState)
	{
		try
		{
			if (connection != null)
			{
				connection.close();
			}
			connection = null;
			state = newState;
			return Status.OK_STATUS;
		}
		catch (SQLException e)
		{
			return new Status(IStatus.ERROR, PLUGIN_ID, "Unable to disconnect profile " + name, e);
		}
	}
}
