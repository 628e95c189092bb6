package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

/**
 * Each output overload writes nothing to its target. It only logs "Should not execute" at debug
 * level STATUS, and only when that level is enabled.
 */
public class StageLoopException extends LoopException {
	public void output(OutputStream out) throws IOException {
		if (!CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			return;
		}
		CRSDebug.getDebug().logMessage(
			2,
			this.getClass().getName(),
			"output",
			"Should not execute");
	}
	
	protected void output(HttpServletResponse res) throws IOException {
		if (!CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			return;
		}
		CRSDebug.getDebug().logMessage(
			2,
			this.getClass().getName(),
			"output",
			"Should not execute");
	}
	
	protected void output(Writer out) throws IOException {
		if (!CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			return;
		}
		CRSDebug.getDebug().logMessage(
			2,
			this.getClass().getName(),
			"output",
			"Should not execute");
	
	}
}
