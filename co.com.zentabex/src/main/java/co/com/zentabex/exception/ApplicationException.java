/*
 * Base checked exception whose constructors build a multi-line text of class name, method,
 * optional parameters and message, pass it to Exception and write the same text at error level to
 * a shared commons-logging Log, so merely creating one already logs it.
 */
package co.com.zentabex.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Excepción base de la aplicación; registra el detalle del error en el log.
 */
public class ApplicationException extends Exception {
	public static Log log = LogFactory
	.getLog(ApplicationException.class);
	/**
	 * id de serialización
	 */
	private static final long serialVersionUID = 4019280613426946007L;

	/**
	 * clase must be non-null because its name is read; a null valores simply omits the Parametros
	 * line from the text.
	 */
	public ApplicationException(final Class clase, final String metodo,
			final String valores, final String mensaje) {
		super("\n\nClase   : " + clase.getName() + "\nMétodo  : "
				+ metodo
				+ (valores != null ? "\nParametros\t: " + valores : "")
				+ "\nMénsaje\t: " + mensaje + "\n\n");
		log.error("\n\nClase   : " + clase.getName() + "\nMétodo  : "
				+ metodo
				+ (valores != null ? "\nParametros\t: " + valores : "")
				+ "\nMénsaje\t: " + mensaje + "\n\n");
	}

	/**
	 * Adds the cause's class name and message and chains t as the cause; t must be non-null.
	 */
	public ApplicationException(final Class clase, final String metodo,
			final String valores, final String mensaje, final Throwable t) {
		super("\n\nClase   : " + clase.getName() + "\nMétodo  : "
				+ metodo
				+ (valores != null ? "\nParametros\t: " + valores : "")
				+ "\nMénsaje\t: " + mensaje + "\nThrowable: "
				+ t.getClass().getName() + "\nMensaje Throwable: "
				+ t.getMessage() + "\n", t);
		log.error("\n\nClase   : " + clase.getName() + "\nMétodo  : "
				+ metodo
				+ (valores != null ? "\nParametros\t: " + valores : "")
				+ "\nMénsaje\t: " + mensaje + "\nThrowable: "
				+ t.getClass().getName() + "\nMensaje Throwable: "
				+ t.getMessage() + "\n", t);
	}

}
