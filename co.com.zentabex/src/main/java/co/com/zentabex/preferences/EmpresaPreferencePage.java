/*
 * Preference page that edits the company's identification and contact details as plain strings in
 * the plugin's preference store; the JFace base class loads each editor from its key and writes it
 * back on OK or Apply.
 */
package co.com.zentabex.preferences;

import co.com.zentabex.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EmpresaPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public EmpresaPreferencePage() {
		// FLAT lays all editors out in one grid; the store must be set here, before
		// createFieldEditors runs, so the editors bind to it.
		super(FLAT);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Configuración de la empresa");
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected void createFieldEditors() {
		// The 15 sets the text box width in characters, not a limit on input length.
		addField(new StringFieldEditor("nit", "NIT/RUT:", 15, getFieldEditorParent()));
		addField(new StringFieldEditor("nombreEmpresa", "Nombre de la empresa:", getFieldEditorParent()));
		addField(new StringFieldEditor("slogan", "Slogan:", getFieldEditorParent()));
		addField(new StringFieldEditor("direccion", "Direccion:", getFieldEditorParent()));
		addField(new StringFieldEditor("municipio", "Municipio:", getFieldEditorParent()));
		addField(new StringFieldEditor("departamento", "Departamento:", getFieldEditorParent()));
		addField(new StringFieldEditor("telefono", "Telefono:", getFieldEditorParent()));
		addField(new StringFieldEditor("fax", "Fax:", getFieldEditorParent()));
		addField(new StringFieldEditor("email", "Email:", getFieldEditorParent()));
		addField(new StringFieldEditor("homepage", "Pagina Web:", getFieldEditorParent()));
	}

}
