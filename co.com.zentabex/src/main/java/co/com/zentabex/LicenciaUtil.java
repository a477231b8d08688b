/*
 * Stores a Licencia in a file with Java serialization, reads it back, and builds a self-signed
 * X.509 certificate with Bouncy Castle. read and create are a pair: read casts the first object in
 * the file to Licencia, so the file should come from create. Both close their stream in finally,
 * also when the read or write fails. Their exceptions reach the caller, while
 * createLicenciaFreeware logs any failure and returns null.
 */
package co.com.zentabex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.Certificate;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Lee y escribe el archivo de licencia (Licencia serializada) y crea sus certificados.
 */
public class LicenciaUtil {

	static Log log = LogFactory.getLog(LicenciaUtil.class);

	/**
	 * Throws ClassCastException if the first object is not a Licencia, and I/O or class-not-found
	 * errors as they occur.
	 */
	public Licencia read(File arc) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(arc));
		try {
			return (Licencia) in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * Replaces any existing file at arc.
	 */
	public void create(File arc, Licencia licencia) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(arc));
		try {
			out.writeObject(licencia);
		} finally {
			out.close();
		}
	}

	/**
	 * Certificado X.509 autofirmado cuyo emisor y sujeto nombran el serial, valido desde ahora por
	 * un anio. Devuelve null si no se pudo crear.
	 */
	public Certificate createLicenciaFreeware(String serial) {
		try {
			KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
			// A new 2048-bit RSA key pair is made on each call. The private key only signs this
			// certificate and is not kept.
			generador.initialize(2048);
			KeyPair llaves = generador.generateKeyPair();
			// Issuer and subject are the same name, which makes the certificate self-signed.
			X500Name nombre = new X500Name("CN=" + serial + ",O=Zentabex");
			Calendar desde = Calendar.getInstance();
			Calendar hasta = (Calendar) desde.clone();
			hasta.add(Calendar.YEAR, 1);
			// The certificate serial number is the current time in milliseconds, taken from the
			// same instant as the start of validity.
			JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(nombre,
					BigInteger.valueOf(desde.getTimeInMillis()), desde.getTime(), hasta.getTime(), nombre,
					llaves.getPublic());
			return new JcaX509CertificateConverter().getCertificate(
					builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(llaves.getPrivate())));
		} catch (Exception e) {
			// Any exception in this method, including a name that X500Name cannot parse, ends
			// here.
			log.error(e);
			return null;
		}
	}
}
