package co.com.zentabex.dao;

import co.com.zentabex.exception.GeneracionSecuenciaException;
import co.com.zentabex.utils.HibernateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class SecuenciaDAO {

	public static Log log = LogFactory.getLog(SecuenciaDAO.class);

	static String CONSECUTIVO_FACTURA = "SELECT consecutivo FROM secuencia WHERE nombre=?";

	static String UPDATE_CONSECUTIVO_FACTURA = "UPDATE secuencia SET consecutivo=? WHERE nombre=?";

	/**
	 * Obtiene el consecutivo para la factura
	 * 
	 * @return el consecutivo actual
	 * @throws GeneracionSecuenciaException si no se pudo obtener el consecutivo
	 */
	public int getConsecutivoFactura() throws GeneracionSecuenciaException {
		// -1 marks "no value read".
		int consecutivo = -1;
		Session session = null;
		try {
			session = HibernateUtil.getSession();
			// A missing "factura" row gives null, and unboxing null to int throws. That exception,
			// like any other, is wrapped by the catch below.
			consecutivo = (Integer) session.createSQLQuery(
					CONSECUTIVO_FACTURA).
					setString(0, "factura").uniqueResult();
			// This exception is also caught by the generic catch and rethrown wrapped with a
			// cause.
			if(consecutivo < 0){
				throw new GeneracionSecuenciaException(getClass(), "getConsecutivoFactura()", null ,"no genero el consecutivo");
			}
		} catch (Exception e) {
			log
					.fatal("Error no se puede incrementar el consecutivo");
			throw new GeneracionSecuenciaException(getClass(), "getConsecutivoFactura()", null ,"Error grave al generar el consecutivo",e);
		} finally {
			HibernateUtil.closeSession(session);
		}
		return consecutivo;
	}

	/**
	 * Actualiza el consecutivo para las facturas, es un valor mas que lo que obtuvo en el consecutivo y retorna el nuevo valor del consecutivo
	 * @return el nuevo consecutivo
	 * @throws GeneracionSecuenciaException 
	 */
	public int actualizarConsecutivoFactura() throws GeneracionSecuenciaException {
		// The read and the write run in separate sessions. For example, a stored value of 41
		// writes 42 and returns 42.
		int consec = getConsecutivoFactura();
		consec++;
		actualizarConsecutivoFactura(consec);
		return consec;
	}
	
	/**
	 * Actualiza el consecutivo para las facturas
	 * @param consec valor que será almacenado en la tabla de consecutivo
	 * @throws GeneracionSecuenciaException 
	 */
	public void actualizarConsecutivoFactura(int consec) throws GeneracionSecuenciaException{
		Session session = null;
		Transaction tx = null;
		Connection c = null;
		PreparedStatement inst = null;
		try {
			session = HibernateUtil.getSession();
			tx = session.beginTransaction();
			// The raw JDBC update uses the session's own connection, so it runs inside the
			// transaction begun above.
			c = session.connection();

			inst = c.prepareStatement(UPDATE_CONSECUTIVO_FACTURA);
			inst.setInt(1, consec);
			inst.setString(2, "factura");
			
			// Returns the number of rows changed, which is 0 when no row is named "factura".
			int res = inst.executeUpdate();
			
			if(res < 0){
				consec = -1;
			}
			if(consec==-1){
				log
						.fatal("Error no se puede incrementar el consecutivo");
				throw new GeneracionSecuenciaException(getClass(), "actualizarConsecutivoFactura()", null ,"Error grave al generar el consecutivo");
			}
			tx.commit();
		} catch (Exception e) {
			if (tx != null)
				tx.rollback();
			log
					.fatal("Error no se puede incrementar el consecutivo");
			throw new GeneracionSecuenciaException(getClass(), "actualizarConsecutivoFactura()", null ,"Error grave al generar el consecutivo",e);
		} finally {
			try {
				if (inst != null) {
					inst.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			HibernateUtil.closeSession(session);
		}
	}
	

}
