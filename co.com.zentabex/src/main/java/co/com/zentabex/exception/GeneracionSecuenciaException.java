/*
 * Subclass of ApplicationException whose two constructors only forward their arguments, so
 * constructing one formats and logs the error just as the base does.
 */
package co.com.zentabex.exception;

public class GeneracionSecuenciaException extends ApplicationException {
	
	private static final long serialVersionUID = 4365117650052277371L;

	public GeneracionSecuenciaException(final Class clase, final String metodo,
			final String valores, final String mensaje, final Exception e){
		
		super(clase, metodo, valores, mensaje, e);
	}
	
	public GeneracionSecuenciaException(final Class clase, final String metodo,
			final String valores, final String mensaje){
		
		super(clase, metodo, valores, mensaje);
	}

}
