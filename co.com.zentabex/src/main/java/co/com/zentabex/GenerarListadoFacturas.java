/*
 * Produces a report listing the invoices between two dates and shows it in a report viewer,
 * running as a long operation under a progress monitor. run loads the compiled ListaFacturas
 * template from the plugin bundle. It sets a title, a readable date range, the range bounds as
 * timestamps and a fixed payment condition. It then fills the report from the JDBC connection of a
 * Hibernate session, so the template's own query supplies the rows. The session and context class
 * loader are released in finally before the print reaches the viewer.
 */
package co.com.zentabex;

import co.com.zentabex.utils.HibernateUtil;

import com.jasperassistant.designer.viewer.IReportViewer;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.hibernate.Session;

public class GenerarListadoFacturas implements IRunnableWithProgress {
	Calendar fechaInicio;
	Calendar fechaFin;
	IReportViewer viewer;
	/**
	 * Instance formatter used only for the Fecha caption, printing year, month and day separated
	 * by slashes.
	 */
	final SimpleDateFormat sdf = new SimpleDateFormat("yyyy'/'MM'/'dd");
	static Log log = LogFactory.getLog(GenerarListadoFacturas.class);

	public static final int TOTAL_TIME = 100;
	
	private static final int INCREMENT = 5;

	public GenerarListadoFacturas(Calendar fechaInicio, Calendar fechaFin, IReportViewer viewer) {
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.viewer = viewer;
	}

	public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
		
		monitor.beginTask("Generando el documento", TOTAL_TIME);
        monitor.worked(INCREMENT);
        
	        monitor.subTask("Buscando factura ...");
        monitor.worked(INCREMENT);

				Map parameters = new HashMap();
				
		        monitor.worked(INCREMENT);
		        
				// Jasper must load its classes with its own class loader while filling
				Thread cur = Thread.currentThread();
				ClassLoader save = cur.getContextClassLoader();
				cur.setContextClassLoader(JasperFillManager.class.getClassLoader());
				monitor.worked(INCREMENT);

				JasperPrint print = null;
				Session s = null;

				try {
			        monitor.subTask("Registrando parametros ...");

			        monitor.worked(INCREMENT);

			        monitor.worked(INCREMENT);

			        monitor.worked(INCREMENT);

			        monitor.worked(INCREMENT);
	
			        monitor.subTask("Cargando dise\u00f1o ...");
					
					// The template is found inside the plugin bundle, not under the install folder
					// that invoice printing uses.
					JasperReport jasperReport = (JasperReport)JRLoader.loadObject(FileLocator.find(Activator.getDefault().getBundle(),new Path("/report/ListaFacturas.jasper"), null));

					parameters.put("TituloReporte", "Listado de Facturas");
					parameters.put("Fecha", "Entre " + sdf.format(fechaInicio.getTime()) + " y " + sdf.format(fechaFin.getTime()));
					// The Calendar bounds are passed as SQL Timestamps, keeping the time of day
					// and milliseconds the caller set.
					parameters.put("FechaInicio", new Timestamp(fechaInicio.getTimeInMillis()));
					parameters.put("FechaFin", new Timestamp(fechaFin.getTimeInMillis()));
					parameters.put("CondicionPago", "Pagado");
					
					s = HibernateUtil.getSession();
					
			        // The session has to stay open until fillReport returns, because the report
			        // reads its rows through this connection; it is closed only in finally.
			        print = JasperFillManager.fillReport(jasperReport, parameters, s.connection());
					
			        monitor.worked(INCREMENT);
			        
			        monitor.worked(INCREMENT);
				} catch (Exception e) {
					// the viewer keeps its document; the caller shows the error
					e.printStackTrace();
					throw new InvocationTargetException(e);
				} finally {
					HibernateUtil.closeSession(s);
					cur.setContextClassLoader(save);
				}
		        monitor.worked(INCREMENT);

		        monitor.subTask("Espere mientras se carga el documento ...");
		        monitor.worked(INCREMENT);

		        viewer.setDocument(print);
		        monitor.worked(INCREMENT);
		        monitor.worked(INCREMENT);
		        monitor.done();
				
		        // Cancellation is checked after the viewer already holds the report, so it does
		        // not stop the work.
		        if (monitor.isCanceled())
		            throw new InterruptedException("The long running operation was cancelled");
	}

}
