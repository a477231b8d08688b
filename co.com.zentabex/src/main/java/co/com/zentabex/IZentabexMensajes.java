/*
 * Spanish user-facing texts shared across the application: a warning title, a login error, a save
 * error and a delete confirmation.
 */
package co.com.zentabex;

public interface IZentabexMensajes {
	public static final String MSG_TITULO_ADVERTENCIA = "Advertencia!";
	
	public static final String MSG_ERROR_USUARIOORCLAVE = "Usuario o clave incorrectos!";
	
	public static final String MSG_ERROR_NOTSAVE = "No se pudo grabar!";

	public static final String MSG_ADVERTENCIA_ELIMINAR = "Esta seguro de eliminar el registro?";
}
