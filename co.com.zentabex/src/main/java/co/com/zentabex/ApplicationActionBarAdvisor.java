/*
 * Builds the window's menus and toolbar for the workbench. makeActions must run before fillMenuBar
 * and fillCoolBar, because the fill methods add the actions it stores in fields. The
 * ActionBarAdvisor life cycle keeps that order. Seven of the actions are RetargetActions that
 * follow the active part, so one menu item works for whichever view is in front. The same
 * instances sit in the Archivo menu and the toolbar, so their enabled state matches in both
 * places.
 */
package co.com.zentabex;

import co.com.zentabex.action.ActualizarAction;
import co.com.zentabex.action.PreferenciasAction;
import co.com.zentabex.action.ReporteAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Menus y barra de herramientas. Las acciones de IZentabexIds son RetargetAction: cada vista
 * activa les da su manejador con setGlobalActionHandler.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Actions that work on the window directly, whatever view is active.
	 */
	private IAction salir, acercaDe, preferencias, actualizar, reporte;
	/**
	 * Disabled until the active part registers a handler under the same id.
	 */
	private RetargetAction nuevo, modificar, eliminar, grabar, imprimir, vistaPrevia, buscar;
	/**
	 * Lists the show-view shortcuts that Perspective registers with addShowViewShortcut.
	 */
	private IContributionItem vistas;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(IWorkbenchWindow window) {
		salir = ActionFactory.QUIT.create(window);
		salir.setText("&Salir");
		// Registering hands the action to the action bar configurer, which makes it available to
		// key bindings and disposes it with the window.
		register(salir);
		acercaDe = ActionFactory.ABOUT.create(window);
		acercaDe.setText("&Acerca de Zentabex");
		register(acercaDe);
		nuevo = retarget(window, IZentabexIds.ACTION_ADD, "&Nuevo", ISharedImages.IMG_OBJ_ADD);
		modificar = retarget(window, IZentabexIds.ACTION_MODIFY, "&Modificar", ISharedImages.IMG_ETOOL_DEF_PERSPECTIVE);
		eliminar = retarget(window, IZentabexIds.ACTION_DELETE, "&Eliminar", ISharedImages.IMG_TOOL_DELETE);
		buscar = retarget(window, IZentabexIds.ACTION_FIND, "&Buscar", ISharedImages.IMG_OBJ_ELEMENT);
		grabar = retarget(window, IZentabexIds.ACTION_SAVE, "&Grabar", ISharedImages.IMG_ETOOL_SAVE_EDIT);
		vistaPrevia = retarget(window, IZentabexIds.ACTION_PREVIEW, "&Vista previa", ISharedImages.IMG_OBJ_FILE);
		// F5 (plugin.xml) llega a la vista activa por este comando
		vistaPrevia.setActionDefinitionId("co.com.zentabex.vistaPrevia");
		imprimir = retarget(window, IZentabexIds.ACTION_PRINT, "&Imprimir", ISharedImages.IMG_ETOOL_PRINT_EDIT);
		// All seven retarget actions are registered in one pass.
		for (IAction action : new IAction[] { nuevo, modificar, eliminar, buscar, grabar, vistaPrevia, imprimir })
			register(action);
		// Only preferencias gets its text here; actualizar and reporte keep whatever their own
		// constructors set.
		preferencias = new PreferenciasAction(window);
		preferencias.setText("&Preferencias...");
		actualizar = new ActualizarAction(window);
		reporte = new ReporteAction(window);
		vistas = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
	}

	/**
	 * Creates a RetargetAction whose id is the one views pass to setGlobalActionHandler, and gives
	 * it a shared workbench icon.
	 */
	private RetargetAction retarget(IWorkbenchWindow window, String id, String texto, String imagen) {
		RetargetAction action = new RetargetAction(id, texto);
		action.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(imagen));
		// Without this part listener the action never sees part activation, so it never finds a
		// handler and stays disabled.
		window.getPartService().addPartListener(action);
		return action;
	}

	/**
	 * Separators split Archivo into editing, output, settings and exit groups. The second argument
	 * of each MenuManager is the id other contributions can target.
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager archivo = new MenuManager("&Archivo", "archivo");
		archivo.add(nuevo);
		archivo.add(modificar);
		archivo.add(eliminar);
		archivo.add(buscar);
		archivo.add(new Separator());
		archivo.add(grabar);
		archivo.add(vistaPrevia);
		archivo.add(imprimir);
		archivo.add(new Separator());
		archivo.add(preferencias);
		archivo.add(actualizar);
		archivo.add(new Separator());
		archivo.add(salir);
		MenuManager ver = new MenuManager("&Ver", "ver");
		ver.add(vistas);
		MenuManager ayuda = new MenuManager("A&yuda", "ayuda");
		ayuda.add(reporte);
		ayuda.add(new Separator());
		ayuda.add(acercaDe);
		menuBar.add(archivo);
		menuBar.add(ver);
		menuBar.add(ayuda);
	}

	/**
	 * Only the retarget actions go on the toolbar, in the same order as the first two groups of
	 * Archivo.
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		toolbar.add(nuevo);
		toolbar.add(modificar);
		toolbar.add(eliminar);
		toolbar.add(buscar);
		toolbar.add(grabar);
		toolbar.add(vistaPrevia);
		toolbar.add(imprimir);
		coolBar.add(new ToolBarContributionItem(toolbar, "principal"));
	}
}
