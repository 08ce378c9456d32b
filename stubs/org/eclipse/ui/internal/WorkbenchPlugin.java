// Stand-in for the Eclipse workbench: the host contributes views with addView.
package org.eclipse.ui.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.views.IViewDescriptor;
import org.eclipse.ui.views.IViewRegistry;

public class WorkbenchPlugin
{
	private static final WorkbenchPlugin DEFAULT = new WorkbenchPlugin();

	private final Map<String, IViewDescriptor> views = new HashMap<String, IViewDescriptor>();

	public static WorkbenchPlugin getDefault()
	{
		return DEFAULT;
	}

	public IViewRegistry getViewRegistry()
	{
		return views::get;
	}

	public void addView(String id)
	{
		views.put(id, () -> id);
	}
}
