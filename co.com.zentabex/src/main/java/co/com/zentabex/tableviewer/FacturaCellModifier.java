/*
 * Makes the IVA column of an invoice table editable as a boolean when the plugin preference
 * escogerIVA is on. Each edit updates the ProductoFactura, refreshes the table and has the owning
 * FacturaLiteComposite recompute its total.
 */
package co.com.zentabex.tableviewer;

import co.com.zentabex.Activator;
import co.com.zentabex.bean.ProductoFactura;
import co.com.zentabex.composite.FacturaLiteComposite;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Item;

public class FacturaCellModifier implements ICellModifier {
    TableViewer viewer;
    FacturaLiteComposite facturaLiteComposite;

    public FacturaCellModifier(TableViewer tv,
	    FacturaLiteComposite facturaLiteComposite) {
	this.viewer = tv;
	this.facturaLiteComposite = facturaLiteComposite;
    }

    @Override
    public boolean canModify(Object element, String property) {
	// The preference is read on every call, so a change to it applies at the next edit attempt.
	if (property.equals("IVA")
		&& Activator.getDefault().getPluginPreferences()
			.getBoolean("escogerIVA"))
	    return true;
	return false;
    }

    @Override
    public void modify(Object element, String property, Object value) {
	if (element instanceof Item) {
	    element = ((Item) element).getData();
	}
	ProductoFactura pf = (ProductoFactura) element;
	// Values that are not Boolean are ignored, and the property name is not checked here. The
	// refresh runs before calcularTotal.
	if (value instanceof Boolean) {
	    pf.setIva((Boolean) value);
	    viewer.refresh();
	    facturaLiteComposite.calcularTotal();
	}

    }

    @Override
    public Object getValue(Object element, String property) {
	ProductoFactura pf = (ProductoFactura) element;
	if (property.equals("IVA"))
	    return pf.isIva();
	else
	    return null;
    }

}
