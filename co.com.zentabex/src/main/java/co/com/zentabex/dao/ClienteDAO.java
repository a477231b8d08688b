/*
 * Persists and queries Cliente records through Hibernate, opening a fresh session from
 * HibernateUtil in each method and closing it before returning. Writes run in their own
 * transaction and roll back on a runtime failure, while reads run without one. Lookups go by nit,
 * either exactly or as LIKE patterns on nit, nombre or ciudad. remove first resolves the entity
 * with findByNit and then deletes it in a second session.
 */
package co.com.zentabex.dao;

import co.com.zentabex.bean.Cliente;
import co.com.zentabex.interfase.ICliente;
import co.com.zentabex.utils.HibernateUtil;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ClienteDAO implements ICliente {
    static Log log = LogFactory.getLog(ClienteDAO.class);

    public void store(Cliente cliente) {
        Session session = HibernateUtil.getSession();
        Transaction tx = session.beginTransaction();
        try {
            // saveOrUpdate inserts a transient client or updates one that Hibernate treats as
            // already persisted, so the same call serves both new and edited records.
            session.saveOrUpdate(cliente);
            tx.commit();
        } catch (RuntimeException e) {
            // sin rollback la transaccion fallida deja bloqueada la tabla
            tx.rollback();
            throw e;
        } finally {
            HibernateUtil.closeSession(session);
        }
    }

    /**
     * Returns null when no client has this nit; a failed query is logged and rethrown.
     * MaestroClienteDialog.save relies on null to create a new client.
     */
    public Cliente findByNit(String nit) {
        Session session = HibernateUtil.getSession();
        Cliente cliente = null;
        try {
            // When several rows share the nit, the first element of the list is returned; an empty
            // list makes get(0) throw, and the next catch turns that into null.
            cliente = (Cliente) session.createQuery("from Cliente as cliente where cliente.nit = ?")
                    .setString(0, nit).list().get(0);
        } catch (IndexOutOfBoundsException e) {
            // no existe el cliente, se retorna null
        } catch (Exception e) {
            log.error(e);
            throw e;
        } finally {
            HibernateUtil.closeSession(session);
        }
        return cliente;
    }

    public List getAll() {
        Session session = HibernateUtil.getSession();
        List list = session.createQuery("from Cliente as cliente").list();
        HibernateUtil.closeSession(session);
        return list;
    }

    public void remove(String nit) {
        // The client is loaded in its own session, which findByNit closes, and is then deleted as
        // a detached instance in a new session.
        Cliente cliente = findByNit(nit);
        Session session = HibernateUtil.getSession();
        Transaction tx = session.beginTransaction();
        try {
            session.delete(cliente);
            tx.commit();
        } catch (RuntimeException e) {
            // sin rollback la transaccion fallida (clave foranea) deja bloqueada la tabla
            tx.rollback();
            throw e;
        } finally {
            HibernateUtil.closeSession(session);
        }
    }

    public List findByLikeNit(String nit) {
        Session session = HibernateUtil.getSession();
        // The argument is used as the LIKE pattern unchanged, so callers add any % wildcards
        // themselves; the same holds for the nombre and ciudad searches.
        List list = session.createQuery("from Cliente as cliente where cliente.nit like ?").setString(0, nit).list();
        HibernateUtil.closeSession(session);
        return list;
    }

    public List findByLikeNombre(String nombre) {
        Session session = HibernateUtil.getSession();
        List list = session.createQuery("from Cliente as cliente where cliente.nombre like ?").setString(0, nombre)
                .list();
        HibernateUtil.closeSession(session);
        return list;
    }

    public List findByLikeCiudad(String ciudad) {
        Session session = HibernateUtil.getSession();
        List list = session.createQuery("from Cliente as cliente where cliente.ciudad like ?").setString(0, ciudad)
                .list();
        HibernateUtil.closeSession(session);
        return list;
    }

}
