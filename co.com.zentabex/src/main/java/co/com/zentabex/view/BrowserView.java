/*
 * Shows one embedded SWT browser that fills the view. When the control is created, the browser is
 * pointed once at a URL made of two preference-store strings, then "?", then the serial returned
 * by ValidationZentabex.getSerial(). setFocus does nothing.
 */
package co.com.zentabex.view;

import co.com.zentabex.Activator;
import co.com.zentabex.ValidationZentabex;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

	public class BrowserView extends ViewPart {
		
		public BrowserView() {
		}

		 
		public void createPartControl(Composite parent) {
			IPreferenceStore ips = Activator.getDefault().getPreferenceStore();
			Composite top = new Composite(parent,SWT.NONE);
			FillLayout fillLayout = new FillLayout();
			
			top.setLayout(fillLayout);
			Browser b = new Browser(top,SWT.NONE);
			// The two preference values are joined with no separator added. The serial makes up
			// the whole query string after "?".
			b.setUrl(ips.getString("siteZentabex") + ips.getString("siteSoporte") + "?"+ValidationZentabex.getSerial());
		}		

		public void setFocus() {
		}
	}
