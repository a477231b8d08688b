/*
 * Help-menu action "Asistencia Tecnica" that shows the view with id Soporte.view in the window's
 * active page and reports any failure to open it in an error dialog.
 */
package co.com.zentabex.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class ReporteAction extends Action{

	IWorkbenchWindow window = null;
	
	public ReporteAction(IWorkbenchWindow window) {
		setId("ayuda.reporte");
		setText("&Asistencia Tecnica");
		setToolTipText("Reportar Errores o Nuevas Funcionalidades");
		window.getWorkbench().getHelpSystem().setHelp(this, "co.com.zentabex.updates");
		this.window = window;
	}
	
	public void run(){
		if (window != null) 			
		{
			try 
			{
				// showView opens the view, or brings it forward if it is already open.
				window.getActivePage().showView("Soporte.view");
			}
			catch (PartInitException e) 
			{
				// The exception message is appended to the dialog text so the user sees why the
				// view could not be created.
				MessageDialog.openError(window.getShell(), "Error", "Error opening view:" + e.getMessage());
			}
		}
	}
}
