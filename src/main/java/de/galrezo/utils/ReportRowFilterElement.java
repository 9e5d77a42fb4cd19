/*
 * Pairs a required cell text with the column index it tests.
 */
package de.galrezo.utils;

public class ReportRowFilterElement {
	public String value;
	public int idx;
	
	public ReportRowFilterElement(String value, int idx) {
		this.value = value;
		this.idx = idx;
	}
}
