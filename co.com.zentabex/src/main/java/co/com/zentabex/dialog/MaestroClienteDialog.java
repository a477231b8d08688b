/*
 * Edits a client record in a dialog built on ClienteLiteComposite. On OK, requeridos first checks
 * nit, nombre and telefono and builds a warning message. Only when all three are filled does save
 * look the client up by nit, create one if none exists, copy every field into it and store it
 * through ClienteDAO. load fills the form from an existing client and works only after
 * createDialogArea has created clienteLiteComposite.
 */
package co.com.zentabex.dialog;

import co.com.zentabex.IZentabexMensajes;
import co.com.zentabex.bean.Cliente;
import co.com.zentabex.composite.ClienteLiteComposite;
import co.com.zentabex.dao.ClienteDAO;
import co.com.zentabex.interfase.ICliente;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class MaestroClienteDialog extends MaestroDialog {

	ClienteLiteComposite clienteLiteComposite = null;
	/**
	 * Rebuilt on every requeridos call and read by okPressed for the warning text.
	 */
	StringBuilder mensaje = null;
	ICliente icliente = new ClienteDAO();
	Cliente cliente;
	boolean load;

	public static Log log = LogFactory.getLog(MaestroClienteDialog.class);

	public MaestroClienteDialog(Shell parentShell) {
		super(parentShell);
		setTitulo("Maestro Clientes");
		load = false;
	}

	public MaestroClienteDialog(IShellProvider parentShell) {
		super(parentShell);
		setTitulo("Maestro Clientes");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		FormLayout form = new FormLayout();
		form.marginTop = 5;
		form.marginBottom = 5;
		form.marginLeft = 5;
		composite.setLayout(form);
		clienteLiteComposite = new ClienteLiteComposite(composite, SWT.NONE);
		return composite;
	}

	@Override
	protected void okPressed() {
		// requeridos returns true when a field is missing, so the warning branch runs first and
		// save is not reached while a required field is empty.
		if (requeridos()) {
			MessageDialog.openInformation(getShell(), IZentabexMensajes.MSG_TITULO_ADVERTENCIA, mensaje
					.toString());
		} else if (save()) {
			// The dialog closes only after a successful save; a runtime exception from store
			// propagates out and leaves the dialog open without showing the error message.
			super.okPressed();
		} else {
			MessageDialog
					.openError(getShell(), IZentabexMensajes.MSG_TITULO_ADVERTENCIA, IZentabexMensajes.MSG_ERROR_NOTSAVE);
		}
	}

	private boolean requeridos() {
		// sw records whether focus was already moved, so focus lands on the first missing field in
		// the order nit, nombre, telefono.
		boolean sw = false;
		String iniciomsg = "Los siguientes campos son requeridos\n";
		mensaje = new StringBuilder(iniciomsg);
		if (clienteLiteComposite.txtNit.getText().length() == 0) {
			mensaje.append("\tNumero de identificacion\n");
			clienteLiteComposite.txtNit.setFocus();
			sw = true;
		}
		if (clienteLiteComposite.txtNombre.getText().length() == 0) {
			mensaje.append("\tNombre\n");
			if (!sw) {
				clienteLiteComposite.txtNombre.setFocus();
				sw = true;
			}
		}
		if (clienteLiteComposite.txtTelefono.getText().length() == 0) {
			mensaje.append("\tTelefono\n");
			if (!sw) {
				clienteLiteComposite.txtTelefono.setFocus();
				sw = true;
			}
		}

		// With only Nombre empty, a tab, Nombre and a newline are appended, so the lengths differ
		// and the method returns true.
		if (mensaje.toString().length() == iniciomsg.length()) {
			return false;
		} else {
			return true;
		}
	}

	public void load(Cliente cliente) {
		load = true;
		clienteLiteComposite.txtNit.setText(cliente.getNit());
		clienteLiteComposite.txtNombre
				.setText(cliente.getNombre() != null ? cliente.getNombre() : "");
		clienteLiteComposite.txtCiudad.setText(cliente.getCiudad() != null ? cliente
				.getCiudad()
				: "");
		clienteLiteComposite.txtContacto.setText(cliente.getContacto() != null ? cliente
				.getContacto()
				: "");
		clienteLiteComposite.txtDireccion
				.setText(cliente.getDireccion() != null ? cliente
						.getDireccion() : "");
		clienteLiteComposite.txtEmail.setText(cliente.getEmail() != null ? cliente
				.getEmail()
				: "");
		clienteLiteComposite.txtFax.setText(cliente.getFax() != null ? cliente
				.getFax()
				: "");
		clienteLiteComposite.txtTelefono
				.setText(cliente.getTelefono() != null ? cliente.getTelefono()
						: "");
	}

	private boolean save() {
		String clienteNit = clienteLiteComposite.txtNit.getText();
		// Cleared first so that getCliente returns null after a save that was refused.
		cliente = null;
		// The nit is trimmed only here. A nit of three spaces passes requeridos because its length
		// is 3, but it trims to 0, so save returns false and okPressed shows the not-saved error.
		// The lookup and the stored nit both use the untrimmed text.
		if (clienteNit.trim().length() > 0) {
			cliente = icliente.findByNit(clienteNit);
			if (cliente == null) {
				cliente = new Cliente();
			}
			cliente.setNit(clienteLiteComposite.txtNit.getText());
			cliente.setCiudad(clienteLiteComposite.txtCiudad.getText());
			cliente.setContacto(clienteLiteComposite.txtContacto.getText());
			cliente.setDireccion(clienteLiteComposite.txtDireccion.getText());
			cliente.setEmail(clienteLiteComposite.txtEmail.getText());
			cliente.setFax(clienteLiteComposite.txtFax.getText());
			cliente.setNombre(clienteLiteComposite.txtNombre.getText());
			cliente.setTelefono(clienteLiteComposite.txtTelefono.getText());
			
			icliente.store(cliente);
			return true;
		} else {
			return false;
		}

	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

}
