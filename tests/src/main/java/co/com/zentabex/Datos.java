/*
 * Builds test fixtures and stores them through the program's own DAOs, so tests read rows just as
 * the application writes them. cliente stores a client and rereads it by NIT. factura stores a
 * one-line invoice whose amounts are set by hand, not computed by the editor.
 */
package co.com.zentabex;

import co.com.zentabex.bean.Cliente;
import co.com.zentabex.bean.Factura;
import co.com.zentabex.bean.ProductoFactura;
import co.com.zentabex.dao.ClienteDAO;
import co.com.zentabex.dao.FacturaDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Datos de prueba guardados con los DAO del programa.
 */
public class Datos {

	/**
	 * Every client gets the same telephone. The reread by NIT hands back the entity as loaded from
	 * the database.
	 */
	public static Cliente cliente(String nit, String nombre, String ciudad) {
		Cliente c = new Cliente();
		c.setNit(nit);
		c.setNombre(nombre);
		c.setCiudad(ciudad);
		c.setTelefono("555");
		new ClienteDAO().store(c);
		return new ClienteDAO().findByNit(nit);
	}

	/** Factura de una linea (cantidad 2 x precio) del dia dado, sin IVA. */
	public static Factura factura(int numero, Cliente cliente, int estado, int anio, int mes, int dia, double precio) {
		Factura f = new Factura();
		f.setNumero(numero);
		f.setCliente(cliente);
		Calendar fecha = Calendar.getInstance();
		// clear() drops the current time of day, so the invoice is dated at midnight of the given
		// day. Calendar months start at zero, hence mes - 1: mes 5 becomes MAY.
		fecha.clear();
		fecha.set(anio, mes - 1, dia);
		f.setFechaCreacion(fecha);
		f.setFechaVencimiento(fecha);
		f.setCondicionPago("Contado");
		ProductoFactura p = new ProductoFactura();
		p.setCantidad(2);
		p.setDescripcion("Producto " + numero);
		p.setPrecioUnitario(precio);
		// Line total, subtotal and total are all 2 x precio, with no IVA. For example, precio 10
		// gives 20 in each.
		p.setTotal(2 * precio);
		List productos = new ArrayList();
		productos.add(p);
		f.setProductos(productos);
		f.setSubTotal(2 * precio);
		f.setTotal(2 * precio);
		// estado is stored as given; the callers in these tests pass 0.
		f.setEstado(estado);
		new FacturaDAO().store(f);
		return f;
	}
}
