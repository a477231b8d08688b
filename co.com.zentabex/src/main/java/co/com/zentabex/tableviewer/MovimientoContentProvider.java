package co.com.zentabex.tableviewer;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Las facturas de FacturaDAO.getAll son las filas de la tabla de movimientos.
 */
public class MovimientoContentProvider implements IStructuredContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
	return ((List) inputElement).toArray();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
