/*
 * Lets a JFace viewer edit only the Descripcion property of Condicion rows: getValue hands the
 * current description to the editor, and modify writes the edited string back and refreshes the
 * viewer.
 */
package co.com.zentabex.tableviewer;

import co.com.zentabex.bean.Condicion;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Item;

public class CondicionCellModifier implements ICellModifier {
    private Viewer viewer;

    public CondicionCellModifier(Viewer viewer) {
	this.viewer = viewer;
    }

    @Override
    public boolean canModify(Object element, String property) {
	if (property.equals("Descripcion"))
	    return true;
	return false;
    }

    @Override
    public Object getValue(Object element, String property) {
	Condicion condicion = (Condicion) element;
	if (property.equals("Descripcion"))
	    return condicion.getDescripcion();
	else
	    return null;
    }

    @Override
    public void modify(Object element, String property, Object value) {
	// JFace may pass the table Item here rather than the row object, so it is unwrapped to its
	// data first.
	if (element instanceof Item) {
	    element = ((Item) element).getData();
	}
	Condicion condicion = (Condicion) element;
	if (property.equals("Descripcion"))
	    condicion.setDescripcion((String) value);
	viewer.refresh();

    }

}
