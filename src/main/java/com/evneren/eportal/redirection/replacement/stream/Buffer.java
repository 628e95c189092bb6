package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.replacement.Comparison;

/**
*  this class wraps StringBuffer so that we
*  can hand deal with the buffer.
*/
public class Buffer {
  private static final boolean debugFlag = false;
  
  /** the number of characters in use */
  private int count = 0;
   
  /** the character storage */
  private char[] value;
  
  /** String buffer for null strings */
  private static final StringBuffer NULL = new StringBuffer("null");
  
  /**
   * Demo of growth past the default capacity of 16, searching, and setLength. After setLength(25)
   * and then setLength(50), positions 25 to 49 hold zero chars, not the old text.
   */
  public static void main(String s[]) {
    Buffer b = new Buffer();

    for (int i = 0; i < 255; i++) {

      b.append('a');
    }

    b.append("The lazy Dog");
    b.append(new Buffer("likes cheese"));

    System.out.println("Buffer is " + b.getStringBuffer() + " and " +
      b.length());
    System.out.println("Index is " + b.indexOf("lazy"));
    System.out.println("Char at 255 " + b.charAt(255));
    System.out.println("Last Index of " + b.lastIndexOf("aaaa"));
    
    b.setLength(25);
    
    System.out.println("Buffer is " + b.getStringBuffer() + " and " +
      b.length());
    
    b.setLength(50);
    
    System.out.println("Buffer is " + b.getStringBuffer() + " and " +
      b.length());
    b.setLength(0);
    b.setLength(50);
      
    System.out.println("Buffer is " + b.getStringBuffer() + " and " +
      b.length());
    
    
    StringBuffer sb = new StringBuffer();
    
    sb.append("12323534767868678678687");
    
    sb.setLength(10);

    sb.setLength(20);
      
    System.out.println("Buffer is " + sb.toString() + " and " +
      sb.length());
  }
  
  /**
   * Copies the whole buffer to a String before cutting. A negative numChars makes substring throw.
   */
  public static String firstNchars(Buffer sb, int numChars) {
    
    return Buffer.firstNchars(sb.toString(), numChars);
    
  }
  
  /**
   * Scans backward from maxIndex, matching the token from its last char. The result is the start
   * index of the last occurrence that ends at or before maxIndex. For example, "abcabc" with "bc"
   * and maxIndex 5 gives 4.
   */
  public static int lastIndexOf_sb(Buffer sb, String token, int maxIndex) {
    int index = 0;
    int tmpMaxIndex = maxIndex;

    // An empty token gives -1 here, so the first charAt on the token throws. A maxIndex at or past
    // the length makes charAt on the buffer throw.
    int maxTokenIndex = token.length() - 1;
    index = maxTokenIndex;

    //Return if the start index is negative
    
    if (tmpMaxIndex < 0){
      return -1;
    }
    
    //Go through the buffer, match against the token.
    
    for ( ; tmpMaxIndex > -1; tmpMaxIndex --) {
      // current char of the buffer must equal current char of the token
      if (sb.charAt(tmpMaxIndex) == token.charAt(index)) {
        // if this is true, return position
        if (index == 0){
          break;
        }

        // decrement the index
        index--;
      } else {
        // restart just before the position where the partial match began
        tmpMaxIndex += maxTokenIndex - index;
        index = maxTokenIndex;
      }
    }

    // if the start of the token was not matched, return -1
    if (index != 0){
      tmpMaxIndex = -1;
    }
    
    return tmpMaxIndex;
  }
  
  /**
   * An empty buffer gives maxIndex -1 and so returns -1.
   */
  public static int lastIndexOf_sb(Buffer sb, String token) {
    int maxIndex = 0;

    maxIndex = sb.length() - 1;
      
    return Buffer.lastIndexOf_sb(sb,token,maxIndex);
  }

  /**
  *  Return the first index of token in  specified StringBuffer.
  *
  * @param token token used to match with
  * @param startIndex start searching from this index
  * @return int index of start of matched token
  */
  public static int indexOf_sb(Buffer sb, String token, int startIndex,boolean caseSensitive) {
    int index = startIndex;
    int maxIndex = 0;
    int tokenIndex = 0;
    int maxTokenIndex = 0;

    char ufChar = 0;
    char tnChar = 0;
    boolean matchFound = false;

    // A startIndex at or past the length returns -1 without touching the token. A non-empty buffer
    // with an empty token throws from token.charAt(0), and a negative startIndex throws from
    // charAt on the buffer.
    maxIndex = sb.length();
    maxTokenIndex = token.length();

    // index stops on the last matched char, so the start is index-(tokenIndex-1). For example,
    // "xxabc" and "abc" stop at 4 with tokenIndex 3, giving 2. After a mismatch, "aab" and "ab"
    // retry from 1 and return 1.
    for (;index < maxIndex; index++) {
      ufChar = sb.charAt(index);
      tnChar = token.charAt(tokenIndex);
      if (!caseSensitive) {
        ufChar = Character.toLowerCase(ufChar);
        tnChar = Character.toLowerCase(tnChar);
      }
      if (ufChar == tnChar) {
        tokenIndex ++;
        
        if (tokenIndex == maxTokenIndex){
          matchFound = true;
          break;
        }
      } else {
        // restart just after the position where the partial match began
        index -= tokenIndex;
        tokenIndex = 0;          
      }
    }

    // Token does not match
    if (!matchFound){
      return -1;
    }
    
    //return the token index
    return (index-(tokenIndex-1));
  }
  
  /**
  *  Return the first index of token in  specified Buffer.
  *
  * @param token token used to match with
  * @param startIndex start searching from this index
  * @return int index of start of matched token
  */
  public static int indexOf_sb(Buffer sb, String token, int startIndex) {
    return Buffer.indexOf_sb(sb,token,startIndex,true);
  }

  /**
  *  Return the first index of token in  specified StringBuffer, start at the 
  *  beginning of the StringBuffer.
  *
  * @param token token used to match with
  * @return int index of start of matched token
  */
  public static int indexOf_sb(Buffer sb, String token) {
    return Buffer.indexOf_sb(sb,token,0,true);
  }
  
  public static String firstNchars(StringBuffer sb, int numChars) {
    
    return Buffer.firstNchars(sb.toString(), numChars);
    
  }


  /**
   * Caps the cut at the string length. For example, ("hello", 3) gives "hel" and ("hi", 3) gives
   * "hi".
   */
  public static String firstNchars(String testStr, int numChars) {
    int maxLength = 0;
  
    //cap the maxLength to size of the string if needed
    if (testStr.length() > numChars) {
      maxLength = numChars;
    } else { 
      maxLength = testStr.length();
    }
    return testStr.substring(0, maxLength);
  }
  

  /**
   * Same backward search as the Buffer version, over a StringBuffer.
   */
  public static int lastIndexOf_sb(StringBuffer sb, String token, int maxIndex) {
    int index = 0;
    int tmpMaxIndex = maxIndex;

    int maxTokenIndex = token.length() - 1;
    index = maxTokenIndex;

    //Return if the start index is negative
    if (tmpMaxIndex < 0)
      return -1;
    
    //Go through the buffer, match against the token.
    for ( ; tmpMaxIndex > -1; tmpMaxIndex --) {
      // current char of the buffer must equal current char of the token
      if (sb.charAt(tmpMaxIndex) == token.charAt(index)) {
        // if this is true, return position
        if (index == 0)
          break;

        // decrement the index
        index--;
      } else {
        // restart just before the position where the partial match began
        tmpMaxIndex += maxTokenIndex - index;
        index = maxTokenIndex;
      }
    }

    // if the start of the token was not matched, return -1
    if (index != 0)
      tmpMaxIndex = -1;

    return tmpMaxIndex;
  }
  
  public static int lastIndexOf_sb(StringBuffer sb, String token) {
    int maxIndex = 0;

    maxIndex = sb.length() - 1;
      
    return lastIndexOf_sb(sb,token,maxIndex);
  }

  /**
  *  Return the first index of $token$ in  specified StringBuffer.
  *
  * @param token token used to match with
  * @param startIndex start searching from this index
  * @return int index of start of matched token
  */
  public static int indexOf_sb(StringBuffer sb, String token, int startIndex,boolean caseSensitive) {
    // Same forward search as the Buffer version, over a StringBuffer.
    int index = startIndex;
    int maxIndex = 0;
    int tokenIndex = 0;
    int maxTokenIndex = 0;

    char ufChar = 0;
    char tnChar = 0;
    boolean matchFound = false;

    maxIndex = sb.length();
    maxTokenIndex = token.length();

    for (;index < maxIndex; index++) {
      ufChar = sb.charAt(index);
      tnChar = token.charAt(tokenIndex);
      if (!caseSensitive) {
        ufChar = Character.toLowerCase(ufChar);
        tnChar = Character.toLowerCase(tnChar);
      }
      if (ufChar == tnChar) {
        tokenIndex ++;
        
        if (tokenIndex == maxTokenIndex){
          matchFound = true;
          break;
        }
      } else {
        // restart just after the position where the partial match began
        index -= tokenIndex;
        tokenIndex = 0;          
      }
    }

    // Token does not match
    if (!matchFound){
      return -1;
    }
    
    //return the token index
    return (index-(tokenIndex-1));
  }
  
  /**
  *  Return the first index of token in  specified StringBuffer.
  *
  * @param token token used to match with
  * @param startIndex start searching from this index
  * @return int index of start of matched token
  */
  public static int indexOf_sb(StringBuffer sb, String token, int startIndex) {
    return indexOf_sb(sb,token,startIndex,true);
  }

  /**
  *  Return the first index of token in  specified StringBuffer, start at the 
  *  beginning of the StringBuffer.
  *
  * @param token token used to match with
  * @return int index of start of matched token
  */
  public static int indexOf_sb(StringBuffer sb, String token) {
    return indexOf_sb(sb,token,0,true);
  }
  
  /**
  *  Determine if a StringBuff starts with token.
  *
  * @param token token used to match with
  * @return boolean true if starts, false if not
  */
  public static boolean startsWith_sb(Buffer sb, String token) {
    
    // An empty token never enters the loop and returns false. A buffer shorter than the token also
    // returns false.
    boolean matchFound = false;
    int index;
    int tokenIndex;
    int maxIndex;
    int maxTokenIndex;

    index = 0;
    tokenIndex = 0;
     
    //calculate the maximum positions inside
    maxIndex = sb.length();
    maxTokenIndex = token.length();
    
    //Go through the buffer, match against the token.
    while (   (index      != maxIndex)
      && (tokenIndex != maxTokenIndex)
      && (sb.charAt(index) == token.charAt(tokenIndex))){
        index++;
        
        // first char of the buffer must equal first char of the token
        tokenIndex++;
        if (tokenIndex == maxTokenIndex){
          matchFound = true;
        }
    }
      
    return matchFound;
  }
  
  
  
  /**
  *  Determine if a StringBuff starts with token.
  *
  * @param token token used to match with
  * @return boolean true if starts, false if not
  */
  public static boolean startsWith_sb(StringBuffer sb, String token) {
    
    // Same rules as the Buffer version: an empty token or a shorter buffer returns false.
    boolean matchFound = false;
    int index;
    int tokenIndex;
    int maxIndex;
    int maxTokenIndex;

    index = 0;
    tokenIndex = 0;
     
    //calculate the maximum positions inside
    maxIndex = sb.length();
    maxTokenIndex = token.length();
    
    //Go through the buffer, match against the token.
    while (   (index      != maxIndex)
      && (tokenIndex != maxTokenIndex)
      && (sb.charAt(index) == token.charAt(tokenIndex))){
        index++;
        
        // first char of the buffer must equal first char of the token
        tokenIndex++;
        if (tokenIndex == maxTokenIndex){
          matchFound = true;
        }
    }
      
    return matchFound;
  }

  
    
  /**
   * Returns a new String that contains a subsequence of
   * characters currently contained in this character buffer.
   * The substring begins at the specified index and
   * ends at end-1.
   *
   * @param       begin  the begin index, inclusive.
   * @param       end    the ending index, exclusive.
   * @return      the specified substring.
   * @exception   StringIndexOutOfBoundsException  if the
   *              <code>begin</code> or <code>end</code> index is negative, or
   *              greater than the length of this <code>Buffer</code> object,
   *              or if <code>begin</code> is greater than <code>end</code>.
   */
  public String substring(int begin, int end) {
      // Bounds are checked against count, not capacity, so chars left past the length are never
      // returned.
      if (begin < 0) {
          throw new StringIndexOutOfBoundsException(begin);
      }
      if (end > count) {
          throw new StringIndexOutOfBoundsException(end);
      }
      if (begin > end) {
          throw new StringIndexOutOfBoundsException(end - begin);
      }
      return new String(value, begin, end - begin);
  }
  
  /**
   * Returns a new String that contains a subsequence of
   * characters currently contained in this character buffer.
   * The substring begins at the specified index and
   * extends to the end of the buffer.
   *
   * @param       begin  the begin index, inclusive.
   * @return      the specified substring.
   * @exception   StringIndexOutOfBoundsException  if
   *              <code>begin</code> is negative, or
   *              greater than the length of this <code>Buffer</code> object.
   */
  public String substring(int begin) {
    return substring(begin,count);
  }
      
  /**
  * Returns a new StringBuffer holding the contents
  * of this buffer.
  *
  * @return a new StringBuffer that contains the buffer.
  */
  public StringBuffer toStringBuffer()  {
    
      StringBuffer tmpBuff = new StringBuffer(this.count);
      
      tmpBuff.append(value,0,count);
      
      return tmpBuff;

  }
  

  /**
  * Returns a string whose value contains the string value
  * of this string Buffer
  *
  * @return  a string that contains the buffer.
  */
  public String toString() {
    
    return toStringBuffer().toString();

  }
  
  /**
   * Sets the length of this <code>Buffer</code>. 
   * If the <code>newLength</code> argument is less than the current
   * length of the string buffer, the string buffer is truncated to 
   * contain exactly the number of characters given by the 
   * <code>newLength</code> argument.  Otherwise, the length is set to the 
   * <code>newLength</code> argument. Any characters added to the 
   * <code>Buffer</code> will be set to 0.
   *
   * @param      newLength   the new length of the buffer.
   * @exception  IndexOutOfBoundsException  if the 
   *               <code>newLength</code> argument is negative.
   */
     public void setLength(int newLength) {
      // Shrinking only lowers count and leaves the old chars in the array. Growing again
      // zero-fills from count upward so that earlier text does not reappear.
      if (newLength < 0) {
          throw new StringIndexOutOfBoundsException(newLength);
      }
      
      if (newLength > value.length) {
          expandCapacity(newLength);
      }
      
      if (count < newLength) {
          for (; count < newLength; count++) {
             value[count] = 0;
          }
      } else {
          count = newLength;
      }
   }
    /**
     * Returns the length (character count) of this 
     * <code>Buffer</code>.
     *
     * @return  the length of the sequence of characters currently 
     *          represented by this object.
     */
    public final int length() {
        return count;
    }
    
    /**
     * Ensures that the capacity of the buffer is at least equal to the 
     * specified minimum.
     * If the current capacity of the buffer is less than the 
     * argument, then a new internal buffer is allocated with greater 
     * capacity. The new capacity is either equal to the minimum capacity 
     * or equal to <code>(this.capacity() * 2)+2</code>, whichever is larger.
     * If the minimum capacity argument is nonpositive, this
     * method takes no action and simply returns.
     *
     * @param   minimumCapacity   the minimum desired capacity.
     */
    public void ensureCapacity(int minimumCapacity) {
      if (minimumCapacity <= value.length) {
            return;
	}
        expandCapacity(minimumCapacity);
    }
    
    /**
    * Returns the character at the specified index.
    * characters currently contained in this character buffer.
    *
    * @param  location      get the character from this location
    * @return  the the character at this location.
    * @exception  IndexOutOfBoundsException  if <code>location</code> is
    *             negative or greater than the length of this
    *             <code>Buffer</code> object.
    */
    public char charAt(int location) {

        // Checked against count rather than the array length, so spare capacity is never readable.
        if ((location < 0) || (location >= count)) {
            throw new StringIndexOutOfBoundsException(location);
        }

        return value[location];

    }

    /**
    * Returns the current capacity of the
    * <code>Buffer</code>. The capacity is the amount of storage
    * available for newly inserted characters, beyond which an
    * allocation will occur.
    *
    * @return  the current capacity of this character buffer.
    * @see     #length()
    */
    public int capacity() {
        return value.length;
    }


  /**
   * Capacity starts at exactly the string length, so the first later append grows the array. A
   * null string throws NullPointerException.
   */
  public Buffer(String startStr) {
    this(startStr.length());

    this.append(startStr);
  }

  public Buffer() {
    this(16);
  }

  /**
   * A null argument throws NullPointerException from toString.
   */
  public Buffer(Object any){
    this(any.toString());
  }

  /**
   * A size of 0 is allowed, and the first growth then makes it 2. A negative size throws
   * NegativeArraySizeException.
   */
  public Buffer(int size) {
    this.value = new char[size];
  }

  /**
   * Appends the string to this character buffer.
   * <p>
   * The characters of the <code>String</code> argument are appended,
   * in order, increasing the length of this letter buffer by
   * the length of the argument.  If <code>str</code> is
   * <code>null</code>, then the four characters
   * <code>"null"</code> are appended.
   *
   * @param   str   a string.
   * @return  a reference to this object.
   */
  public Buffer append(String str) {
    // String.valueOf on a null String reference gives "null", so four chars are appended.
    if (str == null)
      str = String.valueOf(str);

    int otherlen = str.length();
    int newCount = count + otherlen;
    if (newCount > value.length)
      expandCapacity(newCount);
    str.getChars(0, otherlen, value, count);
    count = newCount;
    return this;
  }

  /**
   * Appends the string buffer to this character buffer.
   * <p>
   * The characters of the <code>StringBuffer</code> argument are appended,
   * in order, increasing the length of this letter buffer by
   * the length of the argument.  If <code>str</code> is
   * <code>null</code>, then the four characters
   * <code>"null"</code> are appended.
   *
   * @param   str   a string buffer.
   * @return  a reference to this object.
   */
  public Buffer append(StringBuffer str) {
    // The shared NULL buffer is only read here, never changed.
    if (str == null)
      str = NULL;

    int otherlen = str.length();
    int newCount = count + otherlen;
    if (newCount > value.length)
      expandCapacity(newCount);
    str.getChars(0, otherlen, value, count);
    count = newCount;
    return this;
  }

  /**
   * Appends the string representation of the <code>char</code>
   * argument to this letter buffer.
   * <p>
   * The argument is appended to the contents of this character
   * buffer. The length of this character buffer increases
   * by <code>1</code>.
   *
   * @param   ch   a 16-bit Unicode character.
   * @return  a reference to this object.
   */
  public Buffer append(char ch) {
    if (value.length < count + 1)
      expandCapacity(count + 1);
    value[count++] = ch;
    return this;
  }

  /**
   * Appends the characters of the <code>char</code> array
   * argument to this letter buffer.
   * <p>
   * The length of this character buffer increases
   * by the length of the array.
   *
   * @param   str   the characters to be appended.
   * @return  a reference to this object.
   */
    public Buffer append(char[] str) {
        int otherlen = str.length;
        int newCount = count + otherlen;
        if (newCount > value.length)
            expandCapacity(newCount);
        System.arraycopy(str, 0, value, count, otherlen);
        count = newCount;
        return this;

    }

    /**
     * Appends the string representation of a subarray of the
     * <code>char</code> array argument to this letter buffer.
     * <p>
     * The <code>offset</code> argument is the index of the first
     * <code>char</code> of the subarray. The <code>count1</code>
     * argument specifies the length of the subarray. The contents
     * of the subarray are appended to the contents of this
     * character buffer. The length of this character buffer
     * increases by the value of <code>count1</code>.
     *
     * @param   str       the characters to be appended.
     * @param   offset    the index of the first character to append.
     * @param   count1    the number of characters to append.
     * @return  a reference to this object.
     * @exception <code>IndexOutOfBoundsException</code> if
     *              <code>offset < 0</code> or <code>count1 < 0</code>.
     */
    public Buffer append(char[] str, int offset, int count1) {
        // Offsets are not validated, and System.arraycopy throws on bad ones. count is set only
        // after the copy succeeds, so a failed append leaves the length unchanged, though capacity
        // may already have grown.
        int newCount = count + count1;
        if (newCount > value.length)
            expandCapacity(newCount);
        System.arraycopy(str, offset, value, count, count1);
        count = newCount;
        return this;

    }

    /**
     * Appends the string representation of the <code>Object</code>
     * argument to this letter buffer.
     * <p>
     * The overall effect is exactly as if the argument were
     * converted to a string by the method <code>String.valueOf</code>,
     * and the characters of that string were then
     * <code>appended</code> to this character buffer.
     *
     * @param   obj   an <code>Object</code>.
     * @return  a reference to this object.
     */
    public Buffer append(Object obj) {
        return append(String.valueOf(obj));
    }
            
    /**
     * Expands the capacity of this <code>Buffer</code>. This method is
     * called when an operation would result in the number of characters in the 
     * <code>Buffer</code> exceeding its capacity.
     *
     * @param   minimumCapacity   a lower bound on the minimum desired capacity
     *                            of the buffer.
     */
    private void expandCapacity(int minimumCapacity) {
        // Grows to (length+1)*2, so 16 becomes 34, unless the minimum is larger. An int overflow
        // goes negative and is clamped to Integer.MAX_VALUE. Only count chars are copied, so
        // truncated leftovers are dropped.
        int newCapacity = (value.length + 1) * 2;
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        } else if (minimumCapacity > newCapacity) {
            newCapacity = minimumCapacity;
        }

        char newValue[] = new char[newCapacity];
        System.arraycopy(value, 0, newValue, 0, count);
        value = newValue;
    }
    
    
    
    /**
     * Returns a fresh copy on each call. Changing it does not affect this buffer.
     */
    public  StringBuffer getStringBuffer() {

          StringBuffer sb = new StringBuffer(count);

          sb.append(this.value,0,count);
          return sb;

     }
       
  /**
   * Replacement works on a copy, so this buffer keeps its contents and the result is returned
   * separately.
   */
  public  StringBuffer replaceAll(String patStr, String repStr) {
      Comparison comp = Comparison.getInstance(patStr, repStr);
      StringBuffer sb = getStringBuffer();
      return comp.doSimpleReplacement(sb);
  }
  
  public  StringBuffer replaceAll(StringBuffer patStr, StringBuffer replStr) {
      return replaceAll(patStr.toString(), replStr.toString());
  }
  

    /**
    * Determine if this Buffer starts with token.
    *
    * @param token token used to match with
    */
    public boolean startsWith(String token) {
        return Buffer.startsWith_sb(this, token);
    }
    
    public int lastIndexOf(String arg, int maxIndex) {
      return Buffer.lastIndexOf_sb(this,arg,maxIndex);
    }
    
    public int lastIndexOf(String arg) {
      return Buffer.lastIndexOf_sb(this,arg);
    }
    

    /**
    *  Return the first index of token in  specified StringBuffer.
    *
    * @param token token used to match with
    * @param startIndex start searching from this index
    * @return int index of start of matched token
    */
    public int indexOf(String arg, int startIndex) {
      // Always case-sensitive.
      return Buffer.indexOf_sb(this,arg,startIndex);
    }
    
    /**
    *  Return the first index of token in  specified StringBuffer.
    *
    * @param token token used to match with
    * @return int index of start of matched token
    */
    public int indexOf(String arg) {
      return Buffer.indexOf_sb(this,arg);
    }
    
    /**
    * Gets an array of bytes based on the string buffer
    *
    * @return the byte array
    */
    public byte[] getBytes() {
      // Encodes with the platform default charset.
      return  this.getStringBuffer().toString().getBytes();
    }
        
    
}
