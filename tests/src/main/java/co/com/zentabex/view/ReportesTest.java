/*
 * Opens the report views in the workbench, fills their fields, presses Actualizar and reads the
 * JasperPrint the viewer holds as a string of texts. A class-wide fixture adds five invoices for
 * one client that differ in the third argument, month and day, which the listings filter as state
 * and date. Each test hides the view it opened.
 */
package co.com.zentabex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import co.com.zentabex.Activator;
import co.com.zentabex.Datos;
import co.com.zentabex.Dialogos;
import co.com.zentabex.bean.Cliente;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Factura por numero (plantilla compilada y fuente) y listados de facturas pagadas y anuladas.
 */
public class ReportesTest {

	static final Consumer<Shell> OK = s -> Dialogos.pulsar(s, IDialogConstants.OK_LABEL);
	/**
	 * Shared by all tests and set once in datos.
	 */
	static IWorkbenchPage page;

	@BeforeClass
	public static void datos() {
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		Cliente c = Datos.cliente("901001", "Cliente Reportes", "Armenia");
		Datos.factura(7001, c, 1, 2025, 6, 10, 100);
		Datos.factura(7002, c, 1, 2025, 7, 10, 100);
		Datos.factura(7003, c, 4, 2025, 6, 15, 300);
		Datos.factura(7004, c, 0, 2025, 6, 20, 100);
		Datos.factura(7005, c, 4, 2025, 6, 30, 50);
	}

	/**
	 * Joins the text of every text element on every page, each followed by '|', so contains("|X|")
	 * matches a whole element.
	 */
	public static String textos(JasperPrint print) {
		StringBuilder sb = new StringBuilder();
		for (JRPrintPage pagina : print.getPages())
			for (JRPrintElement e : pagina.getElements())
				if (e instanceof JRPrintText)
					sb.append(((JRPrintText) e).getFullText()).append('|');
		return sb.toString();
	}

	/** Los numeros de factura de un listado. */
	static List<String> numeros(JasperPrint print) {
		List<String> numeros = new ArrayList<String>();
		// Dates and amounts with separators are dropped because they contain non-digits.
		for (String t : textos(print).split("\\|"))
			if (t.matches("\\d+"))
				numeros.add(t);
		return numeros;
	}

	static void actualizar(Composite c, String... valores) {
		List<Text> campos = Dialogos.buscar(c, Text.class);
		// Fills the first valores.length Text fields in order and leaves the rest as they are.
		for (int i = 0; i < valores.length; i++)
			campos.get(i).setText(valores[i]);
		Dialogos.pulsar(c, "Actualizar");
	}

	/** Espera (el workbench puede diferir el layout) a que cada pagina del visor tenga tamano. */
	static void paginasVisibles(ImprimirFacturaView vista) {
		List<Label> paginas = Dialogos.buscar(vista.viewerComposite, Label.class);
		assertFalse(paginas.isEmpty());
		// The loop after the wait reports the size of any page that is still empty.
		Dialogos.esperar(() -> paginas.stream().allMatch(p -> p.getSize().x > 0 && p.getSize().y > 0));
		for (Label pagina : paginas)
			assertTrue(pagina.getSize().toString(), pagina.getSize().x > 0 && pagina.getSize().y > 0);
	}

	@Test
	public void facturaPorNumeroConPrefijoClienteYTotalEnLetras() throws Exception {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The invoice number is printed between these two preference values, as FV-7003-A below.
		store.setValue("prefijo", "FV-");
		store.setValue("sufijo", "-A");
		ImprimirFacturaView vista = (ImprimirFacturaView) page.showView(ImprimirFacturaView.ID);
		actualizar(vista.botonActualizar.getParent(), "7003");
		JasperPrint print = vista.getViewer().getDocument();
		assertNotNull(print);
		String texto = textos(print);
		assertTrue(texto, texto.contains("|FV-7003-A|"));
		assertTrue(texto, texto.contains("|Cliente Reportes|"));
		assertTrue(texto, texto.contains("Valor en letras: SEISCIENTOS PESOS|"));
		assertTrue(texto, texto.contains("|Producto 7003|"));
		// Puts the defaults back for the other tests.
		store.setToDefault("prefijo");
		store.setToDefault("sufijo");

		// cuando la primera ya se ve, un segundo documento en la misma vista tambien se ve
		paginasVisibles(vista);
		actualizar(vista.botonActualizar.getParent(), "7001");
		assertTrue(textos(vista.getViewer().getDocument()).contains("|7001|"));
		paginasVisibles(vista);
		print = vista.getViewer().getDocument();

		// The fixture has no invoice 7999, so the view keeps the previous document.
		actualizar(vista.botonActualizar.getParent(), "7999");
		assertSame(print, vista.getViewer().getDocument());
		page.hideView(vista);
	}

	@Test
	public void facturaDesdeLaFuenteDeLaPlantilla() throws Exception {
		File fuente = new File("C:/Zentabex/Zentabex/report/Factura.jrxml");
		fuente.getParentFile().mkdirs();
		// The view is expected to build the invoice from the source .jrxml at this path, so
		// Template001's source is copied there first.
		Files.copy(new File("report/Template001/Factura.jrxml").toPath(), fuente.toPath(), StandardCopyOption.REPLACE_EXISTING);
		DummyView vista = (DummyView) page.showView(DummyView.ID);
		actualizar(vista.botonActualizar.getParent(), "7001");
		String texto = textos(vista.viewer.getDocument());
		assertTrue(texto, texto.contains("|7001|"));
		assertTrue(texto, texto.contains("|Cliente Reportes|"));
		page.hideView(vista);
	}

	@Test
	public void listadosSoloConSuEstadoEntreLasFechas() throws Exception {
		ListaFacturaView pagadas = (ListaFacturaView) page.showView(ListaFacturaView.ID);
		// In the June range, 7001 is the only invoice with state 1: 7002 falls in July and 7004
		// has state 0.
		actualizar(pagadas.botonActualizar.getParent(), "2025/06/01", "2025/06/30");
		assertEquals("[7001]", numeros(pagadas.getViewer().getDocument()).toString());
		assertTrue(textos(pagadas.getViewer().getDocument()).contains("Listado de Facturas|"));
		page.hideView(pagadas);

		ListaAnuladasView anuladas = (ListaAnuladasView) page.showView(ListaAnuladasView.ID);
		actualizar(anuladas.botonActualizar.getParent(), "2025/06/01", "2025/06/30");
		JasperPrint print = anuladas.getViewer().getDocument();
		// 7003 and 7005 are the June invoices with state 4.
		assertEquals("[7003, 7005]", numeros(print).toString());
		assertTrue(textos(print), textos(print).contains("|700.00|"));
		page.hideView(anuladas);
	}

	@Test
	public void fechaQueNoSeEntiendeMuestraError() throws Exception {
		ListaFacturaView vista = (ListaFacturaView) page.showView(ListaFacturaView.ID);
		// Only the first date field is filled; with the second as the view left it, the load fails
		// with one error dialog and no document.
		List<String> textos = Dialogos.responder(() -> actualizar(vista.botonActualizar.getParent(), "2025/06/01"), OK);
		assertTrue(textos.get(0), textos.get(0).contains("Error al cargar la factura"));
		assertEquals(null, vista.getViewer().getDocument());
		page.hideView(vista);
	}
}
