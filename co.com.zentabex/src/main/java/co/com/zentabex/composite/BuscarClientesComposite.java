/*
 * SWT panel for finding clients, made of a search box, NIT and Nombre radio buttons, and a
 * two-column table of matches fetched through ClienteDAO. Every key release in the box and every
 * radio change reruns refresh, which queries with a contains-style LIKE pattern and refills the
 * table. F4 opens MaestroClienteDialog, and when that dialog closes with OK the panel searches for
 * the new client's NIT. The public tablaClientes is left with its first row selected after each
 * refresh.
 */
package co.com.zentabex.composite;

import co.com.zentabex.bean.Cliente;
import co.com.zentabex.dao.ClienteDAO;
import co.com.zentabex.dialog.MaestroClienteDialog;
import co.com.zentabex.interfase.ICliente;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class BuscarClientesComposite extends Composite{
	
	/**
	 * refresh uses this one DAO instance for both kinds of search.
	 */
	ICliente clienteDAO = new ClienteDAO();	
	
	static Log log = LogFactory.getLog(BuscarClientesComposite.class);
	

	public Table tablaClientes = null;
	TableColumn columnaClientes = null;
	/**
	 * Holds only the last row that refresh created; refresh creates the rows from scratch each
	 * time.
	 */
	TableItem itemClientes = null;
	
	Button btnAdicionar = null;
	Button btnModificar = null;
	Button btnEliminar = null;
	
	/**
	 * Shared scratch field; drawGUI gives each control its own new FormData rather than reusing
	 * one.
	 */
	FormData data = null;
	
	Label labelBuscador = null;
	Composite compRadio = null;
	Text txtBuscador = null;
	Button rbBuscarNit,rbBuscarNombre;
	Label labelAyuda = null;


	
	public BuscarClientesComposite(Composite parent, int style){
		super(parent, style);	
		
		FormLayout form = new FormLayout();
				    
	    this.setLayout(form); 
	    
	    // initComponent must run first: drawGUI sets layout data on, and attaches to, the widgets
	    // it creates, which are null until then.
	    initComponent();
	    drawGUI();
	}
	
	private void initComponent(){
			
		labelBuscador = new Label(this, SWT.NONE);
		labelBuscador.setText("Buscador");
		
		txtBuscador = new Text(this, SWT.BORDER);
		txtBuscador.addKeyListener(new KeyListener() {
			
			public void keyPressed(KeyEvent e) {
				
				// F4 abre el maestro de clientes para crear uno nuevo
				if( e.keyCode == SWT.F4){
					
					MaestroClienteDialog mcd = new MaestroClienteDialog(txtBuscador.getShell());
					if(mcd.open() == Dialog.OK){
						// The radios are switched by hand so the next refresh searches by NIT. SWT
						// setSelection fires no selection event, so the explicit refresh call is
						// needed.
						rbBuscarNit.setSelection(true);
						rbBuscarNombre.setSelection(false);
						txtBuscador.setText(mcd.getCliente().getNit());
						refresh();
					}
						
					
				}										
			}
			
			public void keyReleased(KeyEvent e) {								
				// Runs after every key, so the table follows the box contents character by
				// character.
				refresh();
			}			
		});
		compRadio = new Composite(this, SWT.NONE);
		RowLayout layout = new RowLayout(); 
		compRadio.setLayout(layout);
		SelectionListener selectionListener = new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}

			public void widgetSelected(SelectionEvent e) {
				// Focus goes back to the box so the user can keep typing after clicking a radio.
				refresh();	
				txtBuscador.setFocus();
				
			}
			
		};
		rbBuscarNit = new Button(compRadio, SWT.RADIO);
		rbBuscarNit.setText("NIT");
		rbBuscarNit.addSelectionListener(selectionListener);		
		rbBuscarNombre = new Button(compRadio, SWT.RADIO);
		rbBuscarNombre.setText("Nombre");
		// Nombre is the default search. Both radios and the text box must exist before the refresh
		// call below, because refresh reads them.
		rbBuscarNombre.setSelection(true);
		rbBuscarNombre.addSelectionListener(selectionListener);
		
		 
		//table de la grillas para clientes 
        tablaClientes = new Table(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
        tablaClientes.setHeaderVisible(true);
        tablaClientes.setLinesVisible(true);
        columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
        columnaClientes.setText("NIT");
        columnaClientes.setWidth(100);
        columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
        columnaClientes.setText("EMPRESA");
        columnaClientes.setWidth(300);
        // The box is still empty here, so the pattern is "%%" and the table starts with every
        // client the name search returns.
        refresh();
        
        labelAyuda = new Label(this, SWT.NONE);
        labelAyuda.setText("Presione la tecla F4 para Ingresar un nuevo Cliente");
	}

	public void refresh(){

		
		tablaClientes.removeAll();
		List lista = null;
		// Typing "80" with NIT selected gives "%80%", matching NITs that contain 80 anywhere; any
		// % or _ the user types passes through as a wildcard.
		if (rbBuscarNit.getSelection()) {
			lista = clienteDAO.findByLikeNit("%"+txtBuscador.getText()+"%");
		}else{
			lista = clienteDAO.findByLikeNombre("%"+txtBuscador.getText()+"%");			
		}
						
		Iterator i = lista.iterator();
		Cliente cliente = null;
		while(i.hasNext()){
			cliente = (Cliente)i.next();
			itemClientes = new TableItem(tablaClientes, SWT.NONE); 
			// A null NIT or name is shown as an empty cell, because SWT's setText rejects null.
			itemClientes.setText(0, cliente.getNit()!=null?cliente.getNit():"");
			itemClientes.setText(1, cliente.getNombre()!=null?cliente.getNombre():"");

		}
		
		// The first match is preselected, so code reading the table's selection gets the top
		// result without a click.
		if (tablaClientes.getItemCount()> 0 ){
			tablaClientes.setSelection(0);
			
		}

	}

	/**
	 * The label's right edge is at 25% minus 10 px, so in a 400 px-wide panel it ends at 90 px and
	 * the box fills the rest of the top row. The table's bottom is at 90% minus 10 px, which is
	 * 440 px in a 500 px-tall panel, and the help label takes the strip below it down to 5 px from
	 * the bottom.
	 */
	private void drawGUI(){
		data = new FormData();
		data.top = new FormAttachment(0, 10);	
	    data.left = new FormAttachment(0, 5);	
		data.right = new FormAttachment(25,-10);
		labelBuscador.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0, 10);
	    data.left = new FormAttachment(labelBuscador, 5);	
		data.right = new FormAttachment(100,-10);	
		txtBuscador.setLayoutData(data);
		
		
		data = new FormData();
		// Attaching to txtBuscador places the radio row 15 px below the box, whatever height the
		// box has.
		data.top = new FormAttachment(txtBuscador, 15);
	    data.left = new FormAttachment(0, 5);	
		data.right = new FormAttachment(100,-10);	
		compRadio.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(compRadio, 10);
	    data.left = new FormAttachment(0, 5);	
		data.right = new FormAttachment(100,-10);
		data.bottom = new FormAttachment(90,-10);
		tablaClientes.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(tablaClientes, 5);
		data.left = new FormAttachment(0, 5);	
		data.right = new FormAttachment(100,-10);
		data.bottom = new FormAttachment(100,-5);
		labelAyuda.setLayoutData(data);
		
	}

}
