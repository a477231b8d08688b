/*
 * Registers defaults for the plug-in's preference store, covering tax, invoice text lines, company
 * placeholders, logging, the embedded database and its Hibernate connection, and the report
 * template. setDefault fills only the default layer, so values a user has saved take priority, and
 * any key restored to its default returns to these values.
 */
package co.com.zentabex.preferences;

import co.com.zentabex.Activator;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        // The tax rate default is a string, while NUMERO_FACTURA, PORT and HIBERNATE_POOL use int
        // defaults, so readers pick the getter that matches the type they need.
        store.setDefault(PreferenceConstants.IVA, "16");
        store.setDefault(PreferenceConstants.ESCOGER_IVA, false);
        store.setDefault(PreferenceConstants.FACTURA_IVA, true);
        store.setDefault(PreferenceConstants.DOBLE_CLICK, false);
        store.setDefault(PreferenceConstants.NOTA, "NOTA");
        store.setDefault(PreferenceConstants.LINEA3, "LINEA 3");
        store.setDefault(PreferenceConstants.LINEA4, "LINEA 4");
        store.setDefault(PreferenceConstants.LINEA1, "LINEA 1");
        store.setDefault(PreferenceConstants.LINEA2, "LINEA 2");
        // Invoice numbering starts from 0 until a stored value replaces it.
        store.setDefault(PreferenceConstants.NUMERO_FACTURA, 0);
        // Company fields default to bracketed placeholder text until the user fills them in.
        store.setDefault(PreferenceConstants.NIT, "<NIT>");
        store.setDefault(PreferenceConstants.NOMBRE_EMPRESA, "<NOMBRE EMPRESA>");
        store.setDefault(PreferenceConstants.DIRECCION, "<DIRECCION>");
        store.setDefault(PreferenceConstants.TELEFONO, "<TELEFONO>");
        store.setDefault(PreferenceConstants.MUNICIPIO, "<MUNICIPIO>");
        store.setDefault(PreferenceConstants.LOG_ERROR_FATAL, true);
        store.setDefault(PreferenceConstants.LOG_ERROR_DEBUG, false);
        store.setDefault(PreferenceConstants.SILENT, true);
        store.setDefault(PreferenceConstants.PORT, 48965);
        // This is the same install-location path that PlantillaPreferencePage uses as BASE_PATH,
        // so by default the database path and the template folder share one base directory.
        store.setDefault(PreferenceConstants.DATABASE_PATH, Platform.getInstallLocation().getURL().getPath());
        store.setDefault(PreferenceConstants.DATABASE_NAME, "solubizdb");
        store.setDefault(PreferenceConstants.TRACE, false);
        store.setDefault(PreferenceConstants.UPDATE_SITE, "updates/");
        store.setDefault(PreferenceConstants.ZENTABEX_SITE, "http://www.vendor.example/");   
        store.setDefault(PreferenceConstants.ZENTABEX_SOPORTE, "soporte.php");
        store.setDefault(PreferenceConstants.ZENTABEX_LICENCIA, "FREEWARE");  
        store.setDefault(PreferenceConstants.DISPLAY_PAGE_DIALOG, false);
        store.setDefault(PreferenceConstants.DISPLAY_PRINT_DIALOG, false); 
        store.setDefault(PreferenceConstants.MSG_COLOMBIA, false);
        store.setDefault(PreferenceConstants.ULTIMA_COPIA, "HO HAY COPIAS DE SEGURIDAD");
        /*
         * conexion
         */
        store.setDefault(PreferenceConstants.HIBERNATE_DIALECT, "org.hibernate.dialect.HSQLDialect");
        // A relative HSQLDB file URL, which HSQLDB resolves against the process working directory.
        store.setDefault(PreferenceConstants.HIBERNATE_URL, "jdbc:hsqldb:file:jdb/solubizdb");
        store.setDefault(PreferenceConstants.HIBERNATE_DRIVER, "org.hsqldb.jdbcDriver");
        store.setDefault(PreferenceConstants.HIBERNATE_USER, "sa");
        store.setDefault(PreferenceConstants.HIBERNATE_PASSWORD, "");
        store.setDefault(PreferenceConstants.HIBERNATE_POOL, 5);
        store.setDefault(PreferenceConstants.HIBERNATE_ORDERUPDATES, true);
        store.setDefault(PreferenceConstants.HIBERNATE_SHOWSQL, false);
        store.setDefault(PreferenceConstants.CONNECTION, false);
        /*
         * plantilla
         */
        store.setDefault(PreferenceConstants.TEMPLATE, "Template001");
	}

}
