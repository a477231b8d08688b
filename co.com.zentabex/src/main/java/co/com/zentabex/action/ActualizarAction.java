/*
 * Menu action "Actualizar..." that opens the Eclipse Update Manager installer in the window's
 * shell to search for updates, showing a busy cursor while the installer is opened.
 */
package co.com.zentabex.action;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.update.ui.UpdateJob;
import org.eclipse.update.ui.UpdateManagerUI;

public class ActualizarAction extends Action{

	IWorkbenchWindow window = null;
	
	public ActualizarAction(IWorkbenchWindow window) {
		setId("archivo.nuevaActualizacion");
		setText("&Actualizar...");
		setToolTipText("Search for updates to Hyperbola");
		// The constructor parameter is used here because the field is not assigned until the next
		// line.
		window.getWorkbench().getHelpSystem().setHelp(this, "co.com.zentabex.updates");
		this.window = window;
	}
	
	public void run() {
		BusyIndicator.showWhile(window.getShell().getDisplay(), new Runnable() {
			public void run() 
			{
				UpdateJob job = new UpdateJob("Actualizacion Eclipse", false, false);
				UpdateManagerUI.openInstaller(window.getShell(), job);
			}
		});
	}
}
