/*
 * Hosts the invoice-entry composite and registers six actions as global handlers, so workbench
 * menu and toolbar entries act on this view. Grabar validates the composite's current invoice, may
 * advance the shared invoice sequence, and stores the invoice. Only after a successful store does
 * it enable Imprimir and VistaPrevia; Nuevo disables both again. Both of those actions open
 * ImprimirFacturaView and regenerate the current invoice into its report viewer through
 * GenerarFactura. Imprimir then sends that viewer's document to a named printer, while VistaPrevia
 * brings the view to the front.
 */
package co.com.zentabex.view;

import co.com.zentabex.Activator;
import co.com.zentabex.GenerarFactura;
import co.com.zentabex.IZentabexIds;
import co.com.zentabex.IZentabexMensajes;
import co.com.zentabex.bean.Factura;
import co.com.zentabex.composite.FacturaLiteComposite;
import co.com.zentabex.dao.FacturaDAO;
import co.com.zentabex.dao.SecuenciaDAO;
import co.com.zentabex.dialog.BuscarClienteDialog;
import co.com.zentabex.interfase.IFactura;
import co.com.zentabex.utils.MessagesUtil;

import java.lang.reflect.InvocationTargetException;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterName;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.jface.action.StatusLineContributionItem;
import org.eclipse.ui.part.ViewPart;

public class FacturaLiteView extends ViewPart {
	
	public static Log log = LogFactory.getLog(FacturaLiteView.class);
    public static String ID = "facturas.FacturaLiteView";
	public FacturaLiteComposite facturaLiteComposite = null;
    /**
     * Static, so every instance of this view shares one sequence DAO.
     */
    static final SecuenciaDAO secuencia = new SecuenciaDAO();
    
    /**
     * These actions are inner classes that read facturaLiteComposite when they run, so they depend
     * on createPartControl having assigned it first.
     */
    IAction nuevo = new Nuevo();
    IAction grabar = new Grabar();
    IAction imprimir = new Imprimir();
    IAction buscar = new BuscarCliente();
    IAction vistaPrevia = new VistaPrevia();
    IAction modificar = new Modificar();
    

   
    StatusLineContributionItem slci = null;
	
	public FacturaLiteView() {
		
	}

	
	public void createPartControl(Composite parent) {
		Composite top = new Composite(parent,SWT.NONE);
		FillLayout layout = new FillLayout();
		top.setLayout(layout);
		facturaLiteComposite = new FacturaLiteComposite(top,SWT.NONE);
		// Attaches the invoice context help id to the parent, so help requested inside this view
		// opens that topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "co.com.zentabex.facturaContextId");
        //crear acciones de las vistas
        getViewSite().getActionBars().setGlobalActionHandler(
        			IZentabexIds.ACTION_ADD, nuevo);
        getViewSite().getActionBars().setGlobalActionHandler(
				IZentabexIds.ACTION_MODIFY, modificar);
        getViewSite().getActionBars().setGlobalActionHandler(
        		IZentabexIds.ACTION_SAVE, grabar);
        getViewSite().getActionBars().setGlobalActionHandler(
        		IZentabexIds.ACTION_PRINT, imprimir);
        getViewSite().getActionBars().setGlobalActionHandler(
				IZentabexIds.ACTION_FIND, buscar);
        getViewSite().getActionBars().setGlobalActionHandler(
        		IZentabexIds.ACTION_PREVIEW, vistaPrevia);
        //statuslineitem
        
        slci = new StatusLineContributionItem("id.teclas");
        // Registers the status line item under the id "id.teclas"; slci keeps the reference to it.
        getViewSite().getActionBars().getStatusLineManager().add(slci);
        
        // Printing and preview start disabled because no invoice has been saved yet. F5 is bound
        // as the preview accelerator.
        imprimir.setEnabled(false);
        vistaPrevia.setEnabled(false);
        vistaPrevia.setAccelerator(SWT.F5);
	}
	 

	public void setFocus() {
	}

	/**
	 * Checks run in a fixed order: products, then creation date, then due date. The first one that
	 * fails shows its message and returns without touching the sequence or the DAO.
	 */
	class Grabar extends Action{
		public void run(){
			IFactura fdao = new FacturaDAO();
			Factura factura = facturaLiteComposite.getFactura();
			if(factura.getProductos().size() == 0){
				MessageDialog.openError(getViewSite().getShell(),MessagesUtil.MSG_ADVERTENCIA,
			              MessagesUtil.MSG_NOPRODUCTOS);
				return;
			}
			else if(factura.getFechaCreacion() == null){
				MessageDialog.openError(getViewSite().getShell(),MessagesUtil.MSG_ADVERTENCIA,
			              MessagesUtil.MSG_NOFECHACREACION);
				return;
			}
			else if(factura.getFechaVencimiento() == null){
				MessageDialog.openError(getViewSite().getShell(),MessagesUtil.MSG_ADVERTENCIA,
			              MessagesUtil.MSG_NOFECHAVENCIMIENTO);
				return;
			}
			try {
				// The sequence moves only when the invoice number is exactly one past the stored
				// consecutive. With a consecutive of 41 and invoice 42, it advances. With invoice
				// 42 and a consecutive of 45, it is left alone and only the store runs.
				if(secuencia.getConsecutivoFactura()+1 == factura.getNumero())
					secuencia.actualizarConsecutivoFactura();
				fdao.store(factura);
			} catch (Exception e) {
				// sin grabar no se habilitan imprimir ni vista previa
				e.printStackTrace();
				MessageDialog.openError(getViewSite().getShell(), MessagesUtil.MSG_TITULO_ERROR,
						IZentabexMensajes.MSG_ERROR_NOTSAVE);
				return;
			}
			// Reached only when store returned without throwing.
			imprimir.setEnabled(true);
			vistaPrevia.setEnabled(true);
			}
	}

	/**
	 * Prints the current invoice by filling ImprimirFacturaView's viewer and then exporting that
	 * viewer's document through the Java print service.
	 */
	public class Imprimir extends Action {

		public void run() {
			ImprimirFacturaView part = null;
			try {
				// VIEW_CREATE creates the view if needed without activating it, so printing
				// happens without moving the user to that view.
				part = (ImprimirFacturaView) getViewSite().getWorkbenchWindow().
							getActivePage().showView(ImprimirFacturaView.ID,null,IWorkbenchPage.VIEW_CREATE);
			} catch (PartInitException e1) {
				e1.printStackTrace();
				MessageDialog.openError(getViewSite().getShell(), MessagesUtil.MSG_TITULO_ERROR, MessagesUtil.MSG_ERROR);
				return;
			}
			  
			PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
		      // The request asks for US Letter paper.
		      printRequestAttributeSet.add(MediaSizeName.NA_LETTER);
		     PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
		      // The printer is chosen by the name stored in the "impresora" preference.
		      printServiceAttributeSet.add(new PrinterName(Activator.getDefault().getPreferenceStore()
		    		  .getString("impresora"),null));
		      
			JRPrintServiceExporter exporter = new JRPrintServiceExporter();
			 try {
				// run(false, false, ...) runs GenerarFactura on the UI thread with no cancel
				// button. The invoice number comes from the composite's current invoice, and the
				// result is written into the part's viewer, which the export reads below.
				PlatformUI.getWorkbench().getProgressService().run(false,
							false,
							new GenerarFactura(facturaLiteComposite.getFactura().getNumero(),part.getViewer()));
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
				MessageDialog.openError(getViewSite().getShell(), MessagesUtil.MSG_ADVERTENCIA, "Error al cargar la factura");
				return;
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, part.getViewer().getDocument());
		     exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET , printRequestAttributeSet);
		      exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET , printServiceAttributeSet);
		      // Whether the page-setup and print dialogs appear is taken from the boolean
		      // preferences "pageDialog" and "printDialog".
		      exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG,
		    		  Activator.getDefault().getPreferenceStore().getBoolean("pageDialog"));
		      exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG,
		    		  Activator.getDefault().getPreferenceStore().getBoolean("printDialog"));
		      try {
				exporter.exportReport();
			} catch (JRException e) {
				e.printStackTrace();
				MessageDialog.openError(getViewSite().getShell(), MessagesUtil.MSG_TITULO_ERROR,
						MessagesUtil.MSG_ERROR + "\n" + e.getMessage());
			}
		}

	}

	/**
	 * Follows the same steps as Imprimir up to generation, then activates the view instead of
	 * exporting.
	 */
	public class VistaPrevia extends Action {

		public void run() {
			ImprimirFacturaView part = null;
			try {
				part = (ImprimirFacturaView) getViewSite().getWorkbenchWindow().
							getActivePage().showView(ImprimirFacturaView.ID,null,IWorkbenchPage.VIEW_CREATE);
			} catch (PartInitException e1) {
				e1.printStackTrace();
				MessageDialog.openError(getViewSite().getShell(), MessagesUtil.MSG_TITULO_ERROR, MessagesUtil.MSG_ERROR);
				return;
			}
			 try {
				PlatformUI.getWorkbench().getProgressService().run(false,
							false,
							new GenerarFactura(facturaLiteComposite.getFactura().getNumero(),part.getViewer()));
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
				MessageDialog.openError(getViewSite().getShell(), MessagesUtil.MSG_ADVERTENCIA, "Error al cargar la factura");
				return;
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			 // Activation brings the filled viewer to the front, because showView with VIEW_CREATE
			 // did not.
			 getViewSite().getPage().activate(part);
		}

	}
	
	/**
	 * Resets the composite to a new invoice and disables print and preview, so they stay off until
	 * that invoice is saved.
	 */
	public class Nuevo extends Action {

		public void run() {
			facturaLiteComposite.nuevaFactura();
			imprimir.setEnabled(false);
			vistaPrevia.setEnabled(false);
		}

	}
	
	public class BuscarCliente extends Action {
		public void run() {
			// The dialog receives the composite so that it can act on the invoice being edited.
			BuscarClienteDialog bcd = new BuscarClienteDialog(getViewSite().getShell(), facturaLiteComposite);
			bcd.open();
		}
	}
	
	public class Modificar extends Action{
		public void run(){
			// Hands invoice lookup for editing to the composite.
			facturaLiteComposite.buscarFactura();
		}
	}
}
