/*
 * Rewrites an input stream on the fly. Each stretch of text that matches a regular expression is
 * copied into a Buffer, run through a list of ProcessorElement steps and emitted in its place.
 * read() drains that buffer first, then either passes one character through or tries a match. A
 * byte window limits where matching is tried and a match window limits which matches are
 * processed; -1 leaves a bound open.
 */
package com.evneren.eportal.redirection.replacement.regexp;

import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.stream.ProcessorElement;

import gnu.regexp.CharIndexedInputStream;
import gnu.regexp.RE;
import gnu.regexp.REMatch;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class OneMatchFilterInputStream extends FilterInputStream {

	private CharIndexedInputStream m_stream;
	int m_matchesSeen;
	int m_bytesRead;
	private int m_stopMatchOffset;
	private int m_startMatchOffset;
	private int m_stopByteOffset;
	private int m_startByteOffset;
	private int m_offset;
	private int m_bufpos;
	private RE m_expr;
	private List m_replace;
	private Buffer m_buffer;
	/**
	 * Holds the value of m_bytesRead right after an empty match; matching is skipped at that
	 * position so an empty match cannot repeat forever.
	 */
	private int m_lastEmpty = -1;

	public int read(byte[] b) {
		return read(b, 0, b.length);
	}

	/**
	 * Calls read() once per byte and keeps only the low eight bits of each char; returns -1 only
	 * when nothing was read, otherwise the count so far.
	 */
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
		if (m_buffer != null && m_bufpos < m_buffer.length())
			return m_buffer.charAt(m_bufpos++);

		if (!m_stream.isValid())
			return -1;

		// Outside the byte window the character passes through unmatched; with start 10, bytes 0
		// to 9 are copied and matching begins at the eleventh byte.
		if ((m_startByteOffset != -1 && m_startByteOffset > m_bytesRead)
				|| (m_stopByteOffset != -1 && m_bytesRead > m_stopByteOffset)) {

			char temp;

			temp = m_stream.charAt(m_offset);
			if (!m_stream.move(1))
				m_offset++;

			m_bytesRead++;
			if (temp == '\uffff')
				return -1;

			return temp;
		} else {
			REMatch match = new REMatch(m_expr.getNumSubs(), m_offset, 0);

			if (m_bytesRead != m_lastEmpty && m_expr.match(m_stream, match)) {
				match.setEndIndex(match.getIndex());

				match.finish(m_stream);
				String temp = match.toString();
				m_stream.move(temp.length());
				m_bytesRead += match.getEndIndex() - m_offset;
				if (temp.length() == 0)
					m_lastEmpty = m_bytesRead;

				// the stream has moved past the match, so start again at its head
				m_offset = 0;

				Iterator i = m_replace.iterator();
				m_buffer = new Buffer(temp.toString());
				m_matchesSeen++;

				// Matches are counted even outside the match window; with start 2 and stop 3 only
				// the second and third are processed, and the rest are emitted as matched.
				if ((m_startMatchOffset == -1 || m_matchesSeen >= m_startMatchOffset)
						&& (m_stopMatchOffset == -1 || m_matchesSeen <= m_stopMatchOffset))
					while (i.hasNext())
						((ProcessorElement) i.next()).process(m_buffer);

				m_bufpos = 1;

				// A match processed down to nothing emits no byte, so the next character is read
				// instead.
				if (m_buffer.length() <= 0)
					return read();

				return m_buffer.charAt(0);
			} else {
				char temp;

				temp = m_stream.charAt(m_offset);
				if (!m_stream.move(1))
					m_offset++;

				m_bytesRead++;
				if (temp == '\uffff')
					return -1;

				return temp;
			}
		}
	}

	public void setMatchOffset(int start, int stop) {
		setStartMatchOffset(start);
		setStopMatchOffset(stop);
	}

	public void setByteOffset(int start, int stop) {
		setStartByteOffset(start);
		setStopByteOffset(stop);
	}

	public void setStopByteOffset(int offset) {
		m_stopByteOffset = offset;
	}

	public void setStartByteOffset(int offset) {
		m_startByteOffset = offset;
	}

	public void setStopMatchOffset(int offset) {
		m_stopMatchOffset = offset;
	}

	public void setStartMatchOffset(int offset) {
		m_startMatchOffset = offset;
	}

	public OneMatchFilterInputStream(
		InputStream in,
		RE match,
		List replace,
		int startMatch,
		int stopMatch,
		int startByte,
		int stopByte) {
		super(in);
		// initialize default values
		m_startByteOffset = -1; // start with first byte
		m_stopByteOffset = -1; // end at eof
		m_startMatchOffset = -1; // start with first match
		m_stopMatchOffset = -1; // end at eof
		m_bytesRead = 0;
		m_matchesSeen = 0;

		setMatchOffset(startMatch, stopMatch);
		setByteOffset(startByte, stopByte);

		m_stream = new CharIndexedInputStream(in, 0);
		m_expr = match;
		m_replace = replace;
	}

	public OneMatchFilterInputStream(InputStream in, RE match, List replace) {
		this(in, match, replace, -1, -1, -1, -1);
	}
}
