/*
 * Checks the Help menu and the update action. A local JDK HTTP server records the request the
 * support view makes once the site preference points at it. The About summary must contain the
 * serial. The update action must end in the update manager's information dialog, which is answered
 * with OK.
 */
package co.com.zentabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ConfigurationInfo;
import org.junit.Test;

/**
 * Menu Ayuda y Actualizar: pagina de soporte, serial en Acerca de, gestor de actualizaciones.
 */
public class SoporteTest {

	@Test
	public void soporteAbreElSitioConfiguradoConElSerial() throws Exception {
		final String[] pedido = new String[1];
		// Port 0 lets the system choose a free port, which is read back through
		// getAddress().getPort() to build the site preference.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler runs on a server thread and stores the request URI, query included, for the
		// UI thread to poll.
		servidor.createContext("/", intercambio -> {
			pedido[0] = intercambio.getRequestURI().toString();
			byte[] pagina = "<html><body>Soporte</body></html>".getBytes("UTF-8");
			intercambio.getResponseHeaders().add("Content-Type", "text/html");
			// The body length is given up front, so the response is sent with a fixed
			// Content-Length.
			intercambio.sendResponseHeaders(200, pagina.length);
			intercambio.getResponseBody().write(pagina);
			intercambio.close();
		});
		servidor.start();
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			store.setValue("siteZentabex", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/");
			// The menu action opens the support view. Its page is requested from the configured
			// site as soportes.php, with the serial as the whole query.
			Dialogos.menu("ayuda/ayuda.reporte").run();
			assertNotNull(page.findView("Soporte.view"));
			// The browser loads asynchronously, so events are pumped until the request arrives or
			// 30 seconds pass. If it never arrives, the next assertion fails against null.
			Dialogos.esperar(() -> pedido[0] != null);
			assertEquals("/soporte.php?" + ValidationZentabex.getSerial(), pedido[0]);
		} finally {
			// The view, the site preference and the server are reset even when an assertion fails,
			// so later tests see the default site.
			page.hideView(page.findView("Soporte.view"));
			store.setToDefault("siteZentabex");
			servidor.stop(0);
		}
	}

	@Test
	public void acercaDeMuestraElSerialYActualizarAbreElGestor() {
		String resumen = ConfigurationInfo.getSystemSummary();
		// The system summary contains a license header line followed by the serial on the next
		// line.
		assertTrue(resumen.contains("*** Licencia Zentabex:\n" + ValidationZentabex.getSerial()));
		// The update action opens a modal message dialog. responder answers it with OK and returns
		// its title and label texts.
		List<String> textos = Dialogos.responder(() -> Dialogos.menu("archivo/archivo.nuevaActualizacion").run(),
				s -> Dialogos.pulsar(s, IDialogConstants.OK_LABEL));
		assertTrue(textos.get(0), textos.get(0).contains("no tiene gestor de actualizaciones"));
	}
}
