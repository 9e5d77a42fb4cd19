/*
 * Builds the report tool's main window: a sortable, filterable table of report entries over one
 * shared model, filter boxes for the analysis and DUT columns, a font box, a color picker, and
 * Delete and Save buttons. The constructor wires the widgets and starts ReportDataThread,
 * FontSearchThread and UnZipThread. Report folders and fonts are read on worker threads, and their
 * results are passed to the event thread, where the model, filter boxes and row filter are
 * refreshed in that order. Delete and Save hand model entries, the report folder and the XSLT
 * parameters to their own threads. Both buttons stay disabled until the data is marked ready.
 */
package de.galrezo.report;

import de.galrezo.utils.ColorButton;
import de.galrezo.utils.DateTimeComparator;
import de.galrezo.utils.ErrorBox;
import de.galrezo.utils.JFileUtils;
import de.galrezo.utils.ReportRowFilter;
import de.galrezo.utils.ReportRowFilterElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

/**
 * Main window: lists the reports below the report folder, filters, sorts, deletes them and saves
 * the added ones through FOP.
 */
public class RSReport extends JFrame
{
	private static final long serialVersionUID = 1L;
	
	// Files shipped as resources and written into the program home folder
	final static String shippedFiles[][] = {
		{"XSLT", "Common", "fop.xconf"},
		{"XSLT", "Power", "Report.xslt"},
	};
	
	/**
	 * user.home is read when the window is built, so setting it beforehand moves the program home,
	 * the reports and the shipped files together.
	 */
	File programHomeDir = new File(System.getProperty("user.home"), "ReportTool");
	File reportHomeDir = new File(programHomeDir, "Reports");
	
	/**
	 * The table and the sorter share this model, so once sorting or filtering is on, view rows
	 * differ from model rows and must be converted.
	 */
	ReportTableModel tabModel = new ReportTableModel(new ArrayList<ReportData>());
	TableRowSorter<ReportTableModel> sorter = new TableRowSorter<ReportTableModel>(tabModel);
	JTable table = new JTable(tabModel);
	JComboBox<String> analysisBox = new JComboBox<String>();
	JComboBox<String> dutBox = new JComboBox<String>();
	JComboBox<String> fontBox = new JComboBox<String>();
	ColorButton colorButton = new ColorButton();
	JButton deleteButton = new JButton("Delete Selection");
	JButton saveButton = new JButton("Save As...");
	
	ReportDataThread reportDataThread = new ReportDataThread(this);
	FontSearchThread fontSearchThread = new FontSearchThread(this);
	
	public RSReport()
	{
		super("Report Tool");
		try
		{
			// Column 2 holds date-time text. Compared as text, "12.03.2014 09:00:00" would sort
			// after "01.01.2015 12:00:00"; this comparator puts it first. If the comparator cannot
			// be built, the column keeps the sorter's default order.
			sorter.setComparator(2, new DateTimeComparator(DateTimeComparator.TIME_DATE_FORMAT_STD));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		table.setRowSorter(sorter);
		// A comment still in its editor is taken over when Save As or Delete is clicked.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		JButton folderButton = new JButton("Report Folder...");
		folderButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The folder is chosen and read on a new thread, and updateReportHomeDir posts the
				// table update back to the event thread.
				new Thread()
				{
					public void run()
					{
						updateReportHomeDir(true);
					}
				}.start();
			}
		});
		// A change in either box rebuilds the row filter from the current selections of both
		// boxes.
		ActionListener filterListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateFilter();
			}
		};
		analysisBox.addActionListener(filterListener);
		dutBox.addActionListener(filterListener);
		colorButton.setPreferredSize(new Dimension(40, 25));
		colorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// showDialog returns null on Cancel, which keeps the old color.
				Color col = JColorChooser.showDialog(RSReport.this, "Color", colorButton.getColor());
				if(col != null)
					colorButton.setColor(col);
			}
		});
		deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteSelection();
			}
		});
		saveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Passes all model entries as an array, including rows hidden by the filter; which
				// of them are written is left to OutputThread.
				new OutputThread(null, reportHomeDir, programHomeDir, RSReport.this, tabModel.getData().toArray(new ReportData[0]), getXSLTParameters()).start();
			}
		});
		
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(folderButton);
		top.add(new JLabel("Analysis"));
		top.add(analysisBox);
		top.add(new JLabel("DUT"));
		top.add(dutBox);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bottom.add(new JLabel("Font"));
		bottom.add(fontBox);
		bottom.add(colorButton);
		bottom.add(deleteButton);
		bottom.add(saveButton);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		// Both buttons start disabled, before any report data is known.
		setReportDataReady(false);
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Window listeners run before EXIT_ON_CLOSE exits, so both long-running threads are told
		// to end first.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				reportDataThread.endThread();
				fontSearchThread.endThread();
			}
		});
		pack();
		// Replaces the packed size with a fixed 900 by 600.
		setSize(900, 600);
		
		// The threads are started last, once every widget they may touch exists.
		reportDataThread.start();
		fontSearchThread.start();
		new UnZipThread(this).start();
	}
	
	void updateFilter()
	{
		sorter.setRowFilter(new ReportRowFilter(new ReportRowFilterElement((String)analysisBox.getSelectedItem(), 0), new ReportRowFilterElement((String)dutBox.getSelectedItem(), 1)));
	}
	
	/**
	 * Fills the filter box with an empty entry for all rows and the distinct values of the column.
	 */
	void fillFilter(JComboBox<String> box, int col)
	{
		// The TreeSet sorts the values and drops duplicates. Because "" sorts first, it becomes
		// the first entry, which DefaultComboBoxModel selects. For example, "Power Quality" twice
		// plus "Current Harmonics" gives "", "Current Harmonics", "Power Quality".
		TreeSet<String> values = new TreeSet<String>();
		for(int i = 0; i < tabModel.getRowCount(); i++)
			values.add((String)tabModel.getValueAt(i, col));
		values.add("");
		box.setModel(new DefaultComboBoxModel<String>(values.toArray(new String[0])));
	}
	
	void deleteSelection()
	{
		// These are view indices, which sorting and filtering reorder.
		int rows[] = table.getSelectedRows();
		// The thread needs one entry at least.
		if(rows.length == 0)
			return;
		ArrayList<ReportData> list = new ArrayList<ReportData>();
		for(int row : rows)
		{
			list.add(tabModel.getData(table.convertRowIndexToModel(row)));
		}
		// The list holds model entries, so the right reports are deleted whatever the view order.
		new DeleteSelectionThread(this, tabModel, reportHomeDir, list).start();
	}
	
	/**
	 * The chosen font and color; a parameter without a value is left out, as the transformer
	 * refuses null.
	 */
	XSLTParameter[] getXSLTParameters()
	{
		// The array ends up with one or two entries: the font only when one is selected, the color
		// always.
		ArrayList<XSLTParameter> params = new ArrayList<XSLTParameter>();
		if(fontBox.getSelectedItem() != null)
			params.add(new XSLTParameter("font", (String)fontBox.getSelectedItem()));
		Color col = colorButton.getColor();
		// For example, red (255, 0, 0) becomes "#FF0000".
		params.add(new XSLTParameter("color", String.format("#%02X%02X%02X", col.getRed(), col.getGreen(), col.getBlue())));
		return params.toArray(new XSLTParameter[0]);
	}
	
	public void updateReportDataThread()
	{
		reportDataThread.setExec();
	}
	
	public void setReportDataReady(boolean ready)
	{
		deleteButton.setEnabled(ready);
		saveButton.setEnabled(ready);
	}
	
	/**
	 * Lets the user pick another report folder when ask is set, then reads the report folder into
	 * the table.
	 */
	public void updateReportHomeDir(boolean ask)
	{
		if(ask)
		{
			// The chooser opens at the current folder. On Cancel the folder stays the same and is
			// read again.
			JFileChooser chooser = new JFileChooser(reportHomeDir);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				reportHomeDir = chooser.getSelectedFile();
		}
		// Parsing runs on the calling thread; only the Swing updates are posted to the event
		// thread.
		final ArrayList<ReportData> data = ReportData.parseFolder(reportHomeDir);
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				// The model is set first because fillFilter reads its rows, and the row filter is
				// rebuilt last from the new selections.
				tabModel.setData(data);
				fillFilter(analysisBox, 0);
				fillFilter(dutBox, 1);
				updateFilter();
			}
		});
	}
	
	public void initFonts()
	{
		try
		{
			// On failure the font box keeps its old model and an error box is shown.
			final ArrayList<String> fonts = FOPThread.autoFindFonds(null);
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					fontBox.setModel(new DefaultComboBoxModel<String>(fonts.toArray(new String[0])));
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			new ErrorBox(this, "Font Error", e, true).setVisible(true);
		}
	}
	
	/**
	 * Makes the program home with its XSLT folders and the report folder, and writes each shipped
	 * file that is missing, so files changed by the user stay. Then fonts and reports are loaded.
	 */
	public void createProgrammHomeDir()
	{
		try
		{
			// This also makes programHomeDir, which contains the report folder.
			reportHomeDir.mkdirs();
			for(String name[] : shippedFiles)
			{
				// For example, {"XSLT", "Power", "Report.xslt"} gives
				// programHomeDir/XSLT/Power/Report.xslt and the resource
				// "/XSLT/Power/Report.xslt".
				File target = new File(programHomeDir, JFileUtils.buildPath(name));
				target.getParentFile().mkdirs();
				// Files.copy without options throws when the target exists, so this check is also
				// needed on every later start.
				if(!target.exists())
				{
					InputStream in = RSReport.class.getResourceAsStream("/" + String.join("/", name));
					Files.copy(in, target.toPath());
					in.close();
				}
			}
		}
		catch(IOException e)
		{
			// An IOException ends the loop, so shipped files after the failing one are not
			// written.
			e.printStackTrace();
			new ErrorBox(this, "Program Home Error", e, true).setVisible(true);
		}
		// This is reached after an error too, so fonts and reports still load.
		fontSearchThread.setExec();
		updateReportDataThread();
	}
	
	public static void main(String[] args)
	{
		// The window is built and shown on the event thread.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				new RSReport().setVisible(true);
			}
		});
	}
}
