/*
 * Fills the cells of an invoice line table from ProductoFactura objects: column 3 shows a checked
 * or unchecked image for the IVA flag and the other columns show text.
 */
package co.com.zentabex.tableviewer;

import co.com.zentabex.bean.ProductoFactura;

import java.text.DecimalFormat;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class FacturaLabelProvider implements ITableLabelProvider {
    /**
     * Both images are looked up once by key in the shared JFace image registry; a key that is not
     * registered gives null, and the cell then shows no image.
     */
    private Image checked = JFaceResources.getImageRegistry().get(
	    "zentabex.checked");
    private Image unchecked = JFaceResources.getImageRegistry().get(
	    "zentabex.unchecked");

    @Override
    public void addListener(ILabelProviderListener listener) {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
	return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {

    }

    @Override
    public Image getColumnImage(Object element, int columnIndex) {
	if (columnIndex == 3) {
	    ProductoFactura pf = (ProductoFactura) element;
	    return pf.isIva() ? checked : unchecked;
	}
	return null;
    }

    @Override
    public String getColumnText(Object element, int columnIndex) {
	// Amounts get grouping separators and exactly two decimals but no forced leading zero: 1234.5
	// becomes 1,234.50 and 0.5 becomes .50, using default-locale symbols.
	DecimalFormat formatter = new DecimalFormat("###,###,###.00");
	ProductoFactura pf = (ProductoFactura) element;
	switch (columnIndex) {
	case 0:
	    return pf.getDescripcion();
	case 1:
	    return formatter.format(pf.getCantidad());
	case 2:
	    return formatter.format(pf.getPrecioUnitario());
	case 4:
	    return formatter.format(pf.getTotal());
	// Column 3 returns null here, so it shows only its image.
	default:
	    return null;
	}
    }
}
