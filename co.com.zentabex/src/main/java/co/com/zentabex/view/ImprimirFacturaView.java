/*
 * Shows an invoice as a report in an embedded viewer, with a labelled number field and an
 * "Actualizar" button above it. Pressing Enter in the field moves focus to the button. Selecting
 * the button parses the number and runs GenerarFactura on the UI thread to fill the viewer.
 * FacturaLiteView also opens this view and passes getViewer() to GenerarFactura, so the same
 * viewer shows documents loaded here and documents sent there for preview or printing.
 */
package co.com.zentabex.view;

import co.com.zentabex.GenerarFactura;
import co.com.zentabex.IZentabexMensajes;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ViewerComposite;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class ImprimirFacturaView extends ViewPart {
	public static final String ID = "co.com.zentabex.imprimirFacturaView";
	 static Log log = LogFactory.
	    getLog(ImprimirFacturaView.class);
	ViewerComposite viewerComposite;
	JasperPrint print = null;
	IReportViewer viewer = null;
	private Text factura = null;
	private CLabel lbFactura;
	Button botonActualizar = null;

	public ImprimirFacturaView() {
				
	}

	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FormLayout());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "co.com.zentabex.generalContextId");
		factura = new Text(container, SWT.BORDER);
		factura.addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent e) {}
			
			public void keyPressed(KeyEvent e) {
				// Both the main and keypad Enter keys only move focus; the invoice is loaded only
				// when the button is selected.
				if( e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR){
					botonActualizar.setFocus();
				}
				
			}
		});
		lbFactura = new CLabel(container,SWT.NONE);
		lbFactura.setText("Numero Factura");
				
		botonActualizar = new Button(container, SWT.PUSH);
		botonActualizar.setText("Actualizar");
		botonActualizar.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				try {
					// Any failure ends in the same dialog, including text that parseInt rejects
					// and errors raised by the progress service.
					PlatformUI.getWorkbench().getProgressService().run(false,
							false,
							new GenerarFactura(Integer.parseInt(factura.getText()),viewer));
				} catch (Exception e2) {
					MessageDialog.openError(getViewSite().getShell(), IZentabexMensajes.MSG_TITULO_ADVERTENCIA, "Error al cargar la factura");
				}
				
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		viewerComposite = new ViewerComposite(container,SWT.BORDER);
		viewer = viewerComposite.getReportViewer();
		
		FormData data = null;
		data = new FormData();
		data.top = new FormAttachment(0,5);
		data.left = new FormAttachment(0,5);
		lbFactura.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0,5);
		data.left = new FormAttachment(lbFactura,5);
		data.right = new FormAttachment(25,5);
		// The field runs from 5 pixels after the label to 25% of the container width plus 5
		// pixels.
		factura.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0,5);
		data.left = new FormAttachment(factura,5); 
		botonActualizar.setLayoutData(data);
		
		data = new FormData();
		// The viewer's top edge is set at 5% of the container height plus 5 pixels, and the viewer
		// fills the rest down to the bottom and right edges.
		data.top = new FormAttachment(5,5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		viewerComposite.setLayoutData(data);
		
	}

	 
	/**
	 * Puts a ready-made JasperPrint straight into the viewer without going through GenerarFactura.
	 */
	public void setDocumento(JasperPrint print){
		viewer.setDocument(print);
	}

	public void setFocus() {
	}

	public IReportViewer getViewer() {
		return viewer;
	}

	/**
	 * Replacing the viewer redirects both the button's loads and callers of getViewer. The viewer
	 * inside viewerComposite stays in the layout.
	 */
	public void setViewer(IReportViewer viewer) {
		this.viewer = viewer;
	}

	
	
}
