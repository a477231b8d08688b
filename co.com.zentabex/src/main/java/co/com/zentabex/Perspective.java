/*
 * Builds the initial page layout. It hides the editor area and makes one folder that fills the
 * page. It opens the clients and invoice views in that folder and adds a "*" placeholder so any
 * other view opens there too. It registers eight show-view shortcuts, which the Ver menu's views
 * short list displays.
 */
package co.com.zentabex;

import co.com.zentabex.view.DummyView;
import co.com.zentabex.view.FacturaLiteView;
import co.com.zentabex.view.ImprimirFacturaView;
import co.com.zentabex.view.ListaAnuladasView;
import co.com.zentabex.view.ListaClientesView;
import co.com.zentabex.view.ListaFacturaView;
import co.com.zentabex.view.MovimientoView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	public static final String ID = "co.com.zentabex.perspective";

	/**
	 * Todas las vistas se abren en una sola carpeta; el menu Ver las lista.
	 */
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		// A ratio of 1.0 on the TOP side gives the folder all the space relative to the hidden
		// editor area.
		IFolderLayout folder = layout.createFolder("co.com.zentabex.carpeta", IPageLayout.TOP, 1.0f,
				layout.getEditorArea());
		folder.addPlaceholder("*");
		folder.addView(ListaClientesView.ID);
		folder.addView(FacturaLiteView.ID);
		String[] vistas = { ListaClientesView.ID, FacturaLiteView.ID, MovimientoView.ID, ImprimirFacturaView.ID,
				ListaFacturaView.ID, ListaAnuladasView.ID, DummyView.ID, "Soporte.view" };
		for (int i = 0; i < vistas.length; i++)
			layout.addShowViewShortcut(vistas[i]);
	}
}
