/*
 * Holds the text of one invoice condition. The invoice form edits three of these in a table.
 */
package co.com.zentabex.bean;

public class Condicion {
	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
