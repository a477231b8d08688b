/*
 * Turns a Factura into the nine text columns of a movements table: number, client name, two dates,
 * three money amounts, payment condition and a state label. No column has an image.
 */
package co.com.zentabex.tableviewer;

import co.com.zentabex.bean.Factura;
import co.com.zentabex.view.MovimientoView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class MovimientoLabelProvider implements ITableLabelProvider {

    public MovimientoLabelProvider() {

    }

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
	return null;
    }

    @Override
    public String getColumnText(Object element, int columnIndex) {
	Factura factura = (Factura) element;
	// Both formatters are built on each call; dates print as year/month/day with slashes, and
	// amounts print with grouping and two decimals.
	SimpleDateFormat simple = new SimpleDateFormat("yyyy'/'MM'/'dd");
	DecimalFormat formatter = new DecimalFormat("###,###,###.00");
	switch (columnIndex) {
	case 0:
	    return String.valueOf(factura.getNumero());
	case 1:
	    return factura.getCliente().getNombre();
	case 2:
	    return simple.format(factura.getFechaCreacion().getTime());
	case 3:
	    return simple.format(factura.getFechaVencimiento().getTime());
	case 4:
	    return formatter.format(factura.getSubTotal());
	case 5:
	    return formatter.format(factura.getTotalIva());
	case 6:
	    return formatter.format(factura.getTotal());
	case 7:
	    return factura.getCondicionPago();
	case 8:
	    // The stored state is used as an index into MovimientoView.options, so it must lie between
	    // 0 and the array length minus one; otherwise this line throws
	    // ArrayIndexOutOfBoundsException.
	    return MovimientoView.options[factura.getEstado()];
	default:
	    return null;
	}
    }

}
