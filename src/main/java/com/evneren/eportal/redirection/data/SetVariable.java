package com.evneren.eportal.redirection.data;

/**
 * A definition object for the SetVariable object in the data file.
 * <P>
 */
public class SetVariable  extends ReplacementObjectDefinition
{
  /**
   * findValue starts as "" because setFindValue appends to it; appending to null would start the
   * value with the text "null".
   */
  private String findValue = "",
                 replaceValue,
                 name,
                 scope,
                 defaultValue;
  private boolean m_protected,
                  m_readOnly,
                  m_force;

    /** Setter for the defaultValue value for this object
     *
     * @param new_value the default value of the variable
     */
    public void setDefaultValue(String new_value)
    {
        this.defaultValue = new_value;

    }

    /** Getter for the defaultValue value for this object */
    public String getDefaultValue()
    {
        return this.defaultValue;
    }



    /** Setter for the scope value for this object
     *
     * @param new_scope one of the SetVariable SCOPE_ constants
     */
    public void setScope(String new_scope)
    {
        this.scope = new_scope;

    }

    /** Getter for the scope value for this object */
    public String getScope()
    {
        return this.scope;
    }



  /**
   * The returns the string containing the Findvalues ().
   *
   * @return the string representing the Findvalues to process
   */
  public String getFindValue()
  {
    // Find and replace values go through substitution. Name, scope and default value are returned
    // as stored.
    return substitute(findValue);
  }

  /**
   * The returns the string containing the Replacevalues to process).
   *
   * @return the string representing the Replacevalues .
   */
  public String getReplaceValue()
  {
    return substitute(replaceValue);
  }

  /**
   * Sets the string value to assign to the variable; accumulates until this object is finalized.
   *
   * @param s the string representing the new value rules
   */
  public void setReplaceValue(String s)
  {
    // Before finalizing, chunks are joined with no separator, e.g. "ab" then "cd" gives "abcd".
    // After finalizing, the value is replaced.
    replaceValue = isFinalized() ? s : (replaceValue + s);
  }

  /**
   * Sets the string value to use as find in find and replace operations when operating
   * on the variable; accumulates until this object is finalized.
   *
   * @param s the string representing the old value to replace
   */
  public void setFindValue(String s)
  {
    findValue = isFinalized() ? s : (findValue + s);
  }

  /** Getter for the name value for this object */
  public String getName()
  {
      return this.name;
  }

  /** Setter for the name value for this object */
  public void setName(String new_name)
  {
      this.name = new_name;
  }

  /** Getter for the force value for this object. */
  public boolean isForce() { return this.m_force; }

  /** Getter for the read only value for this object */
  public boolean isReadOnly() { return this.m_readOnly; }

  /** Getter for the protected value for this object */
  public boolean isProtected() { return this.m_protected; }

  /** Setter for the protected value for this object */
  public void setProtected(boolean new_FLAG) { this.m_protected = new_FLAG; }

  /** Setter for the Readonly value for this object */
  public void setReadOnly(boolean new_FLAG) { this.m_readOnly = new_FLAG; }

  /** Setter for the Force value for this object */
  public void setForce(boolean new_FLAG)
  {
    this.m_force = new_FLAG;
  }



  /** The default constructor */
  public SetVariable()
  {
      // This must be "" before setReplaceValue appends below, or the value would begin with the
      // text "null".
      this.replaceValue = "";
      this.name = "";
      // The default scope equals SCOPE_REQUEST.
      this.scope = "request";
      // The default is the four-letter string "null", not a null reference.
      this.defaultValue = "null";

      this.m_protected = false;
      this.m_readOnly = false;
      this.m_force = false;

      this.setFindValue("");
      this.setReplaceValue("");
    }

  /**
   * The scopes a variable can be set in.
   */

    public static final String SCOPE_CHANNEL = "channel";
    public static final String SCOPE_SESSION = "session";
    public static final String SCOPE_REQUEST = "request";

}
