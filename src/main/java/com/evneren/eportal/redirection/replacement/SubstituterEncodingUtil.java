/*
 * Escapes and restores "${" placeholders in strings and buffers through one shared instance.
 * encode swaps "${" for REPLACE_STRING and then "}" for REPLACE_STRING2, and decode reverses both
 * swaps. The brace swap runs only when the first swap changed the length. Because the paired
 * strings differ in length, that happens exactly when the start token was present. Each swap is
 * handed to a Comparison built from the find and replace pair.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.stream.Buffer;

public class SubstituterEncodingUtil
{
   /**
    * Created eagerly and returned by getInstance; the class holds no other state.
    */
   private static SubstituterEncodingUtil m_encoder = new SubstituterEncodingUtil();

   private static final String REPLACE_STRING2 = "_0x7D";

   private static final String FIND_STRING2 = "}";

   private static final String REPLACE_STRING = "_0x24_0x7B";

   private static final String FIND_STRING = "${";

	protected SubstituterEncodingUtil()
   {
		// use getInstance()
	}

	public StringBuffer decode(StringBuffer input)
	{   	
   	int originalLen = input.length();
	   
		StringBuffer output = replaceInBuffer(input, REPLACE_STRING, FIND_STRING);
		
		// if the length changed, the start token was replaced, so the
		// stop token ("}") is restored as well
		if(originalLen!=output.length())
		{
			output = replaceInBuffer(output, REPLACE_STRING2, FIND_STRING2);
		}	
		
		return output;
		
	}
	
	public String decode(String input)
	{   	
   	int originalLen = input.length();
	   
		String output = replaceInString(input, REPLACE_STRING, FIND_STRING);
		
		// if the length changed, the start token was replaced, so the
		// stop token ("}") is restored as well
		if(originalLen!=output.length())
		{
			output = replaceInString(output, REPLACE_STRING2, FIND_STRING2);
		}	
		
		return output;
		
	}
	
	public StringBuffer encode(StringBuffer output)
   {
      int originalLen = output.length();
      
      StringBuffer input = replaceInBuffer(output, FIND_STRING, REPLACE_STRING);
      
      // Text that has "}" but no "${" comes back unchanged, since its length stays the same.
      if(originalLen!=input.length())
      {
         input = replaceInBuffer(input, FIND_STRING2, REPLACE_STRING2);
      }
      
      return input;
   }
	
	public String encode(String output)
   {
      int originalLen = output.length();
      
      String input = replaceInString(output, FIND_STRING, REPLACE_STRING);
      
      if(originalLen!=input.length())
      {
         input = replaceInString(input, FIND_STRING2, REPLACE_STRING2);
      }
      
      return input;
   }

	private StringBuffer replaceInBuffer(StringBuffer buffer, String findString, String replaceString)
	{
		// When the find string is absent, the caller's own buffer is returned rather than a copy,
		// so later changes to it show in the result.
		StringBuffer newString = buffer;
		
		if(com.evneren.eportal.redirection.replacement.stream.Buffer.indexOf_sb(newString, findString)!=-1)
		{
			Comparison tmpComparison = Comparison.getInstance(findString, replaceString);
			newString = tmpComparison.doSimpleReplacement(newString);		
		}
				
		return newString;
	}

   private String replaceInString(String buffer, String findString, String replaceString)
   {
      String newString = buffer;
      
      if(newString.indexOf(findString) != -1)   
      {
         Comparison tmpComparison = Comparison.getInstance(findString, replaceString);
         newString = tmpComparison.doSimpleReplacement(newString);      
      }
            
      return newString;
   }
   
	public static SubstituterEncodingUtil getInstance()
	{
		return m_encoder;
	}
}
