/*
 * Contract for persisting Cliente objects identified by a nit string, with exact and partial
 * searches returning raw Lists; only remove declares a checked Exception.
 */
package co.com.zentabex.interfase;

import co.com.zentabex.bean.Cliente;

import java.util.List;

public interface ICliente   {
	public void store(Cliente cliente);
	public Cliente findByNit(String nit);
	public List findByLikeNit(String nit);
	public List findByLikeNombre(String nombre);
	public List findByLikeCiudad( String ciudad);
	public void remove( String nit) throws Exception;
	public List getAll();
}
