package co.com.zentabex.utils;

import java.io.File;

/**
 * Clase para crear plantilla
 * 
 */
public class PlantillaUtil {
    
    /**
     * Method main
     * 
     * @param args 
     * @return void 
     */
    public static void main(String[] args) {
        try {
            // Each template directory is tarred into a temporary file, then compressed to a .sbiz
            // file beside it. An error stops the tool and is printed.
            File tmp = File.createTempFile("tff", ".tar");
            BackupUtil.tarPlantilla(new File("D:/zentabex/Zentabex1.0/report/Template001"),
                tmp);
            BackupUtil.comprimir(
                tmp,
                new File("D:/zentabex/Zentabex1.0/report/Template001.sbiz")
                );
            
            tmp = File.createTempFile("tff", ".tar");
            BackupUtil.tarPlantilla(new File("D:/zentabex/Zentabex1.0/report/Factura Servicios"),
                tmp);
            BackupUtil.comprimir(
                tmp,
                new File("D:/zentabex/Zentabex1.0/report/Factura Servicios.sbiz")
                );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
