// Stand-in for DTP: a connection and the model read once from its DatabaseMetaData.
package org.eclipse.datatools.connectivity.sqm.core.connection;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.datatools.modelbase.sql.schema.Catalog;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.Column;
import org.eclipse.datatools.modelbase.sql.tables.SQLTablesFactory;
import org.eclipse.datatools.modelbase.sql.tables.Table;

public class ConnectionInfo
{
	private Connection sharedConnection;

	private final Database sharedDatabase;

	/**
	 * Reads the whole model at once from a connection here; in DTP, ConnectionInfo is an interface
	 * with no such constructor.
	 */
	public ConnectionInfo(Connection connection) throws SQLException
	{
		sharedConnection = connection;
		sharedDatabase = loadDatabase(connection.getMetaData());
	}

	public Connection getSharedConnection()
	{
		return sharedConnection;
	}

	public void setSharedConnection(Connection connection)
	{
		sharedConnection = connection;
	}

	public Database getSharedDatabase()
	{
		return sharedDatabase;
	}

	private static Database loadDatabase(DatabaseMetaData metaData) throws SQLException
	{
		Database database = SQLSchemaFactory.eINSTANCE.createDatabase();
		Map<String, Catalog> catalogs = new HashMap<String, Catalog>();
		try (ResultSet rows = metaData.getCatalogs())
		{
			while (rows.next())
			{
				Catalog catalog = SQLSchemaFactory.eINSTANCE.createCatalog();
				catalog.setName(rows.getString("TABLE_CAT"));
				catalog.setDatabase(database);
				catalogs.put(catalog.getName(), catalog);
			}
		}
		Map<String, Schema> schemas = new HashMap<String, Schema>();
		try (ResultSet rows = metaData.getSchemas())
		{
			while (rows.next())
			{
				Schema schema = SQLSchemaFactory.eINSTANCE.createSchema();
				schema.setName(rows.getString("TABLE_SCHEM"));
				String catalogName = rows.getString("TABLE_CATALOG");
				if (!catalogs.containsKey(catalogName))
				{
					schema.setDatabase(database);
				}
				else
				{
					schema.setCatalog(catalogs.get(catalogName));
				}
				schemas.put(catalogName + "." + schema.getName(), schema);
			}
		}
		// Leaves out catalogs without schemas, such as a server's other databases
		database.getCatalogs().removeIf(catalog -> ((Catalog) catalog).getSchemas().isEmpty());
		Map<String, Table> tables = new HashMap<String, Table>();
		try (ResultSet rows = metaData.getTables(null, null, "%", null))
		{
			while (rows.next())
			{
				Table table = SQLTablesFactory.eINSTANCE.createPersistentTable();
				table.setName(rows.getString("TABLE_NAME"));
				String schemaKey = rows.getString("TABLE_CAT") + "." + rows.getString("TABLE_SCHEM");
				table.setSchema(schemas.get(schemaKey));
				tables.put(schemaKey + "." + table.getName(), table);
			}
		}
		try (ResultSet rows = metaData.getColumns(null, null, "%", "%"))
		{
			while (rows.next())
			{
				Column column = SQLTablesFactory.eINSTANCE.createColumn();
				column.setName(rows.getString("COLUMN_NAME"));
				column.setTable(tables.get(rows.getString("TABLE_CAT") + "." + rows.getString("TABLE_SCHEM") + "."
						+ rows.getString("TABLE_NAME")));
			}
		}
		return database;
	}
}
