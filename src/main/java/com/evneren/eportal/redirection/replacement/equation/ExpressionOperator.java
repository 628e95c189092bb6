/*
 * Defines the operator set that ExpressionEvaluator relies on: getOperations splits infix input,
 * precedence orders the postfix conversion, and the is-checks choose which doOperation is applied.
 */
package com.evneren.eportal.redirection.replacement.equation;

/**
 * The Operator should define the operators that are supported.
 */
public interface ExpressionOperator
{

	public String getOperations();

	/**
	 * Stacked operators whose precedence is equal to or higher than the incoming one are output
	 * first, so equal precedence groups left to right.
	 */
	public int getPrecedence(String Token);

	public String doOperation(String operator1, String operator2, String operator3, String token);

	/**
	 * The evaluator pops twice, so operator1 is the right-hand operand: for "8 2 -", operator1 is
	 * "2" and operator2 is "8".
	 */
	public String doOperation(String operator1, String operator2, String token);

	public String doOperation(String operator1, String token);

	public int getArgumentCount(String token);

	public boolean isOperatorTrinary(String token);

	public boolean isOperatorUnary(String token);

	public boolean isOperatorBinary(String token);

	public boolean isOperator(String token);

	public boolean isParen(String token);

	public boolean isCloseParen(String token);

	public boolean isOpenParen(String token);

}
