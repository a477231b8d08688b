/*
 * Lists every invoice that FacturaDAO.getAll returns in a nine-column table and allows editing
 * only in the status column, through a read-only combo. Cell edits are handled by
 * MovimientoCellModifier. The save action, registered as the view's global save handler, writes
 * each invoice in the viewer input through its own DAO.
 */
package co.com.zentabex.view;

import co.com.zentabex.IZentabexIds;
import co.com.zentabex.bean.Factura;
import co.com.zentabex.dao.FacturaDAO;
import co.com.zentabex.interfase.IFactura;
import co.com.zentabex.tableviewer.MovimientoCellModifier;
import co.com.zentabex.tableviewer.MovimientoContentProvider;
import co.com.zentabex.tableviewer.MovimientoLabelProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class MovimientoView extends ViewPart {
	public static final String ID = "Movimiento.View";
	/**
	 * These are the choices offered by the status column's combo editor.
	 */
	public static final String[] options = new String[] {"Pendiente Pago", "Pagado", "No pagado", 
		"Devolución","Anulada"};
	
	IAction grabar = new Grabar();
	TableViewer tableViewer = null;
	
	public MovimientoView() {
		
	}

	public void createPartControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new FillLayout());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, "co.com.zentabex.generalContextId");

		getViewSite().getActionBars().setGlobalActionHandler(
				IZentabexIds.ACTION_SAVE, grabar);

		String[] prop = { "Factura", "Cliente", "Fecha Creacion", "Fecha Vencimiento", 
				"Valor", "IVA", "TOTAL", "Condicion Pago", "Estado" };
		
		tableViewer = new TableViewer(comp, SWT.FULL_SELECTION);
		
		tableViewer.setLabelProvider(new MovimientoLabelProvider());
		tableViewer.setContentProvider(new MovimientoContentProvider());
		
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn[] tableColumn = new TableColumn[prop.length];
		for(int i=0; i<tableColumn.length;i++){
			tableColumn[i] = new TableColumn(table, SWT.LEFT);
			tableColumn[i].setText(prop[i]);
			tableColumn[i].setWidth(100);
			// Columns 4, 5 and 6 are Valor, IVA and TOTAL, so they are right-aligned.
			if(i==5 || i==6 || i==4)
				tableColumn[i].setAlignment(SWT.RIGHT);
		}
		
		FacturaDAO fdao = new FacturaDAO();
		tableViewer.setInput(fdao.getAll());
		tableViewer.refresh();
		//////Combobox
		ComboBoxCellEditor combo = new ComboBoxCellEditor(table, options, SWT.READ_ONLY);
		// Editors are matched to columns by position: only the ninth column, Estado, gets one, and
		// a null entry leaves that column without an editor.
		CellEditor[] editors = new CellEditor[] { null, null, null, null, null, null, null, null, combo };
		// The header texts double as column properties, so the cell modifier receives these
		// strings as property names.
		tableViewer.setColumnProperties(prop);
		tableViewer.setCellModifier(new MovimientoCellModifier(tableViewer));		
		
		tableViewer.setCellEditors(editors);
	}
	
	public void setFocus() {
		
	}
	
	public class Grabar extends Action{
		IFactura fdao = new FacturaDAO();
		
		public void run() {
			// After the refresh, every element of the viewer input is cast to Factura and passed
			// to store one at a time.
			tableViewer.refresh();
			List facturas = (List)tableViewer.getInput();
			Iterator iter = facturas.iterator();
			while (iter.hasNext()){
				Factura element = (Factura)iter.next();
				fdao.store(element);
			}

		}
	}
}
