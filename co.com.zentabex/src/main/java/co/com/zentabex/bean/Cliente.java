/*
 * Plain JavaBean for a customer: NIT, name, contact, address, city, phone, fax and email, each
 * with a getter and setter. FacturaLiteComposite looks one up by NIT through ClienteDAO and shows
 * its name, address, city and phone, using empty text where a value is null.
 */
package co.com.zentabex.bean;

/**
 * Cliente; id es el identificador de Hibernate.
 */
public class Cliente {
	private Long id;
	private String nit;
	private String nombre;
	private String contacto;
	private String direccion;
	private String ciudad;
	private String telefono;
	private String fax;
	private String email;

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getContacto() {
		return contacto;
	}

	public void setContacto(String contacto) {
		this.contacto = contacto;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
