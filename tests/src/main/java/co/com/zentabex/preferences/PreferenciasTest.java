/*
 * Drives the preference dialog and three of its pages on a throwaway Shell, the way a user would,
 * and checks each page against its real store. The stores are the invoice sequence, the template
 * preference with the folders under report, and the backup folder, whose new copy is restored and
 * reopened. Each test puts back the shared state it changes, whether the counter, the preference
 * or a renamed folder, so later tests find the same files.
 */
package co.com.zentabex.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import co.com.zentabex.Activator;
import co.com.zentabex.Datos;
import co.com.zentabex.Dialogos;
import co.com.zentabex.dao.SecuenciaDAO;
import co.com.zentabex.utils.BackupUtil;
import co.com.zentabex.utils.MessagesUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * El dialogo de preferencias y las paginas Factura, Plantilla y Sistema.
 */
public class PreferenciasTest {

	/**
	 * A new Shell is made for each test and disposed after it, so the pages built on it do not
	 * outlive the test.
	 */
	Shell shell;

	@Before
	public void shell() {
		shell = new Shell();
	}

	@After
	public void cerrar() {
		shell.dispose();
	}

	@Test
	public void elMenuAbreLasCincoPaginasEnEmpresa() {
		List<String> paginas = new ArrayList<String>();
		// The menu action opens the dialog modally, so the page list is read inside the responder
		// callback while the dialog is up, and Cancel closes it without saving anything.
		Dialogos.responder(() -> Dialogos.menu("archivo/archivo.preferencias").run(), s -> {
			PreferenceDialog dialogo = (PreferenceDialog) s.getData();
			for (Object nodo : dialogo.getPreferenceManager().getElements(PreferenceManager.PRE_ORDER))
				paginas.add(((IPreferenceNode) nodo).getLabelText());
			// The last entry is the class of the page shown on opening, so the expected list also
			// proves the dialog starts on Empresa.
			paginas.add(dialogo.getSelectedPage().getClass().getSimpleName());
			Dialogos.pulsar(s, IDialogConstants.CANCEL_LABEL);
		});
		assertEquals("[Empresa, Factura, Licencia, Plantilla, Sistema, EmpresaPreferencePage]", paginas.toString());
	}

	@Test
	public void facturaMuestraYEscribeLaSecuencia() throws Exception {
		SecuenciaDAO dao = new SecuenciaDAO();
		int actual = dao.getConsecutivoFactura();
		FacturaPreferencePage page = new FacturaPreferencePage();
		page.createControl(shell);
		assertEquals(String.valueOf(actual), page.sfe.getStringValue());
		// un numero que no es entero deja la pagina invalida (OK deshabilitado)
		page.sfe.setStringValue("abc");
		assertFalse(page.isValid());
		page.sfe.setStringValue("500");
		assertTrue(page.isValid());
		// performOk writes the field's value to the sequence, which the DAO then reads back.
		page.performOk();
		assertEquals(500, dao.getConsecutivoFactura());
		dao.actualizarConsecutivoFactura(actual);
	}

	@Test
	public void plantillaGuardaElCodigoEscogido() throws Exception {
		// Builds a second template folder from Template001's files plus its own Factura.xml, whose
		// titulo becomes the list entry and whose version the label shows.
		File otra = new File("report/TemplatePrueba");
		otra.mkdirs();
		for (String f : new String[] { "Factura.jpg", "Factura.html", "Factura.jasper" })
			Files.copy(new File("report/Template001/" + f).toPath(), new File(otra, f).toPath());
		Files.write(new File(otra, "Factura.xml").toPath(),
				"<plantilla><titulo>Plantilla Prueba</titulo><version>2.0</version><fecha>2026/01/01</fecha></plantilla>"
						.getBytes("UTF-8"));
		try {
			PlantillaPreferencePage page = new PlantillaPreferencePage();
			page.createControl(shell);
			List<String> nombres = Arrays.asList(page.cLista.getItems());
			assertTrue(nombres.toString(), nombres.contains("Factura General"));
			assertEquals("Factura General", page.cLista.getText());
			// SWT select does not fire a Selection event, so the listener that refreshes the
			// version label is notified by hand.
			page.cLista.select(nombres.indexOf("Plantilla Prueba"));
			page.cLista.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
			assertEquals("Version: 2.0", page.lVersion.getText());
			page.performOk();
			// The stored value is the folder name, not the title shown in the list.
			assertEquals("TemplatePrueba", Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.TEMPLATE));
		} finally {
			Activator.getDefault().getPreferenceStore().setToDefault(PreferenceConstants.TEMPLATE);
			for (File f : otra.listFiles())
				f.delete();
			otra.delete();
		}

		// sin carpeta de reportes la pagina abre sin plantillas
		File report = new File("report"), aparte = new File("report-aparte");
		// Moves report aside; the assertion stops the test if the rename fails, since the
		// empty-list check would otherwise run against the real folder.
		assertTrue(report.renameTo(aparte));
		try {
			PlantillaPreferencePage page = new PlantillaPreferencePage();
			page.createControl(shell);
			assertEquals(0, page.cLista.getItemCount());
		} finally {
			aparte.renameTo(report);
		}
	}

	@Test
	public void sistemaHaceUnaCopiaQueSeRestaura() throws Exception {
		Datos.cliente("908001", "Cliente Copia", "Quibdo");
		// HSQLDB escribe su .log cada 500 ms (WRITE DELAY); el usuario tarda mas en llegar a la pagina
		Thread.sleep(1500);
		// Takes a snapshot of the database files by name before the copy, leaving out lock files;
		// the restored folder must hold exactly these names with the same bytes.
		Map<String, byte[]> antes = new HashMap<String, byte[]>();
		for (File f : new File("jdb").listFiles())
			if (f.getName().startsWith("solubizdb") && f.isFile() && !f.getName().endsWith(".lck"))
				antes.put(f.getName(), Files.readAllBytes(f.toPath()));
		SistemaPreferencePage page = new SistemaPreferencePage();
		page.createControl(shell);
		String ultima = page.lUltima.getText();
		File[] copias = new File("backup").listFiles();
		// listFiles gives null when backup does not exist yet, and that counts as zero copies.
		int previas = copias == null ? 0 : copias.length;
		File temporal = new File(System.getProperty("java.io.tmpdir"));
		java.io.FilenameFilter tars = (d, n) -> n.startsWith("bkp") && n.endsWith(".tar");
		int temporales = temporal.list(tars).length;
		Dialogos.pulsar((org.eclipse.swt.widgets.Composite) page.getControl(), "Hacer Copia");
		assertNotEquals(ultima, page.lUltima.getText());
		// el tar intermedio no queda en la carpeta temporal
		assertEquals(temporales, temporal.list(tars).length);
		copias = new File("backup").listFiles();
		assertEquals(previas + 1, copias.length);
		Arrays.sort(copias);
		// Files sort by path, and the last one is taken as the copy just made.
		File copia = copias[copias.length - 1];
		assertTrue(copia.getName().matches("DB\\d+\\.bksbiz"));
		// la hora de la copia en reloj de 24 horas
		long fec = Long.parseLong(copia.getName().replaceAll("\\D", ""));
		assertTrue(page.lUltima.getText(), page.lUltima.getText().endsWith(String.format(" %tR", new java.util.Date(fec))));

		File tar = File.createTempFile("restaurar", ".tar");
		File destino = Files.createTempDirectory("restaurada").toFile();
		// una copia cortada o un archivo que no es tar fallan, no se restauran en silencio
		File cortada = File.createTempFile("cortada", ".bksbiz");
		Files.write(cortada.toPath(), Arrays.copyOf(Files.readAllBytes(copia.toPath()), 3));
		assertThrows(Exception.class, () -> BackupUtil.desComprimir(tar, cortada));
		// The .bksbiz itself is compressed, not a tar, so untar on it must throw.
		assertThrows(IOException.class, () -> BackupUtil.untar(copia, destino));
		// Decompressing and then untarring is the restore path, and the result is compared with
		// the snapshot.
		BackupUtil.desComprimir(tar, copia);
		BackupUtil.untar(tar, destino);
		assertEquals(antes.keySet(), new java.util.HashSet<String>(Arrays.asList(destino.list())));
		for (String nombre : antes.keySet())
			assertArrayEquals(nombre, antes.get(nombre), Files.readAllBytes(new File(destino, nombre).toPath()));
		assertFalse(new File(destino, "je.lck").exists());

		// Opens the restored files directly with the HSQLDB driver to prove the client written
		// before the copy is in them; SHUTDOWN closes that database and releases its files.
		Connection c = new org.hsqldb.jdbc.JDBCDriver().connect("jdbc:hsqldb:file:" + destino + "/solubizdb", new Properties());
		PreparedStatement ps = c.prepareStatement("SELECT nombre FROM cliente WHERE nit = ?");
		ps.setString(1, "908001");
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals("Cliente Copia", rs.getString(1));
		c.createStatement().execute("SHUTDOWN");
		c.close();

		// si la copia no se puede escribir lo dice y no registra la fecha
		File carpeta = new File("backup"), apartada = new File("backup-aparte");
		assertTrue(carpeta.renameTo(apartada));
		// An empty file takes the folder's name, so the copy has nowhere to be written.
		Files.write(carpeta.toPath(), new byte[0]);
		try {
			List<String> textos = Dialogos.responder(
					() -> Dialogos.pulsar((org.eclipse.swt.widgets.Composite) page.getControl(), "Hacer Copia"),
					s -> Dialogos.pulsar(s, IDialogConstants.OK_LABEL));
			assertEquals(1, textos.size());
			assertTrue(textos.get(0), textos.get(0).contains(MessagesUtil.MSG_ERROR));
		} finally {
			carpeta.delete();
			apartada.renameTo(carpeta);
		}
	}
}
