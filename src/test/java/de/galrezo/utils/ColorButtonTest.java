/*
 * Paints a red ColorButton into a 40 by 30 image and checks that the centre pixel (20, 15) is red.
 */
package de.galrezo.utils;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ColorButtonTest
{
	@Test
	public void paintsItsColor()
	{
		ColorButton button = new ColorButton();
		button.setSize(40, 30);
		button.setColor(Color.red);
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		button.paint(g);
		g.dispose();
		assertEquals(Color.red.getRGB(), img.getRGB(20, 15));
	}
}
