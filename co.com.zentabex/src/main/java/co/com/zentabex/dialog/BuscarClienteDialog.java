/*
 * Shows a client search panel in a dialog and hands the chosen client back to the
 * FacturaLiteComposite it was opened from. On OK, the selected code is written into that
 * composite's client field and looked up through its buscarCodigo.
 */
package co.com.zentabex.dialog;

import co.com.zentabex.composite.BuscarClientesComposite;
import co.com.zentabex.composite.FacturaLiteComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class BuscarClienteDialog extends MaestroDialog {
	BuscarClientesComposite buscarClientesComposite;
	FacturaLiteComposite facturaLiteComposite;

	public BuscarClienteDialog(Shell parentShell, FacturaLiteComposite composite) {
		super(parentShell);
		facturaLiteComposite = composite;
		setTitulo("Buscador de clientes");
	}

	@Override
	protected Point getInitialSize() {
		// Gives a fixed starting size of 450 by 300 pixels instead of a size computed from the
		// contents.
		return new Point(450, 300);

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		composite.setLayout(fillLayout);
		buscarClientesComposite = new BuscarClientesComposite(composite,
				SWT.NONE);
		return composite;
	}

	@Override
	protected void okPressed() {
		// The client code is read from the first column of the selected row; without one the
		// dialog stays open.
		int index = buscarClientesComposite.tablaClientes.getSelectionIndex();
		if (index < 0)
			return;
		String codigo = buscarClientesComposite.tablaClientes.getItem(index)
				.getText(0);
		facturaLiteComposite.txtCodigoCliente.setText(codigo);
		facturaLiteComposite.buscarCodigo(codigo);
		facturaLiteComposite.txtCodigoCliente.setFocus();
		// super.okPressed closes the dialog and disposes its widgets, so the table must be read
		// before this call.
		super.okPressed();
	}
}
