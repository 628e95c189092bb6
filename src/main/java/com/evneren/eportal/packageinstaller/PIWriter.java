package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.client.packageinstaller.AutoJScrollPane;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

//----------------------------------------------------------------------------------------------------------------------------------------
// <Purpose>
// This is a class that will display messages to a JTextArea (use the overloaded set methods).
// writeln and write always display text; debug only displays text when the Debug Mode is set.
// System.out and System.err are redirected to the JTextArea.
//----------------------------------------------------------------------------------------------------------------------------------------
public class PIWriter {
	private static boolean DEBUG_STATUS = false;
	private static JTextAreaStream m_textAreaStream;
	private static AutoJScrollPane m_scroller= null;
	private static JTextArea m_textArea =null;

	static {
		// Loading this class redirects System.out and System.err at once. Output printed before a
		// text area is set is dropped.
		initialize();
	}

	static AutoJScrollPane getScroller() {
		return m_scroller;
	}


	//----------------------------------------------------------------------------------------------------------------------------------------
	// <Purpose>
	// Can be called to always display the passed in string of text to the JTextArea
	// with a new line char appended. If the scroller is an AutoJScrollPane and its auto scroll is set to true
	// it will refresh the scroller to the bottom of text.
	// @param text A string of text that will be displayed in the JTextArea.
	//----------------------------------------------------------------------------------------------------------------------------------------
	public static void writeln(String text) {
		// Needs a text area from displayComponent or setTextArea first.
		m_textArea.append(text+"\n");
		// The instanceof check also skips a null scroller. Without a scroller the text is still
		// appended but not scrolled.
		if(m_scroller instanceof AutoJScrollPane) {
			if(m_scroller.getAutoScrollToBottom()) {
				m_scroller.updateScrolling();
			}
		}
	}
	

	//----------------------------------------------------------------------------------------------------------------------------------------
	// <Purpose>
	// Always displays the passed in string of text in the JTextArea, without appending a new line.
	// @param text A string of text that will be displayed in the JTextArea.
	//----------------------------------------------------------------------------------------------------------------------------------------
	public static void write(String text) {
		m_textArea.append(text);
		if(m_scroller instanceof AutoJScrollPane) {
			if(m_scroller.getAutoScrollToBottom()) {
			    m_scroller.updateScrolling();
			}
		}
	}

	// Writes the text only if DEBUG_STATUS is true.
	public static void debug(String text) {
		// Debug text goes through write, so no line feed is added.
		if(DEBUG_STATUS == false){
			return;
		}
		write(text);
	}

	public void setScroller(AutoJScrollPane scroller) {
		m_scroller = scroller;
	}

	public void setTextArea(JTextArea textArea) {
		m_textArea = textArea;
		m_textArea.setWrapStyleWord(true);
		// Points the redirected System.out/System.err output at the same area used by write and
		// writeln.
		m_textAreaStream.setArea(m_textArea);
	}
	
	public static void displayComponent(AutoJScrollPane scroller) {
		m_scroller = scroller;
	}
	
	public static void displayComponent(JTextArea textArea) {
		m_textArea = textArea;
		m_textArea.setWrapStyleWord(true);
		m_textAreaStream.setArea(m_textArea);
	}
	
	protected static void initialize()
	{
		m_textAreaStream = new JTextAreaStream();
		// One PrintStream serves both out and err, so their text interleaves in one buffer.
		PrintStream printStream = new PrintStream(m_textAreaStream);
		System.setOut(printStream);
		System.setErr(printStream);
	}

	/**
	 * Takes in all characters written and will add them to the text area as a
	 * string, once the line has been terminated (marked with a line feed).
	 * 
	 * TODO: Find a way to write control characters (delete, backspace...) to
	 * TextArea?
	 */
	static class JTextAreaStream extends OutputStream {
		private JTextArea m_area;

		private StringBuffer buffer;

		private final ByteArrayOutputStream pending = new ByteArrayOutputStream(1024);

		private JTextAreaStream() {
			// initial capacity of 1024 characters
			buffer = new StringBuffer(1024);
		}

		public final void writeln(int message) throws IOException {
			if (m_area != null) {
				buffer.append((char) message);

				if (message == '\n') {
					m_area.append(buffer.toString());

					buffer.setLength(0);
				}
			}
			if(PIWriter.getScroller() instanceof AutoJScrollPane) {
				if(PIWriter.getScroller().getAutoScrollToBottom()) {
					PIWriter.getScroller().updateScrolling();
				}
			}
		}

		public final void write(int message) throws IOException {
			// Bytes arriving while no area is set are discarded, not kept for later.
			if (m_area == null)
				return;
			
			// Bytes are collected and decoded with the default charset once the line is complete.
			pending.write(message);
			// A partial line stays in the buffer until a line feed arrives, then the whole line is
			// appended at once.
			if (message == '\n') {
				m_area.append(pending.toString());
				pending.reset();
			}
			// The scroll check runs for every byte, including those still held in the buffer.
			if(PIWriter.getScroller() instanceof AutoJScrollPane) {
				if(PIWriter.getScroller().getAutoScrollToBottom()) {
						PIWriter.getScroller().updateScrolling();
					}
				}
		}

		public void setArea(JTextArea aRTA) {
			m_area = aRTA;
		}
	}

}
