// Stand-in for the Eclipse workbench: filters out views that the host switched off.
package org.eclipse.ui.activities;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.views.IViewDescriptor;

public class WorkbenchActivityHelper
{
	private static final Set<String> disabledViewIds = new HashSet<String>();

	public static boolean filterItem(Object item)
	{
		return item instanceof IViewDescriptor && disabledViewIds.contains(((IViewDescriptor) item).getId());
	}

	public static void disableView(String viewId)
	{
		disabledViewIds.add(viewId);
	}
}
