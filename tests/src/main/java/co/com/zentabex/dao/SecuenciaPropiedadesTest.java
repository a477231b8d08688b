/*
 * Checks two stores against their real data: the invoice sequence is read, advanced, set and put
 * back to its starting value, and a string property is written and read back.
 */
package co.com.zentabex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import co.com.zentabex.utils.PropertiesUtil;

import org.junit.Test;

/**
 * La secuencia de facturas (HSQLDB) y las propiedades de la base Berkeley.
 */
public class SecuenciaPropiedadesTest {

	@Test
	public void secuenciaSeLeeYAvanza() throws Exception {
		SecuenciaDAO dao = new SecuenciaDAO();
		int actual = dao.getConsecutivoFactura();
		assertEquals(actual + 1, dao.actualizarConsecutivoFactura());
		assertEquals(actual + 1, dao.getConsecutivoFactura());
		// Puts the counter back so later tests see the starting number.
		dao.actualizarConsecutivoFactura(actual);
		assertEquals(actual, dao.getConsecutivoFactura());
	}

	@Test
	public void propiedadSeGuardaYSeLee() {
		assertNull(PropertiesUtil.getString("pruebaClave"));
		PropertiesUtil.setString("pruebaClave", "valor \u00f1");
		assertEquals("valor \u00f1", PropertiesUtil.getString("pruebaClave"));
	}
}
