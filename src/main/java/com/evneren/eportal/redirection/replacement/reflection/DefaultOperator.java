package com.evneren.eportal.redirection.replacement.reflection;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.equation.ExpressionOperator;

/**
 * Default operator set. Operands and results are strings, and booleans are the exact literals
 * "true" and "false".
 */
public class DefaultOperator implements ExpressionOperator
{

    private static final String OPERLIST = "==,>>,<<,!=,^^,||,&&,~,(,),>=,<=,+,-,*,/,regexp.match,regexp.notmatch";
    private static final String CLOSEP = ")";
    private static final String OPENP = "(";
    private static final String SEP = ",";
    private static final String LTEOPER = "<=";
    private static final String LTOPER = "<<";
    private static final String GTEOPER = ">=";
    private static final String GTOPER = ">>";
    private static final String NOTREGEXPOPER = "regexp.notmatch";
    private static final String REGEXPOPER = "regexp.match";
    private static final String DIVOPER = "/";
    private static final String MULTOPER = "*";
    private static final String MINUSOPER = "-";
    private static final String PLUSOPER = "+";
    private static final String XOROPER = "^^";
    private static final String OROPER = "||";
    private static final String ANDOPER = "&&";
    private static final String NOTEQOPER = "!=";
    private static final String EQOPER = "==";
    private static final String NOTOPER = "~";
    private static final String FALSE_STRING = "false";
    private static final String TRUE_STRING = "true";

   /**
   * getOperations gets the list of known operators
   * @return String the operators, separated by commas
   */
    public String getOperations()
    {
      return this.OPERLIST;
    }

    /**
   * getPrecedence gets the precedence of a specified operator so that the
   * evaluation routine can use to determine order of operation
   * @param szOperator operator to evaluate
   * @preturn int the precedence for a particular operator
   */
    public int getPrecedence(String szOper)
    {
      //higher values bind tighter; unknown operators get 0
      int precedence = 0;

      //if operator:
      if(szOper.equals(this.NOTOPER))
      {
          // Higher binds tighter: in a + b == c, "+" (27) applies before "==" (20). Parentheses
          // fall through to 0, so nesting must be handled outside precedence.
          precedence = 30;
      }
      else if(szOper.equals(this.MULTOPER))
      {
          precedence = 28;
      }
      else if(szOper.equals(this.DIVOPER))
      {
          precedence = 28;
      }
      else if(szOper.equals(this.PLUSOPER))
      {
          precedence = 27;
      }
      else if(szOper.equals(this.MINUSOPER))
      {
          precedence = 27;
      }
      else if(szOper.equals(this.GTOPER))
      {
          precedence = 25;
      }
      else if(szOper.equals(this.GTEOPER))
      {
          precedence = 25;
      }
      else if(szOper.equals(this.LTOPER))
      {
          precedence = 25;
      }
      else if(szOper.equals(this.LTEOPER))
      {
          precedence = 25;
      }
      else if(szOper.equals(this.EQOPER))
      {
          precedence = 20;
      }
      else if(szOper.equals(this.NOTEQOPER))
      {
          precedence = 20;
      }
      else if(szOper.equals(this.REGEXPOPER))
      {
          precedence = 20;
      }
     else if(szOper.equals(this.NOTREGEXPOPER))
     {
          precedence = 20;
     }
      else if(szOper.equals(this.ANDOPER))
      {
          precedence = 10;
      }
      else if(szOper.equals(this.XOROPER))
      {
          precedence = 10;
      }
      else if(szOper.equals(this.OROPER))
      {
          precedence = 10;
      }
      return precedence;
    }

    /**
   * isOperatorUnary determines if a specified operator is unary
   * @param szOper operator to evaulate
   * @return boolean true if operator is unary
   */
    public boolean isOperatorUnary(String szOper)
    {
      // Only "~" is unary. Parentheses and unknown strings count as binary through
      // isOperatorBinary.
      return (szOper.equals(this.NOTOPER));
    }

    /**
     *isOperatorTernary determines if a specified operator is ternary
     *@paran szOper operator to evaluate
     *@return boolean always false by default.
     */
    public boolean isOperatorTrinary(String szOper)
    {
       return false;
    }


   /**
   * getArgumentCount gets the argument count for a specified operator
   * NOTE:  we generally expect binary for default beahvior, overriders can
   * change for unary or ternary
   * @param szOper operator to evaluate
   * @return int the count of arguments needed to process the operator
   */
    public int getArgumentCount(String szOper)
    {
      //binary operators take 2 arguments, all others 1
      return (this.isOperatorBinary(szOper)) ? 2: 1;
    }

    /**
   * doOperation applies a binary operator to two operands
   * @param szOperand1 arg 1 to evaluate
   * @param szOperand2 arg 2 to evaluate
   * @param szOperator operator to apply
   * @return String result of the operation
   */
    public String doOperation(String szOperand1, String szOperand2, String szOperator)
    {
      
      //trim start and end spaces
      String operand1 = szOperand1.trim();
      // Operands are trimmed, so " true " is a boolean literal here. Both operands must be
      // non-null.
      String operand2 = szOperand2.trim();

      // Returned for operators no branch below handles, such as "-" on non-numeric strings.
      String szResult = "";

      //if both operands are equal to true or false and the operator specified
      //is binary then evaluate boolean expression
      if(isBooleanLiteral(operand1) &&
         isBooleanLiteral(operand2))
      {
        // Checked before the numeric branch. With two boolean literals, arithmetic operators fall
        // through evalBooleanOperation and give "false".
        return this.evalBooleanOperation(this.isTrueLiteral(operand1),
                                         this.isTrueLiteral(operand2), szOperator);
        //if both operands have numeric value specified and the operator
        //specified is binary (+,-,...) then evaluate numbers
      }
      else if(isNumber(operand1) && isNumber(operand2))
      {
        // isNumber accepts boolean literals, so a mixed pair goes here with true as 1: ("2",
        // "true", "+") gives "3.0".
        return this.evalNumericOperation(this.parseNumber(operand1),
                                         this.parseNumber(operand2), szOperator);
        //Arithmetic operators with non-numeric operands have:
        //  result if equals = true/false
        //  result if nequals = true/false
        //  result if > = true/false
        //  +ed concated result
        //  decrement NA (default silent value)
        //binary:
      }
      else if(szOperator.equals(EQOPER))
      {
        // Results read as operand2 OP operand1, so operand2 is the left-hand side throughout.
        szResult = String.valueOf(operand2.equals(operand1));
      }
      else if(szOperator.equals(NOTEQOPER))
      {
        szResult = String.valueOf(!operand2.equals(operand1));
      }
      else if(szOperator.equals(GTOPER))
      {
        // Plain String.compareTo is used, which is lexicographic and case-sensitive: ("banana",
        // "apple", ">>") gives "false", since apple does not sort after banana.
        szResult = String.valueOf((operand2.compareTo(operand1) > 0));
      }
      else if(szOperator.equals(PLUSOPER))
      {
        // Concatenates the left side first: ("b", "a", "+") gives "ab".
        szResult = operand2 + operand1;
      }
      else if(szOperator.equals(GTEOPER))
      {
        szResult = String.valueOf((operand2.compareTo(operand1) >= 0));
      }
      else if(szOperator.equals(LTOPER))
      {
        szResult = String.valueOf((operand2.compareTo(operand1) < 0));
      }
      else if(szOperator.equals(LTEOPER))
      {
        szResult = String.valueOf((operand2.compareTo(operand1) <= 0));
      }
      else if(szOperator.equals(REGEXPOPER))
      {
         //operand1 regular expression, operand2 string that must match
         Comparison compare = Comparison.getInstance(operand1);
          // Case matching is switched on for both regexp operators.
          compare.setMatchCase(true);
          szResult = String.valueOf(compare.isMatch(operand2));

      }
      else if(szOperator.equals(NOTREGEXPOPER))
      {
         //operand1 regular expression, operand2 string that must not match
         Comparison compare = Comparison.getInstance(operand1);
         compare.setMatchCase(true);
          szResult = String.valueOf(!compare.isMatch(operand2));

      }


      
      return szResult;
    }

   /**
   * doOperation for operators with three operands; returns an empty string by default
   * @param szOperator string to evaluate
   * @param szOperand1 string to evaluate
   * @param szOperand2 string to evaluate
   * @param szOperand3 string to evaluate
   * @return String Result
   */
   public String doOperation(String szOperator,
                            String szOperand1,
                            String szOperand2,
                            String szOperand3)
    {

      //subclasses can overide this


      return "";

    }

    /**
   * isTrueLiteral determines if a string ia TRUE literal
   * @param szLiteral the literal value
   * @return boolean true if is a literal and it true
   */
  private boolean isTrueLiteral(String szLiteral)
  {
    return (szLiteral.equals(this.TRUE_STRING));
  }

  /**
 * parseNumber parse the number of a string, including booleans
 * @param szString value of literal
 * @return double if literal return the numeric expansion of the
 * literal value(TRUE=1, FALSE=0) if not literal, returns number the number
 */
private double parseNumber(String szString)
{
  double dbl = 0;

  //if literal, true == 1, false==0, else return the number
  if(this.isBooleanLiteral(szString))
  {
    // A boolean literal maps to 1 or 0.
    dbl = (this.isTrueLiteral(szString)) ? 1 : 0;
  }
  else
  {
    try
    {
      // A parse failure leaves 0. Callers reach this only after isNumber has accepted the string.
      dbl = Double.parseDouble(szString);
    }
    catch(NumberFormatException e)
    {
    }
  }

  return dbl;
}

    /**
   * isNumber determines if a String is either a determine number of if
   * it is a literal that is convertable to a number
   * @param szString string value that needs to be evaluated to be numeric
   * or a valid literal
   * @return boolean true if numeric or a boolean literal
   */
  private boolean isNumber(String szString)
  {
    boolean bool = false;

    //if true or false,
    if(this.isBooleanLiteral(szString))
    {
      bool = true;
    }
    else
      try
      {
        // Accepts whatever Double parsing accepts, including "1e3", "NaN", "Infinity" and suffixed
        // forms like "2f", so these take the numeric path.
        Double test = new Double(szString);
        bool = true;
      }
      catch(NumberFormatException e)
      {
      }

    return bool;
  }

  /**
 * isBooleanLiteral determines if bistring value is a boolean value
 * @param szString string to evaluate
 * @return boolean true if a boolean literal
 */
private boolean isBooleanLiteral(String szString)
{
  // Exact, case-sensitive match: "True" and "TRUE" are not literals.
  return (szString.equals(this.TRUE_STRING) ||
          szString.equals(this.FALSE_STRING));
}

   /**
   * isParen determines if a string is an paren:  open (,  close )
   * @param szString string to evaluate
   * @return boolean true if a paren
   */
    public boolean isParen(String szString)
    {
      //if paren operator:
      return (this.isOpenParen(szString) || this.isCloseParen(szString));
    }

    /**
   * isCloseParen determines if a string is an close paren: )
   * @param szString string to evaluate
   * @return boolean true if a close paren
   */
  public boolean isCloseParen(String szString)
  {
    //if true, close parenthesis operator:
    boolean bool = false;

    if(szString.equals(this.CLOSEP))
    {
      bool = true;
    }

    return bool;
  }

  /**
    * isOpenParen determines if a string is an open paren: (
    * @param szString string to evaluate
    * @return boolean true if an open paren
    */
  public boolean isOpenParen(String szString)
  {
    //if true, open parenthesis operator:
    boolean bool = false;

    if(szString.equals(this.OPENP))
    {
      bool = true;
    }

    return bool;
  }


  /**
 * evalBooleanOperation specifies how to handle boolean values
 * @param szOper operator to evaulate
 * @param bool1 first value
 * @param bool2 second value
 * @return String result  of operation
 */
private String evalBooleanOperation(boolean bool1, boolean bool2, String szOper)
{
  // Operators with no branch below, including + - * /, give "false".
  boolean bResult = false;

  //determine the operator
  if(szOper.equals(this.ANDOPER))
  {
    bResult = bool2 && bool1;
  }
  else if(szOper.equals(this.OROPER))
  {
    bResult = bool2 || bool1;
  }
  else if(szOper.equals(this.EQOPER))
  {
    bResult = (bool2 == bool1);
  }
  else if(szOper.equals(this.NOTEQOPER))
  {
    bResult = (bool2 != bool1);
  }
  else if(szOper.equals(this.GTOPER))
  {
    // true counts as greater than false. With bool2 as the left side, ("false", "true", ">>")
    // gives "true".
    bResult = (bool2 && !bool1);
  }
  else if(szOper.equals(this.GTEOPER))
  {
    bResult = (bool2 && !bool1) || (bool2 == bool1);
  }
  else if(szOper.equals(this.LTOPER))
  {
    bResult = (bool1 && !bool2);
  }
  else if(szOper.equals(this.LTEOPER))
  {
    bResult = (bool1 && !bool2) || (bool2 == bool1);
  }
  else if(szOper.equals(this.XOROPER))
  {
    // Equivalent to bool1 != bool2.
    bResult = !(bool1 && bool2) && !(!bool1 && !bool2);
  }
  return String.valueOf(bResult);
}

    /**
 * evalNumericOperation specifies how to handle double values
 * @param szOper operator to evaulate
 * @param num1 first value
 * @param num2 second value
 * @return String result  of operation
 */
private String evalNumericOperation(double num1, double num2, String szOper)
{
  String szResult = "";
  int nError = 0;

  //determine the operator
  if(szOper.equals(this.PLUSOPER))
  {
    // Results are doubles rendered by String.valueOf: ("3", "5", "-") gives "2.0".
    szResult = String.valueOf(num2 + num1);
  }
  else if(szOper.equals(this.MINUSOPER))
  {
    szResult = String.valueOf(num2 - num1);
  }
  else if(szOper.equals(this.MULTOPER))
  {
    szResult = String.valueOf(num2 * num1);
  }
  else if(szOper.equals(this.DIVOPER))
  {
    // The quotient is computed first and discarded if the divisor is zero. 1/0 throws
    // ArithmeticException("Infinity"), 0/0 throws "NaN", and -0.0 counts as zero.
    double dbl = num2 / num1;

    //handle dividing by zero
    if(num1 == 0)
    {
      nError = 1; //Infinity

      //if 0/0
      if(num2 == 0)
      {
        nError = 2; //NaN
      }
    }

    szResult = String.valueOf(dbl);
  }
  else if(szOper.equals(this.ANDOPER))
  {
    // Operands are cut to int before the bitwise step: ("3", "6.9", "&&") works on 6 & 3 and gives
    // "2.0".
    szResult = String.valueOf((double)((int)num2 & (int)num1));
  }
  else if(szOper.equals(this.OROPER))
  {
    szResult = String.valueOf((double)((int)num2 | (int)num1));
  }
  else if(szOper.equals(this.XOROPER))
  {
    szResult = String.valueOf((double)((int)num2 ^ (int)num1));
  }
  else if(szOper.equals(this.EQOPER))
  {
    szResult = String.valueOf(num2 == num1);
  }
  else if(szOper.equals(this.NOTEQOPER))
  {
    szResult = String.valueOf(num2 != num1);
  }
  else if(szOper.equals(this.GTOPER))
  {
    szResult = String.valueOf(num2 > num1);
  }
  else if(szOper.equals(this.GTEOPER))
  {
    szResult = String.valueOf(num2 >= num1);
  }
  else if(szOper.equals(this.LTOPER))
  {
    szResult = String.valueOf(num2 < num1);
  }
  else if(szOper.equals(this.LTEOPER))
  {
    szResult = String.valueOf(num2 <= num1);
  }

  // NaN wins because 0/0 overwrites the Infinity flag. Only division throws; overflow from + or *
  // yields the string "Infinity".
  if(nError == 2)
  {
    throw new ArithmeticException("NaN");
  }
  else if(nError == 1)
  {
    throw new ArithmeticException("Infinity");
  }

  return szResult;
}

    /**
  * evalUnaryOperation specifies how to handle the type instance
  * @param szOper operator to evaulate
  * @param bool boolean value
  * @return String result  of operation
  */
 private String evalUnaryOperation(boolean bool, String szOper)
 {
   boolean bResult = false;

   //determine the operator
   if(szOper.equals(this.NOTOPER))
   {
     // Any operator other than "~" gives "false".
     bResult = !(bool);
   }

   return String.valueOf(bResult);
 }
    /**
  * doOperation specifies how to handle the operator instance
  * @param szOperand1 arg 1 to evaluate
  * @param szOperator operator to evaulate
  * @return String result  of operation
  */
 public String doOperation(String szOperand1, String szOperator)
 {
   // Only the exact, untrimmed literal "true" is true, so "~" applied to "1" or " true" gives
   // "true".
   return this.evalUnaryOperation(this.isTrueLiteral(szOperand1), szOperator);
 }

 /**
 * isOperatorBinary determines if a specified operator is binary
 * @param szOper operator to evaulate
 * @return boolean true if operator is not unary
 */
public boolean isOperatorBinary(String szOper)
{
  return !(this.isOperatorUnary(szOper));
}

   /**
   * isOperator determines if the string is an operator
   * @param szString string to evaluate
   * @return boolean true if the string is in the list of know operators
   */
    public boolean isOperator(String szString)
    {
      // Only a whole entry of OPERLIST matches, so fragments such as "=", "regexp" or "a" do not.
      return((SEP + this.OPERLIST + SEP).indexOf(SEP + szString + SEP) != -1);
    }

   

}
