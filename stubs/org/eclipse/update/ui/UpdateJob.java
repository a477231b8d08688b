/*
 * Sustituto (stubs/) del antiguo gestor de actualizaciones de Eclipse (org.eclipse.update.ui),
 * que un runtime 4.38 no tiene: solo guarda el nombre del trabajo.
 */
package org.eclipse.update.ui;

public class UpdateJob {

	final String nombre;

	public UpdateJob(String name, boolean isAutomatic, boolean download) {
		nombre = name;
	}
}
