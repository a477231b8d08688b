/*
 * Checks what the first start leaves behind. ValidationZentabex must have recorded the install
 * date and serial, and the serial must also be copied into the properties. The invoice sequence
 * must be empty. The workbench must be open on the program's perspective, with the clients view
 * shown and the checkbox image registered.
 */
package co.com.zentabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import co.com.zentabex.dao.SecuenciaDAO;
import co.com.zentabex.utils.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Primer arranque desde la carpeta de instalacion (corre antes que las demas pruebas).
 */
public class ArranqueTest {

	@Test
	public void primerArranqueRegistraInstalacionYCreaEsquema() throws Exception {
		// The install date must be today, in the same yyyy/MM/dd form, because the installation is
		// registered during this same run.
		assertEquals(new SimpleDateFormat("yyyy'/'MM'/'dd").format(new Date()), ValidationZentabex.fechaCreacion());
		// The pattern demands upper-case hex digits in 8-4-4-4-12 groups, which is the form
		// RandomGUID produces from an upper-cased random UUID.
		assertTrue(ValidationZentabex.getSerial().matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
		assertEquals(ValidationZentabex.getSerial(), PropertiesUtil.getString("serial"));
		// A fresh schema has issued no invoice, so the consecutive is 0 and the editor proposes 1
		// for the first new invoice.
		assertEquals(0, new SecuenciaDAO().getConsecutivoFactura());
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		assertEquals(Perspective.ID, window.getActivePage().getPerspective().getId());
		assertNotNull(window.getActivePage().findView("maestros.ListaClientesView"));
		assertNotNull(JFaceResources.getImageRegistry().get("zentabex.checked"));
	}
}
