package com.evneren.type;

import java.io.Serializable;

/**
 * Base of all types. Each type wraps its text in tags named after getNameOfType, such as
 * <Long>5</Long>. Equality and hashing use that name only.
 */
public abstract class ETType implements Serializable {
    private String m_endElement = null;
    private String m_beginElement = null;
    private final static String SLASH = "/";
    /** This value is to indicate that the string is empty. */
    protected static final String EMPTY_STRING = "";
    /** Indicates that the value was empty */
    public static final String EMPTY_VALUE = "*!%EMPTY%!*";
    /** Indicates that the value was null */
    public static final String NULL_VALUE = "*!%NULL%!*";

    /**
     * This method parses and finds tags, this method is able to deal with
     * nested tags of the same name.
     *
     * @param content the string to search
     * @param begin   the opening tag
     * @param end     the closing tag
     * @return the content between the first opening tag and its matching
     *         closing tag, or null if there is none
     */
    protected String parseTags(String content, String begin, String end) {
    int beginOfTag = 0;

    // Starting after the first opening tag, count opening and closing tags;
    // once every opening tag has been closed, everything between the first
    // opening tag and its matching closing tag is returned.
    int count = 0;
    int localCount = 1;
    int beginTag = 0;
    int endTag = 0;

    // Returns null when there is no opening tag, or when a closing tag is missing before all
    // opened tags are closed.
    beginOfTag = content.indexOf(begin);

    if (beginOfTag >= 0) {
      beginOfTag += begin.length();
    } else {
      return null;
    }

    count = beginOfTag;
    localCount = 1;

    while (localCount > 0) {
      beginTag = content.indexOf(begin, count);
      endTag = content.indexOf(end, count);

      // With no further opening tag, the closing tag always wins the comparison below.
      if (beginTag == -1) {
        beginTag = content.length();
      }

      if (endTag == -1) {
        return null;
      }

      // A nested opening tag comes first: one more tag has to be closed.
      if (beginTag < endTag) {
        localCount++;
        count = beginTag + begin.length();
      } else {
        localCount--;
        endTag += end.length();
        count = endTag;
      }
    }

    // endTag points past the matching closing tag, so its length is taken off. For example,
    // "<a>x<a>y</a></a>z" with tags <a> and </a> returns "x<a>y</a>".
    return (content.substring(beginOfTag, endTag - end.length()));
  }

    /** {@inheritDoc} */
    public int hashCode() {
        // Kept consistent with equals, so instances sharing a type name are equal and hash alike.
        return this.getNameOfType().hashCode();
    }

    public boolean equals(Object otherType) {
        if (otherType == null)
            return false;
        else if (otherType == this)
            return true;
        else if (otherType instanceof ETType) {
            String name = ((ETType) otherType).getNameOfType();
            if (name != null && name.equals(this.getNameOfType()))
                return true;
        }
        return false;
    }

    /**
     * Creates a new ETType.
     */
    public ETType() {
        m_endElement = null;
    }

    /**
     * Method isStringType.
     *
     * @return boolean
     */
    public boolean isStringType() {
        return false;
    }

    /**
     * Method isComplex.
     *
     * @return boolean
     */
    public abstract boolean isComplex();

    /**
     * Method isPrimitive.
     *
     * @return boolean
     */
    public abstract boolean isPrimitive();

    /**
     * Method isObjectSupported.
     *
     * @param obj the object to check
     * @return boolean
     */
    public abstract boolean isObjectSupported(Object obj);

    /**
     * Method getClassOfType.
     *
     * @return Class
     */
    public abstract Class getClassOfType();

    /**
     * Method getNameOfType.
     *
     * @return String
     */
    public abstract String getNameOfType();

    /**
     * Takes the given object and casts it to the type which this class represents
     * using it, it then shall attempt to create a string representation of it.
     * @param obj   The object of the type described by this ETType
     * @param tm    The ETTypeManager that can be used to retrieve the object
     *    type which needs to be converted to a string.
     *
     * @return      The string representation of the given Object.
     */
    public abstract String toString(Object obj, ETTypeManager tm);

    /**
     * This method takes the given String representation of the represented Object
     * and recreates the Object using it from that string representation.
     *
     * @param string  The String representation of the object
     * @param tm    The ETTypeManager that can be used to create/retrieve the object
     *          types that may be + often is passed to a complex type that contains
     *          collections of objects.
     *
     * @return The Object to have been created by this method.  If the object could not
     *      be created then NULL should be returned.
     */
    public abstract Object valueOf(String string, ETTypeManager tm);

    /**
     * The value must start and end with this type's tags, otherwise null is returned; a null value
     * throws NullPointerException. The NULL_VALUE marker between the tags also gives null.
     */
    public Object fromStringRep(String value, ETTypeManager tm) {
        Object ret = null;
        String begin = this.getBeginElement();
        String end = this.getEndElement();

        if (value.startsWith(begin) && value.endsWith(end)) {
            String content = value.substring(begin.length(), value.length() - end.length());
            if (ETType.NULL_VALUE.equals(content)) {
                ret = null;
            } else {
                ret = valueOf(content, tm);
            }
        }
        return ret;
    }

    /**
     * This is a helper method which will call the toString(Object, ETTypeManager)
     * in order to construct a string representation that is XML valid.
     *
     * @param obj   The object to base the string representation value on
     * @param tm    The ETTypeManager that keeps details of all types including complex types.
     *
     * @return  The XML valid string representation of the Object given.
     */
    public String toStringRep(Object obj, ETTypeManager tm) {
        String rep = null;
        String ret = null;
        if (obj != null) {
            rep = this.toString(obj, tm);
            if (rep == null)
                throw new TypeException("toString should not return null");
            // A null from toString is rejected because it would otherwise be appended as the text
            // "null".
            ret = new StringBuffer().append(this.getBeginElement()).append(rep).append(this.getEndElement()).toString();
        } else {
            // Null objects become the NULL_VALUE marker inside this type's tags, which
            // fromStringRep turns back into null.
            ret = new StringBuffer().append(this.getBeginElement()).append(NULL_VALUE).append(this.getEndElement()).toString();
        }

        return ret;
    }

    /**
     * Method getEndElement.
     *
     * @return String
     */
    public String getEndElement() {
        if (m_endElement == null) {
            // The tag is cached on first use, so getNameOfType must return the same name for the
            // life of the instance.
            m_endElement = new StringBuffer().append("<").append(SLASH).append(this.getNameOfType()).append(">").toString();
        }
        return m_endElement;
    }

    /**
     * Method getBeginElement.
     *
     * @return String
     */
    public String getBeginElement() {
        if (m_beginElement == null) {
            m_beginElement = new StringBuffer().append("<").append(this.getNameOfType()).append(">").toString();
        }
        return m_beginElement;
    }

}
