/*
 * One saved connection profile: connect and disconnect it, read its login and driver settings and
 * its JDBC connection, and walk its catalogs and schemas, each also found by name or as a default.
 */
package org.zenlevik.core.persistence.tools;

import java.sql.Connection;
import java.util.List;

public interface IConnectionProfileAdapter
{
	void connect();

	void disconnect();

	Connection getJdbcConnection();

	String getDatabaseName();

	String getDatabaseProduct();

	String getDatabaseVendor();

	String getDatabaseVersion();

	String getDriverClassName();

	String getDriverJarList();

	ClassLoader getDriverClassLoader();

	String getURL();

	String getUserName();

	String getUserPassword();

	boolean isConnected();

	boolean isWorkingOffline();

	boolean isActive();

	String getName();

	List<ISchemaAdapter> getSchemas();

	/**
	 * The test expects null for a name that matches no schema.
	 */
	ISchemaAdapter getSchemaNamed(String schemaName);

	List<String> getSchemaNames();

	ISchemaAdapter getDefaultSchema();

	List<ICatalogAdapter> getCatalogs();

	ICatalogAdapter getCatalogNamed(String catalogName);

	ICatalogAdapter getDefaultCatalog();

	boolean supportsCatalogs();

	boolean supportsSchemas();
}
