package com.evneren.eportal.client.workflow;

import static org.junit.Assert.assertEquals;

import com.evneren.eportal.client.workflow.editor.TruncatedTitledBorder;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.junit.Test;

/**
 * The title border of the builder's steps and tasks: a title too wide for the step is drawn cut
 * short, and comes back whole once the step is wide enough.
 */
public class TruncatedTitledBorderTest
{
	private static void paint(JPanel panel, int width)
	{
		panel.setSize(width, 60);
		BufferedImage image = new BufferedImage(width, 60, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try
		{
			g.setClip(0, 0, width, 60);
			panel.getBorder().paintBorder(panel, g, 0, 0, width, 60);
		}
		finally
		{
			g.dispose();
		}
	}

	@Test
	public void aNarrowPaintKeepsTheWholeTitle()
	{
		TruncatedTitledBorder border = new TruncatedTitledBorder(BorderFactory.createEtchedBorder(),
			"Approve the purchase request", TitledBorder.CENTER, TitledBorder.TOP);
		JPanel panel = new JPanel();
		panel.setBorder(border);
		paint(panel, 60);
		assertEquals("Approve the purchase request", border.getTitle());
		paint(panel, 600);
		assertEquals("Approve the purchase request", border.getTitle());
	}
}
