package co.com.zentabex.utils;

import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseEntry;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;
import com.sleepycat.je.LockMode;
import com.sleepycat.je.OperationStatus;

import java.io.File;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;

/**
 * Clase util para manejar la base de datos Berkeley
 * 
 */
public class DatabaseUtil {
    private static Log log = LogFactory.getLog(DatabaseUtil.class);
    
    private static DatabaseConfig dbConfig = null;
    
    // Para abrir la base de datos
    private static Environment env = null;
    static {
        // Runs once at class load. Any failure becomes ExceptionInInitializerError, and later uses
        // of the class then fail with NoClassDefFoundError.
        try {// Iniciando configuracion para abrir una base de datos con
                // Berkeley
            EnvironmentConfig envConfig = new EnvironmentConfig();
            envConfig.setAllowCreate(true);//Si la base de datos no existe la crea.
            // The cache size is in bytes, so 1000000 is about 1 MB.
            envConfig.setCacheSize(1000000);
            envConfig.setTransactional(true);//Las transacciones
            // The environment lives in the jdb directory under the platform install location.
            File servicios = new File(
		            new URL(Platform.getInstallLocation().getURL(), "jdb")
		                    .getPath());
            env = new Environment(servicios, envConfig);//Abriendo la bd con Berkeley
            //Abriendo referencia a la tabla a trabajar
            dbConfig = new DatabaseConfig();
            dbConfig.setAllowCreate(true);
            dbConfig.setTransactional(true);
        } catch (Throwable ex) {
        	log.error("Initial EnvironmentConfig creation failed.", ex);
            throw new ExceptionInInitializerError(ex);
        }
    }
    
    /**
     * Method openDatabase
     * 
     * @param database
     * @return com.sleepycat.je.Database
     *             @throws DatabaseException
     */
    public static Database openDatabase(String database) throws DatabaseException {
    	Database db = null;
    	// With a null transaction on a transactional configuration, the open is auto-committed.
    	db = env.openDatabase(null, database, dbConfig);
    	return db;
    }
    
    /**
     * Method search
     * 
     * @param db
     * @param primaryKey
     * @return com.sleepycat.je.DatabaseEntry
     *             @throws DatabaseException
     */
    public static DatabaseEntry search (
    	Database db, DatabaseEntry primaryKey
    ) throws DatabaseException {
    	DatabaseEntry data = new DatabaseEntry();
        OperationStatus os = null;
        try {
        	// Any status other than SUCCESS, such as NOTFOUND, returns null; data is returned only
        	// when the key is found.
        	if ((os = db.get(null, primaryKey, data, LockMode.DEFAULT)) != OperationStatus.SUCCESS) {
                return null;
            } 
        } catch (DatabaseException e) {
            log.error(e);
            throw e;
        } return data;             
    }
    
    public static void save (Database database, DatabaseEntry key, DatabaseEntry data) throws Exception {               
        try {
	    	// The configuration sets no sorted duplicates, so put replaces any existing value for
	    	// the key.
	    	OperationStatus os = database.put(null, key, data); 
	    	if (os != OperationStatus.SUCCESS) {
	    		throw new Exception();
	    	}
        } catch (DatabaseException e) {
        	log.error(e);
            throw e;
        }
    }
    
    /**
     * Method delete
     * 
     * @param database
     * @param theKey
     * @return void 
     */
    public static void delete (Database database, DatabaseEntry theKey) {
	    try {
	    	// The returned status is ignored, so deleting a key that does not exist passes
	    	// silently.
	    	database.delete(null, theKey);
	    } catch (Exception e) {
	        log.error(e);
	        throw e;
	    }          
	}
    
    /**
     * Method closeDatabase
     * 
     * @param database 
     * @return void 
     */
    public static void closeDatabase(Database database) {
        try {
            if (database != null) {
                database.close();
            }
        } catch (DatabaseException e) {
           log.error(e);
        }
    }
}
