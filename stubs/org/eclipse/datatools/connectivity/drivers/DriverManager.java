// Stand-in for DTP connectivity: the driver definitions, kept in memory.
package org.eclipse.datatools.connectivity.drivers;

import java.util.HashMap;
import java.util.Map;

public class DriverManager
{
	private static final DriverManager INSTANCE = new DriverManager();

	private final Map<String, DriverInstance> driverInstances = new HashMap<String, DriverInstance>();

	public static DriverManager getInstance()
	{
		return INSTANCE;
	}

	public DriverInstance getDriverInstanceByID(String id)
	{
		return driverInstances.get(id);
	}

	public void createDriverInstance(String id, String jarList)
	{
		driverInstances.put(id, new DriverInstance(jarList));
	}
}
