/*
 * Plain JavaBean for an invoice: number, customer, dates, payment condition, order number, three
 * condition lines, a note, its product lines, totals and a state. FacturaLiteComposite builds one
 * from its fields in getFactura and shows one in mostrar. The bean computes nothing itself; totals
 * are stored as calcularTotal worked them out.
 */
package co.com.zentabex.bean;

import java.util.Calendar;
import java.util.List;

/**
 * Factura; el numero es su identificador. estado es la posicion en MovimientoView.options.
 */
public class Factura {
	/**
	 * getFactura sets it by parsing the form's number field as an int.
	 */
	private int numero;
	private Cliente cliente;
	/**
	 * Both dates are null when the form's field does not hold a complete date.
	 */
	private Calendar fechaCreacion;
	private Calendar fechaVencimiento;
	private String condicionPago;
	private String numeroPedido;
	/**
	 * condicion1 to condicion3 map in order to the three rows of the form's conditions table.
	 */
	private String condicion1;
	private String condicion2;
	private String condicion3;
	private String observacion;
	/**
	 * A raw List; the form casts each element to ProductoFactura, so other element types fail
	 * there.
	 */
	private List productos;
	/**
	 * Values taken from calcularTotal. They are not kept in step with productos here.
	 */
	private double subTotal;
	private double totalIva;
	private double total;
	/**
	 * New invoices have 0. The form carries the value through unchanged.
	 */
	private int estado;

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Calendar getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Calendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public Calendar getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Calendar fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public String getCondicionPago() {
		return condicionPago;
	}

	public void setCondicionPago(String condicionPago) {
		this.condicionPago = condicionPago;
	}

	public String getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	public String getCondicion1() {
		return condicion1;
	}

	public void setCondicion1(String condicion1) {
		this.condicion1 = condicion1;
	}

	public String getCondicion2() {
		return condicion2;
	}

	public void setCondicion2(String condicion2) {
		this.condicion2 = condicion2;
	}

	public String getCondicion3() {
		return condicion3;
	}

	public void setCondicion3(String condicion3) {
		this.condicion3 = condicion3;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public List getProductos() {
		return productos;
	}

	public void setProductos(List productos) {
		this.productos = productos;
	}

	public double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}

	public double getTotalIva() {
		return totalIva;
	}

	public void setTotalIva(double totalIva) {
		this.totalIva = totalIva;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}
}
