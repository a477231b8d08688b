/*
 * Preference page that shows the plugin's system settings and runs a database backup on demand.
 * The settings are a message flag, two log flags, two print-dialog flags, three site texts and the
 * default printer. createContents reads each initial widget value from the page's store by string
 * key, and performOk writes the same keys back from the widgets, so the key names in the two
 * methods must match. copiaSeguridad runs apart from OK: it writes the backup file, stores its
 * time under the backup key at once and updates the date label that createContents built, so
 * createContents must run first.
 */
package co.com.zentabex.preferences;

import co.com.zentabex.Activator;
import co.com.zentabex.utils.BackupUtil;
import co.com.zentabex.utils.MessagesUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SistemaPreferencePage extends PreferencePage implements
	IWorkbenchPreferencePage {
    /**
     * These widgets are fields because performOk and copiaSeguridad read or update them after
     * createContents has built them; until then they are null.
     */
    Button bCheckLogError = null;

    Button bCheckLogFatal = null;

    Text tActualizaciones = null;

    Text tSitioWeb = null;

    Text tSoporte = null;

    Button bCheckPrintDialog = null;

    Button bCheckPageDialog = null;

    Button bCheckColombia = null;

    Button bCopiaSeguridad = null;

    Label lUltima = null;

    Combo cImpresoras;

    public SistemaPreferencePage() {
	// Every getPreferenceStore() call in this class returns the plugin-wide store set here.
	setPreferenceStore(Activator.getDefault().getPreferenceStore());
    }

    @Override
    public void init(IWorkbench workbench) {

    }

    @Override
    protected Control createContents(Composite parent) {
	// Rows are stacked with FormLayout: each control's top edge is attached to the control above
	// plus a pixel gap, so adding or removing a row means re-pointing the next row's top
	// attachment.
	Composite composite = new Composite(parent, SWT.NONE);
	FormLayout form = new FormLayout();
	composite.setLayout(form);
	FormData data = null;

	// Mensaje Colombia
	data = new FormData();
	data.top = new FormAttachment(0, 5);
	bCheckColombia = new Button(composite, SWT.CHECK);
	bCheckColombia.setText("Mensaje para Colombia");
	// A key that was never set and has no default reads as false, so the box starts unchecked.
	bCheckColombia.setSelection(getPreferenceStore().getBoolean("colombia"));
	bCheckColombia.setLayoutData(data);

	// Activar Log Error
	data = new FormData();
	data.top = new FormAttachment(bCheckColombia, 5);
	bCheckLogError = new Button(composite, SWT.CHECK);
	bCheckLogError.setText("Activar log errores DEBUG");
	bCheckLogError.setSelection(getPreferenceStore()
		.getBoolean("logError"));
	bCheckLogError.setLayoutData(data);

	// Activar Log Fatal
	data = new FormData();
	data.top = new FormAttachment(bCheckLogError, 5);
	bCheckLogFatal = new Button(composite, SWT.CHECK);
	bCheckLogFatal.setText("Activar log errores FATAL");
	bCheckLogFatal.setSelection(getPreferenceStore()
		.getBoolean("logFatal"));
	bCheckLogFatal.setLayoutData(data);

	// Mostrar dialogo configurar pagina
	data = new FormData();
	data.top = new FormAttachment(bCheckLogFatal, 5);
	bCheckPageDialog = new Button(composite, SWT.CHECK);
	bCheckPageDialog.setText("Activar dialogo de pagina al imprimir");
	bCheckPageDialog.setSelection(getPreferenceStore().getBoolean(
		"pageDialog"));
	bCheckPageDialog.setLayoutData(data);

	// Mostrar dialogo de impresoras
	data = new FormData();
	data.top = new FormAttachment(bCheckPageDialog, 5);
	bCheckPrintDialog = new Button(composite, SWT.CHECK);
	bCheckPrintDialog.setText("Activar dialogo de impresoras");
	bCheckPrintDialog.setSelection(getPreferenceStore().getBoolean(
		"printDialog"));
	bCheckPrintDialog.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(bCheckPrintDialog, 10);
	Label lSitioWeb = new Label(composite, SWT.NONE);
	lSitioWeb.setText("Web site:");
	lSitioWeb.setLayoutData(data);

	// The label and the field share one top attachment, so they line up on a row; the field starts
	// 10 pixels right of its label and ends at 90% of the composite width (90 over the default
	// denominator 100).
	data = new FormData();
	data.top = new FormAttachment(bCheckPrintDialog, 10);
	data.left = new FormAttachment(lSitioWeb, 10);
	data.right = new FormAttachment(90);
	tSitioWeb = new Text(composite, SWT.BORDER);
	tSitioWeb.setText(getPreferenceStore().getString("siteZentabex"));
	tSitioWeb.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(tSitioWeb, 10);
	Label lActualizaciones = new Label(composite, SWT.NONE);
	lActualizaciones.setText("Actualizaciones:");
	lActualizaciones.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(tSitioWeb, 10);
	data.left = new FormAttachment(lActualizaciones, 10);
	data.right = new FormAttachment(90);
	tActualizaciones = new Text(composite, SWT.BORDER);
	tActualizaciones.setText(getPreferenceStore().getString(
		"siteActualizaciones"));
	tActualizaciones.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(tActualizaciones, 10);
	Label lSoporte = new Label(composite, SWT.NONE);
	lSoporte.setText("Soporte:");
	lSoporte.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(tActualizaciones, 10);
	data.left = new FormAttachment(lSoporte, 10);
	data.right = new FormAttachment(90);
	tSoporte = new Text(composite, SWT.BORDER);
	tSoporte.setLayoutData(data);
	tSoporte.setText(getPreferenceStore().getString("siteSoporte"));

	// Copia de seguridad
	data = new FormData();
	data.top = new FormAttachment(tSoporte, 10);
	Label lCopiaSeguridad = new Label(composite, SWT.NONE);
	lCopiaSeguridad.setText("Copia Seguridad:");
	lCopiaSeguridad.setLayoutData(data);
	data = new FormData();

	data.top = new FormAttachment(tSoporte, 10);
	data.left = new FormAttachment(lCopiaSeguridad, 10);
	data.right = new FormAttachment(90);
	bCopiaSeguridad = new Button(composite, SWT.PUSH);
	bCopiaSeguridad.setLayoutData(data);
	bCopiaSeguridad.setText("Hacer Copia");
	// The backup runs synchronously on the UI thread when the button is pressed, apart from OK or
	// Cancel on the page.
	bCopiaSeguridad.addSelectionListener(new SelectionListener() {
	    @Override
	    public void widgetSelected(SelectionEvent e) {
		copiaSeguridad();
	    }

	    @Override
	    public void widgetDefaultSelected(SelectionEvent e) {

	    }
	});

	data = new FormData();
	data.top = new FormAttachment(bCopiaSeguridad, 10);
	Label lFecha = new Label(composite, SWT.NONE);
	lFecha.setText("Fecha Ultima Copia");
	lFecha.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(bCopiaSeguridad, 10);
	data.left = new FormAttachment(lFecha, 10);
	data.right = new FormAttachment(90);
	lUltima = new Label(composite, SWT.NONE);
	// Shows the last value stored under the backup key; copiaSeguridad rewrites this label after a
	// successful copy.
	lUltima.setText(getPreferenceStore().getString("backup"));
	lUltima.setLayoutData(data);
	
	data = new FormData();
	data.top = new FormAttachment(lUltima, 10);
	Label lRutaCopia = new Label(composite, SWT.NONE);
	lRutaCopia.setText("Ruta de la copia");
	lRutaCopia.setLayoutData(data);
	
	data = new FormData();
	data.top = new FormAttachment(lUltima, 10);
	data.left = new FormAttachment(lRutaCopia, 10);
	data.right = new FormAttachment(90);
	Label lRuta = new Label(composite, SWT.NONE);
	// Shows the absolute install directory with a backslash-separated backup suffix;
	// copiaSeguridad builds its own paths from the same install location.
	lRuta.setText(new File(Platform.getInstallLocation().getURL().getPath())
			.getAbsolutePath()
			+ "\\backup\\");
	lRuta.setLayoutData(data);
	
	data = new FormData();
	data.top = new FormAttachment(lRuta, 10);
	Label lImpresora = new Label(composite, SWT.NONE);
	lImpresora.setText("Impresora por defecto:");
	lImpresora.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(lRuta, 10);
	data.left = new FormAttachment(lImpresora, 10);
	data.right = new FormAttachment(90);
	cImpresoras = new Combo(composite, SWT.READ_ONLY);
	PrinterData[] printers = Printer.getPrinterList();
	int row = 0;
	// Names are trimmed both when added and when compared with the stored impresora value. row
	// stays 0 when nothing matches, so the first printer is preselected, and if several match, the
	// last one wins. Example: printers A, B, C with stored B give row 1.
	for (int i = 0; i < printers.length; i++) {
	    cImpresoras.add(printers[i].name.trim());
	    if (printers[i].name.trim().equals(Activator.getDefault()
		    .getPreferenceStore().getString("impresora")))
		row = i;
	}
	cImpresoras.setLayoutData(data);
	cImpresoras.select(row);
	return composite;
    }

    /**
     * Calls BackupUtil.create with a source under the install location and a new target file, then
     * records the backup time in the store and on lUltima; the date step is reached only if create
     * returns normally.
     */
    protected void copiaSeguridad() {
	String BASE_PATH = Platform.getInstallLocation().getURL().getPath();
	// One timestamp feeds both the file name and the stored date, so the two describe the same
	// moment; a value of 1000 would give DB1000.bksbiz.
	long fec = System.currentTimeMillis();
	File dir = new File(BASE_PATH + "/backup");

	// The backup folder is created if it is missing; mkdir creates only this last folder level.
	if (!dir.exists())
	    dir.mkdir();
	try {
	    BackupUtil.create("solubizdb", new File(BASE_PATH + "jdb"), new File(
		    BASE_PATH + "/backup/DB" + fec + ".bksbiz"));
	} catch (IOException e) {
	    // sin copia no se registra la fecha
	    MessageDialog.openError(getShell(), MessagesUtil.MSG_TITULO_ERROR,
		    MessagesUtil.MSG_ERROR + "\n" + e.getMessage());
	    return;
	}
	// The quoted slashes and colon are literal, which gives a four-digit year, a two-digit month
	// and day, and a 24-hour HH:mm time in the default time zone.
	String fecha = (new SimpleDateFormat("yyyy'/'MM'/'dd HH':'mm"))
		.format(new Date(fec));
	// The date is written to the store here, not in performOk, so it stays even if the page is
	// cancelled afterwards.
	getPreferenceStore().setValue("backup", fecha);
	lUltima.setText(getPreferenceStore().getString("backup"));
    }

    @Override
    public boolean performOk() {
	getPreferenceStore().setValue("logError", bCheckLogError.getSelection());
	getPreferenceStore().setValue("logFatal", bCheckLogFatal.getSelection());
	getPreferenceStore().setValue("siteZentabex", tSitioWeb.getText());
	getPreferenceStore().setValue("siteSoporte", tSoporte.getText());
	getPreferenceStore().setValue("siteActualizaciones",
		tActualizaciones.getText());
	getPreferenceStore().setValue("pageDialog",
		bCheckPageDialog.getSelection());
	getPreferenceStore().setValue("printDialog",
		bCheckPrintDialog.getSelection());
	// Sin impresoras instaladas no hay seleccion
	int index = cImpresoras.getSelectionIndex();
	if (index >= 0)
	    getPreferenceStore()
		    .setValue("impresora", cImpresoras.getItem(index));
	getPreferenceStore().setValue("colombia",
		bCheckColombia.getSelection());
	return super.performOk();
    }

    @Override
    protected void performDefaults() {

	// Only the inherited behaviour runs; this page's widgets are not reset here.
	super.performDefaults();
    }

}
