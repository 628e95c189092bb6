/*
 * Checks that Comparison.getInstance gives the java.util.regex engine, that its ${n} replacements,
 * case and line options and counters behave as the rules expect, and that isMatch needs the whole
 * text.
 */
package com.evneren.eportal.redirection.replacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The default regular expression engine of the rewriting rules (java.util.regex): ${n} group
 * templates, case and line options, whole-text matches and the match count.
 */
public class ComparisonTest
{
	@Test
	public void replacementsUseGroupsAndOptions()
	{
		Comparison comp = Comparison.getInstance("href=\"(/[^\"]*)\"", "href=\"/proxy${1}\"");
		assertTrue(comp instanceof ComparisonJavaxReg);
		comp.setMatchCase(false);
		// With case ignored, HREF also matches: two replacements, and ${1} takes the first group,
		// /a and then /b.
		assertEquals("<a href=\"/proxy/a\"><a href=\"/proxy/b\">", comp.doReplacements("<a HREF=\"/a\"><a href=\"/b\">"));
		assertEquals(2, comp.getMatchCount());
		assertTrue(comp.getReplaceFlag());
		comp.setMatchCase(true);
		// Options are applied at each call: with case on, nothing matches, the text comes back
		// unchanged and the replace flag is cleared.
		assertEquals("<a HREF=\"/a\">", comp.doReplacements("<a HREF=\"/a\">"));
		assertFalse(comp.getReplaceFlag());

		Comparison lines = Comparison.getInstance("^x.*", "y");
		// Without multiline, ^ anchors only at the start and . stops at the newline, so only the
		// first line is replaced.
		assertEquals("y\nx2", lines.doReplacements("x1\nx2"));
		lines.setMultiline(true);
		assertEquals("y\ny", lines.doReplacements("x1\nx2"));
		lines.setDotNewline(true);
		lines.setMultiline(false);
		// Dot-all with multiline off: .* runs across the newline, so the whole text becomes one y.
		assertEquals("y", lines.doReplacements("x1\nx2"));
	}

	@Test
	public void matchesTakeTheWholeText()
	{
		Comparison comp = Comparison.getInstance("text/.*");
		assertTrue(comp.isMatch("text/html"));
		// isMatch needs the whole input to match, while getMatches finds text/html inside the
		// longer text.
		assertFalse(comp.isMatch("a text/html"));
		assertEquals("text/html", comp.getMatches("is text/html").toString());
		// doSimpleReplacement treats the pattern as literal text, so a.b is replaced but axb is
		// not.
		assertEquals("X axb", Comparison.getInstance("a.b", "X").doSimpleReplacement("a.b axb"));
	}
}
