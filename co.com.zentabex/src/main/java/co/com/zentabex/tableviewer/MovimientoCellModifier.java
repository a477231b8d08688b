/*
 * Lets a viewer edit the Estado of Factura rows: only that property is editable, and the edited
 * Integer is written back with setEstado before the viewer refreshes.
 */
package co.com.zentabex.tableviewer;

import co.com.zentabex.bean.Factura;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Item;

public class MovimientoCellModifier implements ICellModifier {
    private Viewer viewer;

    public MovimientoCellModifier(Viewer viewer) {
	this.viewer = viewer;
    }

    @Override
    public boolean canModify(Object element, String property) {
	if (property.equals("Estado"))
	    return true;
	return false;
    }

    @Override
    public Object getValue(Object element, String property) {
	// The property is not checked here; canModify admits only Estado, so the state is returned
	// whatever property is asked for.
	Factura factura = (Factura) element;
	return factura.getEstado();
    }

    @Override
    public void modify(Object element, String property, Object value) {
	if (element instanceof Item) {
	    element = ((Item) element).getData();
	}
	Factura factura = (Factura) element;
	factura.setEstado((Integer) value);
	viewer.refresh();
    }
}
