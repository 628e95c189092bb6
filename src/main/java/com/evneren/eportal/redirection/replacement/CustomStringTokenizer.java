package com.evneren.eportal.redirection.replacement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
Splits a string on a list of (possibly multi-character)
delimiters, keeping quoted sections of the string intact.
*/
public class CustomStringTokenizer
{
       /**
        * "#" marks encoded delimiters inside quoted sections, "'" opens and closes a quoted
        * section, and "," separates both the delimiter list and the internal token string.
        */
       private String m_encodeChar;
       private static final String DEFAULT_ENCODE_CHAR = "#";
       private String m_dataSep;
       private static final String DEFAULT_DATA_SEP = "'";
       private String m_delimSep;
       private static final String DEFAULT_DELIM_SEP=",";
//Data variables for the tokenizer
       private StringTokenizer  m_tokenizer;
       private ArrayList        m_delimiters;
       private int m_curToken;
       /**
        * Stays -1 until countTokenTotal has run.
        */
       private int m_maxToken = -1;
       private boolean m_retTokens;
       private String m_str;

       /**
       * returns the number of times that nextToken will
       * successfully return.
       * @return int - Max times next token can be accessed.
       */
       public int countTokens()
       {
               // This is the remaining count: the total minus the tokens already returned.
               return m_maxToken - m_curToken;
       }

       /**
       * returns the next token.  This can be called while
       * there are non-zero number of tokens specified by
       * calling hasMoreTokens
       * @return Object - NextToken in the stream.
       */
       public Object nextElement()
       {
               return nextToken();
       }

       /**
       * returns true if the next element is available
       * @return boolean - True if next token can be read
       */
       public boolean hasMoreElements()
       {
               return hasMoreTokens();
       }     
       /**
        * Replaces the delimiter list and rebuilds the tokenizer from the whole original string, so
        * scanning restarts at the beginning. m_curToken is reset, so counts start over with the
        * new list.
        */
       public String nextToken(String delim)
       {
               m_delimiters=parseDelimiters(delim);
               m_tokenizer = createTokenizer(m_str);
               m_curToken=0;
               m_maxToken = countTokenTotal();

               return nextToken();

       }
       /**
       * return the next token in the string,
       * returning the delimiters as tokens only if m_retTokens is set.
       * Does not erase the internal array.
       *
       * If there are no more tokens throw a NoSuchElement
       * exception
       *
       * Use countTokens as needed to avoid exceeding the string
       * limit.
       *
       * @return String - The next token in the stream...
       *
       */

       public String nextToken()
       {

       // StringTokenizer throws NoSuchElementException once exhausted. This also happens inside
       // the loop below if only delimiters remain.
       String str = m_tokenizer.nextToken();

               // if we always ignore them - discard the token here...
               if(m_retTokens==false)
               {
               	// Delimiters come out as tokens of their own because buildTokenString wraps them
               	// in separators. Here they are skipped.
               	while(isDelimiter(str)==true)
                    {

                         str=m_tokenizer.nextToken();
                    }
               }
       // Counts returned tokens only, not the skipped delimiters.
       m_curToken++;
       return str;
       }

       /**
       * Return true if there are more tokens in the string
       * @return boolean - True if m_curToken < m_maxToken
       */
       public boolean hasMoreTokens()
       {
               return m_curToken < m_maxToken;
       }

       /**
       * returns true if the token is in the list of delimiters.
       * @param String tok - the token being searched for
       * @return boolean true if the token can be found
       *
       */
       private boolean isDelimiter(String tok)
       {

               // Exact, case-sensitive match against the whole token.
               return m_delimiters.contains(tok);
       }

       /**
       * Given a string, this will turn it into a string using the
       * default separator string.
       *
       * This is to allow us to split upwith multi-character
       * delimiters.
       *
       * @param String str - the string being worked on
       * @return String the newly built converted string
       *
       */
       private String buildTokenString(String str)
       {
               int idx;
               int lastIdx;
               String retStr="";

               str = escapeDataChars( str );

               // Delimiters are applied in list order. Each pass works on the output of the
               // previous one. Example: delimiters ["/"] turn "a/b" into "a,/,b", which gives the
               // tokens "a", "/", "b".
               for(Iterator it = m_delimiters.iterator();it.hasNext();)
               {
                       lastIdx = 0;
                       idx = 0;
                       String delim = (String) it.next();

                       // while we see a match for delim, break the line into pieces
                       for( idx=0; (idx = str.indexOf(delim, lastIdx)) >=0;)
                       {
                               retStr += str.substring(lastIdx, idx) + m_delimSep + delim + m_delimSep;
                               idx+=(delim.length());
                               lastIdx=idx;
                       }

                       // append the last non-matched part, to result
                       str = retStr + str.substring(lastIdx, str.length());
                       // Reset so the next delimiter starts a fresh result.
                       retStr="";

               }

		retStr = str;
               retStr = unescapeDataChars(retStr);

               return retStr;
       }

       /**
       * unescapeDataChars
       * The replaced string is not used; the input is returned unchanged.
       *
       * @param String str
       * @return String
       */
       private String unescapeDataChars(String str)
       {
               Comparison.simpleReplaceString( Comparison.simpleReplaceString( str, m_encodeChar+m_delimSep,  m_delimSep), m_encodeChar+m_encodeChar,  m_encodeChar);

               return str;

       }

       // the replaced string is not used; the input is returned unchanged
       private String escapeDataChars(String str)
       {
               Comparison.simpleReplaceString( Comparison.simpleReplaceString( str, m_delimSep, m_encodeChar+m_delimSep ), m_encodeChar, m_encodeChar+m_encodeChar );

               return str;

       }

       public CustomStringTokenizer( String str)
       {
               // This splits into five delimiters: " ", "\t", "\n", "\r", "\f". Each one is a
               // single character, so a lone space or tab splits.
               this(str, " ,\t,\n,\r,\f" ,false);
       }

       public CustomStringTokenizer(String str, String delim)
       {
               this( str, delim, false);
       }

       public CustomStringTokenizer( String str, String delim, boolean fVal)
       {
               m_curToken=0;
               // fVal is applied before countTokenTotal runs, so the constructor's total counts
               // delimiter tokens only when they are returned.
               m_retTokens=fVal;
               m_delimiters=null;
               m_tokenizer=null;
               m_delimSep=DEFAULT_DELIM_SEP;
               m_dataSep=DEFAULT_DATA_SEP;
               m_encodeChar=DEFAULT_ENCODE_CHAR;

               m_delimiters = parseDelimiters( delim );

               m_str = str;
               m_tokenizer=createTokenizer( m_str );

               m_maxToken = countTokenTotal();

               m_retTokens=fVal;
       }
       /**
       * createTokenizer will build an internalized string that
       * will be used to create the tokenizer object.  This tokenizer
       * object will hold all of the necessary tokens.
       *
       * @param String str - the string to build from...
       * @return StringTokenizer - the built string tokenizer
       */

       private StringTokenizer createTokenizer(String str)
       {
               // The order matters. Quoted delimiters are hidden first so buildTokenString cannot
               // split them. They are restored before the final split on ",". A comma in the input
               // still splits, quoted or not.
               str = encodeQuotedSections( str);
		str = buildTokenString(str);
               str = decodeTokens( str );

               String separator = m_delimSep;
               // returnDelims is false, so the inserted separators are dropped and empty fields
               // between adjacent commas vanish.
               return new StringTokenizer( str, separator, false);

       }

       private String decodeTokens(String str)
       {
               String decodeStr = str;
               // here we'll restore the tagged delimiters...
               decodeStr = restoreDelimiters( decodeStr );

               return decodeStr;
       }



       /**
       * this function will take the string passed in, and encode any
       * quoted section of the string...  So, we only break up the string
       * when/where we don't have a quoted section.  Then we'll have to
       * re-build what was in the quotes.
       *
       * @param String str - the url to be tokenized.
       * @return String - the modified string with the delimiters
       *		in quoted sections encoded
       */
       private String encodeQuotedSections(String str)
       {
               StringBuffer quoteVal = new StringBuffer("");


               boolean quotingActive = false;
               String token;

               StringTokenizer qToks = new StringTokenizer(str, m_dataSep, true);
               while(qToks.hasMoreTokens())
               {
                       token=qToks.nextToken();
                       if(token.equals(m_dataSep) )
                       {
                               // Each quote character toggles quoting and is kept in the output,
                               // so quotes remain part of the returned tokens.
                               quotingActive=(quotingActive==true)?false:true;
                               quoteVal.append(token);
                       }
                       else if(quotingActive)
                       {
                               quoteVal.append( this.encodeDelimiterTokens(token) );
                       }
                       else
                       {
                       	   quoteVal.append(token);
                       }
               }

               return quoteVal.toString();
       }
       // here we'll check for delimiter tokens...
       // and we'll tag the form of them, so we can recognize them later...
       private String encodeDelimiterTokens( String str)
       {
               String quoteVal = str;
               int delimNum;
               quoteVal = Comparison.simpleReplaceString( quoteVal, m_encodeChar, m_encodeChar+m_encodeChar);

               // Each delimiter gets a code letter starting at 'a', in list order. Example: ["/",
               // "?"] encodes "/" as "#a" and "?" as "#b". restoreDelimiters must walk the same
               // list in the same order.
               delimNum = 'a';
               for( Iterator it = m_delimiters.iterator(); it.hasNext(); ++delimNum)
               {
                       String delim = (String) it.next();
                       quoteVal = Comparison.simpleReplaceString(quoteVal , delim, m_encodeChar+String.valueOf( (char) delimNum));
               }

               return quoteVal;
       }

       private String restoreDelimiters(String delimedStr)
       {

               int delimNum;
               delimNum = 'a';
               for( Iterator it = m_delimiters.iterator(); it.hasNext(); ++delimNum)
               {
                       String delim = (String) it.next();
                       delimedStr = Comparison.simpleReplaceString(delimedStr , m_encodeChar+String.valueOf( (char) delimNum),delim);
               }
               delimedStr = Comparison.simpleReplaceString(delimedStr , m_encodeChar+m_encodeChar,m_encodeChar);

               return delimedStr;
       }
       // this function will find out the actual number of tokens without
       // messing with the state of the main tokenizer
       // (it creates a separate tokenizer for the count only).
       private int countTokenTotal()
       {
               int ii=0;
               if(m_retTokens==false)
               {
                       // A separate tokenizer is used so the position of m_tokenizer is left
                       // untouched.
                       StringTokenizer tempTokens = createTokenizer( m_str);

                       String temp;
                       while( tempTokens.hasMoreTokens()==true)
                       {
                               temp = tempTokens.nextToken();
                               if(isDelimiter(temp)==false)
                               {
               		                	++ii;
                               }
                       }
               }
               else
               {
			// Counts from the current position of m_tokenizer. Its callers have just built it, so
			// this is the full count.
			ii=m_tokenizer.countTokens();
               }
               return ii;
       }

       private ArrayList parseDelimiters( String rawLine)
       {
               String delim;
               // The list is split on ",", so a comma can never be a delimiter and empty entries
               // are dropped. A null rawLine makes StringTokenizer throw NullPointerException.
               StringTokenizer _vector = new StringTokenizer(rawLine, m_delimSep, false);
               ArrayList _List = new ArrayList();

               while( _vector.hasMoreElements() )
               {
                       delim = _vector.nextToken();
                       _List.add( delim );

               }

               return _List;
       }

     };
