/*
 * Drives the regular expression tester in three settings: as a frame opened by its main, as a
 * panel built directly on the event thread, and inside an applet run by AppletHost. The match
 * helper types input, expression and replacement into the first three text areas, clicks Match and
 * reads the result area. Every test therefore depends on the panel keeping its five text areas in
 * that order. Each test releases what it opened in a finally block, even when an assertion fails.
 */
package com.evneren.eportal.redirection.replacement.regexp.ui.applet;

import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import com.evneren.eportal.client.admin.ui.applet.AppletHost;

import org.junit.Test;

/**
 * The regular expression tester, from its main and inside its applet: input, expression and
 * replacement in, matches and result out, through its Match button.
 */
public class RegExTestPanelTest
{
	/** The panel's text areas in layout order: input, expression, replacement, matches, result. */
	private static List<JTextArea> areas(Container panel) throws Exception
	{
		return call(() -> findAll(panel, JTextArea.class, a -> true));
	}

	private static String match(Container panel, String input, String regexp, String replace) throws Exception
	{
		List<JTextArea> areas = areas(panel);
		// The text is set on the event thread, as Swing components require, and the Match click
		// follows it.
		onEdt(() -> {
			areas.get(0).setText(input);
			areas.get(1).setText(regexp);
			areas.get(2).setText(replace);
		});
		onEdt(button(panel, "Match")::doClick);
		// Index 4 is the result area; when compilation fails it holds the error message instead,
		// which the second test reads through this same return.
		return call(areas.get(4)::getText);
	}

	@Test
	public void testerShowsMatchesAndTheReplacedText() throws Exception
	{
		RegExTestPanel.main(new String[0]);
		// main returns no reference to its frame, so the frame is found by its title.
		Window frame = waitForWindow(w -> w instanceof JFrame && "Regular Expression Tester".equals(((JFrame)w).getTitle()));
		try
		{
			// Worked example: "(\w+) (\w+)" matches "John Smith" and "Jane Doe", and "${2} ${1}"
			// swaps the two groups, giving "Smith John, Doe Jane". The matches area lists each
			// match under a letter and its groups under numbers.
			String result = match(frame, "John Smith, Jane Doe", "(\\w+) (\\w+)", "${2} ${1}");
			assertEquals("Smith John, Doe Jane", result);
			assertEquals("A. John Smith\n  1. John\n  2. Smith\nB. Jane Doe\n  1. Jane\n  2. Doe\n",
				call(areas(frame).get(3)::getText));
		}
		finally
		{
			onEdt(() -> frame.setVisible(false));
		}
	}

	@Test
	public void caseSensitivityFollowsTheCheckboxAndBadExpressionsAreReported() throws Exception
	{
		RegExTestPanel panel = call(RegExTestPanel::new);
		// ticked (the default) the match is case sensitive
		assertEquals("a-b", match(panel, "a-b", "A", "x"));
		// The predicate accepts any check box, so this relies on the first one found being the
		// case option. Clicking it turns case sensitivity off, so "A" now matches "a" and yields
		// "x-b".
		onEdt(find(panel, JCheckBox.class, c -> true)::doClick);
		assertEquals("x-b", match(panel, "a-b", "A", "x"));
		// "(a" leaves a group unclosed, so compilation fails.
		String error = match(panel, "a-b", "(a", "x");
		assertTrue(error, error.startsWith("Expression compilation error: "));
	}

	@Test
	public void appletShowsTheTester() throws Exception
	{
		// in the applet host that plays the browser's part (the Admin command's class)
		AppletHost host = call(() -> new AppletHost(RegExApplet.class.getName(), new File(".").toURI().toURL(), new HashMap()));
		try
		{
			// The first applet from getApplets is the one the host loaded, and its content pane
			// holds the panel.
			RegExTestPanel panel = find(((RegExApplet) host.getApplets().nextElement()).getContentPane(), RegExTestPanel.class, p -> true);
			// Replacing "a" with "b" in "ab" gives "bb".
			assertEquals("bb", match(panel, "ab", "a", "b"));
		}
		finally
		{
			onEdt(host::close);
		}
	}
}
