/*
 * Lets the user type an invoice number and show that invoice as a report in an embedded viewer.
 * The button listener parses the text and passes the number to actualizar. actualizar looks the
 * invoice up through FacturaDAO, turns it into a JasperPrint with ZentabexJasperPrint.getFactura
 * and hands it to the viewer. Both steps report any failure with the same error dialog. The viewer
 * field is assigned only in createPartControl, so actualizar depends on that having run first.
 */
package co.com.zentabex.view;

import co.com.zentabex.IZentabexMensajes;
import co.com.zentabex.ZentabexJasperPrint;
import co.com.zentabex.bean.Factura;
import co.com.zentabex.dao.FacturaDAO;
import co.com.zentabex.interfase.IFactura;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ViewerComposite;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class DummyView extends ViewPart {
	public static final String ID = "co.com.zentabex.dummyView";
	static Log log = LogFactory.getLog(DummyView.class);
	private ViewerComposite viewerComposite;
	JasperPrint print = null;
	IReportViewer viewer = null;
	private Text factura = null;
	Button botonActualizar = null;

	public DummyView() {
		
	}

	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FormLayout());
		factura = new Text(container, SWT.BORDER);
		botonActualizar = new Button(container, SWT.PUSH);
		botonActualizar.setText("Actualizar");
		botonActualizar.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				try {
					// Empty or non-numeric text makes parseInt throw NumberFormatException. That
					// lands in the catch below, so actualizar is not called and only the error
					// dialog appears.
					int numeroFactura = Integer.parseInt(factura.getText());
					actualizar(numeroFactura);
				} catch (Exception e2) {
					MessageDialog.openError(getViewSite().getShell(), IZentabexMensajes.MSG_TITULO_ADVERTENCIA, "Error al cargar la factura");
				}
				
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		viewerComposite = new ViewerComposite(container,SWT.BORDER);
		// The viewer is taken from the composite here; actualizar later writes each loaded
		// document into it.
		viewer = viewerComposite.getReportViewer();
		
		FormData data = null;
		
		data = new FormData();
		data.top = new FormAttachment(0,5);
		data.left = new FormAttachment(0,5);
		// The right edge sits at 20% of the container width plus 5 pixels, so the field takes
		// about the left fifth of the row. The button is placed 5 pixels to the right of that
		// edge.
		data.right = new FormAttachment(20,5);
		factura.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0,5);
		data.left = new FormAttachment(factura,5); 
		botonActualizar.setLayoutData(data);
		
		data = new FormData();
		// The viewer's top edge is a percentage of the container height, not an attachment to the
		// row above. In a 400-pixel-tall view it starts at 5% of 400 plus 5, which is 25 pixels.
		// It then stretches to the right and bottom edges.
		data.top = new FormAttachment(5,5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		viewerComposite.setLayoutData(data);
		
	}

	 

	public void setFocus() {
	}

	public void actualizar(int numeroFactura){
	
		IFactura fdao = new FacturaDAO();
		try {
			Factura factura = fdao.findByFactura(numeroFactura);
			// A null result is turned into an exception so that a missing invoice and a DAO
			// failure reach the same dialog. In that case print and the viewer keep their previous
			// document.
			if(factura == null)
				throw new Exception("s");
			print = ZentabexJasperPrint.getFactura(factura);
			viewer.setDocument(print);
		} catch (Exception e2) {
			MessageDialog.openError(getViewSite().getShell(), IZentabexMensajes.MSG_TITULO_ADVERTENCIA, "Error al cargar la factura");
		}
		
	}

	
	
}
