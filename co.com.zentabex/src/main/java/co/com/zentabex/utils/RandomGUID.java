package co.com.zentabex.utils;

import java.util.UUID;

/**
 * Serial aleatorio de la instalacion, de la forma 8-4-4-4-12 digitos hexadecimales.
 */
public class RandomGUID {

	private final String valor = UUID.randomUUID().toString().toUpperCase();

	public String toString() {
		return valor;
	}
}
