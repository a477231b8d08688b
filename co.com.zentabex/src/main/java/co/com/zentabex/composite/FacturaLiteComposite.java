/*
 * SWT form that edits one invoice at a time. The constructor builds the widgets, lays them out
 * with FormLayout, then starts a blank invoice. Form state lives in fields: the found cliente, the
 * productos list the lines table shows, the three condiciones, estado and the totals. mostrar
 * copies a Factura into that state and getFactura builds a new Factura from it. calcularTotal
 * reruns from the preference store whenever lines change, and the three DAOs handle clients,
 * invoices and the number sequence.
 */
package co.com.zentabex.composite;

import co.com.zentabex.Activator;
import co.com.zentabex.bean.Cliente;
import co.com.zentabex.bean.Condicion;
import co.com.zentabex.bean.Factura;
import co.com.zentabex.bean.ProductoFactura;
import co.com.zentabex.dao.ClienteDAO;
import co.com.zentabex.dao.FacturaDAO;
import co.com.zentabex.dao.SecuenciaDAO;
import co.com.zentabex.exception.GeneracionSecuenciaException;
import co.com.zentabex.interfase.ICliente;
import co.com.zentabex.interfase.IFactura;
import co.com.zentabex.listener.VerificarFechaListener;
import co.com.zentabex.tableviewer.CondicionCellModifier;
import co.com.zentabex.tableviewer.FacturaCellModifier;
import co.com.zentabex.tableviewer.FacturaLabelProvider;
import co.com.zentabex.utils.MessagesUtil;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Formulario de la factura: encabezado, cliente, lineas de productos, condiciones y totales.
 */
public class FacturaLiteComposite extends Composite {
	static Log log = LogFactory.getLog(FacturaLiteComposite.class);

	/**
	 * Same pattern as the YYYY/MM/DD mask, used both to show and to parse dates.
	 */
	final SimpleDateFormat sdf = new SimpleDateFormat("yyyy'/'MM'/'dd");
	/**
	 * Always two decimals, with grouping; 1234.5 shows as 1,234.50 and 0 as .00. The symbols
	 * follow the default locale.
	 */
	final DecimalFormat formatter = new DecimalFormat("###,###,###.00");

	ICliente clienteDAO = new ClienteDAO();
	IFactura facturaDAO = new FacturaDAO();
	SecuenciaDAO secuenciaDAO = new SecuenciaDAO();

	Label lbNumero, lbFechaCreacion, lbFechaVencimiento, lbCodigoCliente, lbNombre, lbDireccion, lbCiudad,
			lbTelefono, lbCondicionPago, lbNumeroPedido, lbCantidad, lbDescripcion, lbPrecio, lbObservacion,
			lbSubTotal, lbIva, lbTotal;
	public Text txtCodigoCliente;
	Text txtNumero, txtFechaCreacion, txtFechaVencimiento, txtNombre, txtDireccion, txtCiudad, txtTelefono,
			txtCondicionPago, txtNumeroPedido, txtCantidad, txtDescripcion, txtPrecio, txtObservacion,
			txtSubTotal, txtIva, txtTotal;
	Button btnAdicionar, btnEliminar;
	TableViewer tvProductos, tvCondiciones;

	Cliente cliente;
	/** Lineas de la factura mostrada; la tabla las muestra tal cual. */
	List productos = new ArrayList();
	/**
	 * Fixed at three entries, which are the conditions table's input. Index 0 to 2 maps to
	 * condicion1 to condicion3.
	 */
	Condicion[] condiciones = { new Condicion(), new Condicion(), new Condicion() };
	/**
	 * Copied from the shown invoice so getFactura returns it unchanged.
	 */
	int estado;
	/**
	 * Last values from calcularTotal, read by getFactura.
	 */
	double subTotal, totalIva, total;

	public FacturaLiteComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FormLayout());
		// The order matters: nuevaFactura writes into widgets that initComponent creates, and
		// drawGUI needs them all to exist before it attaches them to each other.
		initComponent();
		drawGUI();
		nuevaFactura();
	}

	private void initComponent() {
		lbNumero = label("Factura No:");
		txtNumero = new Text(this, SWT.BORDER);
		lbFechaCreacion = label("Fecha:");
		txtFechaCreacion = fecha();
		lbFechaVencimiento = label("Vence:");
		txtFechaVencimiento = fecha();

		lbCodigoCliente = label("Cliente (NIT):");
		txtCodigoCliente = new Text(this, SWT.BORDER);
		// Enter in the NIT field runs the client lookup.
		txtCodigoCliente.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
					buscarCodigo(txtCodigoCliente.getText());
			}
		});
		lbNombre = label("Nombre:");
		// Read-only fields filled from the found client.
		txtNombre = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		lbDireccion = label("Direccion:");
		txtDireccion = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		lbCiudad = label("Ciudad:");
		txtCiudad = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		lbTelefono = label("Telefono:");
		txtTelefono = new Text(this, SWT.BORDER | SWT.READ_ONLY);

		lbCondicionPago = label("Condicion de pago:");
		txtCondicionPago = new Text(this, SWT.BORDER);
		lbNumeroPedido = label("Pedido No:");
		txtNumeroPedido = new Text(this, SWT.BORDER);

		lbCantidad = label("Cantidad:");
		txtCantidad = new Text(this, SWT.BORDER);
		lbDescripcion = label("Descripcion:");
		txtDescripcion = new Text(this, SWT.BORDER);
		lbPrecio = label("Precio:");
		txtPrecio = new Text(this, SWT.BORDER);
		// Enter en el precio agrega la linea, como el boton
		txtPrecio.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
					adicionarProducto();
			}
		});
		btnAdicionar = new Button(this, SWT.PUSH);
		btnAdicionar.setText("Adicionar");
		btnAdicionar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				adicionarProducto();
			}
		});
		btnEliminar = new Button(this, SWT.PUSH);
		btnEliminar.setText("Quitar linea");
		btnEliminar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected line is removed. Nothing happens if no line is selected.
				Object linea = ((IStructuredSelection) tvProductos.getSelection()).getFirstElement();
				if (linea != null) {
					// Removes the same object from the list the table uses, so refresh shows the
					// change.
					productos.remove(linea);
					tvProductos.refresh();
					calcularTotal();
				}
			}
		});

		// Columnas en el orden de FacturaLabelProvider; solo IVA se edita (FacturaCellModifier)
		String[] prop = { "Descripcion", "Cantidad", "Precio Unitario", "IVA", "Total" };
		// Widths go with prop in order.
		int[] ancho = { 300, 80, 110, 50, 110 };
		tvProductos = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tvProductos.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (int i = 0; i < prop.length; i++) {
			// The description column is left-aligned and the numeric columns right-aligned.
			TableColumn columna = new TableColumn(table, i == 0 ? SWT.LEFT : SWT.RIGHT);
			columna.setText(prop[i]);
			columna.setWidth(ancho[i]);
		}
		tvProductos.setContentProvider(ArrayContentProvider.getInstance());
		tvProductos.setLabelProvider(new FacturaLabelProvider());
		// The modifier gets these names as property keys, so they must match prop.
		tvProductos.setColumnProperties(prop);
		// Only index 3, the IVA column, has an editor.
		tvProductos.setCellEditors(new CellEditor[] { null, null, null, new CheckboxCellEditor(table), null });
		tvProductos.setCellModifier(new FacturaCellModifier(tvProductos, this));
		// The input is the productos list itself, so changing it in place and calling refresh
		// updates the table.
		tvProductos.setInput(productos);

		tvCondiciones = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		Table tablaCondiciones = tvCondiciones.getTable();
		tablaCondiciones.setHeaderVisible(true);
		tablaCondiciones.setLinesVisible(true);
		new TableColumn(tablaCondiciones, SWT.LEFT).setText("Condiciones");
		tablaCondiciones.getColumn(0).setWidth(450);
		tvCondiciones.setContentProvider(ArrayContentProvider.getInstance());
		tvCondiciones.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((Condicion) element).getDescripcion();
			}
		});
		tvCondiciones.setColumnProperties(new String[] { "Descripcion" });
		tvCondiciones.setCellEditors(new CellEditor[] { new TextCellEditor(tablaCondiciones) });
		tvCondiciones.setCellModifier(new CondicionCellModifier(tvCondiciones));
		// Edits change the Condicion objects in this array in place.
		tvCondiciones.setInput(condiciones);

		lbObservacion = label("Observacion:");
		txtObservacion = new Text(this, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		lbSubTotal = label("Subtotal:");
		txtSubTotal = total();
		lbIva = label("IVA:");
		txtIva = total();
		lbTotal = label("TOTAL:");
		txtTotal = total();
	}

	private Label label(String texto) {
		Label label = new Label(this, SWT.NONE);
		label.setText(texto);
		return label;
	}

	/**
	 * The mask is set before the Verify listener is added, because the listener rejects it, as
	 * mostrarFecha explains.
	 */
	private Text fecha() {
		Text text = new Text(this, SWT.BORDER);
		text.setText("YYYY/MM/DD");
		text.addListener(SWT.Verify, new VerificarFechaListener());
		return text;
	}

	private Text total() {
		return new Text(this, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
	}

	/**
	 * Cada control va debajo de arriba (o en el borde superior si es null), entre los porcentajes
	 * izquierda y derecha del ancho.
	 */
	private void poner(Control control, Control arriba, int izquierda, int derecha) {
		FormData data = new FormData();
		// Each control goes 5 pixels below arriba, or 5 pixels from the top edge.
		data.top = arriba == null ? new FormAttachment(0, 5) : new FormAttachment(arriba, 5);
		data.left = new FormAttachment(izquierda, 5);
		// The -5 offset leaves a gap before the right-hand percentage line.
		data.right = new FormAttachment(derecha, -5);
		control.setLayoutData(data);
	}

	private void drawGUI() {
		poner(lbNumero, null, 0, 14);
		poner(txtNumero, null, 14, 30);
		poner(lbFechaCreacion, null, 32, 42);
		poner(txtFechaCreacion, null, 42, 60);
		poner(lbFechaVencimiento, null, 62, 72);
		poner(txtFechaVencimiento, null, 72, 90);

		// Each row attaches to a control in the row above, so rows stack even when label heights
		// differ.
		poner(lbCodigoCliente, txtNumero, 0, 14);
		poner(txtCodigoCliente, txtNumero, 14, 30);
		poner(lbNombre, txtNumero, 32, 42);
		poner(txtNombre, txtNumero, 42, 90);
		poner(lbDireccion, txtCodigoCliente, 0, 14);
		poner(txtDireccion, txtCodigoCliente, 14, 42);
		poner(lbCiudad, txtCodigoCliente, 44, 52);
		poner(txtCiudad, txtCodigoCliente, 52, 68);
		poner(lbTelefono, txtCodigoCliente, 70, 78);
		poner(txtTelefono, txtCodigoCliente, 78, 90);

		poner(lbCondicionPago, txtDireccion, 0, 14);
		poner(txtCondicionPago, txtDireccion, 14, 42);
		poner(lbNumeroPedido, txtDireccion, 44, 52);
		poner(txtNumeroPedido, txtDireccion, 52, 68);

		poner(lbCantidad, txtCondicionPago, 0, 14);
		poner(txtCantidad, txtCondicionPago, 14, 21);
		poner(lbDescripcion, txtCondicionPago, 22, 31);
		poner(txtDescripcion, txtCondicionPago, 31, 60);
		poner(lbPrecio, txtCondicionPago, 61, 67);
		poner(txtPrecio, txtCondicionPago, 67, 78);
		poner(btnAdicionar, txtCondicionPago, 78, 88);
		poner(btnEliminar, txtCondicionPago, 88, 100);

		// The lines table spans the full width below the entry row and ends at 60 percent of the
		// height.
		poner(tvProductos.getTable(), txtCantidad, 0, 100);
		((FormData) tvProductos.getTable().getLayoutData()).bottom = new FormAttachment(60, -5);

		poner(tvCondiciones.getTable(), tvProductos.getTable(), 0, 60);
		Table tablaCondiciones = tvCondiciones.getTable();
		((FormData) tablaCondiciones.getLayoutData()).height = 3 * tablaCondiciones.getItemHeight()
				+ tablaCondiciones.getHeaderHeight();
		poner(lbObservacion, tvCondiciones.getTable(), 0, 60);
		poner(txtObservacion, lbObservacion, 0, 60);
		((FormData) txtObservacion.getLayoutData()).bottom = new FormAttachment(100, -5);

		// Totals sit in the right-hand 38 percent, stacked below the lines table.
		poner(lbSubTotal, tvProductos.getTable(), 62, 74);
		poner(txtSubTotal, tvProductos.getTable(), 74, 100);
		poner(lbIva, txtSubTotal, 62, 74);
		poner(txtIva, txtSubTotal, 74, 100);
		poner(lbTotal, txtIva, 62, 74);
		poner(txtTotal, txtIva, 74, 100);
	}

	/**
	 * Busca el cliente por NIT y muestra sus datos; si no existe lo dice y limpia los datos.
	 */
	public void buscarCodigo(String codigo) {
		// When no client has that NIT, cliente is null and mostrarCliente clears the shown details
		// before the message.
		cliente = clienteDAO.findByNit(codigo);
		mostrarCliente();
		if (cliente == null)
			MessageDialog.openInformation(getShell(), MessagesUtil.MSG_ADVERTENCIA,
					"No existe un cliente con NIT " + codigo);
	}

	private void mostrarCliente() {
		// Each field becomes empty when there is no client or the value is null.
		txtNombre.setText(cliente != null && cliente.getNombre() != null ? cliente.getNombre() : "");
		txtDireccion.setText(cliente != null && cliente.getDireccion() != null ? cliente.getDireccion() : "");
		txtCiudad.setText(cliente != null && cliente.getCiudad() != null ? cliente.getCiudad() : "");
		txtTelefono.setText(cliente != null && cliente.getTelefono() != null ? cliente.getTelefono() : "");
	}

	/**
	 * Limpia el formulario y propone el siguiente numero de la secuencia; el numero se puede
	 * cambiar.
	 */
	public void nuevaFactura() {
		try {
			// Proposes the sequence value plus one: if the DAO returns 41, the field shows 42.
			txtNumero.setText(String.valueOf(secuenciaDAO.getConsecutivoFactura() + 1));
		} catch (GeneracionSecuenciaException e) {
			// With an empty number, getFactura fails until the user types one.
			txtNumero.setText("");
			MessageDialog.openError(getShell(), MessagesUtil.MSG_TITULO_ERROR, MessagesUtil.MSG_CONSECUTIVO);
		}
		// An empty Factura resets client, dates, conditions, lines, estado and totals. mostrar
		// does not touch the number field, so the proposed number stays.
		mostrar(new Factura());
	}

	/**
	 * Carga la factura cuyo numero esta en el campo numero; si no existe o falla la consulta lo dice.
	 */
	public void buscarFactura() {
		Factura factura = null;
		try {
			// A non-numeric number is logged at debug level and leaves factura null, so the user
			// gets the "does not exist" message.
			factura = facturaDAO.findByFactura(Integer.parseInt(txtNumero.getText().trim()));
		} catch (NumberFormatException e) {
			log.debug(e);
		} catch (RuntimeException e) {
			MessageDialog.openError(getShell(), MessagesUtil.MSG_TITULO_ERROR, MessagesUtil.MSG_ERROR + "\n" + e.getMessage());
			// For DAO runtime errors, only the error dialog is shown.
			return;
		}
		if (factura == null)
			MessageDialog.openInformation(getShell(), MessagesUtil.MSG_ADVERTENCIA,
					"No existe la factura " + txtNumero.getText());
		else
			mostrar(factura);
	}

	private void mostrar(Factura factura) {
		cliente = factura.getCliente();
		txtCodigoCliente.setText(cliente != null ? cliente.getNit() : "");
		mostrarCliente();
		mostrarFecha(txtFechaCreacion, factura.getFechaCreacion());
		mostrarFecha(txtFechaVencimiento, factura.getFechaVencimiento());
		txtCondicionPago.setText(factura.getCondicionPago() != null ? factura.getCondicionPago() : "");
		txtNumeroPedido.setText(factura.getNumeroPedido() != null ? factura.getNumeroPedido() : "");
		txtObservacion.setText(factura.getObservacion() != null ? factura.getObservacion() : "");
		// Null conditions become empty text so the table and getFactura never see null.
		String[] textos = { factura.getCondicion1(), factura.getCondicion2(), factura.getCondicion3() };
		for (int i = 0; i < condiciones.length; i++)
			condiciones[i].setDescripcion(textos[i] != null ? textos[i] : "");
		tvCondiciones.refresh();
		// Clearing and refilling keeps the same list instance the table uses. Only the references
		// are copied, so adding or removing lines does not change the Factura's own list, but the
		// line objects are shared.
		productos.clear();
		if (factura.getProductos() != null)
			productos.addAll(factura.getProductos());
		tvProductos.refresh();
		estado = factura.getEstado();
		txtCantidad.setText("");
		txtDescripcion.setText("");
		txtPrecio.setText("");
		// Totals are recalculated from the lines with the current preferences, not read from the
		// Factura.
		calcularTotal();
	}

	/**
	 * VerificarFechaListener rechaza poner la mascara con setText, asi que se retira mientras se
	 * pone el texto.
	 */
	private void mostrarFecha(Text text, Calendar fecha) {
		// Takes the first Verify listener, which is the one fecha() added.
		Listener verificar = text.getListeners(SWT.Verify)[0];
		text.removeListener(SWT.Verify, verificar);
		text.setText(fecha != null ? sdf.format(fecha.getTime()) : "YYYY/MM/DD");
		text.addListener(SWT.Verify, verificar);
	}

	private Calendar leerFecha(Text text) {
		// la mascara aun tiene letras: no hay fecha completa
		ParsePosition pos = new ParsePosition(0);
		// The mask fails at index 0 and gives null, and a valid date with trailing characters
		// leaves the index short of the length. The parser is lenient by default, so an
		// out-of-range month rolls over instead of failing.
		Date leida = sdf.parse(text.getText(), pos);
		if (leida == null || pos.getIndex() != text.getText().length())
			return null;
		Calendar fecha = Calendar.getInstance();
		fecha.setTime(leida);
		return fecha;
	}

	private void adicionarProducto() {
		// A blank description is rejected before the numbers are parsed.
		if (txtDescripcion.getText().trim().length() == 0) {
			MessageDialog.openError(getShell(), MessagesUtil.MSG_ADVERTENCIA, MessagesUtil.MSG_NO_TEXTO);
			return;
		}
		ProductoFactura producto = new ProductoFactura();
		try {
			// Both values must parse as Java doubles, so "2,5" is rejected while "2.5" passes.
			producto.setCantidad(Double.parseDouble(txtCantidad.getText().trim()));
			producto.setPrecioUnitario(Double.parseDouble(txtPrecio.getText().trim()));
		} catch (NumberFormatException e) {
			MessageDialog.openError(getShell(), MessagesUtil.MSG_ADVERTENCIA, MessagesUtil.MSG_NO_NUMERO);
			return;
		}
		producto.setDescripcion(txtDescripcion.getText());
		// For example, 3 times 1500 gives a line total of 4500.
		producto.setTotal(producto.getCantidad() * producto.getPrecioUnitario());
		// The line's IVA flag starts from the facturaIVA preference and can be changed later in
		// the table.
		producto.setIva(Activator.getDefault().getPreferenceStore().getBoolean("facturaIVA"));
		productos.add(producto);
		tvProductos.refresh();
		calcularTotal();
		txtCantidad.setText("");
		txtDescripcion.setText("");
		txtPrecio.setText("");
		// The entry fields are cleared and focus returns to the quantity field for the next line.
		txtCantidad.setFocus();
	}

	/**
	 * Totales segun las preferencias: con "ivaIncluido" los precios ya traen el IVA; con
	 * "facturaIVA" el IVA se suma sobre las lineas marcadas; si no, no hay IVA.
	 */
	public void calcularTotal() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The "iva" preference is a percentage string, so "16" gives 0.16. Text that does not
		// parse throws NumberFormatException.
		double p = Double.parseDouble(store.getString("iva")) / 100;
		double suma = 0, sumaIva = 0;
		for (Iterator i = productos.iterator(); i.hasNext();) {
			ProductoFactura producto = (ProductoFactura) i.next();
			suma += producto.getTotal();
			if (producto.isIva())
				sumaIva += producto.getTotal();
		}
		// ivaIncluido is checked before facturaIVA, and the lines' IVA flags are ignored in this
		// case. A sum of 116 at 16 percent gives a subtotal of 100 and IVA of 16.
		if (store.getBoolean("ivaIncluido")) {
			total = suma;
			subTotal = total / (1 + p);
			totalIva = total - subTotal;
		} else if (store.getBoolean("facturaIVA")) {
			subTotal = suma;
			totalIva = sumaIva * p;
			total = subTotal + totalIva;
		} else {
			subTotal = suma;
			totalIva = 0;
			total = subTotal;
		}
		txtSubTotal.setText(formatter.format(subTotal));
		txtIva.setText(formatter.format(totalIva));
		txtTotal.setText(formatter.format(total));
	}

	/**
	 * La factura que muestra el formulario; las fechas son null mientras su campo no tenga una
	 * fecha completa.
	 */
	public Factura getFactura() {
		Factura factura = new Factura();
		// Throws NumberFormatException when the number field does not hold an integer.
		factura.setNumero(Integer.parseInt(txtNumero.getText().trim()));
		// The client is null if no lookup found one.
		factura.setCliente(cliente);
		factura.setFechaCreacion(leerFecha(txtFechaCreacion));
		factura.setFechaVencimiento(leerFecha(txtFechaVencimiento));
		factura.setCondicionPago(txtCondicionPago.getText());
		factura.setNumeroPedido(txtNumeroPedido.getText());
		factura.setCondicion1(condiciones[0].getDescripcion());
		factura.setCondicion2(condiciones[1].getDescripcion());
		factura.setCondicion3(condiciones[2].getDescripcion());
		factura.setObservacion(txtObservacion.getText());
		// A copy of the list, so later edits in the form do not change the returned invoice's
		// list. The line objects are still shared.
		factura.setProductos(new ArrayList(productos));
		factura.setSubTotal(subTotal);
		factura.setTotalIva(totalIva);
		factura.setTotal(total);
		factura.setEstado(estado);
		return factura;
	}
}
