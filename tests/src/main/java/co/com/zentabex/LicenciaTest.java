/*
 * Exercises the license in two ways. First, Licencia.main writes a sample license file, which
 * LicenciaUtil reads back with a self-signed certificate. Second, ValidationZentabex.isLicencia
 * accepts the trial while the install date in the properties is recent enough. It rejects the
 * trial once that date is older, unless a license file for this installation's serial exists. The
 * rejection then shows on the license preference page and on the printed invoice.
 */
package co.com.zentabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.com.zentabex.preferences.LicenciaPreferencePage;
import co.com.zentabex.utils.PropertiesUtil;
import co.com.zentabex.view.ImprimirFacturaView;
import co.com.zentabex.view.ReportesTest;

import java.io.File;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Archivo de licencia (Licencia.main, LicenciaUtil) y la prueba de 60 dias.
 */
public class LicenciaTest {

	@Test
	public void licenciaMainEscribeYLeeElArchivoDeEjemplo() throws Exception {
		// The file is deleted first, so the read below sees only what Licencia.main(null) wrote in
		// this run.
		File arc = new File("c:/licencia.lic");
		arc.getParentFile().mkdirs();
		arc.delete();
		Licencia.main(null);
		Licencia licencia = new LicenciaUtil().read(arc);
		assertEquals("00000000-0000-0000-0000-000000000000", licencia.getSerial());
		assertEquals("Empresa Ejemplo.", licencia.getEmpresa());
		X509Certificate cert = (X509Certificate) licencia.getCliente();
		// The certificate must be valid now, verify with its own public key and have the same
		// subject and issuer. In other words, it is self-signed, and its issuer name must contain
		// the license serial.
		cert.checkValidity();
		cert.verify(cert.getPublicKey());
		assertEquals(cert.getSubjectX500Principal(), cert.getIssuerX500Principal());
		assertTrue(cert.getIssuerX500Principal().getName().contains(licencia.getSerial()));
	}

	/**
	 * Joins the label texts with a bar after each one, unlike Dialogos.texto, which starts with
	 * the title and puts the bar before each label. This lets the assertions match a whole label
	 * by looking for "text|".
	 */
	static String texto(Shell shell) {
		StringBuilder sb = new StringBuilder();
		for (Label l : Dialogos.buscar(shell, Label.class))
			sb.append(l.getText()).append('|');
		return sb.toString();
	}

	@Test
	public void vencidaSinArchivoOConOtroSerialYLaFacturaLoMarca() throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy'/'MM'/'dd");
		// The recorded install date is kept so the finally block can put it back; the last
		// assertion then expects the trial to be valid again.
		String instalacion = PropertiesUtil.getString("fechaCreacion");
		File arc = new File("licencia.lic");
		Shell shell = new Shell();
		try {
			assertTrue(ValidationZentabex.isLicencia());
			Calendar fecha = Calendar.getInstance();
			// Back-dating the install by 59 days keeps the trial valid. Two more days, 61 in all,
			// make it expire, so the limit falls between those two values.
			fecha.add(Calendar.DATE, -59);
			PropertiesUtil.setString("fechaCreacion", sdf.format(fecha.getTime()));
			assertTrue(ValidationZentabex.isLicencia());
			fecha.add(Calendar.DATE, -2);
			PropertiesUtil.setString("fechaCreacion", sdf.format(fecha.getTime()));
			assertFalse(ValidationZentabex.isLicencia());

			// A license file for a different serial still leaves the license invalid, so the file
			// must match this installation's serial, not merely exist.
			Licencia otra = new Licencia();
			otra.setSerial("11111111-1111-1111-1111-111111111111");
			otra.setEmpresa("Otra");
			new LicenciaUtil().create(arc, otra);
			assertFalse(ValidationZentabex.isLicencia());
			new LicenciaPreferencePage().createControl(shell);
			// The preference page shows the expiry message and the back-dated install date, each
			// as its own label.
			assertTrue(texto(shell), texto(shell).contains("ESTE PRODUCTO NO ES GRATIS|"));
			assertTrue(texto(shell), texto(shell).contains(sdf.format(fecha.getTime()) + "|"));

			// Invoice 6701 is printed into the ImprimirFacturaView viewer and must carry the
			// "COPIA SIN LICENCIA" text. run(false, false, ...) runs GenerarFactura on the UI
			// thread, not forked and not cancelable, so the document is ready when run returns.
			Datos.factura(6701, Datos.cliente("906701", "Cliente Licencia", "Mocoa"), 0, 2026, 5, 5, 10);
			ImprimirFacturaView vista = (ImprimirFacturaView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().showView(ImprimirFacturaView.ID);
			PlatformUI.getWorkbench().getProgressService().run(false, false, new GenerarFactura(6701, vista.getViewer()));
			assertTrue(ReportesTest.textos(vista.getViewer().getDocument()).contains("|COPIA SIN LICENCIA|"));
		} finally {
			// The temporary shell, the license file and the install date are all undone even when
			// an assertion fails.
			shell.dispose();
			arc.delete();
			PropertiesUtil.setString("fechaCreacion", instalacion);
		}
		assertTrue(ValidationZentabex.isLicencia());
	}
}
