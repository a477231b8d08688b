/*
 * JavaBean of plain string fields describing an invoice template: code, name, version, date, image
 * and url, each with a getter and setter. The date is stored as text, not as a date type.
 */
package co.com.zentabex.bean;

/**
 * Plantilla de factura: una carpeta bajo report/ (codigo) descrita por su Factura.xml.
 */
public class Plantilla {
	private String codigo;
	private String nombre;
	private String version;
	private String fecha;
	private String imagen;
	private String url;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
