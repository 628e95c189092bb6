package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.util.Copyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compares or does substitutions based upon a pattern.
 */
public abstract class Comparison implements Copyable
{

  /////////////////////////////////////////////////////////////////////////////
  // CONSTANTS
  /////////////////////////////////////////////////////////////////////////////

  protected final static String DOLLARCURLY = "${";
  /**
   * Capturing and non-capturing forms of a match-anything pattern.
   */
  protected final static String WILD_REGEXP_PARAN = "(.*)";
  protected final static String WILD_REGEXP = ".*";
  protected static boolean DEBUG_FLAG = false;

  /////////////////////////////////////////////////////////////////////////////
  // MEMBER VARIABLES
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Map of the substitution values
   */
  private Map m_substitutionMap;

  /**
   * List of all the child elements which perform comparisons.
   */
  private List m_comparisonList;

  /**
   * Point to the secondary processor for this tree
   */
  private SubstituterProcessor m_secProcessing;

  /**
   * Flag for replacing the text with the value
   */
  private boolean m_replaceFlag;

  /**
   * Flag for the primary substitution processing
   */
  private boolean m_substituteFlag;

  /**
   * Text that replaces the matched text.
   */
  private String m_replaceText;

  /**
   * Sets the matching parameter, the parameter that this element is trying to match.
   */
  private String m_findText;

  /**
   * Match count
   */
  private int m_matchCount = 0;
  /**
   * Filled once by getDefaultRegType from the REGEXP_CONFIG property and reused afterwards, so
   * changing the property later has no effect on new instances.
   */
  private static Integer c_defaultRegType = null;

  /**
   * Type codes for getInstance(int). getRegType maps the matching *_LIB names onto them and treats
   * any other name as JAVAREGEXP_TYPE.
   */
  public static final int GNUREGEXP_TYPE = 2;
  public static final int JREGEXP_TYPE = 1;
  public static final int JAVAREGEXP_TYPE = 0;
  public static final String GNUREGEXP_LIB = "gnuregexp";
  public static final String JREGEXP_LIB = "jregexp";
  public static final String JAVAREGEXP_LIB = "javaregex";
  public static final String REGEXP_CONFIG = "crs.regexp.lib";
  static final int DEFAULT_ARRAYSIZE = 10;
  /**
   * Two-character escapes decoded by unPoundString. A '#' followed by any other character, or at
   * the end of the text, is kept as is.
   */
  static final String POUNDPOUND = "#p"; // #p replaced with #
  static final String POUNDCOMMA = "#c"; // #c replaced with ,
  static final String POUNDPARACLOSE = "#s"; // #s replaced with closing parenthesis )
  static final String POUNDPARAOPEN = "#a"; // #a replaced with opening parenthesis (
  static final String POUNDCURLYCLOSE = "#x"; // #x replaced with closing brace }
  static final String POUNDCURLYOPEN = "#z"; // #z replaced with opening brace {
  static final String POUND = "#"; // #
  static final String DEFAULT_STRING = "";
  /**
   * Default replacement text of a new instance, so a Comparison built without setReplaceText does
   * not replace with an empty string.
   */
  static final String DEFAULT_REPLACEMENT = "$enportal_null";

  /**
   * Timing harness for the regexp and plain-text replacement paths. Each case repeats 100000 times
   * and prints only the last result.
   */
  public static void main(String args[])
  {
    int repeat = 100000;
    System.out.println("---- RUNING Regular Expression Tests ----");
    runReplaceTest(".*", "everything", "The world is a vampire.", repeat);
    runReplaceTest("world", "planet", "The world is a vampire.", repeat);
    runReplaceTest("((world)|(vampire))", "thing${2}", "The world is a vampire", repeat);
    runReplaceTest("(')\\s*(http(s){0,1})://([\\w._-]+)(:(\\d*)){0,1}(.*?)", "${1}_ENPORTAL_HOST_HEADER_/codedenportalurl/stuff/starturl/${2}/colon/slash/slash${4}/colon${6}", "'  http://www.somehost.com:1234/path1/file.ext",repeat);
    runReplaceTest("(')\\s*(http(s){0,1})://([\\w._-]+)(:(\\d*)){0,1}(.*?)", "${1}_ENPORTAL_HOST_HEADER_/codedenportalurl/stuff/starturl/${2}/colon/slash/slash${4}/colon${6}", "'  http://www.somehost.com/path1/file.ext",repeat);    
    runReplaceTest("(.*)401(.*)", "foundit${0}", "401",repeat);
    runReplaceTest(".*401.*", "foundit${0}", "401",repeat);
    runReplaceTest("A(.+?)(return false;)", "${1}-${2}", "<A HREF=# onClick='editEvent(1); return false;'>", repeat);
    runReplaceTest("^\\s*(http(s){0,1})://([\\w._-]+)(:(\\d*)){0,1}", "AAAA", "http://apphost.example/arsys/forms/apphost.example/Remedy+Requester+-+New+Request/Requester/?server=apphost.example&form=Remedy+Requester+-+New+Request&mode=create&remedyview=Requester&cacheid=cfb512ee", repeat);
    runReplaceTest("^(([^:]+)://)?([^:/]+)(:([0-9]+))?(/.*)", "${1}-${2}", "http://www.thelinuxshow.com/main.php3", repeat);
    runReplaceTest("(([^:]+)://)?([^:/]+)(:([0-9]+))?(/.*)", "${1}-${2}", "http://www.thelinuxshow.com/main.php3", repeat);
    runReplaceTest("(.*)", "def${1}", "abc", repeat);
    System.out.println("---- Completed Plain Text Expression Tests ----");

    System.out.println("---- RUNING Plain Text Expression Tests ----");
    runSimpleReplaceTest("world", "planet","world- The world is a vampire. The world is a vampire. The world is a vampire. The world is a vampire. The world is a vampire. -world", repeat);
    System.out.println("-----------------------------");

    String simpleTarget = "<PARAM NAME = ARCHIVE VALUE = \"/lib/3rdparty/ilog/jtgoall.jar,/lib/3rdparty/ilog/logging.jar,/lib/3rdparty/ilog/xmlParserAPIs.jar,/lib/3rdparty/ilog/xercesImpl.jar,/lib/3rdparty/ilog/jdom.jar,/lib/3rdparty/ilog/jviewsall.jar,topo_applet_20041008.jar\" >";
    String simpleReplace = "/codedenportalurl${var:ENPORTAL_COMPONENT_ENCODED}/starturl/${var:REQUEST_HTTP_PROTOCOL}/colon/slash/slash${var:REQUEST_HTTP_HOST}/colon${var:REQUEST_HTTP_PORT}/lib";
    String simpleFind = "/lib";
    System.out.println("Find = " + simpleFind);
    System.out.println("Replace = " + simpleReplace);
    System.out.println("Target = " + simpleTarget);
    String r = simpleReplaceString(simpleTarget, simpleFind, simpleReplace);
    System.out.println("Result = " + r);
    System.out.println("---- Completed Plain Text Expression Tests ----");
  }

  public static void runSimpleReplaceTest(String find, String replace, String target, int repeats)
  {
    try
    {
        System.out.println("-----------------------------");
        System.out.println("Find = " + find);
        System.out.println("Replace = " + replace);
        System.out.println("Target = " + target);
        System.out.println("Repetitions = " + repeats);
        String r = null;
        long start = System.currentTimeMillis();
        for (int i = 0; i < repeats; i++)
        {
            r = Comparison.simpleReplaceString(target, find, replace);
        }
        long elapsed = System.currentTimeMillis() - start;
        System.out.println("Duration is " + elapsed);
        // Integer division: 250 ms over 100000 repetitions prints 0, so the average is non-zero
        // only once a call takes a millisecond or more.
        System.out.println("Average is " + (elapsed / repeats));
        System.out.println("Result = " + r);
        System.out.println("-----------------------------");
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }
  public static void runReplaceTest(String find, String replace, String target, int repeats)
  {
    try
    {
      System.out.println("-----------------------------");
      System.out.println("Find = " + find);
      System.out.println("Replace = " + replace);
      System.out.println("Target = " + target);
      System.out.println("Repetitions = " + repeats);
      String r = DEFAULT_STRING;
      long start = System.currentTimeMillis();
      for (int i = 0; i < repeats; i++)
      {
        // A new instance is built on every repetition, so the timing includes construction. The
        // library choice itself is cached after the first call.
        Comparison c = Comparison.getInstance(find, replace);
        c.setSubstituteFlag(true);
        r = c.doReplacements(target);
      }
      long elapsed = System.currentTimeMillis() - start;
      System.out.println("Duration is " + elapsed);
      System.out.println("Average is " + (elapsed / repeats));
      System.out.println("Result = " + r);
      System.out.println("-----------------------------");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Simple method to remove the # from replaced values
   */
  public static String unPoundString(String input)
  {
    if (input == null)
    {
      return null;
    }
    StringBuffer newBuf = new StringBuffer();

    int start = 0, loc = 0;
    boolean done = false;

    while (!done)
    {
      // start marks the first character not yet copied, and loc moves past each '#' and its escape
      // letter.
      loc = input.indexOf(POUND, loc);

      if (loc != -1)
      {
        newBuf.append(input.substring(start, loc));
        // Takes two characters, or just one when '#' is the last character, which then matches no
        // escape.
        String next = input.substring(loc, Math.min(loc + 2, input.length()));

        if (next.equals(POUNDCOMMA))
        {
          newBuf.append(',');
          // Skips the escape letter as well as the '#'. Decoded text is never rescanned, so "#pc"
          // yields "#c", not ",". Example: "a#cb#pc#q" becomes "a,b#c#q".
          loc++;
        }
        else if (next.equals(POUNDPOUND))
        {
          newBuf.append('#');
          loc++;
        }
        else if (next.equals(POUNDPARAOPEN))
        {
          newBuf.append('(');
          loc++;
        }
        else if (next.equals(POUNDPARACLOSE))
        {
          newBuf.append(')');
          loc++;
        }
        else if (next.equals(POUNDCURLYOPEN))
        {
          newBuf.append('{');
          loc++;
        }
        else if (next.equals(POUNDCURLYCLOSE))
        {
          newBuf.append('}');
          loc++;
        }
        else
        {
          // not an escape sequence: keep the pound sign
          newBuf.append('#');
        }

        loc++;
        start = loc;
      }
      else
      {
        done = true;
      }
    }
    newBuf.append(input.substring(start, input.length()));
    return newBuf.toString();
  }

  /**
   * Performs a raw replace of the string, without any regexp behavior.
   */
  private static StringBuffer simpleReplaceImpl(String input, String findStr, String replaceStr)
  {
    if (DEBUG_FLAG && CRSDebug.getDebug().willLog())
    {
      CRSDebug.getDebug().logMessage(DebugError.STATUS, "Comparison", "simpleReplaceString", "Replacing simple:'" + Buffer.firstNchars(findStr, 20) + "' with:'" + Buffer.firstNchars(replaceStr, 20) + "' in:'" + Buffer.firstNchars(input, 20) + "'");
    }
    StringBuffer output = new StringBuffer();
    // A null find text, or one equal to the replacement, leaves the input as it is.
    if (findStr == null || findStr.equals(replaceStr))
    {
      if (DEBUG_FLAG && CRSDebug.getDebug().willLog())
      {
        CRSDebug.getDebug().logMessage(DebugError.STATUS, "Comparison", "simpleReplaceString", "Nothing to do!");
      }
      output.append(input);
      return output;
    }
    // Input that is exactly the find text becomes the replacement; this also covers empty input
    // with empty find text. A null replacement here returns null instead of a buffer.
    if (input.equals(findStr))
    {
      if (DEBUG_FLAG && CRSDebug.getDebug().willLog())
      {
        CRSDebug.getDebug().logMessage(DebugError.STATUS, "Comparison", "simpleReplaceString", "Nothing to do!");
      }
      // The whole input is the find text, so the result is just the replacement.
      if (replaceStr != null)
      {
        output.append(replaceStr);
        return output;
      }
      else
      {
        return null;
      }
    }
    int findLoc = 0;
    int startLoc = 0;
    int lengthFind = findStr.length();
    findLoc = input.indexOf(findStr);
    // With an empty find text, indexOf would keep returning startLoc and the loop would never end.
    // The input is copied unchanged instead.
    if (findLoc == -1 || lengthFind == 0)
    {
      output.append(input);
    }
    else
    {
      // Non-overlapping, left to right, and inserted text is not searched again: "aaa" with find
      // "aa" and replace "b" gives "ba".
      while (findLoc != -1)
      {
        if (startLoc < findLoc)
        {
          output.append(input.substring(startLoc, findLoc));
        }
        output.append(replaceStr);
        startLoc = findLoc + lengthFind;
        findLoc = input.indexOf(findStr, startLoc);
      }
      output.append(input.substring(startLoc));
    }
    return output;
  }

  /**
   * Performs a raw replace of the string, without any regexp behavior.
   */
  public static StringBuffer simpleReplaceString(StringBuffer input, String findStr, String replaceStr)
  {
    // The caller's buffer is rewritten in place, and a second buffer with the same text is
    // returned. Later edits to one do not show in the other.
    if (input != null)
    {
      StringBuffer inputBuf = simpleReplaceImpl(input.toString(), findStr, replaceStr);
      input.setLength(0);
      input.append(inputBuf);
      return inputBuf;
    }
    else
    {
      return null;
    }
  }

  /**
   * Performs a raw replace of the string, without any regexp behavior.
   */
  public static String simpleReplaceString(String input, String findStr, String replaceStr)
  {
    if (input != null)
    {
      StringBuffer inputBuf = simpleReplaceImpl(input, findStr, replaceStr);
      return inputBuf.toString();
    }
    else
    {
      return null;
    }
  }

  /**
   * Performs a simple String replacement
   */
  public String doSimpleReplacement(String input)
  {
    String find = getFindText();
    String replace = getReplaceText();
    return simpleReplaceString(input, find, replace);
  }

  /**
   * Takes a String buffer and does the replacement
   */
  public StringBuffer doSimpleReplacement(StringBuffer input)
  {
    String find = getFindText();
    String replace = getReplaceText();
    return simpleReplaceString(input, find, replace);
  }

  /**
   * Clones the object from this level down.
   * <br><b>Note:</b> it does not clone
   * across object levels, meaning you should still
   * implement clone in your derived classes, call
   * <code>super.clone()</code> and then manually clone any
   * objects not implementing <code>Copyable</code>.
   * <br>
   * @return an object as declared by <code>Copyable.clone()</code>
   */
  @Override
  public Object clone()
  {
    try
    {
      // Shallow copy: the copy shares the child comparison list, the substitution map and the
      // secondary processor with this object. Returns null if cloning is refused.
      return (Comparison)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }

  /**
   * Supports a String input
   */
  public boolean isMatch(String matchThis)
  {
    boolean isMatch = false;
    // Null input never matches and never reaches the subclass.
    if (matchThis != null)
    {
      isMatch = isMatch(new StringBuffer(matchThis));
    }
    return isMatch;
  }

  ///// ABSTRACT METHODS /////

  public abstract void setMultiline(boolean isMultiline);

  public abstract void setMatchCase(boolean matchCase);

  public abstract void setDotNewline(boolean dotNewline);

  /**
   * Hit the regular expression version only.
   */
  protected abstract StringBuffer replaceString(StringBuffer input, StringBuffer output, String findStr, String replaceStr, int offset);

  /**
   * Returns true if the input String matches the pattern.
   */
  public abstract boolean isMatch(StringBuffer matchThis);

  /**
   * Returns the matches of the given pattern in the input.
   * <br>
   * @param matchThis
   *          the input string
   * @param pattern
   *          the pattern to match
   * @return the list of matches.
   */
  public abstract java.util.List getMatches(StringBuffer matchThis, String pattern);

  public abstract StringBuffer getMatches(String matchThis);

  protected StringBuffer replaceString(StringBuffer input, String findStr, String replaceStr, int offset)
  {
    // The result is read back from input, not from buf, so the five-argument overload has to leave
    // its result in input. buf is scratch space, cleared before returning.
    StringBuffer buf = new StringBuffer(input.length());
    replaceString(input, buf, findStr, replaceStr, offset);
    buf.setLength(0);
    buf = null;
    return input;
  }

  protected String replaceString(String input, String findStr, String replaceStr)
  {
    StringBuffer buf = new StringBuffer(input.length());
    // Works on the copy in buf2 and returns its text.
    StringBuffer buf2 = new StringBuffer(input);
    replaceString(buf2, buf, findStr, replaceStr, 0);
    buf.setLength(0);
    buf = null;
    return buf2.toString();
  }

  ///// METHODS /////

  /**
   * Supports straight java String input and output.
   */
  public String doReplacements(String input)
  {
    if (input != null)
    {
      StringBuffer output = doReplacements(new StringBuffer(input));
      return output.toString();
    }
    else
    {
      return input;
    }
  }

  /**
   * Do the replacements on the input string.
   */
  public StringBuffer doReplacements(StringBuffer input)
  {
    return doReplacements(input, 0);
  }

  /**
   * Do the replacements on the input string
   */
  public StringBuffer doReplacements(StringBuffer input, int offset)
  {
    if (input != null)
    {
      return replaceString(input, getFindText(), getReplaceText(), offset);
    }
    else
    {
      return null;
    }
  }

  /**
   * This performs the child replacements. This iterates the children and does their processing.
   */
  public StringBuffer doChildReplacements(StringBuffer input, int offset)
  {
    if (input != null)
    {
      // Iterates a snapshot, so children added while this runs are skipped on this pass. Children
      // run in the order they were added, each on the previous child's output.
      Comparison[] children = (Comparison[])getComparisonList().toArray(new Comparison[0]);
      for (int i = 0; i < children.length; i++)
      {
        // Each child gets its own copy of this map, so changes a child makes to its map reach
        // neither the parent nor its siblings.
        children[i].setSubstitutionMap(getSubstitutionMap());
        input = children[i].doReplacements(input, offset);
      }
      return input;
    }
    else
    {
      return null;
    }
  }

  /**
   * Performs the child replacements starting at offset 0.
   */
  public StringBuffer doChildReplacements(StringBuffer input)
  {
    return doChildReplacements(input, 0);
  }

  protected void setReplaceFlag(boolean replaceFlag)
  {
    m_replaceFlag = replaceFlag;
  }

  public boolean getReplaceFlag()
  {
    return m_replaceFlag;
  }

  protected SubstituterProcessor getSecondaryProcessor()
  {
    return m_secProcessing;
  }

  public void setSecondaryProcessor(SubstituterProcessor subProcess)
  {
    m_secProcessing = subProcess;
  }

  /**
   * Returns a key for the matches object.
   */
  protected Object matchHash(StringBuffer inputString)
  {
    // The key is the find text followed by the input; for example, find "ab" and input "cd" give
    // "abcd". Inputs of 1024 characters or more get null, meaning no key.
    String matchStr = null;
    if (inputString.length() < 1024)
    {
      matchStr = new StringBuffer(inputString.length() + getFindText().length()).append(getFindText()).append(inputString).toString();
    }
    return matchStr;
  }

  public String getReplaceText()
  {
    return m_replaceText;
  }

  public String getFindText()
  {
    return m_findText;
  }

  public void setReplaceText(String text)
  {
    m_replaceText = text;
  }

  public void setFindText(String text)
  {
    m_findText = text;
  }

  /**
   * Returns the map that contains the final substitution list.
   */
  public Map getSubstitutionMap()
  {
    return m_substitutionMap;
  }

  /**
   * Sets the map that contains the final substitution list.
   */
  public void setSubstitutionMap(Map subMap)
  {
    // Null keeps the current map, so the map is never null. Otherwise a copy is kept, and later
    // changes to the caller's map are not seen; the entries themselves are shared.
    if (subMap == null)
    {
      return;
    }
    HashMap mapCopy = new HashMap(subMap);
    m_substitutionMap = mapCopy;
  }

  /**
   * Returns the list of child comparisons.
   */
  protected List getComparisonList()
  {
    return m_comparisonList;
  }

  /**
   * Adds a child comparison.
   */
  public void addChildComparison(Comparison comp)
  {
    m_comparisonList.add(comp);
  }

  /**
   * If the parameter is used for substitution or replacement.
   */
  public void setSubstituteFlag(boolean substState)
  {
    m_substituteFlag = substState;
  }

  /**
   * If the parameter is used for substitution or replacement.
   */
  public boolean getSubstituteFlag()
  {
    return m_substituteFlag;
  }

  /**
   * Returns an instance of a comparison, given a map of substitutions.
   * <br>
   * @param findText
   *          the text to find with any substitutable values
   * @param replaceText
   *          the text to be replaced with, with any substitutable values
   * @param subMap
   *          the Map of substitutions within the string, to be substituted.
   * @return a Comparison type for further usage
   */
  public static Comparison getInstance(String findText, String replaceText, Map subMap)
  {
    Comparison comp = getInstance(findText, replaceText);
    // A null subMap leaves the empty map set by the constructor.
    comp.setSubstitutionMap(subMap);
    return comp;
  }

  /**
   * Construct the <code>Comparison</code> object with the find text and replace text.
   * <br>
   * @param findText
   *          the text to find.
   * @param replaceText
   *          the text to replace.
   * @return a new comparison object.
   */
  public static Comparison getInstance(String findText, String replaceText)
  {
    Comparison comp = getInstance(findText);
    comp.setReplaceText(replaceText);
    return comp;
  }

  /**
   * Construct the <code>Comparison</code> object.
   * <br>
   * @param findText
   *          the text to find.
   * @return a new comparison object.
   */
  public static Comparison getInstance(String findText)
  {
    Comparison comp = getInstance();
    comp.setFindText(findText);
    return comp;
  }

  /**
   * Returns an instance of a regular expression agent.
   */
  public static Comparison getInstance()
  {
    int regType = getDefaultRegType();
    return getInstance(regType);
  }

  /**
   * Get an instance of the given regexp type.
   */
  public static Comparison getInstance(int regType)
  {
    Object ret = null;
    try
    {
      // The other two libraries are loaded by name. If a class is missing or fails to construct,
      // or the type is unknown, ComparisonJavaxReg is used instead.
      if (regType == JAVAREGEXP_TYPE)
      {
        ret = new ComparisonJavaxReg();
      }
      else if (regType == JREGEXP_TYPE)
      {
        ret = (Comparison)Class.forName("com.evneren.eportal.redirection.replacement.ComparisonJRegExp").newInstance();
      }
      else if (regType == GNUREGEXP_TYPE)
      {
        ret = (Comparison)Class.forName("com.evneren.eportal.redirection.replacement.ComparisonGNURegexp").newInstance();
      }
      else
      {
        ret = new ComparisonJavaxReg();
      }
    }
    catch (Exception e)
    {
      ret = new ComparisonJavaxReg();
    }
    return (Comparison)ret;
  }

  protected void setMatchCount(int matchCount)
  {
    m_matchCount = matchCount;
  }

  public int getMatchCount()
  {
    return m_matchCount;
  }

  /////////////////////////////////////////////////////////////////////////////
  // CTOR
  /////////////////////////////////////////////////////////////////////////////

  protected Comparison()
  {
    // An empty find text makes doSimpleReplacement return its input unchanged until setFindText is
    // called.
    m_findText = DEFAULT_STRING;
    m_replaceText = DEFAULT_REPLACEMENT;
    m_substituteFlag = false;
    m_replaceFlag = false;
    m_secProcessing = null;
    m_comparisonList = null;
    m_comparisonList = new ArrayList(DEFAULT_ARRAYSIZE);
    m_substitutionMap = new HashMap(DEFAULT_ARRAYSIZE);
  }

  /**
   * Converts a regexp string to an int.
   */
  public static int getRegType(String regType)
  {
    // Null or unrecognised names map to JAVAREGEXP_TYPE.
    int type = JAVAREGEXP_TYPE;
    if (JAVAREGEXP_LIB.equals(regType))
    {
      type = JAVAREGEXP_TYPE;
    }
    else if (JREGEXP_LIB.equals(regType))
    {
      type = JREGEXP_TYPE;
    }
    else if (GNUREGEXP_LIB.equals(regType))
    {
      type = GNUREGEXP_TYPE;
    }
    return type;
  }

  /////////////////////////////////////////////////////////////////////////////
  // UTILITIES
  /////////////////////////////////////////////////////////////////////////////

  private static int getDefaultRegType()
  {
    // Initialised on first use, so the configuration is read only once.
    if (c_defaultRegType == null)
    {
      String regExpLib = com.evneren.eportal.config.Config.getConfig().getProperty(REGEXP_CONFIG);
      System.out.println("Regexp Library is " + regExpLib);
      c_defaultRegType = new Integer(getRegType(regExpLib));
    }
    return c_defaultRegType.intValue();
  }
}
