package co.com.zentabex.tableviewer;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Las facturas de FacturaDAO.getAll son las filas de la tabla de movimientos; la lista la
 * recorre el ArrayContentProvider de JFace.
 */
public class MovimientoContentProvider extends ArrayContentProvider {
}
