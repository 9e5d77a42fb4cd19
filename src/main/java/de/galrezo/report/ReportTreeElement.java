/*
 * Tree node holding a parent link, a File, a depth and a child list that starts null.
 */
package de.galrezo.report;

import java.io.File;
import java.util.ArrayList;

class ReportTreeElement {
	public ReportTreeElement parent;
	public File path;
	public ArrayList<ReportTreeElement> childs;
	int depth;
	int treeDepth;
	
	public ReportTreeElement(ReportTreeElement parent, File path, int depth) {
		this.parent = parent;
		this.path = path;
		this.childs = null;
		this.depth = depth;
	}
}
