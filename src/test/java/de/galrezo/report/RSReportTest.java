/*
 * Tests the main window end to end, with user.home pointed at a temporary folder so the program
 * home is made below it. Before each test the program home is emptied, three reports are written,
 * the window is built on the event thread and the test waits until the model holds three rows.
 * Swing state is changed through invokeAndWait, and results from background threads are polled
 * with waitFor. After each test both long-running threads are ended and the window is disposed.
 */
package de.galrezo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.galrezo.utils.JFileUtils;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the main window, with the program home in a temporary user home.
 */
public class RSReportTest
{
	/**
	 * Static because it is set once in setHome and shared by every test.
	 */
	static File home;
	File reports;
	RSReport window;
	
	/**
	 * Writes path/sub/report.xml below folder, and path/COMMENT.TXT where a comment is given.
	 */
	static void report(File folder, String path, String comment, String value) throws IOException
	{
		// For example, "DUT1/QUAL/20150101-120000" gives
		// .../DUT1/QUAL/20150101-120000/sub/report.xml and
		// .../DUT1/QUAL/20150101-120000/COMMENT.TXT.
		File xml = new File(folder, path + "/sub/report.xml");
		xml.getParentFile().mkdirs();
		Files.write(xml.toPath(), ("<Result><Voltage>" + value + "</Voltage></Result>").getBytes("UTF-8"));
		if(comment != null)
			Files.write(new File(folder, path + "/COMMENT.TXT").toPath(), comment.getBytes("UTF-8"));
	}
	
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls up to 300 times at 100 ms, about 30 seconds, then asserts, so a timeout fails the
		// test.
		for(int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}
	
	int row(String dut, String analysis)
	{
		// Returns a view index, usable with the table after sorting or filtering, or -1 when no
		// row matches.
		for(int i = 0; i < window.table.getRowCount(); i++)
			if(window.table.getValueAt(i, 1).equals(dut) && window.table.getValueAt(i, 0).equals(analysis))
				return i;
		return -1;
	}
	
	@BeforeClass
	public static void setHome() throws IOException
	{
		home = Files.createTempDirectory("rsreport").toFile();
		// Must run before any RSReport is built, because its fields read user.home at
		// construction.
		System.setProperty("user.home", home.getPath());
	}
	
	@Before
	public void start() throws Exception
	{
		// Removes the previous test's program home, so the shipped files must be written again at
		// each start.
		JFileUtils.deleteFolderContents(new File(home, "ReportTool"));
		reports = new File(home, "ReportTool/Reports");
		report(reports, "DUT1/QUAL/20150101-120000", "quality note", "230.5V");
		report(reports, "DUT1/HARM/20140312-153045", "harmonics note", "0.8V");
		// Date and time given as two nested folders instead of one joined name.
		report(reports, "DUT2/QUAL/20140312/090000", null, "229.9V");
		SwingUtilities.invokeAndWait(() -> window = new RSReport());
		// Report folders are read asynchronously, so the test waits for the three rows.
		waitFor(() -> window.tabModel.getRowCount() == 3);
	}
	
	@After
	public void stop()
	{
		window.reportDataThread.endThread();
		window.fontSearchThread.endThread();
		window.dispose();
	}
	
	@Test
	public void startMakesProgramHomeAndListsReports()
	{
		assertEquals("Report Tool", window.getTitle());
		assertTrue(new File(home, "ReportTool/XSLT/Common/fop.xconf").isFile());
		assertTrue(new File(home, "ReportTool/XSLT/Power/Report.xslt").isFile());
	}
	
	@Test
	public void reportFolderListsItsReports() throws Exception
	{
		File other = new File(home, "other");
		report(other, "DUTX/SPEC/20200202-101112", "other folder", "5V");
		window.reportHomeDir = other;
		window.updateReportHomeDir(false);
		// Events run in order, so this empty task returns only after the update queued by
		// updateReportHomeDir has run.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(1, window.table.getRowCount());
		assertEquals("Output Spectrum", window.table.getValueAt(0, 0));
	}
	
	@Test
	public void filtersByAnalysisAndDut() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> window.analysisBox.setSelectedItem("Power Quality"));
		// "Power Quality" matches the QUAL reports of DUT1 and DUT2, giving 2 rows; adding DUT1
		// leaves 1, and "" in both boxes shows all 3.
		assertEquals(2, window.table.getRowCount());
		SwingUtilities.invokeAndWait(() -> window.dutBox.setSelectedItem("DUT1"));
		assertEquals(1, window.table.getRowCount());
		SwingUtilities.invokeAndWait(() -> window.analysisBox.setSelectedItem(""));
		SwingUtilities.invokeAndWait(() -> window.dutBox.setSelectedItem(""));
		assertEquals(3, window.table.getRowCount());
	}
	
	@Test
	public void sortsByDateInDateOrder() throws Exception
	{
		// One toggle sorts ascending: both 12.03.2014 entries come before 2015, and 09:00:00 comes
		// before 15:30:45.
		SwingUtilities.invokeAndWait(() -> window.sorter.toggleSortOrder(2));
		assertEquals("12.03.2014 09:00:00", window.table.getValueAt(0, 2));
		assertEquals("12.03.2014 15:30:45", window.table.getValueAt(1, 2));
		assertEquals("01.01.2015 12:00:00", window.table.getValueAt(2, 2));
	}
	
	@Test
	public void fontListFillsWithFopFonts() throws Exception
	{
		// The font search runs in the background, so the test waits for the box to fill.
		waitFor(() -> window.fontBox.getItemCount() > 0);
		assertTrue(((DefaultComboBoxModel<String>)window.fontBox.getModel()).getIndexOf("DejaVu Sans") >= 0);
	}
	
	/**
	 * Save As from the step after its dialog: the report set of the ticked reports, rendered as
	 * OutputThread renders it, with the window's font and color.
	 */
	@Test
	public void saveAsRendersTickedReportsInFontAndColor() throws Exception
	{
		waitFor(() -> window.fontBox.getItemCount() > 0);
		SwingUtilities.invokeAndWait(() ->
		{
			window.fontBox.setSelectedItem("DejaVu Serif");
			window.colorButton.setColor(Color.red);
			// Column 3 holds the comment and column 4 the tick; this replaces the empty comment of
			// the DUT2 report.
			window.table.setValueAt("edited comment", row("DUT2", "Power Quality"), 3);
			window.table.setValueAt(true, row("DUT2", "Power Quality"), 4);
			window.table.setValueAt(true, row("DUT1", "Power Quality"), 4);
		});
		XSLTParameter params[] = window.getXSLTParameters();
		// The thread is built but not started; createReportSet is called directly, which skips the
		// file dialog.
		OutputThread out = new OutputThread(null, window.reportHomeDir, window.programHomeDir, window, window.tabModel.getData().toArray(new ReportData[0]), params);
		File reportSet = out.createReportSet();
		for(String ext : new String[] {"pdf", "rtf", "txt"})
		{
			File file = new File(home, "out." + ext);
			FOPThread fop = new FOPThread();
			fop.config(reportSet, new File(home, "ReportTool/XSLT/Power/Report.xslt"), new File(home, "ReportTool/XSLT/Common/fop.xconf"), null, file, ext, params);
			fop.run();
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			// Only the RTF output may start with "{\rtf".
			assertEquals(ext.equals("rtf"), text.startsWith("{\\rtf"));
			if(ext.equals("pdf"))
			{
				PDDocument doc = PDDocument.load(file);
				text = new PDFTextStripper().getText(doc);
				PDPage page = doc.getPage(0);
				String fonts = "";
				for(COSName name : page.getResources().getFontNames())
					fonts += page.getResources().getFont(name).getName();
				assertTrue(fonts, fonts.contains("DejaVuSerif"));
				String content = new String(IOUtils.toByteArray(page.getContents()), "ISO-8859-1");
				// "1 0 0 rg" is the PDF operator setting the fill color to red, so the "#FF0000"
				// parameter reached the output.
				assertTrue(content, content.contains("1 0 0 rg"));
				doc.close();
			}
			assertTrue(text, text.contains("edited comment") && text.contains("229.9V") && text.contains("quality note") && text.contains("230.5V"));
			// The DUT1 harmonics report was not ticked, so its comment and value must be absent.
			assertFalse(text, text.contains("harmonics note") || text.contains("0.8V"));
		}
	}
	
	@Test
	public void deleteSelectionRemovesChosenFoldersAndEmptyParents() throws Exception
	{
		// With nothing selected nothing is deleted
		SwingUtilities.invokeAndWait(() -> window.deleteSelection());
		SwingUtilities.invokeAndWait(() ->
		{
			window.table.addRowSelectionInterval(row("DUT1", "Current Harmonics"), row("DUT1", "Current Harmonics"));
			window.table.addRowSelectionInterval(row("DUT2", "Power Quality"), row("DUT2", "Power Quality"));
			window.deleteSelection();
		});
		// DUT2 held only the deleted report, so the whole DUT2 folder goes, while DUT1 stays for
		// its QUAL report.
		waitFor(() -> !new File(reports, "DUT2").exists() && window.tabModel.getRowCount() == 1);
		assertFalse(new File(reports, "DUT1/HARM").exists());
		assertTrue(new File(reports, "DUT1/QUAL/20150101-120000/sub/report.xml").exists());
	}
}
