/*
 * Opens the client list view in the running workbench and works it only through its global actions
 * and search controls, answering each dialog those actions raise in turn. Each test creates its
 * own clients through Datos with distinct NITs, so tests can share one database. Results are
 * checked both in the table and through ClienteDAO.
 */
package co.com.zentabex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.com.zentabex.Datos;
import co.com.zentabex.Dialogos;
import co.com.zentabex.IZentabexIds;
import co.com.zentabex.bean.Cliente;
import co.com.zentabex.dao.ClienteDAO;
import co.com.zentabex.utils.MessagesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;
import org.junit.Test;

/**
 * Vista de clientes: adicionar, buscar, modificar y eliminar, por sus acciones globales.
 */
public class ClientesTest {

	ListaClientesView vista;
	Table tabla;

	/**
	 * Answers any dialog by pressing OK.
	 */
	static final Consumer<Shell> OK = s -> Dialogos.pulsar(s, IDialogConstants.OK_LABEL);

	@Before
	public void abrir() throws Exception {
		vista = (ListaClientesView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.showView(ListaClientesView.ID);
		tabla = vista.tablaClientesComposite.tablaClientes;
	}

	@SafeVarargs
	final List<String> accion(String id, Consumer<Shell>... respuestas) {
		// Runs the handler the view registers for the action id; the given consumers answer the
		// dialogs it opens in order, and their texts come back as a list.
		return Dialogos.responder(() -> vista.getViewSite().getActionBars().getGlobalActionHandler(id).run(), respuestas);
	}

	/** Llena en el MaestroClienteDialog los campos no nulos (NIT, Nombre, Ciudad, Telefono) y pulsa OK. */
	static Consumer<Shell> llenar(String nit, String nombre, String ciudad, String telefono) {
		return s -> {
			// Text fields are found in order and the positions in valores follow that order; a
			// null leaves that field as it was.
			List<Text> t = Dialogos.buscar(s, Text.class);
			String[] valores = { nit, nombre, null, null, ciudad, telefono };
			for (int i = 0; i < valores.length; i++)
				if (valores[i] != null)
					t.get(i).setText(valores[i]);
			Dialogos.pulsar(s, IDialogConstants.OK_LABEL);
		};
	}

	void buscar(String campo, String texto) {
		// Pressing the button labelled with the field picks the column to search, then typing into
		// the view's first Text filters the table.
		Dialogos.pulsar(vista.tablaClientesComposite, campo);
		Dialogos.escribir(Dialogos.buscar(vista.tablaClientesComposite, Text.class).get(0), texto);
	}

	List<String> nits() {
		List<String> nits = new ArrayList<String>();
		for (TableItem item : tabla.getItems())
			nits.add(item.getText(0));
		return nits;
	}

	void seleccionar(String nit) {
		buscar("NIT", nit);
		// Exactly one row must match before it is selected, since the modify and delete actions
		// work on the selected row.
		assertEquals(1, tabla.getItemCount());
		tabla.setSelection(0);
	}

	@Test
	public void adicionarExigeRequeridosYGuarda() {
		// The first fill leaves NIT and Telefono empty, so OK raises a message that the second
		// consumer closes. The dialog stays open with Nombre and Ciudad kept, and the third fill
		// adds the missing two; textos.get(1) is that message.
		List<String> textos = accion(IZentabexIds.ACTION_ADD, llenar("", "Ferreteria Uno", "Cali", ""), OK,
				llenar("800100", null, null, "5551234"));
		assertTrue(textos.get(1), textos.get(1).contains("Numero de identificacion"));
		assertTrue(textos.get(1), textos.get(1).contains("Telefono"));
		assertFalse(textos.get(1), textos.get(1).contains("Nombre"));
		Cliente c = new ClienteDAO().findByNit("800100");
		assertEquals("Ferreteria Uno", c.getNombre());
		assertEquals("5551234", c.getTelefono());
		assertEquals("Cali", c.getCiudad());
	}

	@Test
	public void buscaPorNitNombreYCiudad() {
		Datos.cliente("900201", "Papeleria Andina", "Medellin");
		Datos.cliente("900202", "Drogueria Sol", "Pasto");
		// 90020 matches both NITs as a partial match.
		buscar("NIT", "90020");
		assertEquals("[900201, 900202]", nits().toString());
		buscar("Nombre", "Andina");
		assertEquals("[900201]", nits().toString());
		buscar("Ciudad", "Pasto");
		assertEquals("[900202]", nits().toString());
		assertEquals("Drogueria Sol", tabla.getItem(0).getText(1));
	}

	@Test
	public void modificaElSeleccionado() {
		Datos.cliente("900301", "Nombre Viejo", "Cali");
		seleccionar("900301");
		accion(IZentabexIds.ACTION_MODIFY, s -> {
			assertEquals("Nombre Viejo", Dialogos.buscar(s, Text.class).get(1).getText());
			Dialogos.buscar(s, Text.class).get(1).setText("Nombre Nuevo");
			Dialogos.pulsar(s, IDialogConstants.OK_LABEL);
		});
		assertEquals("Nombre Nuevo", new ClienteDAO().findByNit("900301").getNombre());
		assertEquals("Nombre Nuevo", tabla.getItem(0).getText(1));
	}

	@Test
	public void eliminaSinFacturasYAvisaClaveForaneaConFacturas() {
		Datos.cliente("900401", "Sin Facturas", "Cali");
		// The second client gets an invoice, so deleting it must fail on the foreign key.
		Datos.factura(4401, Datos.cliente("900402", "Con Facturas", "Cali"), 0, 2026, 1, 10, 100);
		seleccionar("900401");
		accion(IZentabexIds.ACTION_DELETE, OK);
		assertNull(new ClienteDAO().findByNit("900401"));
		assertEquals(0, tabla.getItemCount());

		seleccionar("900402");
		// Two dialogs are expected: the confirmation, then the error that the second OK closes.
		List<String> textos = accion(IZentabexIds.ACTION_DELETE, OK, OK);
		assertEquals(2, textos.size());
		assertTrue(textos.get(1), textos.get(1).startsWith(MessagesUtil.MSG_TITULO_ERROR));
		assertTrue(textos.get(1), textos.get(1).contains(MessagesUtil.MSG_CLAVE_FORANEA));
		assertNotNull(new ClienteDAO().findByNit("900402"));
		assertEquals(1, tabla.getItemCount());
	}
}
