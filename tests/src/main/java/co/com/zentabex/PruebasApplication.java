/*
 * Runs as an Equinox application. It creates the display and starts the workbench with a subclass
 * of the program's own advisor. Once postStartup has run, it queues the JUnit suite on the UI
 * thread and closes the workbench when the suite ends. After createAndRunWorkbench returns, it
 * disposes the display and reports the stored Result.
 */
package co.com.zentabex;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Arranca el programa con su propio ApplicationWorkbenchAdvisor y, ya abierta la ventana, corre
 * las pruebas en el hilo de la interfaz. Imprime "N passed, N failed" y sale con 1 si alguna falla.
 */
public class PruebasApplication implements IApplication {

	/**
	 * JUnitCore runs the classes in this order, so ArranqueTest sees the first start before other
	 * classes add clients and invoices.
	 */
	static final Class<?>[] PRUEBAS = { ArranqueTest.class, co.com.zentabex.view.ClientesTest.class,
			co.com.zentabex.view.MovimientoTest.class, co.com.zentabex.dao.SecuenciaPropiedadesTest.class,
			co.com.zentabex.composite.FacturaTest.class,
			NumerosLetrasTest.class, co.com.zentabex.view.ReportesTest.class,
			LicenciaTest.class, SoporteTest.class, co.com.zentabex.preferences.PreferenciasTest.class,
			co.com.zentabex.utils.PlantillaUtilTest.class };

	public Object start(IApplicationContext context) {
		final Display display = PlatformUI.createDisplay();
		final Result[] resultado = new Result[1];
		PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor() {
			public void postStartup() {
				super.postStartup();
				// asyncExec defers the suite until the event loop is running, so the tests start
				// after startup completes and can pump events themselves.
				display.asyncExec(new Runnable() {
					public void run() {
						resultado[0] = new JUnitCore().run(PRUEBAS);
						// Closing the workbench ends its event loop, so createAndRunWorkbench
						// returns and start can print the results.
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		display.dispose();
		// resultado is set only inside the queued runnable and is read here, after the loop has
		// ended.
		Result r = resultado[0];
		for (Failure falla : r.getFailures())
			System.out.println("FALLA " + falla.getTestHeader() + "\n" + falla.getTrace());
		System.out.println((r.getRunCount() - r.getFailureCount()) + " passed, " + r.getFailureCount() + " failed");
		return r.wasSuccessful() ? IApplication.EXIT_OK : Integer.valueOf(1);
	}

	/**
	 * Nothing to stop here; the queued runnable closes the workbench itself.
	 */
	public void stop() {
	}
}
