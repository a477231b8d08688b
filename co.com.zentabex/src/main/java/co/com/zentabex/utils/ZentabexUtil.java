package co.com.zentabex.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

/**
 * Clase util para generar los estilos de los Componentes.
 * 
 * 
 */
public class ZentabexUtil {
	
	public static Log log = LogFactory.getLog(ZentabexUtil.class);
	
    /**
     * @param fuente nombre de la fuente en el registro de fuentes de JFace
     * @return la fuente registrada con ese nombre
     */
	public static Font getFont(String fuente){
		// For a name that is not registered, JFace returns its default font rather than null.
		return JFaceResources.getFontRegistry().get(fuente);
	}	
}
