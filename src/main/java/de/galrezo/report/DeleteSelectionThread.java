/*
 * Deletes the folders of the selected reports on this thread while a progress monitor names each
 * report, and removes each report from the table model once its folder is gone. It also removes
 * parent folders that would be left empty. When the loop ends or throws, it closes the monitor and
 * calls parent.updateReportDataThread().
 */
package de.galrezo.report;

import de.galrezo.utils.JFileUtils;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ProgressMonitor;

public class DeleteSelectionThread extends Thread {
	RSReport parent;
	
	File reportHomeDir;
	ReportTableModel tabModel;
	ArrayList<ReportData> removeList;
	ProgressMonitor progress;
	
	public DeleteSelectionThread(RSReport parent,ReportTableModel tabModel,File reportHomeDir,ArrayList<ReportData> removeList)
	{
		this.parent = parent;
		this.tabModel = tabModel;
		this.reportHomeDir = reportHomeDir;
		this.removeList = removeList;
		// removeList must hold at least one report, because get(0) throws on an empty list.
		this.progress = new ProgressMonitor(parent, "Deleting Selection", removeList.get(0).toString(), 0 , removeList.size());
	}
	
	public void run()
	{
			try
			{
				int progressVal = 0;
				progress.setProgress(progressVal );
				progress.setNote(removeList.get(0).toString());
				progress.setMillisToDecideToPopup(0);
				progress.setMillisToPopup(0);
				for(ReportData r : removeList)
				{
					
					// Returning here also skips the close and the parent call that follow the
					// catch.
					if(progress.isCanceled()) return;
					
					progress.setProgress(progressVal++ );
					progress.setNote(r.toString());
					
					File rootPath = r.rootPath;
					File lastFolder = rootPath;
					File parentFolder = rootPath;
					int length;
					boolean isHome;
					int parentCount = 0;
					// Walk up while the parent only contains this folder, to remove empty parent folders too
					do
					{
						lastFolder = parentFolder;
						parentFolder = lastFolder.getParentFile();
						length = parentFolder.listFiles().length;
						isHome = parentFolder.equals(reportHomeDir);
						parentCount++;
					} while(length == 1 && isHome == false && parentCount < 5);
					JFileUtils.deleteFolderContents(lastFolder);
					lastFolder.delete();
					
					tabModel.deleteData(r);
				}
				progress.setNote("Done.");
				progress.setProgress(progressVal++ );
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			progress.close();
			parent.updateReportDataThread();
	}
}
