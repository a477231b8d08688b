package co.com.zentabex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * Ayudas para manejar la interfaz como el usuario: dialogos modales, textos y botones.
 */
public class Dialogos {

	/**
	 * Corre accion; cada vez que pasa a primer plano un shell nuevo (un dialogo modal), se le da
	 * la siguiente respuesta. Devuelve el texto (titulo y etiquetas) de cada shell respondido.
	 */
	@SafeVarargs
	public static List<String> responder(Runnable accion, final Consumer<Shell>... respuestas) {
		final Display display = Display.getCurrent();
		final List<Shell> antes = Arrays.asList(display.getShells());
		final List<String> textos = new ArrayList<String>();
		final Shell[] ultimo = new Shell[1];
		final boolean[] fin = new boolean[1];
		Runnable sondeo = new Runnable() {
			public void run() {
				if (fin[0])
					return;
				display.timerExec(50, this);
				Shell arriba = null;
				for (Shell s : display.getShells())
					if (!antes.contains(s) && !s.isDisposed() && s.isVisible() && !tieneHijoVisible(s))
						arriba = s;
				if (arriba != null && arriba != ultimo[0] && textos.size() < respuestas.length) {
					ultimo[0] = arriba;
					textos.add(texto(arriba));
					respuestas[textos.size() - 1].accept(arriba);
				}
			}
		};
		display.timerExec(50, sondeo);
		try {
			accion.run();
		} finally {
			fin[0] = true;
		}
		return textos;
	}

	static boolean tieneHijoVisible(Shell s) {
		for (Shell hijo : s.getShells())
			if (hijo.isVisible())
				return true;
		return false;
	}

	/** Titulo y etiquetas del shell. */
	public static String texto(Shell s) {
		StringBuilder sb = new StringBuilder(s.getText());
		for (Label l : buscar(s, Label.class))
			sb.append('|').append(l.getText());
		return sb.toString();
	}

	/** Los controles de ese tipo, en el orden en que se crearon. */
	public static <T extends Control> List<T> buscar(Composite c, Class<T> tipo) {
		List<T> lista = new ArrayList<T>();
		for (Control hijo : c.getChildren()) {
			if (tipo.isInstance(hijo))
				lista.add(tipo.cast(hijo));
			if (hijo instanceof Composite)
				lista.addAll(buscar((Composite) hijo, tipo));
		}
		return lista;
	}

	/** Pulsa el boton con ese texto. */
	public static void pulsar(Composite c, String texto) {
		for (Button b : buscar(c, Button.class))
			if (b.getText().replace("&", "").equals(texto.replace("&", ""))) {
				if ((b.getStyle() & SWT.RADIO) != 0)
					for (Button otro : buscar(b.getParent(), Button.class))
						otro.setSelection(false);
				if ((b.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0)
					b.setSelection(true);
				b.notifyListeners(SWT.Selection, new Event());
				return;
			}
		throw new AssertionError("no hay boton " + texto + " en " + texto(c.getShell()));
	}

	/** Escribe en el campo y suelta una tecla, como al teclear. */
	public static void escribir(Text t, String texto) {
		t.setText(texto);
		Event e = new Event();
		e.keyCode = 'x';
		t.notifyListeners(SWT.KeyUp, e);
	}

	/** Pulsa una tecla (por ejemplo SWT.CR o SWT.F4) en el control. */
	public static void tecla(Control c, int keyCode) {
		Event e = new Event();
		e.keyCode = keyCode;
		c.notifyListeners(SWT.KeyDown, e);
	}

	/** La accion del menu principal en esa ruta, por ejemplo "archivo/archivo.preferencias". */
	public static IAction menu(String ruta) {
		WorkbenchWindow window = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return ((ActionContributionItem) window.getMenuBarManager().findUsingPath(ruta)).getAction();
	}

	/** Atiende eventos de la interfaz hasta que se cumpla la condicion o pasen 30 segundos. */
	public static void esperar(java.util.function.BooleanSupplier condicion) {
		Display display = Display.getCurrent();
		long fin = System.currentTimeMillis() + 30000;
		while (!condicion.getAsBoolean() && System.currentTimeMillis() < fin)
			if (!display.readAndDispatch())
				display.sleep();
	}
}
