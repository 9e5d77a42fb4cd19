/*
 * Holds one name and value pair in package-visible fields.
 */
package de.galrezo.report;

public class XSLTParameter {
	String name;
	String value;
	
	public XSLTParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
