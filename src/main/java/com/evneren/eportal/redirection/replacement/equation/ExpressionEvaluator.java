package com.evneren.eportal.redirection.replacement.equation;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.CustomStringTokenizer;
import com.evneren.eportal.redirection.replacement.reflection.ClassConverterFactory;
import com.evneren.eportal.redirection.replacement.reflection.DefaultOperator;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * This class is used for evaluating expressions for the counter base.
 * 
 * Expressions can be given in infix or postfix notation. The operators are
 * defined by the ExpressionOperator in use. In postfix notation the tokens
 * are separated by spaces; within a token '#s' stands for a space and '#p'
 * for a '#'.
 */
public class ExpressionEvaluator
{
	ExpressionOperator m_operator;

	ClassConverterFactory m_classConvFactory;

	/**
	 * Every constructor overwrites this default, and afterwards only setMode changes it.
	 */
	int m_mode = ExpressionEvaluator.INFIXMODE;

	/**
	 * This constant represents the mode for the postfix calculations.
	 */
	public static final int POSTFIXMODE = 2;

	/**
	 * This constant represents the mode for infix calculations.
	 */
	public static final int INFIXMODE = 1;

	/**
	 * This constant represents the mode for no evaluation.
	 */
	public static final int NOOPMODE = 0;

	/**
	 * This method evaluates the string str base on the mode selected. The
	 * passed in str should not be in the form '${...}', but instead just '...'.
	 * The result of the operation will be passed back in a string buffer. The
	 * supported modes are: counter:5 / 5 counter:1 + 1 counter:cases==50
	 * 
	 * @param mode
	 *            This defines the mode of evaluation.
	 * @param str
	 *            The string ascociated with the command.
	 * @return A string with the resulting command issued.
	 * @see Substituter
	 */
	private String evaluateInMode(int mode, String str)
	{
		String result = "";

		// NOOPMODE, or any unknown mode, evaluates to an empty string.
		if (mode == ExpressionEvaluator.INFIXMODE)
		{
			result = evaluateInfix(str);
		}
		else if (mode == ExpressionEvaluator.POSTFIXMODE)
		{
			result = evaluatePostfix(str);
		}

		return result;
	}

	/* INFIX NOTATION EVALUATIONS ++++++++++++++++++++++++++++++++++++++++++ */

	/**
	 * This method evaluates the passed in expression and returns a string that
	 * represents the updated result for infix expressions.
	 * 
	 * @param str
	 *            The string ascociated with the expression.
	 * @return String representing the answer to the expression.
	 * @see ExpressionOperator
	 */
	private String evaluateInfix(String str)
	{
		String result = "";

		// split the string at the operators and then place the tokens in an
		// array of strings
		CustomStringTokenizer stringTokenizer = new CustomStringTokenizer(str, m_operator.getOperations(), true);

		ArrayList<String> lines = new ArrayList<String>();
		while (stringTokenizer.hasMoreElements())
		{
			String line = stringTokenizer.nextToken().trim();
			// Blank pieces between operators are dropped, so spacing never becomes an operand.
			if (line.length() != 0)
			{
				lines.add(line);
			}
		}

		ArrayList<String> postfixStringArray = toPostfix(lines);
		result = evaluateTokens(postfixStringArray);

		return result;
	}

	/**
	 * This method evaluates the passed in expression and returns a string that
	 * represents the updated result for post fix expressions.
	 * 
	 * @param str
	 *            The string ascociated with the expression.
	 * @return String representing the answer to the expression.
	 * @see ExpressionOperator
	 */
	private String evaluatePostfix(String str)
	{
		String result = "";

		// Tokens are split on spaces only, and runs of spaces produce no empty tokens.
		StringTokenizer stringTokenizer = new StringTokenizer(str, " ", false);

		ArrayList<String> lines = new ArrayList<String>();
		while (stringTokenizer.hasMoreElements())
		{
			String line = stringTokenizer.nextToken().trim();
			// '#s' is replaced before '#p', so '#ps' ends up as the literal text '#s' rather than
			// '# '.
			lines.add(Comparison.simpleReplaceString(Comparison.simpleReplaceString(line, "#s", " "), "#p", "#"));
		}

		result = evaluateTokens(lines);

		return result;
	}

	/**
	 * This method converts the passed in infix tokens into postfix order.
	 * 
	 * @param tokens
	 *            The array of lines to be converted.
	 * @return The tokens in postfix order.
	 * @see ExpressionOperator
	 */
	private ArrayList<String> toPostfix(ArrayList<String> tokens)
	{
		ArrayList<String> postfixStringArray = new ArrayList<String>();
		Stack<String> sta = new Stack<String>();

		// Shunting-yard conversion: operands go straight to the output, while operators wait on
		// the stack according to precedence.
		Iterator<String> it = tokens.iterator();

		try
		{

			while (it.hasNext())
			{
				String val = it.next();

				// Check for paren; if open, add to stack
				if (m_operator.isOpenParen(val))
				{
					sta.push(val);
				}

				// When closed paren, add everything from the stack to the array
				// until an open paren is reached. Do not add the close paren!
				else if (m_operator.isCloseParen(val))
				{
					// A ')' with no matching '(' empties the stack. The exception is printed
					// and passed on to the caller.
					String tmpval = sta.pop();
					while (!m_operator.isOpenParen(tmpval))
					{
						postfixStringArray.add(tmpval);
						tmpval = sta.pop();
					}
				}

				// If not a paren, check if the token is something other
				// than one of the defined operators - in which case, treat it as
				// an operand.
				else if (!m_operator.isOperator(val))
				{
					// Just a number - add it to the array
					postfixStringArray.add(val);
				}
				else
				{

					// Move operators of equal or higher precedence from the
					// stack to the array, then push this operator.
					if (!sta.empty())
					{
						String stPk = sta.peek();

						while (!(sta.empty()))
						{
							stPk = sta.peek();

							// Operators of equal precedence are popped first, so they group left
							// to right: '8 - 3 - 2' becomes '8 3 - 2 -'.
							if (m_operator.getPrecedence(stPk) < m_operator.getPrecedence(val))
							{
								break;
							}
							sta.pop();
							postfixStringArray.add(stPk);
						}
					}
					sta.push(val);
				}
			}
		}
		catch (EmptyStackException o)
		{
			o.printStackTrace();
			throw o;
		}

		// Clear out the rest of the stack
		while (!(sta.empty()))
		{
			// Leftover operators are appended in stack order, top first.
			String tmpval2 = sta.pop();
			postfixStringArray.add(tmpval2);
		}

		return postfixStringArray;
	}

	/**
	 * This method evaluates the passed in tokens and returns a string that
	 * represents the updated result for postfix expressions.
	 * 
	 * @param array
	 *            The array of lines to be evaluated.
	 * @return String representing the answer to the expression.
	 * @see ExpressionOperator
	 */
	private String evaluateTokens(ArrayList<String> array)
	{
		Iterator<String> it = array.iterator();
		Stack<String> stack = new Stack<String>();

		String tmpResult = "";
		String result = "";

		// Too few operands make pop throw EmptyStackException, which is not caught here. An
		// operator that is neither binary nor unary is skipped.
		while (it.hasNext())
		{
			String val = it.next();

			if (!m_operator.isOperator(val))
			{
				stack.push(String.valueOf(m_classConvFactory.fromString(val)));
			}
			else if (m_operator.isOperatorBinary(val))
			{
				// The first pop is the top of the stack, so doOperation gets the right operand
				// first. For '10 2 -' the call is doOperation("2", "10", "-").
				tmpResult = m_operator.doOperation(stack.pop(), stack.pop(), val);
				stack.push(tmpResult);
			}
			else if (m_operator.isOperatorUnary(val))
			{
				tmpResult = m_operator.doOperation(stack.pop(), val);
				stack.push(tmpResult);
			}
		}

		// The top value is the result, and any operands left below it are ignored. An empty token
		// list yields an empty string.
		if (!stack.empty())
		{
			result = stack.pop();
		}

		return result;
	}

	/**
	 * This constructor used when creating an instance of this object.
	 * 
	 * @see ExpressionOperator
	 */
	public ExpressionEvaluator()
	{
		this(ExpressionEvaluator.INFIXMODE);

		// by default we use default operator
		setOperator(new DefaultOperator());
	}

	/**
	 * This constructor used when creating an instance of this object. The
	 * passed in mode is stored for the object for future reference.
	 * 
	 * @param mode
	 *            The mode that should be used for future use.
	 * @see ExpressionOperator
	 */
	public ExpressionEvaluator(int mode)
	{
		m_classConvFactory = new ClassConverterFactory();
		m_operator = null;

		// by default we use default operator
		setOperator(new DefaultOperator());

		setMode(mode);
	}

	/**
	 * This method set the mode for future evaluations.
	 * 
	 * @param mode
	 *            The mode that should be used for future use.
	 * @see ExpressionOperator
	 */
	public void setMode(int mode)
	{
		m_mode = mode;
	}

	/**
	 * This method set the operator that should be used when the expression is
	 * being evaluated.
	 * 
	 * @param operator
	 *            The operator used to evaluate the expression.
	 * @see ExpressionOperator
	 */
	public void setOperator(ExpressionOperator operator)
	{
		m_operator = operator;
	}

	/**
	 * This method returns the operator used to interpret the expression.
	 * 
	 * @return operator.
	 * @see ExpressionOperator
	 */
	public ExpressionOperator getOperator()
	{
		return m_operator;
	}

	/**
	 * This method will return the current mode.
	 * 
	 * @return An integer representing the current mode.
	 * @see ExpressionOperator
	 */
	public int getMode()
	{
		return m_mode;
	}

	/**
	 * This method evaluates the expression in the current mode.
	 * 
	 * @param str
	 *            The expression to evaluate.
	 * @return String representing the answer to the expression.
	 */
	public String evaluate(String str)
	{
		return evaluateInMode(m_mode, str);
	}

}
