/*
 * Preference page for invoicing options whose "numeroFactura" value mirrors an invoice sequence
 * kept by SecuenciaDAO. The constructor copies the current sequence value into the preference
 * store so the integer editor opens with it; performOk saves every editor and then pushes the
 * edited number back through the DAO. The other options are stored only as preferences.
 */
package co.com.zentabex.preferences;

import co.com.zentabex.Activator;
import co.com.zentabex.dao.SecuenciaDAO;
import co.com.zentabex.exception.GeneracionSecuenciaException;
import co.com.zentabex.utils.MessagesUtil;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class FacturaPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Kept so performOk can read the number; assigned in createFieldEditors, which the base page
	 * runs while building its controls, before OK can be pressed.
	 */
	StringFieldEditor sfe = null;

	SecuenciaDAO sdao = new SecuenciaDAO();

	public FacturaPreferencePage() {
		super(FLAT);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		// setValue overwrites whatever was saved, so the sequence value wins each time the page is
		// built; if the DAO fails, the stack trace is printed and the previously stored number
		// stays.
		try {
			getPreferenceStore().setValue("numeroFactura",
					sdao.getConsecutivoFactura());
		} catch (GeneracionSecuenciaException e) {
			e.printStackTrace();
		}
		setDescription("Preferencias de la facturación");
	}

	@Override
	public boolean performOk() {
		// Preferences are saved first, then the sequence is updated. The field only accepts an
		// integer; while it holds anything else the page is invalid and OK stays disabled.
		boolean ok = super.performOk();
		// Example: changing the field from 120 to 200 saves the store, then sets the sequence to
		// 200; on a DAO failure the page shows MSG_ERROR and stays open, though the preferences
		// are already saved.
		try {
			sdao.actualizarConsecutivoFactura(Integer.valueOf(sfe.getStringValue())
					.intValue());
		} catch (GeneracionSecuenciaException e) {
			e.printStackTrace();
			setErrorMessage(MessagesUtil.MSG_ERROR);
			return false;
		}
		return ok;
	}

	public void createFieldEditors() {
		addField(new BooleanFieldEditor("facturaIVA", "Facturar IVA", getFieldEditorParent()));
		addField(new BooleanFieldEditor("escogerIVA", "Permitir elegir productos con IVA y sin IVA", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ivaIncluido", "Los Productos ya tienen el IVA incluido (Desactiva las demas opciones)", getFieldEditorParent()));
		addField(new StringFieldEditor("iva", "Porcentaje IVA:", getFieldEditorParent()));
		sfe = new IntegerFieldEditor("numeroFactura", "Numero Factura desde:", getFieldEditorParent());
		addField(sfe);
		addField(new BooleanFieldEditor("dobleClickModificar", "Activar doble click para modificar", getFieldEditorParent()));
		addField(new StringFieldEditor("prefijo", "Prefijo de la factura:", getFieldEditorParent()));
		addField(new StringFieldEditor("sufijo", "Sufijo de la factura:", getFieldEditorParent()));
		addField(new StringFieldEditor("resolucion1", "Linea 1:", getFieldEditorParent()));
		addField(new StringFieldEditor("resolucion2", "Linea 2:", getFieldEditorParent()));
		addField(new StringFieldEditor("numeracion1", "Linea 3:", getFieldEditorParent()));
		addField(new StringFieldEditor("numeracion2", "Linea 4:", getFieldEditorParent()));
		addField(new StringFieldEditor("regimen", "Nota:", getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
	}

}
