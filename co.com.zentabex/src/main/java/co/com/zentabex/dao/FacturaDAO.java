/*
 * Stores and reads Factura records through Hibernate, using a new session from HibernateUtil for
 * each call and closing it in finally. store wraps saveOrUpdate in a transaction. findByFactura
 * fetches one invoice by number with its productos loaded, and getAll lists invoices ordered by
 * numero.
 */
package co.com.zentabex.dao;

import co.com.zentabex.bean.Factura;
import co.com.zentabex.interfase.IFactura;
import co.com.zentabex.utils.HibernateUtil;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class FacturaDAO implements IFactura {
	static Log log = LogFactory.getLog(FacturaDAO.class);

	/**
	 * Failures are logged, rolled back and rethrown to the caller.
	 */
	public void store(Factura factura) {
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateUtil.getSession();
			tx = session.beginTransaction();
			log.info("Grabando...");
			session.saveOrUpdate(factura);
			session.flush();
			tx.commit();
		} catch (Exception e) {
			log.error(e);
			// tx is still null when getSession or beginTransaction itself failed, so there is
			// nothing to roll back.
			if (tx != null)
				tx.rollback();
			throw e;
		} finally {
			HibernateUtil.closeSession(session);
		}
	}

	/**
	 * Returns null when no invoice matches; a failed query is logged and rethrown.
	 */
	public Factura findByFactura(int numero) {
		Session session = HibernateUtil.getSession();
		Factura factura = null;
		try {
			factura = (Factura) session.createQuery("from Factura as factura where factura.numero = ?").setInteger(0,
					numero).uniqueResult();
			// Calling size() loads the productos collection while the session is open, so callers
			// can read it after closeSession even if the collection is mapped lazily.
			if (factura != null && factura.getProductos() != null)
				factura.getProductos().size();
		} catch (Exception e) {
			log.error(e);
			throw e;
		} finally {
			HibernateUtil.closeSession(session);
		}
		return factura;
	}

	public List getAll() {
		Session session = null;
		session = HibernateUtil.getSession();
		List list = null;
		try {
			list = session.createQuery("from Factura as factura order by numero").list();
		} catch (Exception e) {
			log.info(e);
			log.debug(e);
		} finally {
			HibernateUtil.closeSession(session);
		}
		// list stays null when the query failed, so callers get null here as well as an empty
		// list.
		return list;
	}

}
