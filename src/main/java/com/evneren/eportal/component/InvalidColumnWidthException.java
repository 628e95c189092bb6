/*
 * Reports an unacceptable column width, with an optional message and an earlier exception stored
 * through setPreviousException.
 */
package com.evneren.eportal.component;

/**
 * InvalidColumnWidthException is thrown when an unacceptable column width is specified.
 *
 */

public class InvalidColumnWidthException extends PWTException {

	public InvalidColumnWidthException(String s, Throwable previous) {
		super(s);
		setPreviousException(previous);
	}

	public InvalidColumnWidthException(Throwable previous) {
		setPreviousException(previous);
	}

	public InvalidColumnWidthException(String s) {
		super(s);
	}

	/**
	 * Supplies a fixed default message when the caller gives none.
	 */
	public InvalidColumnWidthException() {
		super("** Exception:  An Invalid ColumnWidth was specified. ");
	}

}
