// Stand-in for the Eclipse workbench: the contributed views; null for an unknown id.
package org.eclipse.ui.views;

public interface IViewRegistry
{
	IViewDescriptor find(String id);
}
