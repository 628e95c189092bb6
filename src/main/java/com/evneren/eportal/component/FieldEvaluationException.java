/*
 * Reports a failed field expression evaluation, with an optional message and an earlier exception
 * stored through setPreviousException.
 */
package com.evneren.eportal.component;

/**
 * Field failed to evaluate an expression.  
 *
 */
public class FieldEvaluationException extends PWTRuntimeException {

	public FieldEvaluationException(String s, Throwable previous) {
		super(s);
		setPreviousException(previous);
	}

	/**
	 * No message reaches the superclass here; the cause is only stored as the previous exception.
	 */
	public FieldEvaluationException(Throwable previous) {
		setPreviousException(previous);
	}

	public FieldEvaluationException(String s) {
		super(s);
	}
	public FieldEvaluationException() {
		super("Failed to evaluate the expression of the specified field!");
	}
}
