/*
 * Calls parent.initFonts on this background thread whenever setExec has flagged a request,
 * checking the flag every 500 ms until endThread stops the loop. The flag is cleared after the
 * call, so a request made while initFonts runs is absorbed into that run.
 */
package de.galrezo.report;

public class FontSearchThread extends Thread
{
	private RSReport parent;
	private volatile boolean exec;
	private volatile boolean runThread;
	
	public FontSearchThread(RSReport parent)
	{
		this.parent = parent;
		runThread = true;
		exec = false;
		setName("FontSearchThread");
	}
	
	public void run()
	{
		while(runThread)
		{
			if(exec)
			{
				parent.initFonts();
				exec = false;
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
