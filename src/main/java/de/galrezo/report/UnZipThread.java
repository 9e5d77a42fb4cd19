/*
 * Calls the parent's createProgrammHomeDir on its own thread, with setReportDataReady false during
 * the call and true after.
 */
package de.galrezo.report;

public class UnZipThread extends Thread {

	private RSReport parent; 
	
	public UnZipThread (RSReport parent) {
		this.parent = parent;
		setName("UnZipThread");
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		parent.setReportDataReady(false);
		parent.createProgrammHomeDir();
		parent.setReportDataReady(true);
	}
}
