/*
 * Builds an invoice-list report screen with two date fields, a refresh button and an embedded
 * report viewer, arranged with a form layout. Clicking the button parses both fields into
 * calendars and passes them, with the viewer, to GenerarListadoFacturas, which runs under the
 * workbench progress service. Enter in the start field moves focus to the end field, and Enter
 * there moves it to the button. A parse or report failure is shown in an error dialog and does not
 * propagate.
 */
package co.com.zentabex.view;

import co.com.zentabex.GenerarListadoFacturas;
import co.com.zentabex.IZentabexMensajes;
import co.com.zentabex.listener.VerificarFechaListener;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ViewerComposite;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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
import org.eclipse.ui.progress.IProgressService;

public class ListaFacturaView extends ViewPart {
	public static final String ID = "reporte.listaFacturas";
    /**
     * The quotes make the slashes literal: a four-digit year, a two-digit month and a two-digit
     * day, separated by slashes.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy'/'MM'/'dd");
	static Log log = LogFactory.getLog(ListaFacturaView.class);
	
	private ViewerComposite viewerComposite;
	JasperPrint print = null;
	IReportViewer viewer = null;
	private Text fechaInicio = null;
	private Text fechaFin = null;
	private CLabel lbFechaInicio;
	private CLabel lbFechaFin;
	Button botonActualizar = null;

	public ListaFacturaView() {
	}

	public IReportViewer getViewer() {
		return viewer;
	}

	public void setViewer(IReportViewer viewer) {
		this.viewer = viewer;
	}

	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FormLayout());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "co.com.zentabex.generalContextId");
		
		fechaInicio = new Text(container, SWT.BORDER);
		// This placeholder is not a valid date, so pressing the button before replacing it fails
		// parsing and opens the error dialog.
		fechaInicio.setText("YYYY/MM/DD");
		// The verify listener is added after setText, so it never sees the placeholder.
		fechaInicio.addListener(SWT.Verify, new VerificarFechaListener());
		fechaInicio.addKeyListener(new KeyListener(){
	    	//TODO Mejorar las acciones sobre la tecla ENTER
			public void keyPressed(KeyEvent e){
			if( (e.keyCode == SWT.KEYPAD_CR) || (e.keyCode==SWT.CR) ) {     
	    		// fechaFin is assigned further down, but this runs only on a key press, after
	    		// createPartControl has finished.
	    		fechaFin.setFocus();
		    	}
			}
			public void keyReleased(KeyEvent e){}
			});
		
		fechaFin = new Text(container, SWT.BORDER);
		fechaFin.setText("YYYY/MM/DD");
		fechaFin.addListener(SWT.Verify, new VerificarFechaListener());
		fechaFin.addKeyListener(new KeyListener(){
	    	//TODO Mejorar las acciones sobre la tecla ENTER
			public void keyPressed(KeyEvent e){
			if( (e.keyCode == SWT.KEYPAD_CR) || (e.keyCode==SWT.CR) ) {     
	    		botonActualizar.setFocus();
		    	}
			}
			public void keyReleased(KeyEvent e){}
			});
		
		lbFechaInicio = new CLabel( container, SWT.NONE );
		lbFechaInicio.setText("Fecha Inicio");
		
		lbFechaFin = new CLabel( container, SWT.NONE );
		lbFechaFin.setText("Fecha Fin");
	    
		botonActualizar = new Button(container, SWT.PUSH);
		botonActualizar.setText("Actualizar");
		botonActualizar.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				try{
					Calendar c_i = Calendar.getInstance();
					Calendar c_f = Calendar.getInstance();
					// The parsed text has no time of day, so each calendar is set to midnight of
					// its day in the default time zone.
					c_i.setTime(sdf.parse(fechaInicio.getText()));
					c_f.setTime(sdf.parse(fechaFin.getText()));
					
	        		IProgressService ps = PlatformUI.getWorkbench().getProgressService();
	        		// With fork false the operation runs in the UI thread, and with cancelable
	        		// false the user cannot cancel it; the viewer field is read when the button is
	        		// clicked.
	        		ps.run(false, false, new GenerarListadoFacturas(c_i, c_f, viewer));
				} catch(Exception ex) {
					MessageDialog.openError(getViewSite().getShell(), 
	                        IZentabexMensajes.MSG_TITULO_ADVERTENCIA, "Error al cargar la factura " + ex.toString());
				}
	    	}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});			

        viewerComposite = new ViewerComposite(container, SWT.BORDER);
        // The listener above reads this field only when the button is clicked, after this
        // assignment, so it always gets this viewer.
        viewer = viewerComposite.getReportViewer();

        FormData data = null;
        
        data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.left = new FormAttachment(0, 5);
        lbFechaInicio.setLayoutData( data ); // Posiciona el label

        data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.left = new FormAttachment(lbFechaInicio, 5);
		// The right edge sits at 25% of the container width plus 5 pixels; the end field stops at
		// 45% plus 5.
		data.right = new FormAttachment(25,5);
		fechaInicio.setLayoutData(data);

		data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.left = new FormAttachment(fechaInicio, 5);
        lbFechaFin.setLayoutData( data ); // Posiciona el label

        data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.left = new FormAttachment(lbFechaFin, 5);
		data.right = new FormAttachment(45,5);
		fechaFin.setLayoutData(data);
		
		data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.left = new FormAttachment(fechaFin, 5);
		botonActualizar.setLayoutData(data);
		
        // Posiciona el visor del reporte
        data = new FormData();
        // The top is tied to 5% of the container height plus 5 pixels rather than to the date
        // controls; the other edges fill the container.
        data.top = new FormAttachment(5, 5);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100);
        viewerComposite.setLayoutData(data);
		
		// Initial focus goes to the start field, so Enter walks start field, end field, button.
		fechaInicio.setFocus();
	}

	public void setFocus() {
	}
}
