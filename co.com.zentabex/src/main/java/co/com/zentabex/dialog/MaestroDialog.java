/*
 * Base JFace dialog for the master-data windows. It adds only a title, which setTitulo prefixes
 * with IZentabexIds.PRODUCT and configureShell applies when the shell is created, so subclasses
 * set it in their constructors before opening.
 */
package co.com.zentabex.dialog;

import co.com.zentabex.IZentabexIds;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MaestroDialog extends Dialog {
	private String titulo;

	public MaestroDialog(IShellProvider parentShell) {
		super(parentShell);
	}

	public MaestroDialog(Shell parentShell) {
		super(parentShell);
		
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// titulo is null unless setTitulo ran before the shell was created.
		newShell.setText(getTitulo());
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		// For example, "Maestro Clientes" becomes "Zentabex 1.2 - Maestro Clientes".
		this.titulo = new StringBuilder(IZentabexIds.PRODUCT + " - ").append(titulo).toString();
	}

	
}
