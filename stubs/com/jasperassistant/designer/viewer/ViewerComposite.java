/*
 * Sustituto (stubs/) del visor de reportes de JasperAssistant, que ningun registro sirve:
 * guarda el JasperPrint y muestra sus paginas una debajo de otra, dibujadas por JasperReports.
 */
package com.jasperassistant.designer.viewer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class ViewerComposite extends Composite {

	private final Composite paginas;

	private final IReportViewer reportViewer = new IReportViewer() {
		private JasperPrint document;

		public void setDocument(JasperPrint document) {
			this.document = document;
			mostrar(document);
		}

		public JasperPrint getDocument() {
			return document;
		}
	};

	public ViewerComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		ScrolledComposite scroll = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		paginas = new Composite(scroll, SWT.NONE);
		paginas.setLayout(new RowLayout(SWT.VERTICAL));
		scroll.setContent(paginas);
	}

	public IReportViewer getReportViewer() {
		return reportViewer;
	}

	private void mostrar(JasperPrint document) {
		for (Control pagina : paginas.getChildren())
			pagina.dispose();
		for (int i = 0; document != null && i < document.getPages().size(); i++) {
			try {
				BufferedImage pagina = (BufferedImage) JasperPrintManager.printPageToImage(document, i, 1f);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(pagina, "png", png);
				final Image imagen = new Image(getDisplay(), new ImageData(new ByteArrayInputStream(png.toByteArray())));
				Label label = new Label(paginas, SWT.BORDER);
				label.setImage(imagen);
				label.addDisposeListener(e -> imagen.dispose());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		paginas.setSize(paginas.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		paginas.layout();
	}
}
