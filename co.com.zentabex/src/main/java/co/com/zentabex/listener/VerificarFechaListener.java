/*
 * SWT Verify listener that keeps a Text in a YYYY/MM/DD mask: it cancels each edit and applies its
 * own, restoring placeholders on backspace, accepting only digits, auto-inserting slashes and
 * rejecting impossible months and days checked through a reused Calendar.
 */
package co.com.zentabex.listener;

import java.util.Calendar;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class VerificarFechaListener implements Listener {

	Calendar calendar = Calendar.getInstance();

	/**
	 * Set while the listener calls insert itself, so the Verify event that insert raises passes
	 * through untouched instead of being filtered again.
	 */
	boolean ignore;

	public void handleEvent(Event e) {

		if (ignore)
			return;
		e.doit = false;
		int posicion;
		StringBuffer buffer = new StringBuffer(e.text);

		char[] chars = new char[buffer.length()];

		buffer.getChars(0, chars.length, chars, 0);

		if (e.character == '\b') {

			// Each deleted position gets its mask character back, e.g. deleting index 5 writes
			// 'M'; a deletion reaching past index 9 aborts the whole edit.
			for (posicion = e.start; posicion < e.end; posicion++) {
				switch (posicion) {
				case 0:
				case 1:
				case 2:
				case 3:
					buffer.append('Y');
					break;
				case 4:
				case 7:
					buffer.append('/');
					break;
				case 5:
				case 6:
					buffer.append('M');
					break;
				case 8:
				case 9:
					buffer.append('D');
					break;
				default:
					return;
				}
			}
			((Text) e.widget).setSelection(e.start, e.start + buffer.length());
			ignore = true;
			((Text) e.widget).insert(buffer.toString());
			ignore = false;
			((Text) e.widget).setSelection(e.start, e.start);
			return;

		}

		posicion = e.start;

		if (posicion > 9)
			return;

		int i = 0;

		// i indexes buffer and jumps an extra step when a slash is inserted, so typing '2' at
		// index 4 yields '/2'; indexes 5 and 8 are the first month and day digits, limited to 0-1
		// and 0-3.
		for (int n = 0; n < chars.length; n++, i++) {

			if ((posicion + i == 4)
					|| (posicion + i == 7)) {
				if (chars[n] == '/') {
					continue;
				} else
					buffer.insert(i++, '/');

			}

			if (chars[n] < '0' || '9' < chars[n])
				return;

			if (posicion + i == 5 && '1' < chars[n])
				return;

			if (posicion + i == 8 && '3' < chars[n])
				return;

		}

		String newText = buffer.toString(); 
		int length = newText.length(); 
		StringBuffer date = new StringBuffer(((Text) e.widget).getText());
		date.replace(e.start, e.start + length, newText);

		int max;

		// Reset to 1901, January, day 1 on every event; setting the day to 1 first keeps later
		// month changes from rolling over, and while the year is still 'YYYY' February tops out at
		// 28, so a day of 29 is rejected.
		calendar.set(Calendar.YEAR, 1901);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DATE, 1);

		String yyyy = date.substring(0, 4);
		if (yyyy.indexOf('Y') == -1) {
			int year = Integer.parseInt(yyyy);

			calendar.set(Calendar.YEAR, year);

		}
		String mm = date.substring(5, 7); 
		if (mm.indexOf('M') == -1) {
			int month = Integer.parseInt(mm) - 1; 

			max = calendar.getActualMaximum(Calendar.MONTH);

			if (month < 0 || month > max)
				return;
			calendar.set(Calendar.MONTH, month);

		}

		String dd = date.substring(8, 10); 
		if (dd.indexOf('D') == -1) {

			int day = Integer.parseInt(dd);

			max = calendar.getActualMaximum(Calendar.DATE);
			if (1 > day || day > max)
				return;
			calendar.set(Calendar.DATE, day);
		}

		else if (calendar.get(Calendar.MONTH) == Calendar.FEBRUARY) {
			char ch = date.charAt(8); 
			if (ch != 'D' && '2' < ch)
				return;
		}

		((Text) e.widget).setSelection(e.start, e.start + length);

		ignore = true;
		((Text) e.widget).insert(newText);
		ignore = false;
	}

}
