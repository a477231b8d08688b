/*
 * Fills a template folder with a compiled report, its XML, its source and a .bak, then runs
 * PlantillaUtil.main and unpacks the resulting .sbiz with the backup restore steps. Only the
 * .jasper and .xml are expected inside, with their bytes unchanged.
 */
package co.com.zentabex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * PlantillaUtil.main empaca las carpetas de plantillas en .sbiz (tar + LZMA).
 */
public class PlantillaUtilTest {

	@Test
	public void empacaSinFuentesNiRespaldos() throws Exception {
		File carpeta = new File("D:/zentabex/Zentabex1.0/report/Template001");
		carpeta.mkdirs();
		for (String nombre : new String[] { "Factura.jasper", "Factura.xml", "Factura.jrxml", "Factura.bak" })
			Files.write(new File(carpeta, nombre).toPath(), ("contenido de " + nombre).getBytes("UTF-8"));
		File sbiz = new File("D:/zentabex/Zentabex1.0/report/Template001.sbiz");
		// The archive is deleted first so the assertions read the one this run writes, not one
		// left from before.
		sbiz.delete();
		PlantillaUtil.main(null);

		File tar = File.createTempFile("plantilla", ".tar");
		File destino = Files.createTempDirectory("plantilla").toFile();
		BackupUtil.desComprimir(tar, sbiz);
		BackupUtil.untar(tar, destino);
		String[] archivos = destino.list();
		Arrays.sort(archivos);
		assertEquals("[Factura.jasper, Factura.xml]", Arrays.toString(archivos));
		assertArrayEquals("contenido de Factura.xml".getBytes("UTF-8"), Files.readAllBytes(new File(destino, "Factura.xml").toPath()));
	}
}
