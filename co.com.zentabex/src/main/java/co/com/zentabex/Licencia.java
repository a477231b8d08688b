/*
 * Serializable holder for license data: supplier and client certificates, a serial, the number of
 * licenses, a style code, creation and expiry dates, and the licensee's identity and contact
 * details. Apart from main, it holds no logic beyond getters and setters. main builds a sample
 * license and writes it with LicenciaUtil.create to a file on drive C. It then reads the file back
 * with read and checks the client certificate.
 */
package co.com.zentabex;

import java.io.File;
import java.io.Serializable;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class Licencia implements Serializable {
	/**
	 * Fixed Java serialization stream identifier; changing it makes instances serialized earlier
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4445372813127070971L;
	/**
	 * Style codes stored in estilo; the three values are distinct powers of two.
	 */
	public static final int FREEWARE = 2;
	public static final int SHAREWARE = 4;
	public static final int SOFTWARE = 8;
	
	private Certificate cliente;
	private Certificate proveedor;
	private String serial;
	private int numeroLicencias;
	private int estilo;
	private Calendar fechaCreacion;
	private Calendar fechaVencimiento;
	private String identidad;
	private String empresa;
	private String contacto;
	private String direccion;
	private String ciudad;
	private String email;
	private String telefono;
	
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public Certificate getCliente() {
		return cliente;
	}
	public void setCliente(Certificate cliente) {
		this.cliente = cliente;
	}
	public Certificate getProveedor() {
		return proveedor;
	}
	public void setProveedor(Certificate proveedor) {
		this.proveedor = proveedor;
	}
	public String getCiudad() {
		return ciudad;
	}
	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmpresa() {
		return empresa;
	}
	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}
	public int getEstilo() {
		return estilo;
	}
	public void setEstilo(int estilo) {
		this.estilo = estilo;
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
	public String getIdentidad() {
		return identidad;
	}
	public void setIdentidad(String identidad) {
		this.identidad = identidad;
	}
	public int getNumeroLicencias() {
		return numeroLicencias;
	}
	public void setNumeroLicencias(int numeroLicencias) {
		this.numeroLicencias = numeroLicencias;
	}

	public static void main(String[] args) {
		File arc = new File("c:/licencia.lic");
		Licencia licencia = new Licencia();
		LicenciaUtil util = new LicenciaUtil();
		
		licencia.setSerial("00000000-0000-0000-0000-000000000000");
		licencia.setNumeroLicencias(1);
		licencia.setEstilo(Licencia.SOFTWARE);
		
		// Supplier and client certificates are both built by createLicenciaFreeware from the same
		// serial.
		licencia.setProveedor(util.createLicenciaFreeware(licencia.getSerial()));
		licencia.setCliente(util.createLicenciaFreeware(licencia.getSerial()));
		// The creation and expiry dates are not set here, so the sample license carries them as
		// null.
		licencia.setIdentidad("000.000.000-0");
		licencia.setEmpresa("Empresa Ejemplo.");
		licencia.setEmail("info@empresa-ejemplo.example");
		licencia.setCiudad("Ciudad Ejemplo");
		licencia.setContacto("Contacto Ejemplo");
		licencia.setDireccion("Calle 1 Nro 1-01");
		try {
			util.create(arc, licencia);
			
			// Read the written license back to check it
			Licencia lic = util.read(arc);
			System.out.println(lic.getSerial());
			// The client certificate is cast to X509Certificate; checkValidity throws when the
			// current time falls outside its validity period, and that error, like a failed cast
			// or I/O error, lands in the catch and is printed.
			X509Certificate cert = (X509Certificate) lic.getCliente();
			cert.checkValidity();
			// The issuer's distinguished name is printed in RFC 2253 string form.
			System.out.println(cert.getIssuerX500Principal().getName(X500Principal.RFC2253));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

}
