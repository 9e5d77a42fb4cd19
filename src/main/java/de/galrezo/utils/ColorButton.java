package de.galrezo.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

/**
 * JButton that shows a color. A ColorButton object should be used like a JButton object.
 * 
 */
public class ColorButton extends JButton implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	ColorIcon icon;
	
	/**
	 * Starts out black with empty text. The button listens to its own property changes and sizes
	 * the icon in setBounds, so the icon follows its size.
	 */
	public ColorButton() {
		icon = new ColorIcon(Color.black);
		init("", icon);
		addPropertyChangeListener(this);
	}
	
	/**
	 * Resizes the color icon to the current button size on any property change.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Runs on every property change of the button, not only size changes. It makes the icon
		// fill the button's current bounds.
		Dimension xy = this.getSize();
		icon.setHeigth(xy.height);
		icon.setWidth(xy.width);
	}

	/**
	 * A resize fires no property change, so the icon is sized here too.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		propertyChange(null);
	}

	/**
	 * Returns the color shown by the button.
	 * @return the current color
	 */
	public Color getColor() {
		return icon.getColor();
	}
	
	/**
	 * Set the color shown by the button.
	 * @param col Color that should be set to the button.
	 */
	public void setColor(Color col) {
		icon.setColor(col);
		// update button ui to be sure that changes will be shown
		updateUI();
	}
}
