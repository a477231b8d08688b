/*
 * Bean for one invoice line. When the form adds the line it sets total to cantidad times
 * precioUnitario, and the bean does not recompute it if either changes. iva marks whether
 * calcularTotal counts the line toward IVA under the facturaIVA preference.
 */
package co.com.zentabex.bean;

/**
 * Linea de una factura; se guarda, reemplaza y borra con ella.
 */
public class ProductoFactura {
	private double cantidad;
	private String descripcion;
	private double precioUnitario;
	private double total;
	private boolean iva;

	public double getCantidad() {
		return cantidad;
	}

	public void setCantidad(double cantidad) {
		this.cantidad = cantidad;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public double getPrecioUnitario() {
		return precioUnitario;
	}

	public void setPrecioUnitario(double precioUnitario) {
		this.precioUnitario = precioUnitario;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public boolean isIva() {
		return iva;
	}

	public void setIva(boolean iva) {
		this.iva = iva;
	}
}
