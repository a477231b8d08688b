package co.com.zentabex;

import co.com.zentabex.utils.HibernateUtil;
import co.com.zentabex.utils.PropertiesUtil;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	static Log log = LogFactory.getLog(ApplicationWorkbenchAdvisor.class);

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	/**
	 * Antes de abrir las vistas: la primera vez (sin fecha de instalacion en la base Berkeley)
	 * registra fecha y serial y crea el esquema con la fila 'factura' de secuencia.
	 */
	public void preStartup() {
		// jdb/ guarda la base Berkeley y la HSQLDB; el ambiente Berkeley exige que exista
		new File(Platform.getInstallLocation().getURL().getPath(), "jdb").mkdirs();
		boolean primeraVez = PropertiesUtil.getString("fechaCreacion") == null;
		if (primeraVez)
			ValidationZentabex.init();
		HibernateUtil.refreshSession();
		if (primeraVez)
			crearEsquema();
		ImageRegistry registro = JFaceResources.getImageRegistry();
		registro.put("zentabex.checked", AbstractUIPlugin.imageDescriptorFromPlugin(Activator.PLUGIN_ID, "icons/checked.png"));
		registro.put("zentabex.unchecked", AbstractUIPlugin.imageDescriptorFromPlugin(Activator.PLUGIN_ID, "icons/unchecked.png"));
	}

	private void crearEsquema() {
		HibernateUtil.getSchemaExport().create(false, true);
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		session.createSQLQuery("INSERT INTO secuencia (nombre, consecutivo) VALUES (?, ?)")
				.setString(0, "factura").setInteger(1, 0).executeUpdate();
		tx.commit();
		HibernateUtil.closeSession(session);
	}

	/**
	 * Cierra la base HSQLDB para que sus archivos queden completos al salir.
	 */
	public void postShutdown() {
		Session session = HibernateUtil.getSession();
		if (session != null) {
			session.createSQLQuery("SHUTDOWN").executeUpdate();
			HibernateUtil.closeSession(session);
		}
	}
}
