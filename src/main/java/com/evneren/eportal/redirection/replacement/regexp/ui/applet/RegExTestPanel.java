/*
 * Interactive tester for regular expressions: the user types input text, an expression and a
 * replacement. The Match button fills a Matches area with every match and its groups, and a Result
 * area with the input after all replacements. runMatch does the work, buildLayout places the
 * components the constructor creates, and main shows the panel in its own frame when run outside
 * an applet.
 */
package com.evneren.eportal.redirection.replacement.regexp.ui.applet;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;
import gnu.regexp.REMatchEnumeration;
import gnu.regexp.RESyntax;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class RegExTestPanel extends JPanel {

	/**
	 * Its selection picks between the two compile flag sets in runMatch; it starts selected.
	 */
	private JCheckBox insens;

	private GridBagLayout gridBagLayout2;
	private JButton matchButton;
	private JLabel headerLabel;
	private JPanel jPanel1;
	private JLabel resultLabel;
	private JLabel matchesLabel;
	private JLabel replaceLabel;
	private JLabel regexpLabel;
	private JLabel inputLabel;
	private JTextArea result;
	private JScrollPane resultScroll;
	private JTextArea matches;
	private JScrollPane matchesScroll;
	private JTextArea replace;
	private JScrollPane replaceScroll;
	private JTextArea regexp;
	private JScrollPane regexpScroll;
	private JTextArea input;
	private JScrollPane inputScroll;
	/**
	 * Outer grid: labels in column 0, their scrolling text areas in column 1.
	 */
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Perl5 syntax with one extra syntax bit set, shared by REGEXP_CONVERT and the user's
	 * expression so both parse alike.
	 */
	public static final RESyntax RE_SYNTAX = new RESyntax(RESyntax.RE_SYNTAX_PERL5).set(2);
	private static final String REGEXP_REPLACE = "$$1";
	/**
	 * Finds single-digit ${d} references in the replacement text so runMatch can rewrite each one
	 * with REGEXP_REPLACE before substituting.
	 */
	private static final RE REGEXP_CONVERT;
	static {
		// A compile failure becomes a RuntimeException, which fails class initialisation; the
		// temporary lets the final field be assigned once.
		RE temp = null;
		try {
			temp = new RE("\\${(\\d)}", 8, RE_SYNTAX);
		} catch (REException e) {
			throw new RuntimeException("Can't convert RE");
		}
		REGEXP_CONVERT = temp;
	}

	/**
	 * Compiles the expression anew on each click; on a compile error the message goes to the
	 * Result area and the Matches area keeps its old text.
	 */
	void runMatch(ActionEvent e) {
		try {
			String regex = regexp.getText();
			RE expr = null;
			// the flags differ only in case-insensitive matching
			expr =
				new RE(
					regex,
					insens.isSelected() ? 12 : 14,
					RE_SYNTAX);
			String rep = REGEXP_CONVERT.substituteAll(replace.getText(), REGEXP_REPLACE);

			// The result is the whole input with every match replaced by the converted
			// replacement.
			String res = expr.substituteAll(input.getText(), rep);

			// The input is scanned a second time to list matches: each is labelled by a letter
			// from 'A' upward and followed by its groups numbered from 1. For example, expression
			// (b)(1) on ab12 gives A. b1, then 1. b and 2. 1. Past 'Z' the labels continue with
			// the characters that follow it.
			REMatchEnumeration matchEnum = expr.getMatchEnumeration(input.getText());
			StringBuffer m = new StringBuffer();
			char matchChar = 'A';
			while (matchEnum.hasMoreMatches()) {
				REMatch match = matchEnum.nextMatch();
				m
					.append(matchChar++)
					.append(". ")
					.append(match.toString())
					.append('\n');
				for (int i = 1; i <= expr.getNumSubs(); i++) {
					String s = match.toString(i);
					m.append("  ").append(i).append(". ").append(s).append('\n');
				}
			}
			matches.setText(m.toString());
			

			result.setText(res);
		} catch (REException rex) {
			result.setText("Expression compilation error: " + rex.getMessage());
		}
	}
	/**
	 * Sets texts, read-only areas and the focus chain panel, button, input, regexp, replace, then
	 * places everything: the header panel spans row 0, and rows 1 to 5 each hold a right-aligned
	 * label and a scroll pane that fills its cell.
	 */
	private void buildLayout() throws Exception {
		this.setLayout(gridBagLayout1);
		inputLabel.setText("Input");
		regexpLabel.setText("Reg Exp");
		replaceLabel.setText("Replace");
		matchesLabel.setText("Matches");
		resultLabel.setText("Result");
		headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		headerLabel.setText("Regular Expression Tester");
		matchButton.setNextFocusableComponent(input);
		matchButton.setText("Match");
		matchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runMatch(e);
			}
		});
		// The inner panel stacks the header label, the checkbox and the Match button in rows 0, 1
		// and 2.
		jPanel1.setLayout(gridBagLayout2);
		this.setMinimumSize(new Dimension(200, 300));
		this.setNextFocusableComponent(matchButton);
		this.setPreferredSize(new Dimension(200, 300));
		this.setToolTipText("");
		matches.setEditable(false);
		result.setEditable(false);
		input.setNextFocusableComponent(regexp);
		regexp.setNextFocusableComponent(replace);
		insens.setSelected(true);
		insens.setText("Case Senstive?");
		jPanel1.add(
			headerLabel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				20,
				10));
		jPanel1.add(
			matchButton,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				6,
				2));
		jPanel1.add(
			insens,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));
		this.add(
			inputScroll,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2),
				0,
				0));
		inputScroll.getViewport().add(input, null);
		this.add(
			regexpScroll,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2),
				0,
				0));
		regexpScroll.getViewport().add(regexp, null);
		this.add(
			replaceScroll,
			new GridBagConstraints(
				1,
				3,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2),
				0,
				0));
		replaceScroll.getViewport().add(replace, null);
		// Weight 2.0 gives the matches row twice the extra height of the other text rows.
		this.add(
			matchesScroll,
			new GridBagConstraints(
				1,
				4,
				1,
				1,
				1.0,
				2.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2),
				0,
				0));
		matchesScroll.getViewport().add(matches, null);
		this.add(
			resultScroll,
			new GridBagConstraints(
				1,
				5,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2),
				0,
				0));
		this.add(
			inputLabel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				2,
				0));
		this.add(
			regexpLabel,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				2,
				0));
		this.add(
			replaceLabel,
			new GridBagConstraints(
				0,
				3,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				2,
				0));
		this.add(
			matchesLabel,
			new GridBagConstraints(
				0,
				4,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				2,
				0));
		this.add(
			resultLabel,
			new GridBagConstraints(
				0,
				5,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				2,
				0));
		resultScroll.getViewport().add(result, null);
		this.add(
			jPanel1,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
	}

	/**
	 * Every component must exist before buildLayout, which dereferences each one; a failure there
	 * is only printed, leaving the panel partly built.
	 */
	public RegExTestPanel() {
		inputScroll = new JScrollPane();
		input = new JTextArea();
		regexpScroll = new JScrollPane();
		regexp = new JTextArea();
		replaceScroll = new JScrollPane();
		replace = new JTextArea();
		matchesScroll = new JScrollPane();
		matches = new JTextArea();
		resultScroll = new JScrollPane();
		result = new JTextArea();
		inputLabel = new JLabel();
		regexpLabel = new JLabel();
		replaceLabel = new JLabel();
		matchesLabel = new JLabel();
		resultLabel = new JLabel();
		jPanel1 = new JPanel();
		headerLabel = new JLabel();
		matchButton = new JButton();
		gridBagLayout2 = new GridBagLayout();
		insens = new JCheckBox();
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String argvp[]) {
		try {
			// Compares version strings as text and only warns, then carries on.
			if (System
				.getProperty("java.version")
				.compareTo("1.1.2") < 0) {
				System.out.println(
					"!!!WARNING: Swing must be run with a "
						+ "1.1.2 or higher version VM!!!");
			}
			JFrame f = new JFrame();
			f.setTitle("Regular Expression Tester");
			f.setBackground(Color.lightGray);
			f.getContentPane().setLayout(new BorderLayout());
			f.getContentPane().add("Center", new RegExTestPanel());
			f.addWindowListener(new AppCloser());
			// pack computes a layout, then setSize replaces its size with 500 by 600.
			f.pack();
			f.setSize(500, 600);
			f.show();
		} catch (Throwable t) {
			System.out.println("uncaught exception: " + t);
			t.printStackTrace();
		}
	}

	/**
	 * Exits the JVM when the frame's window is closing, ending the standalone tester.
	 */
	static public final class AppCloser extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}

		protected AppCloser() {
		}
	}

}
