/*
 * Sustituto (stubs/) del visor de reportes de JasperAssistant, que ningun registro sirve:
 * solo lo que este programa llama.
 */
package com.jasperassistant.designer.viewer;

import net.sf.jasperreports.engine.JasperPrint;

public interface IReportViewer {

	void setDocument(JasperPrint document);

	JasperPrint getDocument();
}
