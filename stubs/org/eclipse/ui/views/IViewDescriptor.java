// Stand-in for the Eclipse workbench: a contributed view.
package org.eclipse.ui.views;

public interface IViewDescriptor
{
	String getId();
}
