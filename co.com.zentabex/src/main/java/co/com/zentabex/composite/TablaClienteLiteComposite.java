/*
 * Shows a searchable customer table: a search box, three radio buttons that choose the field to
 * match, and an eight-column table filled from the ICliente data access object. refresh() is the
 * single path that fetches and redraws rows. It runs once at the end of initComponent, again on
 * every key release in the search box, and on every radio selection. initComponent must run before
 * drawGUI because the layout attaches to the widgets it creates. refresh reads the radio buttons
 * and the search box, so both exist before the table is first filled.
 */
package co.com.zentabex.composite;

import co.com.zentabex.bean.Cliente;
import co.com.zentabex.dao.ClienteDAO;
import co.com.zentabex.interfase.ICliente;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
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

public class TablaClienteLiteComposite extends Composite{
	/**
	 * Each instance builds its own ClienteDAO and uses it only through the ICliente interface.
	 */
	ICliente clienteDAO = new ClienteDAO();
	static Log log = LogFactory.getLog(TablaClienteLiteComposite.class);
	
	/**
	 * Public so code outside the class can reach the table.
	 */
	public Table tablaClientes = null;
	TableColumn columnaClientes = null;
	/**
	 * Overwritten by each new column and row: after setup it holds the last column, and after
	 * refresh the last row added.
	 */
	TableItem itemClientes = null;
	Button btnAdicionar = null;
	Button btnModificar = null;
	Button btnEliminar = null;
	FormData data = null;
	Label labelBuscador = null;
	
	Composite compRadio = null;
	
	Text txtBuscador = null;
	Button rbBuscarNit;
	Button rbBuscarNombre;
	Button rbBuscarCiudad;

	
	public TablaClienteLiteComposite(Composite parent, int style) {
		super(parent, style);
		FormLayout form = new FormLayout();
		setLayout(form);
		initComponent();
		drawGUI();
	}

	private void initComponent() {
		labelBuscador = new Label(this, SWT.NONE);
		labelBuscador.setText("Buscador");
		
		txtBuscador = new Text(this, SWT.BORDER);
		// Every key release, including arrow or modifier keys, triggers a new query and a full
		// redraw of the table.
		txtBuscador.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
				refresh();	
			}
			public void keyPressed(KeyEvent e) {				
			}
		});
		
		compRadio = new Composite(this, SWT.NONE);
		compRadio.setLayout(new RowLayout());
		// Shared by all three radio buttons; after re-running the search it returns focus to the
		// search box so typing can continue. SWT sends selection events to both the radio being
		// cleared and the one being set, so switching fields runs refresh twice.
		SelectionListener selectionListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {				
				refresh();
				txtBuscador.setFocus();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};
		
		
		rbBuscarNit = new Button(compRadio, SWT.RADIO);
		rbBuscarNit.setText("NIT");
		rbBuscarNit.addSelectionListener(selectionListener);
		
		rbBuscarNombre = new Button(compRadio, SWT.RADIO);
		rbBuscarNombre.setText("Nombre");
		// Name is the starting search field, so the first refresh, run at the end of
		// initComponent, searches by name.
		rbBuscarNombre.setSelection(true);
		rbBuscarNombre.addSelectionListener(selectionListener);
		
		
		rbBuscarCiudad = new Button(compRadio, SWT.RADIO);
		rbBuscarCiudad.setText("Ciudad");
		rbBuscarCiudad.addSelectionListener(selectionListener);

		tablaClientes = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL); 
		tablaClientes.setHeaderVisible(true);		
		tablaClientes.setLinesVisible(true);		
		// Column order fixes the indexes 0 to 7 that refresh passes to TableItem.setText: NIT,
		// name, contact, address, city, phone, fax, email.
		columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
		columnaClientes.setText("NIT");
		columnaClientes.setWidth(100);
		columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
		columnaClientes.setText("EMPRESA");
		columnaClientes.setWidth(250);
		columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
		columnaClientes.setText("CONTACTO");
		columnaClientes.setWidth(200);
		columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
		columnaClientes.setText("DIRECCION");
		columnaClientes.setWidth(150);
		columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
		columnaClientes.setText("CIUDAD");
		columnaClientes.setWidth(80);
		columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
		columnaClientes.setText("TELEFONO");
		columnaClientes.setWidth(80);
		columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
		columnaClientes.setText("FAX");
		columnaClientes.setWidth(80);
		columnaClientes = new TableColumn(tablaClientes, SWT.LEFT);
		columnaClientes.setText("EMAIL");
		columnaClientes.setWidth(80);
		refresh();
	}
	
	@SuppressWarnings("unchecked")
	public void refresh(){
		// Clears all rows first, so each call fully replaces the table contents and drops any
		// selection.
		tablaClientes.removeAll();
		List lista = null;
		
		// Busqueda parcial sobre el campo elegido en los radio buttons
		if (rbBuscarNit.getSelection())
			lista =  clienteDAO.findByLikeNit("%" + txtBuscador.getText() + "%");
		else if (rbBuscarNombre.getSelection()) 
			lista =  clienteDAO.findByLikeNombre("%" + txtBuscador.getText() + "%");
		else if (rbBuscarCiudad.getSelection()) 
			lista =  clienteDAO.findByLikeCiudad("%" + txtBuscador.getText() + "%");

		Iterator i = lista.iterator();
		Cliente cliente = null;
		while (i.hasNext()) {
			cliente = (Cliente) i.next();
			itemClientes = new TableItem(tablaClientes, SWT.NONE);											 
			// Null fields become empty strings because SWT's TableItem.setText rejects a null
			// string.
			itemClientes.setText(0,(cliente.getNit() != null) ? cliente.getNit() : "");
			itemClientes.setText(1,(cliente.getNombre() != null) ? cliente.getNombre() : "");
			itemClientes.setText(2,(cliente.getContacto() != null) ? cliente.getContacto() : "");
			itemClientes.setText(3,(cliente.getDireccion() != null) ? cliente.getDireccion() : "");
			itemClientes.setText(4,(cliente.getCiudad() != null) ? cliente.getCiudad() : "");
			itemClientes.setText(5,(cliente.getTelefono() != null) ? cliente.getTelefono() : "");
			itemClientes.setText(6,(cliente.getFax() != null) ? cliente.getFax() : "");
			itemClientes.setText(7,(cliente.getEmail() != null) ? cliente.getEmail() : "");
			
			
		}
		
		// Selects the first row after a non-empty refresh so a row is highlighted; with no results
		// nothing is selected.
		if (tablaClientes.getItemCount() > 0)
			tablaClientes.setSelection(0);
		
	}

	/**
	 * The search label spans from 10 pixels to 15% of the width, and the search box runs from the
	 * label's right edge to 10 pixels short of the middle. The radio row sits 10 pixels below the
	 * box. The table fills from 15 pixels below the radios down to 90% of the height minus 10, so
	 * at 500 pixels high its bottom edge is at 440.
	 */
	private void drawGUI() {
		data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(15);
		labelBuscador.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(labelBuscador);
		data.right = new FormAttachment(50, -10);
		txtBuscador.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtBuscador, 10);
		data.left = new FormAttachment(0,10);
		data.right = new FormAttachment(100 , -10);
		compRadio.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(compRadio,15);
		data.left = new FormAttachment(0,5);
		data.right = new FormAttachment(100,-10);
		data.bottom =  new FormAttachment(90,-10);
		tablaClientes.setLayoutData(data);

	}
}
