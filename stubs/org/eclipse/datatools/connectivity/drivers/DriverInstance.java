// Stand-in for DTP connectivity: a driver definition and a class loader over its jars alone.
package org.eclipse.datatools.connectivity.drivers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class DriverInstance
{
	private final String jarList;

	private ClassLoader classLoader;

	DriverInstance(String jarList)
	{
		this.jarList = jarList;
	}

	public String getJarList()
	{
		return jarList;
	}

	public ClassLoader getClassLoader() throws MalformedURLException
	{
		if (classLoader == null)
		{
			String[] jars = jarList.split(";");
			URL[] urls = new URL[jars.length];
			for (int i = 0; i < jars.length; i++)
			{
				urls[i] = new File(jars[i]).toURI().toURL();
			}
			classLoader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
		}
		return classLoader;
	}
}
