/*
 * Checks that ReportData.parseFolder reads a report whose date and time form one folder name
 * joined by a dash, and one whose date and time are two nested folders. A folder name that fits
 * neither form is skipped. Entries print as analysis, DUT and date, and a missing COMMENT.TXT
 * gives an empty comment.
 */
package de.galrezo.report;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportDataTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void parseFolderReadsBothLayoutsAndSkipsBadMembers() throws Exception
	{
		File home = tmp.getRoot();
		RSReportTest.report(home, "DUT1/QUAL/20140312-153045", "joined layout", "1V");
		RSReportTest.report(home, "DUT2/HARM/20150101/120000", null, "2V");
		RSReportTest.report(home, "DUT3/QUAL/20160101x", "no dash", "3V");
		
		ArrayList<ReportData> list = ReportData.parseFolder(home);
		assertEquals(2, list.size());
		// The result order is not relied on, so the entries are told apart by DUT.
		ReportData joined = list.get(0).DUT.equals("DUT1") ? list.get(0) : list.get(1);
		ReportData split = list.get(0) == joined ? list.get(1) : list.get(0);
		assertEquals("Power Quality DUT1 12.03.2014 15:30:45", joined.toString());
		assertEquals("joined layout", joined.Comment);
		assertEquals("Current Harmonics DUT2 01.01.2015 12:00:00", split.toString());
		assertEquals("", split.Comment);
	}
}
