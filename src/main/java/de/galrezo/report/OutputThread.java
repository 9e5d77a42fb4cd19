/*
 * Lets the user pick an output file and writes a reportset.xml that includes every report marked
 * Added. It renders that set to the chosen file through a FOPThread while a progress monitor runs,
 * then opens the result on the desktop. run takes the steps in order: save dialog,
 * createReportSet, FOPThread config and start, polling until it ends, then open. The XInclude
 * links that createReportSet writes are resolved by the reader that FOPThread builds.
 */
package de.galrezo.report;

import de.galrezo.utils.JFileUtils;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.JFileChooser;
import javax.swing.ProgressMonitor;
import javax.swing.filechooser.FileNameExtensionFilter;

public class OutputThread extends Thread
{
	/**
	 * Lines end with the platform separator, so the generated file's line endings differ by
	 * operating system.
	 */
	final static String lineSeperator = System.getProperty("line.separator");
	final static Desktop desktop = Desktop.getDesktop();
	final static Charset UTF8_Charset = Charset.forName("UTF-8"); 
	
	JFileChooser fileChooser ;
	File reportHomeDir ;
	File programHomeDir ;
	RSReport parent;
	ReportData[] ReportFolderData;
	
	XSLTParameter[] xsltParameters ;

	public OutputThread(JFileChooser fileChooser, File reportHomeDir,File programHomeDir, RSReport parent,ReportData[] ReportFolderData,
			XSLTParameter[] xsltParameters) {
		this.fileChooser = fileChooser;
		this.reportHomeDir = reportHomeDir;
		this.programHomeDir = programHomeDir;
		this.parent = parent;
		this.ReportFolderData = ReportFolderData;
		this.xsltParameters = xsltParameters;
	}
	
	private byte[] toLineUTF8(String str)
	{
		return (str + lineSeperator).getBytes(UTF8_Charset);
	}
	
	// Escapes a value for use inside a double quoted XML attribute
	private static String escapeXml(Object value)
	{
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Overwrites reportset.xml in reportHomeDir on every call. Each report with Added true becomes
	 * one Report element carrying its comment and root path, plus an xi:include of its XML file.
	 * If no report is added, the ReportSet element is empty.
	 */
	File createReportSet() throws IOException
	{
		//Create the root file
		File reportSet = new File(reportHomeDir.getPath()+File.separator+"reportset.xml");
		FileOutputStream fout = new FileOutputStream(reportSet);
		fout.write(toLineUTF8("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"));
		
		fout.write(toLineUTF8("<ReportSet xmlns:xi=\"http://www.w3.org/2001/XInclude\">"));
		for(ReportData report : ReportFolderData)
		{
			if(report.Added)
			{
				fout.write(toLineUTF8("	<Report Comment=\""+escapeXml(report.Comment)+"\" RootPath=\""+escapeXml(report.rootPath.getPath())+"\">"));
				fout.write(toLineUTF8("		<xi:include href=\""+escapeXml(report.XMLFile.getPath())+"\"/>"));
				fout.write(toLineUTF8("	</Report>"));
			}
		}
		
		fout.write(toLineUTF8("</ReportSet>"));
		fout.flush();
		fout.close();
		
		return reportSet;
	}

	public void run()
	{
		ProgressMonitor progress = null;
		try
		{
			// A null chooser is replaced by a new one; a chooser passed in keeps its earlier state
			// apart from the filter, folder and mode set here.
			if(fileChooser == null)
				fileChooser = new JFileChooser();
			fileChooser.resetChoosableFileFilters();
			fileChooser.setFileFilter(new FileNameExtensionFilter("Portable Document Format (*.pdf)","pdf"));
			fileChooser.setCurrentDirectory(reportHomeDir);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if(fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)
			{
				File outputFile = fileChooser.getSelectedFile();
				FileNameExtensionFilter flt = (FileNameExtensionFilter) fileChooser.getFileFilter();
				String ext[] = flt.getExtensions();
				// Example: the only extension is "pdf", so a chosen name "summary" becomes
				// "summary.pdf". "SUMMARY.PDF" already matches after lower-casing and stays as it
				// is.
				String extension = ext[0];
				if(!outputFile.toString().toLowerCase().endsWith(extension))
				{
					outputFile = new File(outputFile.getPath() + "." + extension);
				}
				
				int totalFileStartProgress = 0;
				// The monitor runs from 0 to 3: 0 while the report set is written, 1 once
				// rendering starts, 3 after it has finished.
				progress = new ProgressMonitor(parent, "Saving as " + outputFile.getName(), "Creating Reportset", 0, 3);
				
				progress.setMillisToDecideToPopup(0);
				progress.setMillisToPopup(0);
				progress.setNote("Creating Report set");
				progress.setProgress(totalFileStartProgress);
				
				//Create the root file
				File reportSet = createReportSet();
				
				if(progress.isCanceled())
				{
					return;
				}
				
				//Start the FOP Task
				FOPThread fopTask = new FOPThread();
				progress.setNote("Creating File");
				progress.setProgress(++totalFileStartProgress);
				
				
				if(progress.isCanceled())
				{
					return;
				}
				
				File userCfg = new File(JFileUtils.buildPath(programHomeDir.getPath(),"XSLT","Common","fop.xconf"));
				File XSLTFile = new File(JFileUtils.buildPath(programHomeDir.getPath(),"XSLT","Power","Report.xslt"));
				// toURI of an existing directory ends with a slash, so this gives the program
				// folder's URI followed by XSLT/Common.
				String baseURL = programHomeDir.toURI().toURL()+"XSLT/Common";
				
				fopTask.config(reportSet,XSLTFile,userCfg,baseURL,outputFile,extension,xsltParameters);
				fopTask.start();
				
				// Polls every 100 ms so that a cancel is seen. A cancel only stops this wait and
				// returns; the FOP thread is not stopped here.
				while(fopTask.isAlive())
				{
					Thread.sleep(100);
					if(progress.isCanceled())
						return;
				}
				
				progress.setNote("Open..");
				progress.setProgress(3);
				
				// A failed rendering has shown its error already; its incomplete file is not opened.
				if(progress.isCanceled() || fopTask.failed)
					return;
				desktop.open (outputFile);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally
		{
			if(progress != null)
				progress.close();
		}
	}
}
