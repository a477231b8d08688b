/*
 * Builds a filled JasperReports invoice from a Factura. getFactura copies company settings from
 * the plug-in preference store, and the customer, dates, product lines and totals from the
 * invoice, into one parameter map. It then loads, compiles and fills the Factura.jrxml design with
 * an empty data source, so every value reaches the report as a parameter. The thread context class
 * loader is switched to the JasperReports loader for the whole operation and restored afterwards,
 * and each stage's time in milliseconds is written to the debug log.
 */
package co.com.zentabex;

import co.com.zentabex.bean.Factura;
import co.com.zentabex.bean.ProductoFactura;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.preference.IPreferenceStore;

public class ZentabexJasperPrint {

	static Log log = LogFactory.getLog(ZentabexJasperPrint.class);

	/**
	 * The design is loaded from disk and compiled again on every call, before filling.
	 */
	public static JasperPrint getFactura(Factura factura) throws JRException {
		Map parameters = new HashMap();
		ResourceBundle rb = ResourceBundle
				.getBundle("co.com.zentabex.view.factura");
		Thread cur = Thread.currentThread();
		ClassLoader save = cur.getContextClassLoader();
		// The context loader is swapped so JasperReports resolves classes through its own loader;
		// the finally block puts the saved loader back even when loading, compiling or filling
		// throws.
		cur.setContextClassLoader(JasperFillManager.class.getClassLoader());
		JasperPrint print = null;
		try {
			log.debug(rb.getString("text.rut"));
			// Passing the bundle under REPORT_RESOURCE_BUNDLE lets the report's text keys resolve
			// against the factura bundle.
			parameters.put("REPORT_RESOURCE_BUNDLE", rb);
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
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
			parameters.put("Resolucion1", store.getString("resolucion1"));
			parameters.put("Resolucion2", store.getString("resolucion2"));
			parameters.put("Numeracion1", store.getString("numeracion1"));
			parameters.put("Numeracion2", store.getString("numeracion2"));
			// The printed number is prefix, number and suffix joined: prefijo "FV-", number 125
			// and an empty sufijo give "FV-125".
			parameters.put("NumeroFactura", store.getString("prefijo")
					+ factura.getNumero() + store.getString("sufijo"));
			parameters.put("CondicionPago", factura.getCondicionPago());
			parameters.put("Regimen", store.getString("regimen"));
			parameters.put("RutCliente", factura.getCliente().getNit());
			parameters.put("NombreCliente", factura.getCliente().getNombre());
			parameters.put("DireccionCliente", factura.getCliente()
					.getDireccion());
			parameters.put("CiudadCliente", factura.getCliente().getCiudad());
			parameters.put("TelefonoCliente", factura.getCliente()
					.getTelefono());
			parameters.put("NumeroPedido", factura.getNumeroPedido());
			parameters.put("FechaFactura", new SimpleDateFormat(
					"yyyy'/'MM'/'dd").format(factura.getFechaCreacion()
					.getTime()));
			parameters.put("FechaVencimiento", new SimpleDateFormat(
					"yyyy'/'MM'/'dd").format(factura.getFechaVencimiento()
					.getTime()));

			// Product lines become numbered parameters starting at 1: the third product fills
			// Cantidad3, Descripcion3, PrecioUnitario3 and Total3. The report can only show as
			// many lines as the design has numbered slots.
			int i = 1;
			ProductoFactura productoFactura = null;
			for (Iterator ite = factura.getProductos().iterator(); ite
					.hasNext();) {
				productoFactura = (ProductoFactura) ite.next();
				parameters.put("Cantidad" + i, productoFactura.getCantidad());
				parameters.put("Descripcion" + i, productoFactura
						.getDescripcion());
				parameters.put("PrecioUnitario" + i, productoFactura
						.getPrecioUnitario());
				parameters.put("Total" + i, productoFactura.getTotal());

				i++;
			}
			// The invoice totals use unnumbered keys; "Total" cannot clash with the per-line
			// "Total1", "Total2" and so on, because line numbering starts at 1.
			parameters.put("Subtotal", factura.getSubTotal());
			parameters.put("Iva", factura.getTotalIva());
			parameters.put("Total", factura.getTotal());

			long ini = System.currentTimeMillis();
			JasperDesign jasperDesign = JRXmlLoader.load("C:/Zentabex/Zentabex/report/Factura.jrxml");

			long fin = System.currentTimeMillis();
			log.debug("load=" + (fin - ini));

			ini = System.currentTimeMillis();
			JasperReport masterReport = JasperCompileManager
					.compileReport(jasperDesign);

			fin = System.currentTimeMillis();
			log.debug("compile=" + (fin - ini));

			ini = System.currentTimeMillis();
			// A default JREmptyDataSource supplies a single empty record, so the report is printed
			// once and all of its content comes from the parameter map.
			print = JasperFillManager.fillReport(masterReport, parameters,
					new JREmptyDataSource());

			fin = System.currentTimeMillis();
			log.debug("fill=" + (fin - ini));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cur.setContextClassLoader(save);
		}

		return print;
	}

}
