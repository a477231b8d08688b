package co.com.zentabex.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utilidades para cerrar recursos JDBC.
 *
 */
public class DAOUtils {
	public static Log log = LogFactory.getLog(DAOUtils.class);
	
	/**
	 * Method closePrepareStatement
	 * 
	 * @param instruccion 
	 * @return void 
	 */
	public static void closePrepareStatement(PreparedStatement instruccion) {
		// Accepts null. A close failure is only logged, so this can sit in a finally block.
		try {
			if (instruccion != null) {
				instruccion.close();
			}
		} catch (SQLException e) {
			log.error(e);
		}
	}
	
    /**
	 * Method closeResultSet
	 * 
	 * @param resultado 
	 * @return void 
	 */
	public static void closeResultSet(ResultSet resultado) {
		// Accepts null. A close failure is only logged, never rethrown.
		try {
			if (resultado != null) {
				resultado.close();
			}
		} catch (SQLException e) {
			log.error(e);
		}

	}

	
}
