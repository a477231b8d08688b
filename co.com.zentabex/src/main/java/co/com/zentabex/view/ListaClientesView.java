/*
 * Shows the client list in a table and registers add, modify and delete actions as the view's
 * global action handlers. Each action opens a dialog or confirmation over the view's shell, uses
 * the ICliente data object for lookup or removal, and reloads the table afterwards. Modify and
 * delete both identify the client by the first-column text of the selected row.
 */
package co.com.zentabex.view;

import co.com.zentabex.Activator;
import co.com.zentabex.IZentabexIds;
import co.com.zentabex.IZentabexMensajes;
import co.com.zentabex.bean.Cliente;
import co.com.zentabex.composite.TablaClienteLiteComposite;
import co.com.zentabex.dao.ClienteDAO;
import co.com.zentabex.dialog.MaestroClienteDialog;
import co.com.zentabex.interfase.ICliente;
import co.com.zentabex.utils.MessagesUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class ListaClientesView extends ViewPart {	
	public static String ID = "maestros.ListaClientesView";
	static Log log = LogFactory.getLog(ListaClientesView.class);
	
	TablaClienteLiteComposite tablaClientesComposite = null;
	/**
	 * One data access object, created with the view, is shared by the modify and delete actions.
	 */
	ICliente icliente = new ClienteDAO();
	

	public ListaClientesView() {
	}

	public void createPartControl(Composite parent) {
		Composite top = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		top.setLayout(layout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(top, "co.com.zentabex.generalContextId");
		
		// The double-click listener and the global modify handler share this instance, so both
		// paths run the same code.
		final Modificar modificar = new Modificar();
		
		tablaClientesComposite = new TablaClienteLiteComposite(top, SWT.NONE);
		tablaClientesComposite.tablaClientes.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {	
				modificar.run();
			}	
			});
		    
		getViewSite().getActionBars().setGlobalActionHandler(
				IZentabexIds.ACTION_ADD, new Adicionar());
		getViewSite().getActionBars().setGlobalActionHandler(
				IZentabexIds.ACTION_MODIFY, modificar);
		getViewSite().getActionBars().setGlobalActionHandler(
				IZentabexIds.ACTION_DELETE, new Eliminar());
	}

	public void setFocus() {
	}
	
	class Adicionar extends Action {
		public void run() {
			MaestroClienteDialog mcd = new MaestroClienteDialog(getViewSite().getShell());
			// The table is reloaded only when the dialog closes with OK; a cancelled dialog leaves
			// it untouched.
			if(mcd.open() == Dialog.OK) {
				tablaClientesComposite.refresh();
			}
		}
	}
	
	class Modificar extends Action {
		public void run() {
			MaestroClienteDialog mcd = new MaestroClienteDialog(getViewSite().getShell());
			
	    	// Aca se debe ver qué registro está seleccionado
	    	String nit = null;
	    	// getSelectionIndex returns -1 when no row is selected, and nit then stays null.
	    	int index = tablaClientesComposite.tablaClientes.getSelectionIndex();
	    	if(index!= -1) {
	    		nit = tablaClientesComposite.tablaClientes.getItem(index).getText(0);
	    	}
	    	// The edit dialog opens only when this lookup returns a client.
	    	Cliente cliente = icliente.findByNit(nit);
			if(cliente != null) {
				// create builds the dialog's widgets before open so that load has fields to fill;
				// open then reuses the shell that already exists.
				mcd.create();
				mcd.load(cliente);
				if(mcd.open() == Dialog.OK) {
					tablaClientesComposite.refresh();
					// Selection is restored by row position, so it lands on whichever row sits at
					// that index after the reload.
					tablaClientesComposite.tablaClientes.setSelection(index);
				}
			}
		}
	}
	
	class Eliminar extends Action {
		public void run() {
		    if (MessageDialog.openConfirm(getViewSite().getShell(), 
		    				IZentabexMensajes.MSG_TITULO_ADVERTENCIA, IZentabexMensajes.MSG_ADVERTENCIA_ELIMINAR)){
		    	// Aca se debe ver qué registro está seleccionado
		    	String nit = null;
		    	int index = tablaClientesComposite.tablaClientes.getSelectionIndex();
		    	if(index!= -1) {
		    		nit = tablaClientesComposite.tablaClientes.getItem(index).getText(0);
		    	}
		    	// With no selected row, nothing is removed and the table is not reloaded.
		    	if(nit != null) {
		    		try {
						icliente.remove(nit);
					} catch (Exception e) {
						// A failure of remove is shown as a warning that carries the foreign-key
						// code and message; that code string must parse as an int, or parseInt
						// throws here.
						Status status = new Status(IStatus.WARNING, Activator.PLUGIN_ID,
								Integer.parseInt(MessagesUtil.CODE_CLAVE_FORANEA),
								MessagesUtil.MSG_CLAVE_FORANEA, e);
		   				ErrorDialog.openError(getViewSite().getShell(), 
		   							MessagesUtil.MSG_TITULO_ERROR, MessagesUtil.MSG_ERROR, status,
		   							IStatus.WARNING);
						e.printStackTrace();
					} 
		    		// The reload runs whether the removal succeeded or failed.
		    		tablaClientesComposite.refresh();
		    	}
		    }
		}
	}
}
