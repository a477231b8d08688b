/*
 * Spells a peso amount in Spanish words. convertirLetras rounds to cents, then millones, miles,
 * centenas and decenas each turn one level of digits into words. juntar links the parts and drops
 * empty ones. Finally the peso and centavo unit words are appended.
 */
package co.com.zentabex;

/**
 * Convierte un valor en pesos a letras, por ejemplo 1234567.5 da "un millon doscientos treinta
 * y cuatro mil quinientos sesenta y siete pesos con cincuenta centavos". Hasta 999.999.999.999.
 */
public class NumerosLetras {

	/**
	 * Index 0 to 29 gives each number's word directly. Index 0 is empty so a zero part disappears
	 * in juntar, and 21 is the short form "veintiun".
	 */
	private static final String[] UNIDADES = { "", "un", "dos", "tres", "cuatro", "cinco", "seis", "siete",
			"ocho", "nueve", "diez", "once", "doce", "trece", "catorce", "quince", "dieciseis", "diecisiete",
			"dieciocho", "diecinueve", "veinte", "veintiun", "veintidos", "veintitres", "veinticuatro",
			"veinticinco", "veintiseis", "veintisiete", "veintiocho", "veintinueve" };

	/**
	 * Indexes 0 to 2 are never used, because values below 30 come from UNIDADES.
	 */
	private static final String[] DECENAS = { "", "", "", "treinta", "cuarenta", "cincuenta", "sesenta",
			"setenta", "ochenta", "noventa" };

	private static final String[] CENTENAS = { "", "ciento", "doscientos", "trescientos", "cuatrocientos",
			"quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos" };

	public String convertirLetras(double valor) {
		// Se redondea a centavos antes de separar pesos y centavos
		long enCentavos = Math.round(valor * 100);
		long pesos = enCentavos / 100;
		int centavos = (int) (enCentavos % 100);
		String letras = pesos == 0 ? "cero" : millones(pesos);
		// Exact millions take "de": 2000000 gives "dos millones de pesos".
		if (pesos > 0 && pesos % 1000000 == 0)
			letras += " de pesos";
		else
			letras += pesos == 1 ? " peso" : " pesos";
		if (centavos > 0)
			letras += " con " + centenas(centavos) + (centavos == 1 ? " centavo" : " centavos");
		return letras;
	}

	private String millones(long n) {
		long millones = n / 1000000;
		String letras = millones == 0 ? "" : millones == 1 ? "un millon" : miles(millones) + " millones";
		return juntar(letras, n % 1000000 == 0 ? "" : miles(n % 1000000));
	}

	private String miles(long n) {
		int miles = (int) (n / 1000);
		// One thousand is "mil", not "un mil". 21000 goes through centenas(21) to "veintiun mil".
		String letras = miles == 0 ? "" : miles == 1 ? "mil" : centenas(miles) + " mil";
		return juntar(letras, n % 1000 == 0 ? "" : centenas((int) (n % 1000)));
	}

	private String centenas(int n) {
		// Only exactly 100 is "cien". 101 uses CENTENAS[1], giving "ciento un".
		if (n == 100)
			return "cien";
		return juntar(CENTENAS[n / 100], n % 100 == 0 ? "" : decenas(n % 100));
	}

	private String decenas(int n) {
		if (n < 30)
			return UNIDADES[n];
		// 45 gives DECENAS[4] plus " y " plus UNIDADES[5], which is "cuarenta y cinco".
		return DECENAS[n / 10] + (n % 10 == 0 ? "" : " y " + UNIDADES[n % 10]);
	}

	private String juntar(String a, String b) {
		// Joins with a single space and skips an empty side, so missing parts leave no double
		// spaces.
		return a.length() == 0 ? b : b.length() == 0 ? a : a + " " + b;
	}
}
