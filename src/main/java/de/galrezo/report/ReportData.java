/*
 * Describes one measurement report found on disk. From the path of a report.xml it derives the
 * type, DUT, analysis name, date and time, and it reads the report's comment file. parseFolder
 * walks a folder tree through parseme, collects every report.xml up to maxDepth levels down and
 * builds one ReportData per file. It drops any file whose path fits neither layout. The layout is
 * chosen by whether the third-last path element is longer than six characters.
 */
package de.galrezo.report;

import de.galrezo.utils.JFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class ReportData
{
	final static Charset UTF8_Charset = Charset.forName("UTF-8"); 
	
	public static final String REPORT_DATA_TYPE_RTO = "RTO";
	public static final String REPORT_DATA_TYPE_RTM = "RTM";
	File XMLFile;
	File rootPath;
	File CommentFile;
	String Type;
	String Analysis;
	String DUT;
	String DateTime;
	String Comment;
	/**
	 * OutputThread writes only reports whose Added is true into the report set.
	 */
	Boolean Added = new Boolean(false);

	String Date;
	String Time;
	
	String Year;
	String Month;
	String Day;
	String Hour;
	String Minute;
	String Secound;

	/**
	 * Splits Date into four, two and two characters and Time into two, two and two, then joins
	 * them as day.month.year hour:minute:second. If Date or Time is too short, substring throws
	 * and the exception is swallowed. DateTime then keeps its earlier value, which is null for a
	 * new object, so toString shows "null".
	 */
	private void createDateTimeString()
	{
		try
		{
			Year = Date.substring(0, 4);
			Month = Date.substring(4, 6);
			Day = Date.substring(6, 8);
			
			Hour = Time.substring(0,2);
			Minute = Time.substring(2,4);
			Secound = Time.substring(4,6);
			
			DateTime = Day+"."+Month+"."+Year+" "+Hour+":"+Minute+":"+Secound;
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * The deepest level parseme lists. Directories one level below it are still added as nodes but
	 * are not searched.
	 */
	static final int maxDepth = 10;

	final static String analysisMap[][] = {
		//User String	, Folder name	,Output Name 
		{"Power Quality"				,"QUAL"		,"Power Quality"},
		{"Power Consumption"			,"CONS"		,null},
		{"Current Harmonics"			,"HARM"		,"Current Harmonics"},
		{"Inrush Current"				,"INR"		,"Inrush Current"},
		{"Inrush Current"				,"RUSH"		,"Inrush Current"},
		{"Output Ripple"		 		,"RIPP"		,"Ripple"},
		{"Output Spectrum"		 		,"SPEC"		,"Output spectrum"},
		{"Transient Response"		 	,"TRAN"		,"Transient response"},
		{"Slew Rate"	 				,"SLEW"		,"Slew Rate"},
		{"Modulation"	 				,"MOD"		,"Modulation"},
		{"Modulation"	 				,"MODU"		,"Modulation"},
		{"Dynamic ON Resistance"	 	,"DONR"		,"Dynamic on Resistance"},
		{"Efficiency"	 				,"EFF"		,"Efficiency"},
		{"Switching Loss"	 			,"SWIT"		,"Switching Loss"},
		{"Turn ON / Turn OFF Time"		,"TURN"		,"Turn on Turn off time"},
		{"Safe Operating Area"			,"SOA"		,"Safe operating area"},
	};
	
	/**
	 * Compares the name, ignoring case, with the folder name and then the output name of each row
	 * in order, and returns the user string of the first match. Example: "rush" gives "Inrush
	 * Current", and "Ripple" matches an output name and gives "Output Ripple". An unknown name is
	 * returned unchanged, and null or empty gives "?".
	 */
	private String mapAnalysis(String folderName)
	{
		if(folderName == null || folderName.length() < 1)
			return "?";
		
		for(String map[] : analysisMap)
		{
			if(map[1] != null && folderName.equalsIgnoreCase(map[1]))
				return map[0];
			if(map[2] != null && folderName.equalsIgnoreCase(map[2]))
				return map[0];
		}
		return folderName;
	}
	
	/**
	 * Reads at most the first 10000 bytes in a single read call and decodes them as UTF-8. A file
	 * of length zero, which includes one that does not exist, gives "". Any error prints its trace
	 * and also gives "".
	 */
	String readCommentFromFile(File cf)
	{
		long size = cf.length();
		if(size <= 0L)
			return "";
		byte cBuff[] = new byte[Math.min(10000,(int)size)];
		FileInputStream ins = null;
		try
		{
			ins = new FileInputStream(cf);
			ins.read(cBuff);
			ins.close();
			return new String(cBuff,UTF8_Charset);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(ins != null)
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return "";
	}
	
	@Override
	public String toString()
	{
		return Analysis + " " + DUT + " " + DateTime;
	}
	
	public ReportData(ReportTreeElement src) throws Exception
	{	String pathSplit[] = JFileUtils.splitPath(src.path);
		
		if(pathSplit != null)
		{
		int lastIdx = pathSplit.length - 1;
		// A third-last element longer than six characters is read as a combined date-time folder
		// (RTO). Counting back from report.xml at lastIdx, DUT is at lastIdx-4, the analysis at
		// lastIdx-3 and the date-time at lastIdx-2. Otherwise (RTM), DUT, analysis, date and time
		// are four separate elements starting at lastIdx-5. A path too short for these indexes
		// throws, and parseFolder skips that report.
		if(pathSplit[lastIdx - 2].length() > 6)
		{
			int offset = lastIdx-4;
			if(offset < 0)
				throw new Exception("Invalid Member: " + src.path.getPath());
			XMLFile = src.path;
			rootPath = XMLFile.getParentFile().getParentFile(); 
			CommentFile = JFileUtils.findFile(rootPath, "COMMENT.TXT", false);			
			
			Type = REPORT_DATA_TYPE_RTO;
			DUT = pathSplit[offset+0];
			Analysis = mapAnalysis(pathSplit[offset+1]);
			// Folder name holds date and time separated by '-'
			int dateSepIdx = pathSplit[offset+2].indexOf("-");
			// A name without '-' makes indexOf return -1, so substring throws and parseFolder
			// drops this report.
			Date = pathSplit[offset+2].substring(0,dateSepIdx);
			Time = pathSplit[offset+2].substring(dateSepIdx+1,pathSplit[offset+2].length());
			
			createDateTimeString();
			Comment = readCommentFromFile(CommentFile);
		}
		else
		{
			int offset = lastIdx-5;
			if(offset < 0)
				throw new Exception("Invalid Member: " + src.path.getPath());
			XMLFile = src.path;
			rootPath = XMLFile.getParentFile().getParentFile(); 
			CommentFile = JFileUtils.findFile(rootPath, "COMMENT.TXT", false);						
			Type = REPORT_DATA_TYPE_RTM;
			DUT = pathSplit[offset+0];
			Analysis = mapAnalysis(pathSplit[offset+1]);
			Date = pathSplit[offset+2];
			Time = pathSplit[offset+3];

			createDateTimeString();
			Comment = readCommentFromFile(CommentFile);
		}
		}
	}
	
	/**
	 * Walks the tree depth first. Directories become child nodes of node and are searched further
	 * while depth is below maxDepth. Files named report.xml, in any case, become nodes under their
	 * folder but go only into reportsXMLs, not into childs. root.treeDepth ends as the deepest
	 * level visited. A folder that cannot be listed is skipped.
	 */
	private static void parseme(ArrayList<ReportTreeElement> reportsXMLs,ReportTreeElement root,ReportTreeElement node,int depth)
	{
		if(depth > root.treeDepth)
			root.treeDepth = depth;
		
		File newList[] = node.path.listFiles();
		if(newList != null)
		{
			for(File f : newList)
				if(f.isDirectory())
				{
					if(node.childs == null)
						node.childs = new ArrayList<ReportTreeElement>();
					ReportTreeElement newNode;
					node.childs.add(newNode = new ReportTreeElement(node,f,depth+1));
					if(depth < maxDepth)
						parseme(reportsXMLs,root,newNode,depth+1);
				}
				else
				{
					if(f.getName().equalsIgnoreCase("report.xml"))
					{
						ReportTreeElement newNode = new ReportTreeElement(node,f,depth+1);
						reportsXMLs.add(newNode);
					}
				}
		}
	}
	
	/**
	 * A file is replaced by its folder, so passing a report.xml scans that report's own directory.
	 * A report whose constructor throws is printed to stderr and left out, so the result can be
	 * shorter than the number of report.xml files found.
	 */
	final static ArrayList<ReportData> parseFolder(File folder)
	{
		ArrayList<ReportTreeElement> reportsXMLs = new ArrayList<ReportTreeElement>();
		ReportTreeElement root;
		if(!folder.isDirectory())
			folder = folder.getParentFile();
		
		root = new ReportTreeElement(null, folder,0);
		parseme(reportsXMLs, root, root, 0);
		ArrayList<ReportData> res = new ArrayList<ReportData>(reportsXMLs.size());
		for(int i=0;i<reportsXMLs.size();i++)
		{
			ReportTreeElement elem = reportsXMLs.get(i);
			try
			{
				res.add(new ReportData(elem));
			}
			catch(Exception e)
			{
				System.err.println(e.getMessage());
			}
		}
		return res;
	}
}
