/*
 * Sustituto (stubs/) del antiguo gestor de actualizaciones de Eclipse (org.eclipse.update.ui),
 * que un runtime 4.38 no tiene: no busca sitios, solo avisa que no hay con que buscarlas.
 */
package org.eclipse.update.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class UpdateManagerUI {

	public static void openInstaller(Shell shell, UpdateJob job) {
		MessageDialog.openInformation(shell, job.nombre, "Esta instalacion no tiene gestor de actualizaciones con que buscarlas.");
	}
}
