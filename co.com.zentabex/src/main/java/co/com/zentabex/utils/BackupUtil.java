package co.com.zentabex.utils;

import SevenZip.Compression.LZMA.Decoder;
import SevenZip.Compression.LZMA.Encoder;

import com.ice.tar.InvalidHeaderException;
import com.ice.tar.TarArchive;
import com.ice.tar.TarEntry;
import com.ice.tar.TarInputStream;
import com.ice.tar.TarOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clase util para hacer backups
 * 
 */
public class BackupUtil {
	public static Log log = LogFactory.getLog(BackupUtil.class);
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Metodo para descomprimir el archivo in en el archivo out
	 * 
	 * @param out
	 * @param in
	 */
	public static void desComprimir(File out, File in) throws Exception {
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		try {
			inStream = new BufferedInputStream(
					new FileInputStream(in));
			outStream = new BufferedOutputStream(
					new FileOutputStream(out));

			// The .lzma layout read here is 5 bytes of coder properties, then 8 bytes of
			// uncompressed size, then the compressed data. This is the same layout comprimir
			// writes.
			Decoder decoder = new Decoder();

			int propertiesSize = 5;
			byte[] properties = new byte[propertiesSize];
			if (inStream
					.read(properties, 0, propertiesSize) != propertiesSize) {
				throw new Exception("input .lzma file is too  short");
			}
			if (!decoder.SetDecoderProperties(properties)) {
				throw new Exception("Incorrect stream properties");
			}
			long outSize = 0;
			// The size is little-endian: byte i is shifted left by 8*i bits. For example, bytes 10
			// 27 00 00 00 00 00 00 give 0x2710 = 10000. Eight 0xFF bytes give -1, which tells the
			// LZMA decoder to stop at the end marker instead of after a byte count.
			for (int i = 0; i < 8; i++) {
				int v = inStream.read();
				if (v < 0) {
					throw new Exception("Can't read stream size");
				}
				outSize |= ((long) v) << (8 * i);
			}
			if (!decoder.Code(inStream, outStream, outSize)) {
				throw new Exception("Error in data  stream");
			}
			outStream.flush();
			outStream.close();
			inStream.close();
		} catch (Exception e) {
			log.error(e);
			cerrar(inStream, outStream);
			throw e;
		}
	}

	/**
	 * Metodo para comprimir el archivo in en el archivo out
	 * 
	 * @param in
	 * @param out
	 */
	public static void comprimir(File in, File out) throws IOException {
		// LZMA-compresses one file into out, using the same header layout that desComprimir reads.
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		try {
			inStream = new BufferedInputStream(
					new FileInputStream(in));
			outStream = new BufferedOutputStream(
					new FileOutputStream(out));
			// With the end marker on, the size field is written as -1, because the decoder stops
			// at the marker. in.length() is used only when eos is false.
			boolean eos = true;

			Encoder encoder = new Encoder();
			encoder.SetEndMarkerMode(eos);
			encoder.WriteCoderProperties(outStream);
			long fileSize;
			if (eos) {
				fileSize = -1;
			} else {
				fileSize = in.length();
			}

			// Writes the 8-byte size little-endian, lowest byte first. A size of -1 becomes eight
			// 0xFF bytes.
			for (int i = 0; i < 8; i++) {
				outStream.write((int) (fileSize >>> (8 * i)) & 0xFF);
			}
			// Input and output sizes of -1 let the encoder read until the input stream ends.
			encoder.Code(inStream, outStream, -1, -1, null);
			outStream.flush();
			outStream.close();
			inStream.close();
		} catch (Exception e) {
			log.error(e);
			cerrar(inStream, outStream);
			throw e;
		}
	}

	/**
	 * Metodo para extraer un archivo tar en un directorio
	 * 
	 * @param fileIn
	 * @param fileOut
	 */
	public static void untar(File fileIn, File fileOut) throws IOException {
		FileInputStream tarIn = null;
		try {
			// Every entry is checked before anything is extracted. One entry resolving outside
			// fileOut throws, and extraction is skipped entirely.
			verificarEntradas(fileIn, fileOut);
			tarIn = new FileInputStream(fileIn);
			// The block size is 512, the same value verificarEntradas uses to read the archive.
			TarArchive tarArchive = new TarArchive(tarIn, 512);
			tarArchive.extractContents(fileOut);
			tarIn.close();
			tarArchive.closeArchive();
		} catch (Exception e) {
			log.error(e);
			cerrar(tarIn);
			throw e;
		}
	}

	/**
	 * Verifica que todas las entradas del tar queden dentro del directorio
	 * destino
	 * 
	 * @param fileIn
	 * @param destDir
	 * @throws IOException
	 */
	private static void verificarEntradas(File fileIn, File destDir)
			throws IOException {
		// Canonical paths resolve '..' and symbolic links, so the destination and each entry are
		// compared in resolved form.
		String base = destDir.getCanonicalPath();
		// The trailing separator keeps a sibling such as /data/out2 from passing as inside
		// /data/out.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		TarInputStream tin = new TarInputStream(new FileInputStream(fileIn),
				512);
		try {
			TarEntry entry;
			while ((entry = tin.getNextEntry()) != null) {
				// Tar names use '/' and are converted to the platform separator before resolving.
				String name = entry.getName().replace('/', File.separatorChar);
				String path = new File(destDir, name).getCanonicalPath();
				// An entry resolving to the destination itself is allowed; every other entry must
				// lie beneath it.
				if (!path.equals(base) && !path.startsWith(prefix)) {
					throw new IOException(
							"Entrada fuera del directorio destino: "
									+ entry.getName());
				}
			}
		} finally {
			tin.close();
		}
	}

	/**
	 * Metodo para convertir un archivo a tar
	 * 
	 * @param fileList
	 * @param backup
	 */
	public static void tarPlantilla(File fileList, File backup) throws IOException {
		// Writes each regular file directly inside fileList into an uncompressed tar at backup,
		// named by bare file name. Subdirectories are not descended, and paths containing .jrxml
		// or .bak are left out.
		byte[] buffer = new byte[BUFFER_SIZE];
		int nRead = 0;
		// A null directory writes no archive at all.
		if (fileList != null) {
			// Formato TAR que guardara todos los archivos
			// Creamos ahora el outputstream para el tar
			FileOutputStream fout = new FileOutputStream(backup);
			TarOutputStream out = new TarOutputStream(fout);
			// creando el objeto para el tar a escribir
			TarEntry entry = null;
			// Puntero de la entrada anterior traspasada al arhivo
			File f = null;
			// Puntero del nuevo archivo a colocar en el tar
			FileInputStream in = null;
			// Crear input stream para la entrada de archivos a introducir al tar
			for (int i = 0; i < fileList.listFiles().length; i++) {
				f = fileList.listFiles()[i];
				if (f != null && f.exists() && !f.isDirectory()) {
					// Si el archivo a ser insertado en tar existe y
					// no es un directorio lo podremos insertar
					if (f.getAbsolutePath().indexOf(".jrxml") == -1
							&& f.getAbsolutePath().indexOf(".bak") == -1) {
						log.info("<" + f.getName()
								+ "> Added to the archive.");
						// En esta parte se crea la
						// nueva entrada en el archivo tar.
						entry = null;
						try {
							entry = new TarEntry(f);
						} catch (InvalidHeaderException e1) {
							cerrar(in, fout);
							throw e1;
						}
						/* Colocamos el valor de la fecha */
						/* mediante el metodo setModTime(f.lastModified) se */
						/* usa para no tener error al traspasar al tar. */
						entry.setModTime(f.lastModified());
						// Le damos el nombre al archivo
						entry.setName(f.getName());
						try {
							out.putNextEntry(entry); // Para colocar la siguiente entrada al nuevo archivo
						} catch (IOException ex) {
							cerrar(in, fout);
							throw ex;
						}
						in = null;
						try {
							in = new FileInputStream(f);
						} catch (FileNotFoundException ex) {
							cerrar(in, fout);
							throw ex;
						}
						// Este loop es para colocar todos los bytes
						// leidos del input stream dentro del tar
						while (true) {
							// The loop ends when read returns -1 at end of file; an empty file
							// yields an entry with no data.
							nRead = 0;
							try {
								nRead = in.read(buffer, 0, buffer.length);
							} catch (IOException ex) {
								cerrar(in, fout);
								throw ex;
							}
							if (nRead <= 0) {
								try {
									in.close();
									out.closeEntry(); // para cerrar el actual que se esta trabajando
									break;
								} catch (IOException ex) {
									cerrar(in, fout);
									throw ex;
								}
							}
							try {
								out.write(buffer, 0, nRead);
							} catch (IOException ex) {
								cerrar(in, fout);
								throw ex;
							}
						}
					}
				}
			}
			try {
				out.close();
				fout.close();
			} catch (IOException ex) {
				cerrar(in, fout);
				throw ex;
			}
			log.info("<" + backup + "> Tar Archive created successfully.");
		}// No hay nada que colocar ...
	}

	/**
	 * Metodo para convertir un archivo a tar
	 * 
	 * @param fileList
	 * @param backup
	 */
	public static void tar(File fileList, File backup) throws IOException {
		// Same as tarPlantilla, but without the .jrxml and .bak exclusions.
		byte[] buffer = new byte[BUFFER_SIZE];
		int nRead = 0;
		if (fileList != null) {
			// Formato TAR que guardara todos los archivos
			// Creamos ahora el outputstream para el tar
			FileOutputStream fout = new FileOutputStream(backup);
			TarOutputStream out = new TarOutputStream(fout);
			// creando el objeto para el tar a escribir
			TarEntry entry = null;
			// Puntero de la entrada anterior traspasada al arhivo
			File f = null;
			// Puntero del nuevo archivo a colocar en el tar
			FileInputStream in = null;
			// Crear input stream para la entrada de archivos a introducir al tar
			for (int i = 0; i < fileList.listFiles().length; i++) {
				f = fileList.listFiles()[i];
				if (f != null && f.exists() && !f.isDirectory()) {
					// Si el archivo a ser insertado en tar existe y
					// no es un directorio lo podremos insertar
					log.info("<" + f.getName() + "> Added to the archive.");
					// En esta parte se crea la
					// nueva entrada en el archivo tar.
					entry = null;
					try {
						entry = new TarEntry(f);
					} catch (InvalidHeaderException e1) {
						cerrar(in, fout);
						throw e1;
					}
					/* Colocamos el valor de la fecha */
					/* mediante el metodo setModTime(f.lastModified) se */
					/* usa para no tener error al traspasar al tar. */
					entry.setModTime(f.lastModified());
					// Le damos el nombre al archivo
					entry.setName(f.getName());
					try {
						out.putNextEntry(entry); // Para colocar la siguiente entrada al nuevo archivo
					} catch (IOException ex) {
						cerrar(in, fout);
						throw ex;
					}
					in = null;
					try {
						in = new FileInputStream(f);
					} catch (FileNotFoundException ex) {
						cerrar(in, fout);
						throw ex;
					}
					// Este loop es para colocar todos los bytes
					// leidos del input stream dentro del tar
					while (true) {
						nRead = 0;
						try {
							nRead = in.read(buffer, 0, buffer.length);
						} catch (IOException ex) {
							cerrar(in, fout);
							throw ex;
						}
						if (nRead <= 0) {
							try {
								in.close();
								out.closeEntry(); // para cerrar el actual que se esta trabajando
								break;
							} catch (IOException ex) {
								cerrar(in, fout);
								throw ex;
							}
						}
						try {
							out.write(buffer, 0, nRead);
						} catch (IOException ex) {
							cerrar(in, fout);
							throw ex;
						}
					}
				}
			}
			try {
				out.close();
				fout.close();
			} catch (IOException ex) {
				cerrar(in, fout);
				throw ex;
			}
			log.info("<" + backup + "> Tar Archive created successfully.");
		}// No hay nada que colocar ...
	}

	/**
	 * Metodo para convertir un archivo a .tar
	 * 
	 * @param pattern
	 * @param fileList
	 * @param backup
	 */
	public static void create(String pattern, File fileList, File backup) throws IOException {
		// Tars the files in fileList whose path contains pattern, skipping .lck, .jdb and .backup
		// paths, into a temporary .tar. That tar is then compressed into backup.
		byte[] buffer = new byte[BUFFER_SIZE];
		int nRead = 0;
		if (fileList != null) {
			File diskFileTar = File.createTempFile("bkp", ".tar");
			// Formato TAR que guardara todos los archivos
			// Creamos ahora el outputstream para el tar
			FileOutputStream fout = new FileOutputStream(diskFileTar);
			TarOutputStream out = new TarOutputStream(fout);
			// creando el objeto para el tar a escribir
			TarEntry entry = null;
			// Puntero de la entrada anterior traspasada al arhivo
			File f = null;
			// Puntero del nuevo archivo a colocar en el tar
			FileInputStream in = null;
			// Crear input stream para la entrada de archivos a introducir al tar
			for (int i = 0; i < fileList.listFiles().length; i++) {
				f = fileList.listFiles()[i];
				// Si el archivo a ser insertado en tar existe, no es un
				// directorio y cumple el patron lo podremos insertar
				if (f != null && f.exists() && !f.isDirectory()
						&& f.getAbsolutePath().indexOf(pattern) != -1
						&& f.getAbsolutePath().indexOf(".lck") == -1
						&& f.getAbsolutePath().indexOf(".jdb") == -1
						&& f.getAbsolutePath().indexOf(".backup") == -1) {
					log.info("<" + f.getName()
							+ "> Added to the archive.");
					// En esta parte se crea la
					// nueva entrada en el archivo tar.
					entry = null;
					try {
						entry = new TarEntry(f);
					} catch (InvalidHeaderException e1) {
						cerrar(in, fout);
						throw e1;
					}
					/* Colocamos el valor de la fecha */
					/* mediante el metodo setModTime(f.lastModified) se */
					/* usa para no tener error al traspasar al tar. */
					entry.setModTime(f.lastModified());
					// Le damos el nombre al archivo
					entry.setName(f.getName());
					try {
						out.putNextEntry(entry); // Para colocar la siguiente entrada al nuevo archivo
					} catch (IOException ex) {
						cerrar(in, fout);
						throw ex;
					}
					in = null;
					try {
						in = new FileInputStream(f);
					} catch (FileNotFoundException ex) {
						cerrar(in, fout);
						throw ex;
					}
					// Este loop es para colocar todos los bytes
					// leidos del input stream dentro del tar
					while (true) {
						nRead = 0;
						try {
							nRead = in.read(buffer, 0, buffer.length);
						} catch (IOException ex) {
							cerrar(in, fout);
							throw ex;
						}
						if (nRead <= 0) {
							try {
								in.close();
								out.closeEntry(); // para cerrar el actual que se esta trabajando
								break;
							} catch (IOException ex) {
								cerrar(in, fout);
								throw ex;
							}
						}
						try {
							out.write(buffer, 0, nRead);
						} catch (IOException ex) {
							cerrar(in, fout);
							throw ex;
						}
					}
				} else {
					System.out.println(f.getAbsolutePath());
				}
			}
			try {
				out.close();
				fout.close();
			} catch (IOException ex) {
				cerrar(in, fout);
				throw ex;
			}
			log.info("<" + diskFileTar + "> Tar Archive created successfully.");
			// Compression starts only after the tar streams are closed, so the tar is complete on
			// disk when comprimir reads it; the temporary tar is deleted afterwards.
			try {
				BackupUtil.comprimir(diskFileTar, backup);
			} finally {
				diskFileTar.delete();
			}
		}// No hay nada que colocar ...
	}

	/**
	 * Cierra, sin lanzar, lo que quedo abierto cuando algo falla; los nulos se saltan
	 * 
	 * @param abiertos
	 */
	private static void cerrar(Closeable... abiertos) {
		for (int i = 0; i < abiertos.length; i++) {
			try {
				if (abiertos[i] != null)
					abiertos[i].close();
			} catch (IOException e) {
				log.error(e);
			}
		}
	}

}
