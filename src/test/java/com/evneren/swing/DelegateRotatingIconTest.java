/*
 * Runs the rotating icon's self-check program in this JVM and drives its single button through a
 * start and a stop. After each press it checks the button's tooltip, the progress bar and the
 * icon, reading all Swing state on the event thread through SwingDriver.
 */
package com.evneren.swing;

import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitForWindow;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.junit.Test;

/**
 * The rotating icon's self-check main: its button starts and stops the spinning icon and the
 * progress bar.
 */
public class DelegateRotatingIconTest
{
	@Test
	public void selfCheckButtonSpinsAndStops() throws Exception
	{
		DelegateRotatingIcon.Test.main(new String[0]);
		// waitForWindow polls every 100 ms for up to 20 s for a showing frame with this title, so
		// the test does not depend on when main makes it visible.
		Window frame = waitForWindow(w -> w instanceof JFrame && "Test Icon".equals(((JFrame)w).getTitle()));
		try
		{
			JButton button = find(frame, JButton.class, b -> true);
			JProgressBar progress = find(frame, JProgressBar.class, p -> true);
			assertEquals("Refresh", call(button::getToolTipText));
			onEdt(button::doClick);
			assertEquals("Cancel", call(button::getToolTipText));
			// The progress bar is polled until it passes 10, which shows that it advances over
			// time while spinning.
			waitUntil(() -> progress.getValue() > 10);
			DelegateRotatingIcon icon = (DelegateRotatingIcon)call(button::getIcon);
			onEdt(button::doClick);
			assertEquals("Refresh", call(button::getToolTipText));
			assertEquals(0, (int)call(progress::getValue));
			assertEquals(16, icon.getIconWidth());
		}
		finally
		{
			// The frame is hidden even when an assertion fails, so a later waitForWindow, which
			// only matches showing windows, cannot find it.
			onEdt(() -> frame.setVisible(false));
		}
	}
}
