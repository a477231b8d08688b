/*
 * Holds the key names under which the plug-in's settings live in its preference store.
 * PreferenceInitializer registers defaults for many of them, and PlantillaPreferencePage reads and
 * writes TEMPLATE. Each value is the stored key, which sometimes differs from the constant's name,
 * so stored data is found under the string value.
 */
package co.com.zentabex.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

	public static final String FACTURA_IVA = "facturaIVA";

	public static final String ESCOGER_IVA = "escogerIVA";
	
	public static final String IVA = "iva";
	
	public static final String DOBLE_CLICK = "dobleClickModificar";
	
	public static final String NOMBRE_EMPRESA = "nombreEmpresa";
	
	public static final String NIT = "nit";

	/**
	 * SLOGAN, DEPARTAMENTO, FAX, HOMEPAGE and EMAIL, unlike the other company fields, get no
	 * default in PreferenceInitializer.
	 */
	public static final String SLOGAN = "slogan";
	
	public static final String DIRECCION = "direccion";
	
	public static final String DEPARTAMENTO = "departamento";
	
	public static final String MUNICIPIO = "municipio";
	
	public static final String TELEFONO = "telefono";
	
	public static final String FAX = "fax";
	
	public static final String HOMEPAGE = "homepage";
		
	public static final String EMAIL = "email";
	
	/**
	 * LINEA1 and LINEA2 are stored under resolucion keys and LINEA3 and LINEA4 under numeracion
	 * keys, so the constant's number does not follow the key suffix.
	 */
	public static final String LINEA1 = "resolucion1";
	
	public static final String LINEA2 = "resolucion2";
	
	public static final String LINEA3 = "numeracion1";
	
	public static final String LINEA4 = "numeracion2";
	
	/**
	 * NOTA is stored under the key regimen.
	 */
	public static final String NOTA = "regimen";

	public static final String PREFIJO = "prefijo";
	
	public static final String SUFIJO = "sufijo";
	
	public static final String IVA_INCLUIDO = "ivaIncluido";
	
	public static final String NUMERO_FACTURA = "numeroFactura";
	
	/**
	 * DATABASE_NAME and DATABASE_PATH default to a database name and the install location; the
	 * HIBERNATE_ keys below hold the connection settings separately.
	 */
	public static final String DATABASE_NAME = "nombreBasedatos";
    
    public static final String DATABASE_PATH = "pathBasedatos";

    public static final String SILENT = "silent";
    
    public static final String PORT = "puerto";

    public static final String TRACE = "trace";
    
    /**
     * DIALECT through SHOW_SQL get no default in PreferenceInitializer, which fills only the
     * HIBERNATE_ connection keys.
     */
    public static final String DIALECT = "dialect";
        
    public static final String URL = "url";
    
    public static final String DRIVER_CLASS = "driverClass";
    
    public static final String USER_NAME = "userName";
    
    public static final String PASSWORD = "password";
    
    public static final String SHOW_SQL = "showSql";
    
    public static final String LOG_ERROR_DEBUG = "logError";

    public static final String LOG_ERROR_FATAL = "logFatal";

    /**
     * UPDATE_SITE and ZENTABEX_SOPORTE default to relative fragments, while ZENTABEX_SITE defaults
     * to a full site address.
     */
    public static final String UPDATE_SITE = "siteActualizaciones";
    
    public static final String ZENTABEX_SITE = "siteZentabex";
    
    public static final String ZENTABEX_SOPORTE = "siteSoporte";
    
    public static final String ZENTABEX_LICENCIA = "licencia";
    
    public static final String DISPLAY_PAGE_DIALOG = "pageDialog";
    
    public static final String DISPLAY_PRINT_DIALOG = "printDialog";
    
    public static final String PRINT = "impresora";
    
    public static final String MSG_COLOMBIA = "colombia";
    
    public static final String ULTIMA_COPIA = "backup";
    
    public static final String CONNECTION = "conexion";
    
    public static final String HIBERNATE_DIALECT = "hibernateDialect";
    
    public static final String HIBERNATE_URL = "hibernateUrl";
    
    public static final String HIBERNATE_DRIVER = "hibernateDriver";
    
    public static final String HIBERNATE_USER = "hibernateUser";
    
    public static final String HIBERNATE_PASSWORD = "hibernatePassword";
    
    public static final String HIBERNATE_POOL = "hibernatePool";
    
    public static final String HIBERNATE_ORDERUPDATES = "hibernateOrderUpdate";
    
    public static final String HIBERNATE_SHOWSQL = "hibernateShowSQL";
    
    public static final String HIBERNATE_DATABASE = "basedatos";
    
    /**
     * Holds a template's folder name under report/; PlantillaPreferencePage matches it against
     * each template's code and writes it back on OK.
     */
    public static final String TEMPLATE = "template";

}
