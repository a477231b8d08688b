/*
 * Drives the invoice editor as a user would. Each test shows FacturaLiteView and triggers its
 * global action handlers through Dialogos.responder, so the modal dialogs they open are answered
 * in order. It types into the composite's fields and then checks three things: the fields, the
 * Factura built by getFactura, and what FacturaDAO and SecuenciaDAO stored. The three IVA
 * preferences are reset after every test. Database changes made to force failures are undone in
 * finally blocks.
 */
package co.com.zentabex.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.com.zentabex.Activator;
import co.com.zentabex.Datos;
import co.com.zentabex.Dialogos;
import co.com.zentabex.IZentabexIds;
import co.com.zentabex.IZentabexMensajes;
import co.com.zentabex.bean.Factura;
import co.com.zentabex.dao.FacturaDAO;
import co.com.zentabex.dao.SecuenciaDAO;
import co.com.zentabex.utils.HibernateUtil;
import co.com.zentabex.utils.MessagesUtil;
import co.com.zentabex.view.FacturaLiteView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.hibernate.Session;
import org.hibernate.Transaction;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * El editor de facturas (FacturaLiteView con FacturaLiteComposite) por sus acciones.
 */
public class FacturaTest {

	/**
	 * Answer that presses a dialog's OK button; pulsar ignores the & mnemonic marker when matching
	 * the label.
	 */
	static final Consumer<Shell> OK = s -> Dialogos.pulsar(s, IDialogConstants.OK_LABEL);

	FacturaLiteView vista;
	FacturaLiteComposite f;
	/**
	 * The plug-in's preference store, which the editor also reads, so values set here change how
	 * it computes totals and prints.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	@Before
	public void abrir() throws Exception {
		// showView returns the view that is already open, so all tests share one editor. Each test
		// therefore starts from ACTION_ADD or from a number it sets itself.
		vista = (FacturaLiteView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.showView(FacturaLiteView.ID);
		f = vista.facturaLiteComposite;
	}

	@After
	public void preferencias() {
		store.setToDefault("facturaIVA");
		store.setToDefault("escogerIVA");
		store.setToDefault("ivaIncluido");
	}

	@SafeVarargs
	final List<String> accion(String id, Consumer<Shell>... respuestas) {
		// Runs the view's global handler for the action id and answers each dialog it opens in
		// turn. It returns the texts of the answered dialogs, which is empty when none opened.
		return Dialogos.responder(() -> vista.getViewSite().getActionBars().getGlobalActionHandler(id).run(), respuestas);
	}

	/**
	 * Fills the three line fields and presses Adicionar, which adds a line to f.productos when the
	 * values are valid.
	 */
	void linea(String cantidad, String descripcion, String precio) {
		f.txtCantidad.setText(cantidad);
		f.txtDescripcion.setText(descripcion);
		f.txtPrecio.setText(precio);
		Dialogos.pulsar(f, "Adicionar");
	}

	/** Nueva factura con cliente, fechas y una linea 2 x 100. */
	int llenar(String nit) {
		// The client is loaded by pressing Enter in the code field. With default preferences the 2
		// x 100 line is saved as 232, which is 200 plus 16% IVA.
		accion(IZentabexIds.ACTION_ADD);
		f.txtCodigoCliente.setText(nit);
		Dialogos.tecla(f.txtCodigoCliente, SWT.CR);
		f.txtFechaCreacion.setText("2026/03/15");
		f.txtFechaVencimiento.setText("2026/04/15");
		linea("2", "Tornillos", "100");
		// The number the editor proposed, used by callers to look up the saved invoice.
		return Integer.parseInt(f.txtNumero.getText());
	}

	@Test
	public void nuevaTomaSiguienteNumeroYClientePorCodigoOBuscar() throws Exception {
		Datos.cliente("900601", "Cliente Factura", "Neiva");
		// A new invoice proposes the last consecutive plus one: 5 issued gives 6.
		int siguiente = new SecuenciaDAO().getConsecutivoFactura() + 1;
		accion(IZentabexIds.ACTION_ADD);
		assertEquals(String.valueOf(siguiente), f.txtNumero.getText());
		// Date fields start out holding only the YYYY/MM/DD mask.
		assertEquals("YYYY/MM/DD", f.txtFechaCreacion.getText());

		f.txtCodigoCliente.setText("900601");
		// Enter in the client code fills the name and city of a known NIT.
		Dialogos.tecla(f.txtCodigoCliente, SWT.CR);
		assertEquals("Cliente Factura", f.txtNombre.getText());
		assertEquals("Neiva", f.txtCiudad.getText());

		// An unknown code shows exactly one message and clears the name.
		List<String> textos = Dialogos.responder(() -> {
			f.txtCodigoCliente.setText("no-existe");
			Dialogos.tecla(f.txtCodigoCliente, SWT.CR);
		}, OK);
		assertTrue(textos.get(0), textos.get(0).contains("No existe un cliente"));
		assertEquals("", f.txtNombre.getText());

		// In the finder dialog, choosing the NIT radio, typing the NIT and pressing OK fills the
		// code and puts the client into the invoice.
		accion(IZentabexIds.ACTION_FIND, s -> {
			Dialogos.pulsar(s, "NIT");
			Dialogos.escribir(Dialogos.buscar(s, Text.class).get(0), "900601");
			Dialogos.pulsar(s, IDialogConstants.OK_LABEL);
		});
		assertEquals("900601", f.txtCodigoCliente.getText());
		assertEquals("Cliente Factura", f.getFactura().getCliente().getNombre());

		// F4 en el buscador crea el cliente y lo deja escogido, buscado por NIT
		List<String> marcados = new ArrayList<String>();
		// Three dialogs are answered in turn. First, F4 in the finder's text opens the new-client
		// form. Second, the form is filled in Text controls 0, 1 and 5 and accepted. Third, the
		// finder comes back with the new client chosen, and its selected radios are recorded
		// before OK. The finder counts again because responder skips only the shell it answered
		// last.
		accion(IZentabexIds.ACTION_FIND, s -> Dialogos.tecla(Dialogos.buscar(s, Text.class).get(0), SWT.F4), s -> {
			List<Text> t = Dialogos.buscar(s, Text.class);
			t.get(0).setText("900602");
			t.get(1).setText("Cliente Nuevo F4");
			t.get(5).setText("555");
			Dialogos.pulsar(s, IDialogConstants.OK_LABEL);
		}, s -> {
			for (Button b : Dialogos.buscar(s, Button.class))
				if ((b.getStyle() & SWT.RADIO) != 0 && b.getSelection())
					marcados.add(b.getText());
			OK.accept(s);
		});
		// Only the NIT radio is selected, so the finder searches by NIT.
		assertEquals("[NIT]", marcados.toString());
		assertEquals("900602", f.txtCodigoCliente.getText());
		assertEquals("Cliente Nuevo F4", f.txtNombre.getText());

		// OK sin cliente en la lista deja abierto el buscador, sin errores
		boolean[] abierto = new boolean[1];
		// Exceptions thrown during SWT event dispatch are collected instead of reaching the
		// previous handler, so the test can assert that none occurred.
		List<RuntimeException> errores = new ArrayList<RuntimeException>();
		Display display = Display.getCurrent();
		Consumer<RuntimeException> manejador = display.getRuntimeExceptionHandler();
		display.setRuntimeExceptionHandler(errores::add);
		try {
			accion(IZentabexIds.ACTION_FIND, s -> {
				Dialogos.escribir(Dialogos.buscar(s, Text.class).get(0), "no-hay-tal-cliente");
				Dialogos.pulsar(s, IDialogConstants.OK_LABEL);
				// The finder must still be open after OK with no matching client. It is then
				// cancelled so the action can return.
				abierto[0] = !s.isDisposed();
				if (abierto[0])
					Dialogos.pulsar(s, IDialogConstants.CANCEL_LABEL);
			});
		} finally {
			// The previous handler is restored even when the action throws.
			display.setRuntimeExceptionHandler(manejador);
		}
		assertEquals("[]", errores.toString());
		assertTrue(abierto[0]);
		// The cancelled search leaves the chosen client unchanged.
		assertEquals("900602", f.txtCodigoCliente.getText());
	}

	@Test
	public void totalesSegunPreferenciasDeIva() {
		// With escogerIVA set, each line's IVA flag can be toggled in the table.
		store.setValue("escogerIVA", true);
		accion(IZentabexIds.ACTION_ADD);
		linea("2", "Con IVA", "100");
		linea("1", "Sin IVA", "50");
		// A non-numeric quantity is rejected with a message and adds no line, so two lines remain.
		List<String> textos = Dialogos.responder(() -> linea("dos", "Mala", "10"), OK);
		assertTrue(textos.get(0).contains(MessagesUtil.MSG_NO_NUMERO));
		assertEquals(2, f.productos.size());
		// la columna IVA se edita con el CheckboxCellEditor
		assertTrue(f.tvProductos.getCellModifier().canModify(f.productos.get(1), "IVA"));
		// The second line (1 x 50) loses IVA. Subtotal is 200 + 50 = 250, IVA is 16% of 200 = 32,
		// and the total is 282.
		f.tvProductos.getCellModifier().modify(f.tvProductos.getTable().getItem(1), "IVA", Boolean.FALSE);
		Factura factura = f.getFactura();
		assertEquals(250, factura.getSubTotal(), 0.001);
		assertEquals(32, factura.getTotalIva(), 0.001);
		assertEquals(282, factura.getTotal(), 0.001);
		// The total field is formatted with two decimals.
		assertEquals("282.00", f.txtTotal.getText());

		// With ivaIncluido the prices already include IVA. After calcularTotal the total is 250,
		// the subtotal 250 / 1.16 ≈ 215.52, and the IVA the difference, ≈ 34.48.
		store.setValue("ivaIncluido", true);
		f.calcularTotal();
		factura = f.getFactura();
		assertEquals(250, factura.getTotal(), 0.001);
		assertEquals(250 / 1.16, factura.getSubTotal(), 0.001);
		assertEquals(250 - 250 / 1.16, factura.getTotalIva(), 0.001);

		// With every IVA option off, the column is not editable, the new line has no IVA and no
		// IVA is charged: 200 + 50 + 10 = 260.
		store.setValue("ivaIncluido", false);
		store.setValue("facturaIVA", false);
		store.setValue("escogerIVA", false);
		assertFalse(f.tvProductos.getCellModifier().canModify(f.productos.get(0), "IVA"));
		linea("1", "Otra", "10");
		factura = f.getFactura();
		assertFalse(((co.com.zentabex.bean.ProductoFactura) factura.getProductos().get(2)).isIva());
		assertEquals(260, factura.getTotal(), 0.001);
		assertEquals(0, factura.getTotalIva(), 0.001);
	}

	@Test
	public void grabarExigeProductosYFechas() throws Exception {
		Datos.cliente("900701", "Cliente Grabar", "Tunja");
		// The consecutive is noted first to show that rejected saves do not advance it.
		int consecutivo = new SecuenciaDAO().getConsecutivoFactura();
		accion(IZentabexIds.ACTION_ADD);
		int numero = Integer.parseInt(f.txtNumero.getText());
		f.txtCodigoCliente.setText("900701");
		Dialogos.tecla(f.txtCodigoCliente, SWT.CR);
		// Each rejected save shows one validation message. They are checked in order: no lines, no
		// creation date, a half-typed date, no due date.
		assertTrue(accion(IZentabexIds.ACTION_SAVE, OK).get(0).contains(MessagesUtil.MSG_NOPRODUCTOS));
		linea("1", "Cemento", "30000");
		assertTrue(accion(IZentabexIds.ACTION_SAVE, OK).get(0).contains(MessagesUtil.MSG_NOFECHACREACION));
		// fecha a medio escribir: la mascara aun tiene una D
		f.txtFechaCreacion.setText("2026/03/1");
		assertEquals("2026/03/1D", f.txtFechaCreacion.getText());
		assertTrue(accion(IZentabexIds.ACTION_SAVE, OK).get(0).contains(MessagesUtil.MSG_NOFECHACREACION));
		f.txtFechaCreacion.setText("2026/03/15");
		assertTrue(accion(IZentabexIds.ACTION_SAVE, OK).get(0).contains(MessagesUtil.MSG_NOFECHAVENCIMIENTO));
		// After the rejected saves, nothing is stored under the proposed number.
		assertNull(new FacturaDAO().findByFactura(numero));
		assertEquals(consecutivo, new SecuenciaDAO().getConsecutivoFactura());
	}

	@Test
	public void grabarAvanzaSecuenciaSoloConElSiguienteNumero() throws Exception {
		Datos.cliente("900801", "Cliente Secuencia", "Pasto");
		int numero = llenar("900801");
		// Preview stays disabled until the invoice has been saved.
		assertFalse(vista.getViewSite().getActionBars().getGlobalActionHandler(IZentabexIds.ACTION_PREVIEW).isEnabled());
		// A valid save opens no dialog at all.
		assertTrue(accion(IZentabexIds.ACTION_SAVE).isEmpty());
		Factura guardada = new FacturaDAO().findByFactura(numero);
		assertEquals("Cliente Secuencia", guardada.getCliente().getNombre());
		assertEquals(232, guardada.getTotal(), 0.001);
		// Saving under the proposed number moves the sequence up to that number.
		assertEquals(numero, new SecuenciaDAO().getConsecutivoFactura());
		assertTrue(vista.getViewSite().getActionBars().getGlobalActionHandler(IZentabexIds.ACTION_PREVIEW).isEnabled());

		llenar("900801");
		// Saving under a number other than the proposed one stores the invoice but leaves the
		// sequence where it was.
		f.txtNumero.setText("8800");
		accion(IZentabexIds.ACTION_SAVE);
		assertNotNull(new FacturaDAO().findByFactura(8800));
		assertEquals(numero, new SecuenciaDAO().getConsecutivoFactura());
	}

	/**
	 * Runs a native SQL update with positional string parameters in its own transaction; the tests
	 * use it to break the schema and restore it.
	 */
	static void sql(String sentencia, String... valores) {
		Session s = HibernateUtil.getSession();
		Transaction tx = s.beginTransaction();
		org.hibernate.Query q = s.createSQLQuery(sentencia);
		for (int i = 0; i < valores.length; i++)
			q.setString(i, valores[i]);
		q.executeUpdate();
		tx.commit();
		HibernateUtil.closeSession(s);
	}

	/**
	 * Renames the secuencia row whose nombre is de, giving it the name a.
	 */
	static void renombrarSecuencia(String de, String a) {
		sql("UPDATE secuencia SET nombre = ? WHERE nombre = ?", a, de);
	}

	@Test
	public void grabarQueFallaAvisaYNoHabilitaVistaPrevia() throws Exception {
		IAction vistaPrevia = vista.getViewSite().getActionBars().getGlobalActionHandler(IZentabexIds.ACTION_PREVIEW);
		// sin cliente la factura no se puede guardar
		accion(IZentabexIds.ACTION_ADD);
		int numero = Integer.parseInt(f.txtNumero.getText());
		f.txtFechaCreacion.setText("2026/03/15");
		f.txtFechaVencimiento.setText("2026/04/15");
		linea("2", "Tornillos", "100");
		List<String> textos = accion(IZentabexIds.ACTION_SAVE, OK);
		assertEquals(1, textos.size());
		assertTrue(textos.get(0), textos.get(0).contains(IZentabexMensajes.MSG_ERROR_NOTSAVE));
		assertNull(new FacturaDAO().findByFactura(numero));
		assertFalse(vistaPrevia.isEnabled());

		// sin la secuencia tampoco
		Datos.cliente("900751", "Cliente Sin Secuencia", "Mocoa");
		numero = llenar("900751");
		// Renaming the "factura" sequence row makes a valid invoice fail to save. The finally
		// block renames it back so later saves and tests find it.
		renombrarSecuencia("factura", "factura-aparte");
		try {
			textos = accion(IZentabexIds.ACTION_SAVE, OK);
		} finally {
			renombrarSecuencia("factura-aparte", "factura");
		}
		// One error dialog appears, no invoice is stored and preview is still disabled.
		assertEquals(1, textos.size());
		assertNull(new FacturaDAO().findByFactura(numero));
		assertFalse(vistaPrevia.isEnabled());
	}

	@Test
	public void modificarCargaYGrabarNoDuplica() throws Exception {
		Datos.cliente("900901", "Cliente Modificar", "Leticia");
		int numero = llenar("900901");
		linea("3", "Clavos", "10");
		f.txtObservacion.setText("Primera");
		// The second condition row's description is edited through the cell modifier; after saving
		// it is read back as condicion2.
		f.tvCondiciones.getCellModifier().modify(f.tvCondiciones.getTable().getItem(1), "Descripcion", "Pago a 30 dias");
		accion(IZentabexIds.ACTION_SAVE);

		accion(IZentabexIds.ACTION_ADD);
		// ACTION_MODIFY loads the invoice whose number is in the field, filling in client, dates,
		// observation, conditions and lines.
		f.txtNumero.setText(String.valueOf(numero));
		accion(IZentabexIds.ACTION_MODIFY);
		assertEquals("Cliente Modificar", f.txtNombre.getText());
		assertEquals("2026/03/15", f.txtFechaCreacion.getText());
		assertEquals("Primera", f.txtObservacion.getText());
		assertEquals("Pago a 30 dias", f.tvCondiciones.getTable().getItem(1).getText());
		assertEquals(2, f.productos.size());
		// Removing the first line (2 x 100) leaves 3 x 10 = 30, which plus 16% IVA gives 34.8.
		f.tvProductos.getTable().setSelection(0);
		Dialogos.pulsar(f, "Quitar linea");
		accion(IZentabexIds.ACTION_SAVE);

		// Saving a loaded invoice updates it rather than adding a copy, so getAll holds its number
		// exactly once.
		int veces = 0;
		for (Iterator i = new FacturaDAO().getAll().iterator(); i.hasNext();)
			if (((Factura) i.next()).getNumero() == numero)
				veces++;
		assertEquals(1, veces);
		Factura guardada = new FacturaDAO().findByFactura(numero);
		assertEquals(1, guardada.getProductos().size());
		assertEquals(34.8, guardada.getTotal(), 0.001);
		assertEquals("Pago a 30 dias", guardada.getCondicion2());

		f.txtNumero.setText("77777");
		// An unknown number shows one "No existe la factura" message.
		assertTrue(accion(IZentabexIds.ACTION_MODIFY, OK).get(0).contains("No existe la factura"));

		// una consulta que falla es un error, no una factura que no existe
		sql("ALTER TABLE factura RENAME TO factura_aparte");
		List<String> textos;
		try {
			textos = accion(IZentabexIds.ACTION_MODIFY, OK);
		} finally {
			sql("ALTER TABLE factura_aparte RENAME TO factura");
		}
		assertEquals(1, textos.size());
		assertTrue(textos.get(0), textos.get(0).contains(MessagesUtil.MSG_ERROR));
	}

	@Test
	public void imprimirYVistaPreviaSinPlantillaAvisan() throws Exception {
		Datos.factura(6602, Datos.cliente("906602", "Cliente Sin Plantilla", "Yopal"), 0, 2026, 5, 5, 10);
		// With a template name that has no file, printing and preview each show one load error.
		// The finally block restores the default template.
		store.setValue("template", "NoExiste");
		try {
			f.txtNumero.setText("6602");
			List<String> textos = accion(IZentabexIds.ACTION_PRINT, OK);
			assertEquals(1, textos.size());
			assertTrue(textos.get(0), textos.get(0).contains("Error al cargar la factura"));
			textos = accion(IZentabexIds.ACTION_PREVIEW, OK);
			assertEquals(1, textos.size());
			assertTrue(textos.get(0), textos.get(0).contains("Error al cargar la factura"));
		} finally {
			store.setToDefault("template");
		}
	}

	/** Necesita una impresora CUPS llamada PDF (cups-pdf), como la que crea .ci/run. */
	@Test
	public void imprimeEnLaImpresoraDeLasPreferencias() throws Exception {
		// The test is skipped, not failed, when no print service named PDF exists.
		boolean hayPdf = false;
		for (PrintService servicio : PrintServiceLookup.lookupPrintServices(null, null))
			hayPdf |= servicio.getName().equals("PDF");
		Assume.assumeTrue(hayPdf);
		// The file count of the PDF folder in the user's home is taken before printing, so the new
		// file can be detected.
		File carpeta = new File(System.getProperty("user.home"), "PDF");
		int antes = carpeta.exists() ? carpeta.list().length : 0;
		Datos.factura(6601, Datos.cliente("906601", "Cliente Impresion", "Yopal"), 0, 2026, 5, 5, 10);
		store.setValue("impresora", "PDF");
		f.txtNumero.setText("6601");
		accion(IZentabexIds.ACTION_PRINT);
		// Printing finishes asynchronously, so the folder is polled every half second, up to 60
		// times (30 seconds).
		for (int i = 0; i < 60 && (!carpeta.exists() || carpeta.list().length == antes); i++)
			Thread.sleep(500);
		assertEquals(antes + 1, carpeta.list().length);
		// Restores the default printer preference.
		store.setToDefault("impresora");
	}
}
