/*
 * Contract for storing Factura objects, fetching one by its int number, and listing all.
 */
package co.com.zentabex.interfase;

import co.com.zentabex.bean.Factura;

import java.util.List;

public interface IFactura {
	public void store(Factura factura);
	public Factura findByFactura(int factura);
	public List getAll();
}
