/*
 * Replaces each regular-expression match read from the wrapped input with a substitution template
 * filled from that match, and passes other characters through one at a time.
 */
package com.evneren.eportal.redirection.replacement.regexp;

import gnu.regexp.RE;
import gnu.regexp.REMatch;

import java.io.FilterInputStream;
import java.io.InputStream;

public class TestInputStream extends FilterInputStream {

	private TestCharIndexedInputStream stream;
	private int offset;
	private int bufpos;
	private RE expr;
	private String replace;
	private String buffer;
	private int lastEmpty = -1;

	public int read(byte[] b) {
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) {

		int result = 0;
		int temp;

		while (len-- > 0) {
			temp = read();

			if (temp == -1)
				return (result == 0) ? -1 : result;

			b[off++] = (byte) temp;
			result++;
		}

		return result;
	}

	public boolean markSupported() {
		return false;
	}

	public int read() {

		if (buffer != null && bufpos < buffer.length())
			return buffer.charAt(bufpos++);

		if (!stream.isValid())
			return -1;

		REMatch match;
		char temp;

		expr.getMatch(null);

		match = new REMatch(expr.getNumSubs(), offset, 0);

		// offset counts characters consumed; after an empty match, lastEmpty stops a second try at
		// that same offset.
		if (offset != lastEmpty && expr.match(stream, match)) {
			// read the rest of the match
			match.setEndIndex(match.getIndex());
			match.finish(stream);

			stream.move(match.toString().length());
			offset += match.toString().length();
			if (match.toString().length() == 0)
				lastEmpty = offset;

			// Get the replacement and process
			buffer = match.substituteInto(replace);
			bufpos = 1;

			if (buffer.length() > 0)
				return buffer.charAt(0);
		}

		temp = stream.charAt(0);

		if (temp == '\uffff')
			return -1;

		stream.move(1);
		offset++;

		return temp;
	}

	public TestInputStream(InputStream in, RE match, String replace) {
		super(in);
		stream = new TestCharIndexedInputStream(in, 0);
		expr = match;
		this.replace = replace;
	}
}
