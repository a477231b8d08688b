/*
 * Stores and reads string properties as UTF-8 encoded key and value pairs in the Berkeley database
 * named solubizdb, which it reaches through DatabaseUtil. Each call opens the database, does one
 * get or put, and closes it in a finally block, so no handle is kept between calls. Lookups return
 * null when the key is absent or an error occurs. Writes return the written value, or null on
 * failure.
 */
package co.com.zentabex.utils;

import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseEntry;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.LockMode;
import com.sleepycat.je.OperationStatus;

import java.io.UnsupportedEncodingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clase para manejar las propiedades de zentabex guardadas en la base de datos
 * 
 */
public class PropertiesUtil {
    public static Log log = LogFactory.getLog(PropertiesUtil.class);
    
    /**
     * Method getString
     * 
     * @param primaryKey
     * @return java.lang.String
     */
    public static String getString(String primaryKey) {
        Database database = null;
        try {
            database = DatabaseUtil.openDatabase("solubizdb");
            DatabaseEntry key = new DatabaseEntry();
            // Keys are encoded as UTF-8 here and in setString, so a value written by one is found
            // by the other.
            key.setData(primaryKey.getBytes("UTF-8"));
            log.info(primaryKey);
            DatabaseEntry data = new DatabaseEntry();
            if(database.get(null, key, data, LockMode.DEFAULT) == OperationStatus.SUCCESS) {
                String sData = new String(data.getData(), "UTF-8");
                log.debug("Evaluacion ... " + sData);
                return sData;
            }
        } catch (DatabaseException e) {
            log.error(e);
        } catch (UnsupportedEncodingException e) {
            log.error(e);
        } finally {
            System.out.println("salio");
            // Runs on every path, including the early return with a found value; closeDatabase
            // skips a null handle when opening failed.
            DatabaseUtil.closeDatabase(database); 
        }
        log.debug("No encontro el registro key:" + primaryKey );
        // Reached when the key is missing or an exception was logged.
        return null;
    }
    
    /**
     * Method setString
     * 
     * @param primaryKey
     * @param sData
     * @return el valor grabado, o null si no se pudo grabar
     */
    public static String setString(String primaryKey, String sData) {
        Database database = null;
        try {
            database = DatabaseUtil.openDatabase("solubizdb");
            DatabaseEntry key = new DatabaseEntry();
            key.setData(primaryKey.getBytes("UTF-8"));
            DatabaseEntry data = new DatabaseEntry();
            data.setData(sData.getBytes("UTF-8"));
            // A failed put is logged and returns null.
            if(database.put(null, key, data) != OperationStatus.SUCCESS) {
                log.error("No grabo el registro key:" + primaryKey + " data:" + sData );
                return null;
            }
        } catch (DatabaseException e) {
            log.error(e);
            return null;
        } catch (UnsupportedEncodingException e) {
            log.error(e);
            return null;
        } finally {
            DatabaseUtil.closeDatabase(database);
        } return sData;
    }
}
