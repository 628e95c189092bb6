/*
 * Drives an HTMLEditor through its own toolbar buttons, menu items and option dialogs, then checks
 * the HTML it produces. Most tests build the editor with showEditor, which shows it in a frame
 * kept in c_frame so that hide() can close it after each test; the demo test opens and closes its
 * own frame through main. Text is selected by plain-text offsets of the document, and toolbar
 * buttons are found by their tooltips, so the tests depend on those tooltip strings.
 * Dialog-opening actions are queued with later, which leaves the test thread free to find and fill
 * the dialog.
 */
package com.evneren.swing.text.html;

import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.showFocused;
import static com.evneren.swing.SwingDriver.waitFor;
import static com.evneren.swing.SwingDriver.waitForWindow;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

/**
 * The HTML editor's demo frame and the editing actions the workflow panels use, driven through
 * its toolbar, menus and dialogs.
 */
public class HTMLEditorTest
{
	/**
	 * Selects the first occurrence of word. Offsets come from the document's plain text rather
	 * than the pane's getText(), whose HTML markup would shift them; word must be present, since
	 * indexOf gives -1 otherwise.
	 */
	private static void select(JEditorPane pane, String word) throws Exception
	{
		onEdt(() -> {
			try
			{
				Document doc = pane.getDocument();
				int i = doc.getText(0, doc.getLength()).indexOf(word);
				pane.select(i, i + word.length());
			}
			catch (Exception e)
			{
				// The checked BadLocationException of getText is rethrown unchecked so that it
				// still fails the test.
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * An editor laid out as the workflow panels lay it out (toolbar over the pane), with the
	 * menubar, its pane focused.
	 */
	private static HTMLEditor showEditor(String body) throws Exception
	{
		// setBody runs before the panel is shown, so the frame already holds the body when it
		// first appears.
		HTMLEditor editor = call(HTMLEditor::new);
		JPanel panel = call(() -> {
			JPanel p = new JPanel(new BorderLayout());
			p.add(editor.getToolbar(), BorderLayout.NORTH);
			p.add(new JScrollPane(editor.getEditor()), BorderLayout.CENTER);
			p.add(editor.getMenubar(), BorderLayout.SOUTH);
			editor.setBody(body);
			return p;
		});
		// The frame is kept so that hide() can close it once the test ends.
		c_frame = showFocused(panel, editor.getEditor());
		return editor;
	}

	private static JFrame c_frame;

	/**
	 * Runs after every test; tests that show no frame of their own leave c_frame null, hence the
	 * check.
	 */
	@After
	public void hide() throws Exception
	{
		if (c_frame != null)
			onEdt(() -> c_frame.setVisible(false));
		c_frame = null;
	}

	/**
	 * The tooltip text is the only key used to find a toolbar button here, so renaming a tooltip
	 * breaks these tests.
	 */
	private static AbstractButton toolbarButton(HTMLEditor editor, String tip) throws Exception
	{
		return find(editor.getToolbar(), AbstractButton.class, b -> tip.equals(b.getToolTipText()));
	}

	@Test
	public void demoFrameBoldsAWordAndUndoesIt() throws Exception
	{
		// main builds its own frame, found by its title; the finally block hides it because hide()
		// only knows c_frame.
		HTMLEditor.main(new String[0]);
		Window frame = waitForWindow(w -> w instanceof JFrame && "HTML Editor".equals(((JFrame)w).getTitle()));
		try
		{
			JEditorPane pane = find(frame, JEditorPane.class, p -> true);
			// A focus request can fail while the window is still activating, so it is repeated on
			// each poll until the pane owns focus.
			waitUntil(() -> {
				if (!pane.isFocusOwner())
					pane.requestFocusInWindow();
				return pane.isFocusOwner();
			});
			// With nothing selected, replaceSelection inserts the text at the caret of the empty
			// pane.
			onEdt(() -> pane.replaceSelection("make this word bold"));
			select(pane, "word");
			AbstractButton bold = find(frame, AbstractButton.class, b -> "Bold".equals(b.getToolTipText()));
			onEdt(bold::doClick);
			// The pane's full HTML is the failure message, so a mismatch shows what was actually
			// produced.
			assertTrue(call(pane::getText), call(pane::getText).contains("this <b>word</b> bold"));

			AbstractButton undo = find(frame, AbstractButton.class, b -> "Undo style change".equals(b.getToolTipText()));
			onEdt(undo::doClick);
			// Undo removes only the style change; the typed sentence stays whole.
			assertFalse(call(pane::getText), call(pane::getText).contains("<b>"));
			assertTrue(call(pane::getText).contains("make this word bold"));
		}
		finally
		{
			onEdt(() -> frame.setVisible(false));
		}
	}

	@Test
	public void toolbarAndColourMenuStyleTheSelection() throws Exception
	{
		HTMLEditor editor = showEditor("<p>one two three</p>");
		JEditorPane pane = editor.getEditor();
		select(pane, "one");
		onEdt(toolbarButton(editor, "Italic")::doClick);
		select(pane, "two");
		onEdt(toolbarButton(editor, "Underline")::doClick);
		select(pane, "three");
		AbstractButton red = find(editor.getMenubar(), JMenuItem.class, m -> "Red".equals(m.getText()));
		onEdt(red::doClick);
		// Center is clicked with only "three" selected, yet the whole paragraph holding all three
		// words gets the alignment.
		onEdt(toolbarButton(editor, "Center")::doClick);
		String body = call(editor::getBody);
		assertTrue(body, body.contains("<i>one</i>"));
		assertTrue(body, body.contains("<u>two</u>"));
		// The Red menu item writes the colour as a font tag with the hex value #ff0000.
		assertTrue(body, body.contains("<font color=\"#ff0000\">three</font>"));
		assertTrue(body, body.contains("<p align=\"center\">"));
	}

	@Test
	public void copyAndPasteThroughTheToolbar() throws Exception
	{
		HTMLEditor editor = showEditor("<p>alpha beta</p>");
		JEditorPane pane = editor.getEditor();
		select(pane, "alpha");
		onEdt(toolbarButton(editor, "Copy")::doClick);
		select(pane, "beta");
		onEdt(toolbarButton(editor, "Paste")::doClick);
		String body = call(editor::getBody);
		// Counts occurrences by splitting with limit -1, which keeps trailing empty parts: "alpha
		// alpha" splits into three parts, so two occurrences, since the paste replaced the
		// selected beta.
		assertEquals(body, 2, body.split("alpha", -1).length - 1);
		assertFalse(body, body.contains("beta"));
		select(pane, "alpha");
		// Cutting one of the two copies must leave exactly one.
		onEdt(toolbarButton(editor, "Cut")::doClick);
		body = call(editor::getBody);
		assertEquals(body, 1, body.split("alpha", -1).length - 1);
	}

	@Test
	public void linkDialogTurnsTheSelectionIntoALink() throws Exception
	{
		HTMLEditor editor = showEditor("<p>see the manual today</p>");
		JEditorPane pane = editor.getEditor();
		select(pane, "manual");
		later(() -> editor.getCommands().get("link").actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "link")));
		// The link and table dialogs are found as the JOptionPanes whose message is a JPanel of
		// input fields.
		JOptionPane dialog = waitFor(JOptionPane.class, p -> p.getMessage() instanceof JPanel);
		onEdt(() -> {
			// Fields come in component order: index 0 is the URL, index 1 the link text.
			List<JTextField> fields = findAll(dialog, JTextField.class, f -> true);
			// the name field comes filled with the selected text
			assertEquals("manual", fields.get(1).getText());
			fields.get(0).setText("http://localhost/manual.html");
			// Setting the value to OK_OPTION closes the option pane's dialog as if OK had been
			// pressed.
			dialog.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		// The edit is made after the dialog closes, so the body is polled rather than read once.
		waitUntil(() -> editor.getBody().contains("<a"));
		String body = call(editor::getBody);
		assertTrue(body, body.contains("<a href=\"http://localhost/manual.html\">manual</a>"));
		// The selected word is replaced by the link, not kept beside it.
		assertFalse(body, body.contains("manual manual"));
	}

	@Test
	public void tableDialogInsertsTheChosenRowsAndColumns() throws Exception
	{
		HTMLEditor editor = showEditor("<p>before</p>");
		JEditorPane pane = editor.getEditor();
		later(() -> editor.getCommands().get("table").actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "table")));
		JOptionPane dialog = waitFor(JOptionPane.class, p -> p.getMessage() instanceof JPanel);
		onEdt(() -> {
			List<JComboBox> boxes = findAll(dialog, JComboBox.class, b -> true);
			boxes.get(0).setSelectedIndex(3);   // 4 columns
			boxes.get(1).setSelectedIndex(2);   // 3 rows
			dialog.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		waitUntil(() -> editor.getText().contains("<table"));
		String text = call(editor::getText);
		// Three rows of four columns: 3 tr tags and 3 × 4 = 12 cells.
		assertEquals(text, 3, text.split("<tr>", -1).length - 1);
		assertEquals(text, 12, text.split("<td", -1).length - 1);
		// no dialog of the action is left open
		for (Window w : Window.getWindows())
			assertFalse(w instanceof javax.swing.JDialog && call(w::isShowing));
	}

	@Test
	public void theDocumentItGivesOutIsTheOneThePaneEdits() throws Exception
	{
		// Never shown: this test needs only the document, not a window.
		HTMLEditor editor = call(HTMLEditor::new);
		onEdt(() -> editor.setBody("<p>first words</p>"));
		String text = call(() -> editor.getDocument().getText(0, editor.getDocument().getLength()));
		assertTrue(text, text.contains("first words"));
		onEdt(() -> {
			try
			{
				// An offset in the plain text is a document offset, so the insert goes right
				// before "first".
				editor.getDocument().insertString(text.indexOf("first"), "added ", null);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// getBody sees the insert, so getDocument gives the document the pane edits, not a copy.
		assertTrue(call(editor::getBody), call(editor::getBody).contains("added first words"));
	}
}
