/*
 * Checks NumerosLetras.convertirLetras, which spells a peso amount in Spanish words, including
 * centavos taken from the fraction.
 */
package co.com.zentabex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * El total en letras de la factura.
 */
public class NumerosLetrasTest {

	NumerosLetras n = new NumerosLetras();

	@Test
	public void unidadesDecenasYCentenas() {
		assertEquals("cero pesos", n.convertirLetras(0));
		assertEquals("un peso", n.convertirLetras(1));
		assertEquals("quince pesos", n.convertirLetras(15));
		// 21 is shortened to "veintiun" before pesos, and also before mil, as 21116 shows below.
		assertEquals("veintiun pesos", n.convertirLetras(21));
		assertEquals("treinta pesos", n.convertirLetras(30));
		assertEquals("noventa y nueve pesos", n.convertirLetras(99));
		// 100 alone is "cien", but 101 becomes "ciento un".
		assertEquals("cien pesos", n.convertirLetras(100));
		assertEquals("ciento un pesos", n.convertirLetras(101));
		assertEquals("quinientos pesos", n.convertirLetras(500));
		assertEquals("setecientos setenta y siete pesos", n.convertirLetras(777));
		assertEquals("novecientos nueve pesos", n.convertirLetras(909));
	}

	@Test
	public void milesMillonesYCentavos() {
		assertEquals("mil pesos", n.convertirLetras(1000));
		assertEquals("veintiun mil ciento dieciseis pesos", n.convertirLetras(21116));
		// A round million takes "de pesos", while 1234567.5 runs straight on to the thousands
		// without it.
		assertEquals("un millon de pesos", n.convertirLetras(1000000));
		assertEquals("un millon doscientos treinta y cuatro mil quinientos sesenta y siete pesos con cincuenta centavos",
				n.convertirLetras(1234567.5));
		// The fraction is read as centavos: .5 gives cincuenta and .01 gives un centavo.
		assertEquals("dos millones cien mil pesos con un centavo", n.convertirLetras(2100000.01));
		// Twelve nines are spelled as thousands of millions, with no separate word for the next
		// power.
		assertEquals("novecientos noventa y nueve mil novecientos noventa y nueve millones novecientos noventa y nueve mil"
				+ " novecientos noventa y nueve pesos", n.convertirLetras(999999999999.0));
		// 120.989 is read as 120.99, so the amount is rounded to whole centavos, giving noventa y
		// nueve centavos.
		assertEquals("ciento veinte pesos con noventa y nueve centavos", n.convertirLetras(120.989));
	}
}
