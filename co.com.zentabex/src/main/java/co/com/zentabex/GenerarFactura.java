/*
 * Builds one invoice as a filled Jasper report and shows it, running as a long operation under an
 * Eclipse progress monitor. run looks up the invoice by its number through the invoice DAO. It
 * then gathers company data from the plugin preference store, and invoice, client and line data
 * from the Factura, into one parameter map. It fills the compiled template from the folder named
 * by the "template" preference and hands the print to the viewer given to the constructor. Every
 * report value travels as a parameter, and the data source is empty.
 */
package co.com.zentabex;

import co.com.zentabex.bean.Factura;
import co.com.zentabex.bean.ProductoFactura;
import co.com.zentabex.dao.FacturaDAO;
import co.com.zentabex.interfase.IFactura;

import com.jasperassistant.designer.viewer.IReportViewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;

public class GenerarFactura implements IRunnableWithProgress {
	int numeroFactura;
	IReportViewer viewer;
	/**
	 * Path of the Eclipse platform install location, read once when the class loads; templates and
	 * images are resolved under its report/ folder.
	 */
	private static final String BASE_PATH = Platform.getInstallLocation().getURL().getPath();
	static Log log = LogFactory.getLog(GenerarFactura.class);

	/**
	 * Total work units given to beginTask; the twenty worked(INCREMENT) calls on the success path
	 * add up to it, 20 × 5 = 100.
	 */
	public static final int TOTAL_TIME = 100;
	
	private static final int INCREMENT = 5;
	
	/**
	 * Template folder, set inside run from BASE_PATH and the template preference; it stays null
	 * until run reaches that step.
	 */
	private String url = null;

	public GenerarFactura(int numeroFactura, IReportViewer viewer) {
		this.numeroFactura = numeroFactura;
		this.viewer = viewer;
	}

	public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
		
		monitor.beginTask("Generando el documento", TOTAL_TIME);
        monitor.worked(INCREMENT);
        
			IFactura fdao = new FacturaDAO();

	        monitor.subTask("Buscando factura ...");
			Factura factura = fdao.findByFactura(numeroFactura);
			monitor.worked(INCREMENT);

			// When no invoice matches, run returns without filling a report or touching the
			// viewer.
			if (factura != null) {
				
				Map parameters = new HashMap();
				ResourceBundle rb = ResourceBundle.getBundle("co.com.zentabex.view.factura");
		        monitor.worked(INCREMENT);
		        
				// Jasper must load its classes with its own class loader while filling
				Thread cur = Thread.currentThread();
				ClassLoader save = cur.getContextClassLoader();
				cur.setContextClassLoader(JasperFillManager.class.getClassLoader());
				monitor.worked(INCREMENT);

				JasperPrint print = null;

				try {
			        monitor.subTask("Registrando parametros ...");
					parameters.put("REPORT_RESOURCE_BUNDLE", rb);
			        
					IPreferenceStore store = Activator.getDefault().getPreferenceStore();
					
					// The template preference names a folder under report/; a value of basica, for
					// example, gives BASE_PATH + report/basica, which must hold Factura.jasper and
					// may hold the images.
					url = BASE_PATH + "report/" + store.getString("template");
			        monitor.worked(INCREMENT);

					parameters.put("NumeroRut", store.getString("nit"));
					parameters.put("NombreEmpresa", store.getString("nombreEmpresa"));
					parameters.put("Slogan", store.getString("slogan"));
					parameters.put("Direccion", store.getString("direccion"));
					parameters.put("Departamento", store.getString("departamento"));
					parameters.put("Municipio", store.getString("municipio"));
					parameters.put("Telefono", store.getString("telefono"));
					parameters.put("Fax", store.getString("fax"));
					parameters.put("Email", store.getString("email"));
					parameters.put("HomePage", store.getString("homepage"));
			        monitor.worked(INCREMENT);
	
					parameters.put("Resolucion1", store.getString("resolucion1"));
					parameters.put("Resolucion2", store.getString("resolucion2"));
					parameters.put("Numeracion1", store.getString("numeracion1"));
					parameters.put("Colombia", store.getBoolean("colombia"));
					parameters.put("Numeracion2", store.getString("numeracion2"));
			        monitor.worked(INCREMENT);

					// Prefix and suffix preferences wrap the stored number: prefijo FV-, number
					// 120 and sufijo -A give FV-120-A.
					parameters.put("NumeroFactura", store.getString("prefijo") + factura.getNumero() + store.getString("sufijo"));
					parameters.put("CondicionPago", factura.getCondicionPago());
					parameters.put("Regimen", store.getString("regimen"));
			        monitor.worked(INCREMENT);

					parameters.put("RutCliente", factura.getCliente().getNit());
					parameters.put("NombreCliente", factura.getCliente().getNombre());
					parameters.put("DireccionCliente", factura.getCliente().getDireccion());
					parameters.put("CiudadCliente", factura.getCliente().getCiudad());
					parameters.put("TelefonoCliente", factura.getCliente().getTelefono());
	
					parameters.put("NumeroPedido", factura.getNumeroPedido());
					// Dates come out as a four-digit year, two-digit month and two-digit day
					// separated by slashes; a null creation or due date throws here and ends in
					// the catch below.
					parameters.put("FechaFactura", new SimpleDateFormat("yyyy'/'MM'/'dd").format(factura.getFechaCreacion().getTime()));
					parameters.put("FechaVencimiento", new SimpleDateFormat("yyyy'/'MM'/'dd").format(factura.getFechaVencimiento().getTime()));
	
					parameters.put("Condicion1", factura.getCondicion1());
					parameters.put("Condicion2", factura.getCondicion2());
					parameters.put("Condicion3", factura.getCondicion3());
					
					parameters.put("Observacion", factura.getObservacion());
					
					// The template receives the negation of ValidationZentabex.isLicencia().
					parameters.put("Licencia", !ValidationZentabex.isLicencia());
					
			        monitor.worked(INCREMENT);
	
					int i = 1;
					ProductoFactura productoFactura = null;
					// Each invoice line becomes four numbered parameters counted from 1, so three
					// products yield Cantidad1 to Cantidad3, Descripcion1 to Descripcion3,
					// PrecioUnitario1 to PrecioUnitario3 and Total1 to Total3.
					Iterator ite = factura.getProductos().iterator(); 
					while(ite.hasNext()) {
						productoFactura = (ProductoFactura) ite.next();
						parameters.put("Cantidad" + i, productoFactura.getCantidad());
						parameters.put("Descripcion" + i, productoFactura.getDescripcion());
						parameters.put("PrecioUnitario" + i, productoFactura.getPrecioUnitario());
						parameters.put("Total" + i, productoFactura.getTotal());
						i++;
					}
			        monitor.worked(INCREMENT);
	
					// Images are optional files in the template folder. A missing file leaves its
					// parameter unset, and an open stream is passed to Jasper; finally closes it.
					File imagen1 = new File(url + "/Imagen1.jpg");
					if(imagen1.exists()) {
						parameters.put("Imagen1", new FileInputStream(imagen1));
					}
					
					File imagen2 = new File(url + "/Imagen2.jpg");
					if(imagen2.exists()) {
						parameters.put("Imagen2", new FileInputStream(imagen2));
					}
					
					File imagen3 = new File(url + "/Imagen3.jpg");
					if(imagen3.exists()) {
						parameters.put("Imagen3", new FileInputStream(imagen3));
					}
					
					File imagen4 = new File(url + "/Imagen4.jpg");
					if(imagen4.exists()) {
						parameters.put("Imagen4", new FileInputStream(imagen4));
					}
					
					File imagen5 = new File(url + "/Imagen5.jpg");
					if(imagen5.exists()) {
						parameters.put("Imagen5", new FileInputStream(imagen5));
					}
					
					parameters.put("Subtotal", factura.getSubTotal());
					parameters.put("Iva", factura.getTotalIva());
					parameters.put("Total", factura.getTotal());
		
					// The invoice total is turned into words by NumerosLetras, upper-cased and
					// placed after a fixed label.
					parameters.put("TotalLetras", "Valor en letras: " + new NumerosLetras().convertirLetras(factura.getTotal()).toUpperCase());
			        monitor.worked(INCREMENT);
	
			        monitor.subTask("Cargando dise\u00f1o ...");
			        monitor.worked(INCREMENT);
			        
			        monitor.worked(INCREMENT);
			        
			        monitor.worked(INCREMENT);
					// The compiled template is read from the same folder as the images; if the
					// file is missing, loading throws and the catch wraps the error.
					JasperReport jasperReport = (JasperReport)JRLoader.loadObject(new File(url + "/Factura.jasper"));

					// JREmptyDataSource built with no argument supplies a single record, so the
					// detail renders once and every field comes from the parameter map.
					print = JasperFillManager.fillReport(jasperReport, parameters, new JREmptyDataSource());
			        monitor.worked(INCREMENT);
					
			        monitor.worked(INCREMENT);
				} catch (Exception e) {
					// the viewer keeps its document; the caller shows the error
					e.printStackTrace();
					throw new InvocationTargetException(e);
				} finally {
					// The saved class loader is restored, and each stream put in the map is
					// closed, whether filling succeeded or not. Closing has to wait until here
					// because fillReport reads the images from those streams.
					cur.setContextClassLoader(save);
					for (Object valor : parameters.values()) {
						if (valor instanceof InputStream) {
							try {
								((InputStream) valor).close();
							} catch (IOException e) {
								log.error(e);
							}
						}
					}
				}
		        monitor.worked(INCREMENT);

		        monitor.subTask("Espere mientras se carga el documento ...");
		        monitor.worked(INCREMENT);

		        // print is set at this point, since any failure above leaves run through the
		        // rethrow.
		        viewer.setDocument(print);
		        monitor.worked(INCREMENT);
		        monitor.worked(INCREMENT);
		        monitor.done();
				
		        // Cancellation is checked only after the report is in the viewer, so a cancelled
		        // run still finishes and shows it before reporting InterruptedException.
		        if (monitor.isCanceled())
		            throw new InterruptedException("The long running operation was cancelled");
			}
	}

}
