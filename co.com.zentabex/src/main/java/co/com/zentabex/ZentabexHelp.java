/*
 * Help content producer that supplies no content of its own: getInputStream returns null for every
 * plugin, href and locale.
 */
package co.com.zentabex;

import java.io.InputStream;
import java.util.Locale;

import org.eclipse.help.IHelpContentProducer;

public class ZentabexHelp implements IHelpContentProducer {

	/* (non-Javadoc)
	 * @see org.eclipse.help.IHelpContentProducer#getInputStream(java.lang.String, java.lang.String, java.util.Locale)
	 */
	public InputStream getInputStream(String pluginID, String href, Locale locale) {
		return null;
	}

}
