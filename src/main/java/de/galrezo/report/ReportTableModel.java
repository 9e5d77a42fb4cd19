/*
 * Presents a list of ReportData rows to a JTable as five columns: analysis, DUT, date and time,
 * comment, and an add flag. Only columns 3 and 4 are editable, and edits write straight into the
 * row objects before firing a cell update. The list is held by reference, and each add, delete or
 * replacement fires a full data-changed event so the table redraws.
 */
package de.galrezo.report;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ReportTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until a list is supplied; getRowCount reports 0 while it is null.
	 */
	ArrayList<ReportData> tabData;
	
	final static String[] columnNames = {"Analysis", "DUT", "Date & Time", "Comment", "Add"};
		
	public ReportTableModel() {
		tabData = null;
	}
	
	public ReportTableModel(ArrayList<ReportData> data) {
		tabData = data;
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		if (tabData != null) {
			return tabData.size();
		}
		return 0;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows at or past the count and columns outside 0 to 4 give null.
		if (rowIndex < getRowCount()) {
			switch(columnIndex) {
			case 0:
				return tabData.get(rowIndex).Analysis;
			case 1:
				return tabData.get(rowIndex).DUT;
			case 2:
				return tabData.get(rowIndex).DateTime;
			case 3:
				return tabData.get(rowIndex).Comment;
			case 4:
				return tabData.get(rowIndex).Added;
			}
		}
		return null;
	}
    
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Boolean lets JTable show column 4 as a checkbox; every other column is String.
		switch (columnIndex) {
        case 4:
        	return Boolean.class;
        }
        return String.class;
	}
    
	/**
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 3:
		case 4:
			return true;
		}
		return false;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (rowIndex < getRowCount()) {
			switch (columnIndex) {
			case 3:
				// The casts match getColumnClass: String for column 3, Boolean for column 4.
				tabData.get(rowIndex).Comment = (String)aValue;
				break;
			case 4:
				tabData.get(rowIndex).Added = (Boolean)aValue;
				break;
			default:
				// Other columns return without firing an event, since nothing changed.
				return;
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}
	
	public void setData(ArrayList<ReportData> newData) {
		tabData = newData;
		fireTableDataChanged();
	}
	
	/**
	 * Needs a list from the constructor or setData first.
	 */
	public void addData(ReportData element) {
		tabData.add(element);
		fireTableDataChanged();
	}
	
	public void addData(int index, ReportData element) {
		tabData.add(index, element);
		fireTableDataChanged();
	}
	
	public void deleteData(int index) {
		tabData.remove(index);
		fireTableDataChanged();
	}
	
	public void deleteData(ReportData element) {
		tabData.remove(element);
		fireTableDataChanged();
	}

	public ReportData getData(int index) {
		return tabData.get(index);
	}
	
	/**
	 * Returns the model's own list, so changes made through it fire no table event.
	 */
	public ArrayList<ReportData> getData() {
		return tabData;
	}
}
