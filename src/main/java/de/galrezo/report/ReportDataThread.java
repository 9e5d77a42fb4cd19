/*
 * Reloads the report data on this background thread whenever setExec has flagged a request,
 * checking the flag every 500 ms until endThread stops the loop. parent's ready flag is false for
 * the whole of updateReportHomeDir(false) and is set back to true only after that call returns.
 */
package de.galrezo.report;

public class ReportDataThread extends Thread
{
	private RSReport parent;
	private volatile boolean exec;
	private volatile boolean runThread;
	
	public ReportDataThread(RSReport parent)
	{
		this.parent = parent;
		runThread = true;
		exec = false;
		setName("ReportDataThread");
	}
	
	public void run()
	{
		while(runThread)
		{
			if(exec)
			{
				// Cleared first, so a request made during the reload gives one more reload.
				exec = false;
				parent.setReportDataReady(false);
				parent.updateReportHomeDir(false);
				parent.setReportDataReady(true);
			}
			try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
		}
	}
	
	public void setExec()
	{
		exec = true;
	}
	
	public void endThread()
	{
		runThread = false;
	}
}
