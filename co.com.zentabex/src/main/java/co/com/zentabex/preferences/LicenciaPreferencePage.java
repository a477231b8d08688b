/*
 * Preference page that only displays license details. The constructor reads licencia.lic with
 * LicenciaUtil and marks the license valid only if reading succeeds and its serial matches
 * ValidationZentabex.getSerial(); createContents then lays out caption/value rows, filled from the
 * Licencia object when valid and with fixed unlicensed notices otherwise. The installation date
 * row comes from ValidationZentabex.fechaCreacion() in both cases.
 */
package co.com.zentabex.preferences;

import co.com.zentabex.Licencia;
import co.com.zentabex.LicenciaUtil;
import co.com.zentabex.ValidationZentabex;

import java.io.File;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LicenciaPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	Licencia licencia;

	/**
	 * A relative path, so the file is looked up in the process's working directory.
	 */
	File arc = new File("licencia.lic");

	/**
	 * True only when the file was read and its serial equals ValidationZentabex.getSerial().
	 */
	boolean archivo = false;

	public LicenciaPreferencePage() {
		super();
		if (arc.exists()) {
			LicenciaUtil util = new LicenciaUtil();
			// Any read failure leaves the page in the unlicensed state instead of failing
			// construction.
			try {
				licencia = util.read(arc);
				archivo = true;
			} catch (Exception e) {
				archivo = false;
				e.printStackTrace();
			}
			// The archivo test comes first so licencia is only dereferenced after a read that did
			// not throw.
			if (archivo && !licencia.getSerial().equals(ValidationZentabex.getSerial()))
				archivo = false;
		}
	}

	@Override
	protected Control createContents(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		// Three columns: a caption label in the first and its value spanning the other two through
		// gridData.
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.makeColumnsEqualWidth = false;
		layout.marginTop = 10;
		layout.marginRight = 10;
		composite.setLayout(layout);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;

		new Label(composite, SWT.NONE).setText("Licencia:");
		Label lNombre = new Label(composite, SWT.NONE);
		if (archivo)
			lNombre.setText(licencia.getSerial());
		else
			lNombre.setText("ESTE PRODUCTO NO ES GRATIS");
		lNombre.setLayoutData(gridData);

		new Label(composite, SWT.NONE).setText("Nombre:");
		lNombre = new Label(composite, SWT.NONE);
		if (archivo)
			lNombre.setText(licencia.getEmpresa());
		else {
			lNombre
					.setText("COPIA SIN LICENCIA, TOTALMENTE FUNCIONAL");
		}
		lNombre.setLayoutData(gridData);

		new Label(composite, SWT.NONE).setText("Numero licencias:");
		lNombre = new Label(composite, SWT.NONE);
		if (archivo)
			lNombre.setText(String.valueOf(licencia.getNumeroLicencias()));
		else
			lNombre.setText("1");
		lNombre.setLayoutData(gridData);

		new Label(composite, SWT.NONE).setText("Fecha de Instalacion:");
		lNombre = new Label(composite, SWT.NONE);
		lNombre.setText(ValidationZentabex.fechaCreacion());
		lNombre.setLayoutData(gridData);

		// Empty caption plus a notice label that receives text only when no valid license was
		// found.
		new Label(composite, SWT.NONE).setText("");
		lNombre = new Label(composite, SWT.NONE);
		if (!archivo)
			lNombre
					.setText("JUAN GARCIA.\n\nCede el DERECHO A USO de este programa por tiempo de 60 dias.\nEsta licencia se concede para un solo ordenador..");

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 4;
		lNombre.setLayoutData(gridData);

		return composite;
	}

	@Override
	public void init(IWorkbench workbench) {
	}

}
