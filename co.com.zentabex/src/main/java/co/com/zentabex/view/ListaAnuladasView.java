/*
 * Builds a report for a date range by passing two parsed dates and the embedded viewer to
 * GenerarListadoFacturasAnuladas, run on the UI thread. Both date fields run
 * VerificarFechaListener on every edit. Enter in the start field jumps to the end field, and Enter
 * there jumps to the button, giving a keyboard path through the form. Parse failures and
 * generation failures all end in one error dialog that shows the exception text.
 */
package co.com.zentabex.view;

import co.com.zentabex.GenerarListadoFacturasAnuladas;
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

public class ListaAnuladasView extends ViewPart
{
    public static final String ID = "ListaAnuladas.View";
    /**
     * The quoted slashes are literal characters, so input must be a year, month and day separated
     * by "/". SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
     * into the next period instead of failing.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy'/'MM'/'dd");
    static Log          log = LogFactory.getLog(ListaAnuladasView.class);
    private ViewerComposite viewerComposite;
    JasperPrint         print           = null;
    IReportViewer       viewer          = null;
    /**
     * Holds the start of the range; it is read only when the button is selected.
     */
    private Text        txtFechaInicio  = null;
    private Text        txtFechaFin     = null;
    private CLabel      lbFechaInicio;
    private CLabel      lbFechaFin;
    Button              botonActualizar = null;

    public IReportViewer getViewer()
    {
        return viewer;
    }

    public void setViewer(IReportViewer viewer)
    {
        this.viewer = viewer;
    }

    public ListaAnuladasView()
    {
    }

    public void createPartControl(Composite parent)
    {
        Composite container = new Composite(parent , SWT.NONE);
        container.setLayout(new FormLayout());
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(
                        container ,
                        "co.com.zentabex.generalContextId");
        txtFechaInicio = new Text(container , SWT.BORDER);
        // The placeholder is set before the Verify listener is added, so that listener never
        // checks this first text. If the user leaves the placeholder in place, sdf.parse throws
        // and the error dialog appears.
        txtFechaInicio.setText("YYYY/MM/DD");
        // Each field gets its own listener instance, which checks every insertion or deletion
        // before it is applied.
        txtFechaInicio.addListener(SWT.Verify , new VerificarFechaListener());
        txtFechaInicio.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent e)
            {
            }

            public void keyPressed(KeyEvent e)
            {
                if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
                {
                    // Main or keypad Enter in the start field moves on to the end field.
                    txtFechaFin.setFocus();
                }

            }
        });
        txtFechaFin = new Text(container , SWT.BORDER);
        txtFechaFin.setText("YYYY/MM/DD");
        txtFechaFin.addListener(SWT.Verify , new VerificarFechaListener());
        txtFechaFin.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent e)
            {
            }

            public void keyPressed(KeyEvent e)
            {
                if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
                {
                    // Enter in the end field only focuses the button; the report is built when the
                    // button is selected.
                    botonActualizar.setFocus();
                }

            }
        });
        lbFechaInicio = new CLabel(container , SWT.NONE);
        lbFechaInicio.setText("Fecha Inicio");

        lbFechaFin = new CLabel(container , SWT.NONE);
        lbFechaFin.setText("Fecha Fin");

        botonActualizar = new Button(container , SWT.PUSH);
        botonActualizar.setText("Actualizar");
        botonActualizar.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                try
                {
                    // Calendar.getInstance uses the default time zone and locale. setTime below
                    // replaces its current moment with the parsed date at midnight.
                    Calendar fechaInicio = Calendar.getInstance();
                    Calendar fechaFin = Calendar.getInstance();

                    fechaInicio.setTime(sdf.parse(txtFechaInicio.getText()));
                    fechaFin.setTime(sdf.parse(txtFechaFin.getText()));

                    // run(false, false, ...) blocks the UI thread with no cancel button while the
                    // report is built into viewer.
                    PlatformUI
                            .getWorkbench()
                            .getProgressService()
                            .run(
                                    false ,
                                    false ,
                                    new GenerarListadoFacturasAnuladas(
                                            fechaInicio ,
                                            fechaFin ,
                                            viewer));
                }
                catch (Exception e2)
                {
                    // toString adds the exception class and message, so a ParseException from a
                    // bad date can be told apart from a generation error.
                    MessageDialog.openError(
                            getViewSite().getShell() ,
                            IZentabexMensajes.MSG_TITULO_ADVERTENCIA ,
                            "Error al cargar la factura " + e2.toString());
                }

            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
        });
        viewerComposite = new ViewerComposite(
                container ,
                SWT.BORDER);
        viewer = viewerComposite.getReportViewer();

        FormData data = null;
        data = new FormData();
        data.top = new FormAttachment(0 , 5);
        data.left = new FormAttachment(0 , 5);
        lbFechaInicio.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0 , 5);
        data.left = new FormAttachment(lbFechaInicio , 5);
        data.right = new FormAttachment(25 , 5);
        // The start field ends at 25% of the width plus 5 pixels.
        txtFechaInicio.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0 , 5);
        data.left = new FormAttachment(txtFechaInicio , 5);
        lbFechaFin.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0 , 5);
        data.left = new FormAttachment(lbFechaFin , 5);
        data.right = new FormAttachment(45 , 5);
        // The end field ends at 45% of the width plus 5 pixels, leaving room for the button after
        // it.
        txtFechaFin.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0 , 5);
        data.left = new FormAttachment(txtFechaFin , 5);
        botonActualizar.setLayoutData(data);

        data = new FormData();
        // The viewer's top edge is set at 5% of the container height plus 5 pixels, and the viewer
        // fills the rest of the view.
        data.top = new FormAttachment(5 , 5);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100);
        viewerComposite.setLayoutData(data);
        // Focus starts on the start-date field once the controls are built, ready for keyboard
        // entry.
        txtFechaInicio.setFocus();
    }

    public void setFocus()
    {
    }
}
