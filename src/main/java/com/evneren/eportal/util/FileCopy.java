package com.evneren.eportal.util;

import com.evneren.eportal.redirection.replacement.Comparison;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Generic file copy utility. Static methods only.
 */
public class FileCopy {
	/**
	 * Detects an end of line character
	 * @param c
	 * @return
	 */
	private static boolean isLineTerminator(char c) {
		if ((c == '\r') || (c == '\n')) {
			return true;
		}
		return false;
	}

	/**
	 * Get the next line from a file into a StringBuffer
	 * @param reader
	 * @return
	 * @throws IOException
	 */
	private static StringBuffer readLine(FileReader reader) throws IOException {
		StringBuffer buffer = new StringBuffer(400);
		int inputValue;

		inputValue = reader.read();
		// Null only at end of file. A blank line still returns its terminator.
		if (inputValue == -1) {
			return null;
		}
		// The terminator is kept in the buffer so output line endings match the input. "\r\n" is
		// read as two lines, "abc\r" then "\n", so a key that spans a line break is never matched.
		while (inputValue != -1) {
			buffer.append((char)inputValue);
			if (isLineTerminator((char)inputValue)) {
				break;
			}
			inputValue = reader.read();
		}
		return buffer;
	}
	
	/**
	 * Copies a template of a file.  In the source file, any key string found
	 * in the Map is replaced with the associated String value mapped to that key.
	 * @param srcFile original file to copy
	 * @param dstFile target file copy to, will be created/overwritten
	 * @param replacements Map that contains key/value pairs of String values
	 * @return true when the copy has completed
	 */
	public static boolean copyTemplate(File srcFile, File dstFile, Map replacements) throws IOException {
		FileReader reader = null;
		FileWriter writer = null;

		// A null map falls back to a plain byte copy.
		if ((replacements == null) || (replacements.keySet() == null)) {
			return FileCopy.copy(srcFile, dstFile);
		}
		try{
			// FileReader and FileWriter use the platform default charset, so this path goes
			// through characters, unlike the byte copy in copy().
			reader = new FileReader(srcFile);
			writer = new FileWriter(dstFile);

			// Read the first line of the file.
			StringBuffer fileLine;
			fileLine = readLine(reader);
			String key;
			String replacementValue;

			Comparison worker;

			worker = Comparison.getInstance();

			// Keys are applied in the map's iteration order, each to the result of the previous
			// one. A replacement value that contains a later key is replaced again.
			while (fileLine != null) {
				// Do a replacement for every key in the map.
				for (Iterator iterator = replacements.keySet().iterator(); iterator.hasNext();) {
					// Apply the replacement to a single line.
					key = (String) iterator.next();
					// Keys and values are cast to String, so any other type throws
					// ClassCastException.
					replacementValue = (String) replacements.get(key);
					// One worker is reconfigured for each key instead of being created per key.
					worker.setFindText(key);
					worker.setReplaceText(replacementValue);
					fileLine = worker.doReplacements(fileLine);
				}
				// Output the changed file.
				writer.write(fileLine.toString());
	
				// Read the next line
				fileLine = readLine(reader);
			}
			// The method only ever returns true. Failures surface as IOException.
			writer.close();
			return true;
		} finally {
			
			// Close errors are swallowed so they do not replace an exception thrown from the copy
			// loop.
			if (reader != null) {
				try{
					reader.close();
				} catch(IOException e){
				}
			}
			
			if (writer != null) {
				try{
					writer.close();
				} catch(IOException e){
				}
			}
			
		}

	}
	

	/**
	 * Copies a template of a file.  Any string found in the file that matches
	 * the keyText key is replaced with the replaceText value.
	 * @param srcFile original file to copy
	 * @param dstFile target file copy to, will be created/overwritten
	 * @return true when the copy has completed
	 */
	public static boolean copyTemplate(File srcFile, File dstFile, String keyText, String replaceText) throws IOException {
		FileReader reader = null;
		FileWriter writer = null;
		Comparison worker;

		// With a null key, or a key equal to its replacement, there is nothing to change, so a
		// byte copy is made.
		if ((keyText == null) || (keyText.equals(replaceText))) {
			return FileCopy.copy(srcFile, dstFile);
		}

		worker = Comparison.getInstance(keyText, replaceText);
		try{
			reader = new FileReader(srcFile);
			writer = new FileWriter(dstFile);

			// Read the first line of the file.
			StringBuffer fileLine;
			fileLine = readLine(reader);

			while (fileLine != null) {
				// Apply the replacement to a single line.
				fileLine = worker.doReplacements(fileLine);

				// Output the changed file.
				writer.write(fileLine.toString());

				// Read the next line
				fileLine = readLine(reader);
			}
			writer.close();
			return true;
		} finally {
			
			if (reader != null) {
				try{
					reader.close();
				} catch(IOException e){
				}
			}
			
			if (writer != null) {
				try{
					writer.close();
				} catch(IOException e){
				}
			}
			
		}

	}

	/**
	 * Copies a file byte for byte.
	 * @param srcFile original file to copy
	 * @param dstFile target file copy to, will be created/overwritten
	 * @return true when the copy has completed
	 */
	public static boolean copy(File srcFile, File dstFile) throws IOException {
		FileInputStream in = null;
		FileOutputStream out = null;
		try{
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(dstFile);
			// The file is copied in 4096-byte chunks.
			byte[] buffer = new byte[1024 * 4];
			int len;

			// The last chunk may be shorter than the buffer, so only len bytes are written.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} finally {
			
			if (in != null) {
				try{
					in.close();
				} catch(IOException e){
				}
			}
			
			if (out != null) {
				try{
					out.close();
				} catch(IOException e){
				}
			}
			
		}

	}

}
