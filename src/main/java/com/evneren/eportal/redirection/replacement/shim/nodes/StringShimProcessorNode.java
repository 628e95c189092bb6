/*
 * Changes the case of a String produced by the previous step. process reads the next token as a
 * function name and returns the text upper-cased for toUpperCase or lower-cased for toLowerCase.
 * willService accepts only String instances.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;

import java.util.Iterator;

public class StringShimProcessorNode implements ShimProcessorNode {
	private static final String LOWER_CASE = "toLowerCase";
	private static final String UPPER_CASE = "toUpperCase";

	private Object applyCase(
		ShimContext context,
		Iterator iterator,
		Object object) {
		// The function token is consumed even when the value is null, so the iterator advances by
		// one in every case.
		String function = (String) ((ShimToken) iterator.next()).getToken();
		String result = null;

		if (object != null) {
			result = object.toString();
		}

		// A null value gives a null result. An unrecognised function name, for example "trim",
		// returns the text unchanged.
		if (function != null && result != null) {
			if (function.equals(UPPER_CASE)) {
				result = result.toUpperCase();
			} else if (function.equals(LOWER_CASE)) {
				result = result.toLowerCase();
			}
		}

		return result;
	}

	public Object process(
		ShimContext context,
		Iterator iterator,
		Object lastObject) {
		return applyCase(context, iterator, ((String) lastObject));
	}

	public boolean willService(Object object) {
		return (willService().isInstance(object));
	}

	public Class willService() {
		return java.lang.String.class;
	}
}
