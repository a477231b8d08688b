/*
 * Action that opens the preferences dialog on the window's shell, preselecting the page with id
 * co.com.zentabex.preferences.EmpresaPreferencePage.
 */
package co.com.zentabex.action;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class PreferenciasAction extends Action{
	
	IWorkbenchWindow window;
	
	public PreferenciasAction(IWorkbenchWindow window){
		setId("archivo.preferencias");
		this.window = window;
	}
	
	public void run() {
		// Passing null for the displayed page ids leaves every page visible, and no data is handed
		// to the page.
		PreferencesUtil.createPreferenceDialogOn(window.getShell(),
                "co.com.zentabex.preferences.EmpresaPreferencePage", null,
                 null).open();
	}
}
