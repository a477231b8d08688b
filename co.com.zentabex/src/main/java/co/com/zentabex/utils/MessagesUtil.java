/*
 * Holds the application's localized message strings as public static fields, filled once when the
 * class loads from the messages bundle named by BUNDLE_NAME.
 */
package co.com.zentabex.utils;

import org.eclipse.osgi.util.NLS;

/**
 * Messages languages of the application strings extract frm osgi.util.NLS
 * 
 */
public class MessagesUtil extends NLS {
	private static final String BUNDLE_NAME = "co.com.zentabex.utils.messages"; //$NON-NLS-1$

	
	/**
	 * Eclipse NLS gives each field the bundle value whose key matches its name exactly, so
	 * renaming a field also means renaming its key.
	 */
	public static String MSG_FECHA_INCORRECTA;
	public static String MSG_PELIGRO;
	public static String MSG_NO_NUMERO;
	public static String MSG_NO_TEXTO;	
	public static String MSG_ADVERTENCIA;
	public static String MSG_CLAVE_FORANEA;
	public static String CODE_CLAVE_FORANEA;
	public static String MSG_ERROR;
	public static String MSG_CONSECUTIVO;
	public static String MSG_TITULO_ERROR;
	
	public static String MSG_NOPRODUCTOS;
	
	public static String MSG_NOFECHA;
	public static String MSG_NOFECHAVENCIMIENTO;
	public static String MSG_NOFECHACREACION;
	public static String MSG_NONUMEROORDEN;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MessagesUtil.class);
	}
}
