/*
 * Paints a solid rectangle of the held color at the given position, sized by width and heigth.
 * Both sizes are 0 until set, so until then the icon paints nothing.
 */
package de.galrezo.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon that fills a rectangle of its size with one color.
 */
public class ColorIcon implements Icon {

	Color color;
	int width;
	int heigth;
	
	public ColorIcon(Color color) {
		this.color = color;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeigth(int heigth) {
		this.heigth = heigth;
	}
	
	@Override
	public int getIconWidth() {
		return width;
	}
	
	@Override
	public int getIconHeight() {
		return heigth;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Color and size are read on each paint, so the setters take effect on the next repaint.
		g.setColor(color);
		g.fillRect(x, y, width, heigth);
	}
}
