/*
 * Builds a preference page for choosing a report template. loadPlantillas scans the report/ folder
 * under the install location and parses each subfolder's Factura.xml into a Plantilla.
 * createContents then lays out a combo of template names, a scrollable canvas previewing
 * Factura.jpg, version and date labels, and a browser showing Factura.html. The stored TEMPLATE
 * preference picks the first selection by folder name, and choosing another name swaps the shared
 * image, labels and browser page. performOk writes the chosen folder name back to the store, and
 * dispose frees the current preview image.
 */
package co.com.zentabex.preferences;

import co.com.zentabex.Activator;
import co.com.zentabex.bean.Plantilla;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.jfree.io.IOUtils;

public class PlantillaPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {
	/**
	 * Install directory path taken from the platform URL; loadPlantillas appends report/ to it
	 * directly to find the templates.
	 */
	static String BASE_PATH = Platform.getInstallLocation().getURL().getPath();
	public static Log log = LogFactory.getLog(PlantillaPreferencePage.class);

	/**
	 * Templates in folder-scan order; the combo's indexes line up with this list's indexes because
	 * both are filled in the same loop.
	 */
	List<Plantilla> listaPlantillas = new ArrayList<Plantilla>();

	public PlantillaPreferencePage() {
	}

	File fileList = null;

	public PlantillaPreferencePage(String title) {
		super(title);
	}

	public PlantillaPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	/**
	 * Preview image shared by the paint, scroll and resize listeners; it is disposed and replaced
	 * whenever a template is chosen, so the listeners read the field on every event rather than
	 * keeping their own reference.
	 */
	Image image = null;
	
	Browser browser = null;

	Combo cLista = null;

	Label lVersion = null;

	Label lFecha = null;
	
	Canvas canvas = null;

	@Override
	protected Control createContents(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		FormLayout form = new FormLayout();
		composite.setLayout(form);

		// Must run before the loop below, which fills the combo from the loaded list.
		loadPlantillas();

		browser = new Browser(composite, SWT.BORDER);

		lVersion = new Label(composite, SWT.NONE);

		lFecha = new Label(composite, SWT.NONE);

		// NO_BACKGROUND stops the canvas from clearing itself, so the paint listener fills the
		// area outside the image; NO_REDRAW_RESIZE leaves repainting after a resize to the resize
		// listener.
		canvas = new Canvas(composite, SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		
		cLista = new Combo(composite, SWT.READ_ONLY);

		String plantillaDefault = Activator.getDefault().getPreferenceStore()
				.getString(PreferenceConstants.TEMPLATE);

		// i advances with the iterator so that cLista.select(i) picks the entry just added for the
		// matching template.
		int i = 0;
		for (Iterator iterator = listaPlantillas.iterator(); iterator.hasNext(); i++) {
			Plantilla plantilla = (Plantilla) iterator.next();
			cLista.add(plantilla.getNombre());
			// The store holds the folder name (codigo), not the display name, so the match is made
			// on getCodigo.
			if (plantilla.getCodigo().equals(plantillaDefault)) {
				cLista.select(i);
				log.debug(plantilla.getImagen());
				image = new Image(parent.getDisplay(), plantilla.getImagen());
				browser.setUrl(plantilla.getUrl());
				browser.refresh();
				lVersion.setText("Version: " + plantilla.getVersion());
				lFecha.setText("Fecha: " + plantilla.getFecha());
				canvas.redraw();
			}

		}

		// Sin plantillas en report/ el canvas dibuja una imagen vacia
		if (listaPlantillas.isEmpty()) {
			// A 1x1 image keeps image non-null, so the fallback below, which reads index 0, is
			// skipped and the listeners still have something to draw.
			image = new Image(parent.getDisplay(), 1, 1);
		}
		// No stored template matched: fall back to the first one
		if (image == null) {
			// Reached only with a non-empty list, since the empty case has already set image.
			Plantilla plantilla = listaPlantillas.get(0);
			cLista.select(0);
			image = new Image(parent.getDisplay(), plantilla.getImagen());
			browser.setUrl(plantilla.getUrl());
			browser.refresh();
			lVersion.setText("Version: " + plantilla.getVersion());
			lFecha.setText("Fecha: " + plantilla.getFecha());
			canvas.redraw();			
		}

		FormData data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);
		cLista.setLayoutData(data);
		
		// Drawing offset of the image, kept as the negation of the scrollbar selections and shared
		// by the four listeners below.
		final Point origin = new Point (0,0);
		
		final ScrollBar hBar = canvas.getHorizontalBar();
		hBar.addListener (SWT.Selection, new Listener () {
			public void handleEvent (Event e) {
				int hSelection = hBar.getSelection();
				// The scroll distance is the new offset minus the old one: with origin.x 0 and
				// selection 30, destX is -30, which moves the drawn pixels 30 to the left, and
				// origin.x becomes -30 for the next event.
				int destX = -hSelection - origin.x;
				Rectangle rect = image.getBounds();
				canvas.scroll(destX, 0, 0, 0, rect.width, rect.height, false);
				origin.x = -hSelection;
			}
		});
		final ScrollBar vBar = canvas.getVerticalBar();
		vBar.addListener (SWT.Selection, new Listener () {
			public void handleEvent (Event e) {
				int vSelection = vBar.getSelection();
				int destY = -vSelection - origin.y;
				Rectangle rect = image.getBounds();
				canvas.scroll(0, destY, 0, 0, rect.width, rect.height, false);
				origin.y = -vSelection;
			}
		});
		canvas.addListener (SWT.Resize,  new Listener () {
			public void handleEvent (Event e) {
				Rectangle rect = image.getBounds();
				Rectangle client = canvas.getClientArea();
				// The scrollbar range equals the image size and the thumb equals the visible size,
				// capped at the image size so that a small image gets a full thumb.
				hBar.setMaximum (rect.width);
				vBar.setMaximum (rect.height);
				hBar.setThumb (Math.min (rect.width, client.width));
				vBar.setThumb (Math.min (rect.height, client.height));
				int hPage = rect.width - client.width;
				int vPage = rect.height - client.height;
				int hSelection = hBar.getSelection();
				int vSelection = vBar.getSelection();
				// When the current selection is at or past the last page, the offset is
				// recomputed: an image 400 wide in a client widened to 500 gives hPage -100, so
				// the selection and origin.x reset to 0.
				if (hSelection >= hPage) {
					if (hPage <= 0) hSelection = 0;
					origin.x = -hSelection;
				}
				if (vSelection >= vPage) {
					if (vPage <= 0) vSelection = 0;
					origin.y = -vSelection;
				}
				canvas.redraw();
			}
		});
		canvas.addListener (SWT.Paint, new Listener () {
			public void handleEvent (Event e) {
				GC gc = e.gc;
				gc.drawImage (image, origin.x, origin.y);
				Rectangle rect = image.getBounds();
				Rectangle client = canvas.getClientArea();
				// Because of NO_BACKGROUND, the strips to the right of and below the image are
				// filled by hand: a client 500 wide with an image 400 wide gives a 100-pixel strip
				// starting at x 400.
				int marginWidth = client.width - rect.width;
				if (marginWidth > 0) {
					gc.fillRectangle (rect.width, 0, marginWidth, client.height);
				}
				int marginHeight = client.height - rect.height;
				if (marginHeight > 0) {
					gc.fillRectangle (0, rect.height, client.width, marginHeight);
				}
			}
		});
		
		// The combo sits at the top and the canvas runs below it to 75% of the height. The version
		// and date labels share the next row, split at 50%, and the browser takes the rest down to
		// 5 pixels from the bottom.
		data = new FormData();
		data.top = new FormAttachment(cLista, 10);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);		
		data.bottom = new FormAttachment(75, -10);
		canvas.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(canvas, 10);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(50, -10);
		lVersion.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(canvas, 10);
		data.left = new FormAttachment(lVersion, 10);
		data.right = new FormAttachment(100, -10);
		lFecha.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lFecha, 10);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);
		data.bottom = new FormAttachment(100, -5);
		browser.setLayoutData(data);

		cLista.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				Combo c = (Combo) e.widget;
				log.debug(c.getText());
				// Finds the template by display name; if two templates share a name, the last
				// one's preview, page and labels are the ones left showing.
				for (Plantilla plantilla : listaPlantillas) {
					// se puede agrega otro atributo para mas seguridad
					if (plantilla.getNombre().equals(c.getText())) {
						// The old image is disposed before the new one is assigned so that its
						// native resource is freed; the redraw then makes the paint listener draw
						// the new image.
						image.dispose();
						image = new Image(c.getDisplay(), plantilla.getImagen());
						browser.setUrl(plantilla.getUrl());
						browser.redraw();
						canvas.redraw();
						lVersion.setText("Version: " + plantilla.getVersion());
						lFecha.setText("Fecha: " + plantilla.getFecha());
					}
				}
			}

		});

		return composite;
	}

	@Override
	public boolean performOk() {

		// Stores the folder name of the template whose display name is shown in the combo; with no
		// match, such as an empty list, the stored value is left unchanged.
		for (Plantilla plantilla : listaPlantillas) {
			// se puede agrega otro atributo para mas seguridad
			if (plantilla.getNombre().equals(cLista.getText())) {
				Activator
						.getDefault()
						.getPreferenceStore()
						.setValue(PreferenceConstants.TEMPLATE,
								plantilla.getCodigo());
			}
		}

		return super.performOk();

	}

	public void init(IWorkbench workbench) {
		
	}

	@Override
	public void dispose() {
		// Frees whichever preview image is current when the page is closed.
		if (image != null)
			image.dispose();
		super.dispose();
	}

	/**
	 * Plain files in report/ are skipped. Each directory must hold Factura.xml (titulo, version,
	 * fecha), Factura.jpg and Factura.html. Any exception, such as a missing report/, ends the scan
	 * and is only logged, keeping the templates read so far.
	 */
	private void loadPlantillas() {
		try {
			log.debug("Paso por aca plantillas");
			IOUtils util = IOUtils.getInstance();
			File fileList = new File(BASE_PATH + "report/");

			// listFiles() is called again on every pass and for each element, so the directory is
			// re-read each time; the order is whatever the file system returns.
			for (int i = 0; i < fileList.listFiles().length; i++) {
				File file = fileList.listFiles()[i];
				log.debug(file.getAbsoluteFile());
				if (file.isDirectory()) {
					// The folder name, minus any extension, becomes the template code that is
					// matched against the TEMPLATE preference.
					String nombre = util.stripFileExtension(file.getName());
					if (listaPlantillas == null) {
						listaPlantillas = new ArrayList<Plantilla>();
					}
					log.debug(new File(file, "/Factura.xml").getAbsoluteFile());
					Digester digester = new Digester();
					digester.setValidating(false);
					// Creates a Plantilla for the root plantilla element. Each addCallMethod with
					// zero parameters passes that child element's body text to the named setter,
					// and parse returns the root object.
					digester.addObjectCreate("plantilla",
							"co.com.zentabex.bean.Plantilla");
					digester.addCallMethod("plantilla/titulo", "setNombre", 0);
					digester.addCallMethod("plantilla/version", "setVersion", 0);
					digester.addCallMethod("plantilla/fecha", "setFecha", 0);
					Plantilla plantilla = (Plantilla) digester.parse(new File(
							file, "/Factura.xml"));
					plantilla.setCodigo(nombre);
					// The preview and page paths come from the canonical folder path, not from the
					// XML.
					plantilla.setImagen(file.getCanonicalPath() + "/Factura.jpg");
					plantilla.setUrl(file.getCanonicalPath() + "/Factura.html");
					listaPlantillas.add(plantilla);
					log.debug("Nombre::" + plantilla.getNombre());
					log.debug(file.getCanonicalPath() + "/Factura.jpg");
				}
			}
		} catch (Exception e) {
			log.error(e);
		}
	}

}
