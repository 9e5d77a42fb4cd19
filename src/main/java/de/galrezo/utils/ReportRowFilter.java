/*
 * Keeps a row only when every active element's column text equals its value exactly. Elements with
 * an empty value or a negative idx are skipped, so no active elements keep every row.
 */
package de.galrezo.utils;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

public class ReportRowFilter extends RowFilter<TableModel, Integer> {

	ReportRowFilterElement[] elems;
	
	public ReportRowFilter(ReportRowFilterElement ... Filters) {
		elems = Filters;
	}
	
	/**
	 * @see javax.swing.RowFilter#include(javax.swing.RowFilter.Entry)
	 */
	@Override
	public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
		boolean goodEntry = true;
		if (elems != null) {
			for (ReportRowFilterElement ele : elems) {
				if ((ele.value.length() > 0) && (ele.idx >= 0))
					goodEntry &= entry.getStringValue(ele.idx).equals(ele.value);
			}
			return goodEntry;
		}
		return goodEntry;
	}

}
