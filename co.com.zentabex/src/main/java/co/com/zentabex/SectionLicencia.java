package co.com.zentabex;

import java.io.PrintWriter;

import org.eclipse.ui.about.ISystemSummarySection;

public class SectionLicencia implements ISystemSummarySection {

	/**
	 * The about dialog's system summary receives only the serial from ValidationZentabex.
	 */
	public void write(PrintWriter writer) {
		Activator.getDefault().getPreferenceStore();
		writer.write(
				ValidationZentabex.getSerial()
				);
	}

}
