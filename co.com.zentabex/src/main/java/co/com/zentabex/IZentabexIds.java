/*
 * Constants shared across the application: the product name and version and their combined label,
 * the text encoding, the database name and the identifiers of the edit, preview, save, print and
 * find actions.
 */
package co.com.zentabex;

public interface IZentabexIds {
	public static final String NAME = "Zentabex";
	public static final String VERSION = "1.2";
	/**
	 * Built as NAME, a space and VERSION, giving "Zentabex 1.2".
	 */
	public static final String PRODUCT = NAME + " " + VERSION;
	/**
	 * Encoding name suitable for String and stream APIs that take a charset name.
	 */
	public static final String ENCODING = "UTF-8";

	public static final String DATABASE = "solubizdb";
	
	/**
	 * These six identifiers share the co.com.zentabex.action prefix followed by a Spanish verb.
	 */
	public static final String ACTION_ADD = "co.com.zentabex.actionAdicionar"; 
	public static final String ACTION_MODIFY = "co.com.zentabex.actionModificar";
	public static final String ACTION_DELETE = "co.com.zentabex.actionEliminar";
	public static final String ACTION_PREVIEW = "co.com.zentabex.actionVistaPrevia";
	public static final String ACTION_SAVE = "co.com.zentabex.actionGrabar";
	public static final String ACTION_PRINT = "co.com.zentabex.actionImprimir";
	
	public static final String ACTION_FIRST = "";
	public static final String ACTION_LAST = "";
	public static final String ACTION_NEXT = "";
	public static final String ACTION_BACK = "";
	public static final String ACTION_SEARCH = "";
	public static final String ACTION_FIND = "co.com.zentabex.actionBuscar";
}
