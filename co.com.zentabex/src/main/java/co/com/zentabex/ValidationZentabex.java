/*
 * Records a creation date and a random serial in the Berkeley DB database "solubizdb", then uses
 * them to decide whether the program may run. init writes both values under the keys
 * "fechaCreacion" and "serial", and fechaCreacion and getSerial read them back. isFechaVencida
 * adds 60 days to the stored date. isLicencia allows use inside that period, and after it only
 * when a "licencia.lic" file carries the same serial, so every reader depends on the entries init
 * wrote.
 */
package co.com.zentabex;

import co.com.zentabex.utils.DatabaseUtil;
import co.com.zentabex.utils.RandomGUID;

import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseEntry;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidationZentabex {
	
		
	public static Log log  =LogFactory.getLog(ValidationZentabex.class);
	
	/**
	 * Stores today's date and a fresh RandomGUID; any exception is printed and swallowed, so the
	 * caller is never told that a write failed.
	 */
	public static void init(){
		try {
			Database database = DatabaseUtil.openDatabase("solubizdb");
			
			
				Calendar fechaCreacion = Calendar.getInstance();
				// isFechaVencida parses this string with the same yyyy/MM/dd pattern, so the two
				// patterns must stay identical.
				String fecha = new SimpleDateFormat("yyyy'/'MM'/'dd").format(fechaCreacion.getTime());
				
				DatabaseEntry key = new DatabaseEntry("fechaCreacion".getBytes("UTF-8"));
				DatabaseEntry data = new DatabaseEntry(fecha.getBytes("UTF-8"));
				DatabaseUtil.save(database, key, data);
				
				RandomGUID myGUID = new RandomGUID();
				log.info("Serial KEY "+ myGUID.toString());
				
				key = new DatabaseEntry("serial".getBytes("UTF-8"));
				data = new DatabaseEntry(myGUID.toString().getBytes("UTF-8"));
				DatabaseUtil.save(database, key, data);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Returns the stored creation-date string, or null when opening, searching or reading the
	 * entry throws.
	 */
	public static String fechaCreacion(){
		
		String fecha = null; 		
		try {
			Database database = DatabaseUtil.openDatabase("solubizdb");
				
			DatabaseEntry key = new DatabaseEntry("fechaCreacion".getBytes("UTF-8"));
			DatabaseEntry data = DatabaseUtil.search(database, key);
			byte[] myData = data.getData();
			fecha = new String(myData);
		} catch (Exception e) {			
			e.printStackTrace();
			return null;
		} 
		

		
		return fecha;
		
		
		
	}
	
	public static String getSerial(){
		
		String serial = null; 
		
		try {
			Database database = DatabaseUtil.openDatabase("solubizdb");
				
			DatabaseEntry key = new DatabaseEntry("serial".getBytes("UTF-8"));
			DatabaseEntry data = DatabaseUtil.search(database, key);
			byte[] myData = data.getData();
			serial = new String(myData);
		} catch (Exception e) {			
			e.printStackTrace();
			return null;
		} 
		
		return serial;
		
		
	}
	
	/**
	 * The parsed date falls at midnight while hoy carries the current time. So on the 60th day
	 * after creation, creation plus 60 days is already before hoy and the result is true; on day
	 * 59 it is false.
	 */
	public static boolean isFechaVencida(){
		Calendar hoy = Calendar.getInstance();
		Calendar fechaVencimiento = Calendar.getInstance();
		Date fecha = null;
		try {
			fecha = new SimpleDateFormat("yyyy'/'MM'/'dd").parse(fechaCreacion());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		fechaVencimiento.setTime(fecha);
		
		fechaVencimiento.add(Calendar.DATE, 60);
		
		return fechaVencimiento.before(hoy);
		
	}
	
	/**
	 * Inside the 60-day period this returns true without touching the file. Afterwards it returns
	 * true only if licencia.lic exists in the working directory, LicenciaUtil reads it, and its
	 * serial equals the stored one. A read error is logged and gives false.
	 */
	public static boolean isLicencia(){
		if(!isFechaVencida())
			return true;
		else{
			File arc = new File("licencia.lic");
			Licencia licencia = null;
			if (arc.exists()){
				LicenciaUtil util = new LicenciaUtil();
			
				try {
					licencia = util.read(arc);
				} catch (Exception e) {
					log.error(e);
					return false;					
				}
			
				if(licencia.getSerial().equals(getSerial()))
					return true;
				else
					return false;
			}else{
				return false;
			}
		}
			
	}
}
