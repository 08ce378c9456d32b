// Stand-in for DTP's New JDBC Connection Profile wizard: one page, a field for each property.
package org.eclipse.datatools.connectivity.db.generic.ui.wizard;

import java.util.Properties;

import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewJDBCFilteredCPWizard extends Wizard
{
	// The profile name, then the properties that the adapters read
	private static final String[] FIELDS = { "name", "driverDefinitionID", "db.driverClass", "db.URL",
			"db.databaseName", "db.username", "db.password", "db.vendor", "db.version" };

	private final Text[] texts = new Text[FIELDS.length];

	public NewJDBCFilteredCPWizard()
	{
		setWindowTitle("New JDBC Connection Profile");
		addPage(new WizardPage("jdbcProfile", "JDBC connection profile", null)
		{
			public void createControl(Composite parent)
			{
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				for (int i = 0; i < FIELDS.length; i++)
				{
					new Label(composite, SWT.NONE).setText(FIELDS[i]);
					texts[i] = new Text(composite, SWT.BORDER);
					texts[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				}
				setControl(composite);
			}
		});
	}

	/**
	 * Nothing is checked before Finish here: empty fields become empty properties, the description
	 * is empty, and the result is always true, unlike DTP's wizard, which validates its fields.
	 */
	public boolean performFinish()
	{
		Properties properties = new Properties();
		for (int i = 1; i < FIELDS.length; i++)
		{
			properties.setProperty("org.eclipse.datatools.connectivity." + FIELDS[i], texts[i].getText());
		}
		ProfileManager.getInstance().createProfile(texts[0].getText(), "",
				"org.eclipse.datatools.connectivity.db.generic.connectionProfile", properties);
		return true;
	}
}
