/*
 * Creates an invoice in state 0 for a new client, finds its row in the movements view and changes
 * its Estado through the table's cell modifier, checking the shown text before and after. The save
 * action must then store state 1 while keeping the invoice's single product line.
 */
package co.com.zentabex.view;

import static org.junit.Assert.assertEquals;

import co.com.zentabex.Datos;
import co.com.zentabex.IZentabexIds;
import co.com.zentabex.dao.FacturaDAO;

import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Estados de las facturas: el Estado se edita en la tabla y Grabar lo guarda.
 */
public class MovimientoTest {

	@Test
	public void estadoEditadoSeGuardaConGrabar() throws Exception {
		Datos.factura(5501, Datos.cliente("900501", "Cliente Movimiento", "Cali"), 0, 2026, 2, 1, 50);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		MovimientoView vista = (MovimientoView) page.showView(MovimientoView.ID);
		TableItem fila = null;
		// The row is found by invoice number in column 0; column 8 shows the state text.
		for (TableItem item : vista.tableViewer.getTable().getItems())
			if (item.getText(0).equals("5501"))
				fila = item;
		assertEquals("Cliente Movimiento", fila.getText(1));
		assertEquals("Pendiente Pago", fila.getText(8));
		// lo que hace el ComboBoxCellEditor al escoger "Pagado"
		vista.tableViewer.getCellModifier().modify(fila, "Estado", Integer.valueOf(1));
		assertEquals("Pagado", fila.getText(8));
		vista.getViewSite().getActionBars().getGlobalActionHandler(IZentabexIds.ACTION_SAVE).run();
		assertEquals(1, new FacturaDAO().findByFactura(5501).getEstado());
		assertEquals(1, new FacturaDAO().findByFactura(5501).getProductos().size());
		// Closes the view so later tests start without it.
		page.hideView(vista);
	}
}
