package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.stream.ProcessorElement;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the whole source once in the constructor, rewrites it, and then serves the result from
 * memory, so the wrapped stream is consumed by the time the constructor returns.
 */
public class OneMatchFilterInputStream extends FilterInputStream
{
	private Buffer m_buffer;
	private int m_bufpos = 0;
	
	public int read(byte[] cbuf) { 
		return read(cbuf, 0, cbuf.length);
	}	
	/**
	 * Pulls one value at a time through read(). It returns -1 only when end of data comes before
	 * anything was read, and 0 when len is 0.
	 */
	public int read(byte[] cbuf, int off, int len)
	{
		int cnt = 0;
		while (len-- > 0) {
			int x = read();
			if (x == -1)
				return (cnt == 0) ? -1 : cnt; // EOF = -1
			else {
				// Each char from the buffer is narrowed to a byte here.
				cbuf[off++] = (byte) x;
				cnt++;
			}
		}
	return cnt;
	}

	public boolean markSupported() { return false; } 
	public int read() {
		if ( (m_buffer==null) || (m_bufpos >= m_buffer.length()) ) {
			return -1;
		} else {
			return m_buffer.charAt(m_bufpos++);
		}
	}
	
	/**
	 * Runs the processors over the matches the comparison finds, for the matches
	 * from firstToHaveProc to lastToHaveProc; all other content is kept as it is.
	 */
	private StringBuffer replaceMatches( StringBuffer  html_sb,
										 Comparison comparison,
										 List   processors,
								  		 int    firstToHaveProc,                   
								  		 int    lastToHaveProc )
	{
	StringBuffer new_sb = new StringBuffer();

	String find_str = comparison.getFindText();
	List matches = comparison.getMatches( html_sb, find_str );
	if ((matches != null) && ! matches.isEmpty())
	{
		// Match numbers start at 1, the same counting as firstToHaveProc and lastToHaveProc, and
		// -1 for either leaves that side open. Example: "xaxaxa" with matches a, a, a and both
		// bounds 2 gives "xax", then the processed "a", then "xa".
		int curMatch = 1;
		Iterator mIter = matches.iterator();
		int indexA = 0, indexB = 0;
		int contentLength = html_sb.length();
		String found_str = null;
		Buffer html_buf = null;

		while( mIter.hasNext() && (indexA < contentLength) ) {
			found_str = (String) mIter.next();
			// Each found string is searched from just past the previous one, so repeats of the
			// same text land on successive occurrences.
			indexB = html_sb.indexOf( found_str, indexA );
		
			// Append content between last found and this found.
			if (indexB > indexA)
			{
				new_sb.append(html_sb.substring(indexA, indexB));
				indexA = indexB;
			}
			// At or after the first position to process.
			if ( (firstToHaveProc == -1) || (curMatch >= firstToHaveProc) )
			{
				// Past the last position to process, just keep the rest.
				if ( (lastToHaveProc != -1) && (curMatch > lastToHaveProc) )
				{
					new_sb.append(html_sb.substring(indexA));
					// Moving indexA to the end stops the loop and the remainder append below.
					indexA = contentLength;
				}
				else
				{
				// Ok, we'll actually go through the process, now.
					indexA += found_str.length();
					html_buf = new Buffer(found_str);
					// Apply each processor to the match.
					for (Iterator procIter = processors.iterator(); procIter.hasNext(); ) {
						((ProcessorElement) procIter.next()).process(html_buf);
					}
					new_sb.append(html_buf.toString());
				}	
			}
			else
			{
			// Keep the found.
				new_sb.append(html_sb.substring(indexA, indexB));
				new_sb.append(found_str);
				indexA += found_str.length();
			}
			curMatch++;
		}
		// Append any remainder of the unprocessed content.
		if ( indexA < contentLength ) {
			new_sb.append( html_sb.substring(indexA) );
		}
	}
	else
	{
		// With no matches the same buffer is returned, not a copy.
		new_sb = html_sb;
	}
		
	return new_sb;
	}	
	
	/**
	 *
	 * @param in_stream The topmost filter input stream.
	 * @param comparison Comparison class this is  going to use: simple, regex, etc
	 * @param procs The actual List of ProcessorElements that do the replacment of content.
	 * @param firstToProc First returned occurrence to apply processors to (starting counting at 1).
	 * @param lastToProc Last returned occurrence to apply processors to (inclusive).
	 */
	private void filterStream(InputStream in_stream,
							  Comparison  comparison, 
							  List   procs,
							  int firstToProc,
							  int lastToProc,
							  int replaceFromInclusive, 
							  int replaceToInclusive )
					
	{
	int c;
	StringBuffer skipped = new StringBuffer();
	StringBuffer beforeStart = new StringBuffer();
	StringBuffer afterEnd = new StringBuffer();
	// innPos counts characters from 0, both bounds are inclusive, and -1 leaves that side open.
	// With "abcdefg", from 2 to 4 searches only "cde" and keeps "ab" and "fg" as they are.
	int innPos=0;
	
	try
	{
		// Each byte read becomes one char, so the positions are byte offsets.
		for (c =in_stream.read(); c != -1; c =in_stream.read())
		{
		// If we haven't reached the start of our stuff, keep non-searching.
			if (   (replaceFromInclusive == -1) 
				|| (innPos >= replaceFromInclusive) )
			{	
				if ( (replaceToInclusive == -1) || (innPos <= replaceToInclusive) ) {
				// A normal part to search.
					skipped.append((char)c);
				} else {
				// These are the exclusions past the end to append back onto the end at the end.
					afterEnd.append((char)c);
				}
			} else {
			// These are the exclusions before the start to append back onto the end at the end.
				beforeStart.append((char)c);
			}
			innPos++;
		}
	}
	catch (IOException e)
	{
		// On a read error nothing is served, since the content read so far is incomplete.
		e.printStackTrace();
		throw new RuntimeException("Failed reading the wrapped stream", e);
	}
	
	// Now we'll actually do the replacements in the skipped buffer, and append them
	// back to the end.
	beforeStart.append(replaceMatches( skipped, comparison, procs, firstToProc, lastToProc )).append(afterEnd);
	m_buffer = new Buffer(beforeStart.toString());
	}
	
	public OneMatchFilterInputStream(InputStream in_stream,
							  		 Comparison  comparison, 
							  		 List   procs,
							  		 int firstToProc,
							  		 int lastToProc,
							  		 int replaceFromInclusive, 
							  		 int replaceToInclusive )
	{
	super(in_stream);
	filterStream( in_stream, comparison, procs, firstToProc, lastToProc, 
	              replaceFromInclusive, replaceToInclusive );
	}
}
