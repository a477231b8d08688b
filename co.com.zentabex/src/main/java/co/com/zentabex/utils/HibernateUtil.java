package co.com.zentabex.utils;

import co.com.zentabex.Activator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2ddl.SchemaExport;

/**
 * Hibernate Utility class with a convenient method to get Session Factory object.
 * 
 */
public class HibernateUtil {
	private static Log log = LogFactory.getLog(HibernateUtil.class);

	
	static IPreferenceStore store = null; 
	
	private static SessionFactory sessionFactory;
    
    public static final ThreadLocal session = new ThreadLocal();
    
    /**
     * Method getConfiguration
     * 
     * @return Configuration
     */
    public static Configuration getConfiguration() {
    	
    	// The store is read on every call, so preference changes apply the next time a
    	// configuration is built.
    	store = Activator.getDefault().getPreferenceStore();
    	Configuration cfg = null;
        try {
            // Values set after configure() take precedence over the same properties in
            // hibernate.cfg.xml.
            cfg = new Configuration().configure("hibernate.cfg.xml")
            .setProperty("hibernate.dialect", store.getString("hibernateDialect"))
            .setProperty("hibernate.connection.url", store.getString("hibernateUrl"))
            .setProperty("hibernate.connection.driver_class", store.getString("hibernateDriver"))
            .setProperty("hibernate.connection.username", store.getString("hibernateUser"))
            .setProperty("hibernate.connection.password", store.getString("hibernatePassword"))
            .setProperty("hibernate.connection.pool_size", store.getString("hibernatePool"))
            .setProperty("hibernate.order_updates", store.getString("hibernateOrderUpdate"))
            .setProperty("hibernate.cache.provider_class", "org.hibernate.cache.EhCacheProvider")
            .setProperty("hibernate.show_sql", store.getString("hibernateShowSQL"));            
            return cfg;
        } catch (Throwable ex) {
            // Make sure you log the exception, as it might be swallowed
        	log.fatal("Initial SessionFactory creation failed.");
        	log.error("Initial SessionFactory creation failed.", ex);
            // Callers receive an Error rather than a HibernateException, even though this is not a
            // static initializer.
            throw new ExceptionInInitializerError(ex);
        }
    }
    
    /**
     * Method getSchemaExport
     * 
     * @return SchemaExport
     */
    public static SchemaExport getSchemaExport() {  
    	
    	store = Activator.getDefault().getPreferenceStore();
    	System.out.println(store.getString("hibernateDialect"));
    	return new SchemaExport(getConfiguration()); 
    }
    
    /**
     * Method refreshSession
     * 
     *  
     * @return void 
     */
    public static void refreshSession() throws HibernateException {  
    	
    	store = Activator.getDefault().getPreferenceStore();
    	
    	// Builds a new factory on each call and replaces the static reference, closing the previous
    	// one; getSession uses the most recent one.
    	if (sessionFactory != null)
    		sessionFactory.close();
    	sessionFactory = getConfiguration().buildSessionFactory();
    }
    
    /**
     * Method getSession
     * 
     *  
     * @return Session
     */
    public static Session getSession() {
    	Session session = null;
    	try {
    		// Until refreshSession has run, sessionFactory is null, and the caught exception makes
    		// this return null.
    		session = sessionFactory.openSession();
		} catch (Exception e) {
			System.out.println("Error en session()" + e.toString());
			session = null;
		}
        return session;
    }
    
    /**
     * Method closeSession
     * 
     * @param session 
     * @return void 
     */
    public static void closeSession(Session session) {
    	if (session != null) {
    	session.close();
    	}
    }
}
