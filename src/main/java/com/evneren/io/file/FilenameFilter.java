package com.evneren.io.file;

import java.io.File;

/** 
 * A filename filter as used by the FileListUtility
 * when collecting file objects. 
 */ 
public class FilenameFilter implements java.io.FilenameFilter 
{
   /**
    * While this is null, accept rejects every name.
    */
   private String m_filter = null; 

   /**
    * Implements the FilenameFiler interface by 
    * adding our special ext and wildcard characters
    *
    * @param dir    the current directory
    * @param name   the last element to test for a filter match 
    *
    * @return true if we have a match, else false
    */ 
   public boolean accept( File dir, String name )
   {
      // assume no match
      boolean isOk = false;
   
      // if our filter is valid and the name
      // is also valid, they we can try to make 
      // some comparisons
      if ( ( m_filter != null ) && 
           ( name != null ) ) {
      
         // at the most, there is 
         // one * present in the filter so 
         // it's index is the star if there is one.
         // we also know the length of our filter 
         int nStarIndex = m_filter.indexOf("*");
         int nFilterLen = m_filter.length(); 
   
         // we will use substring to get
         // the before and after if we find
         // a star, so we need to make sure
         // that the star is not embedded
         if ( ( nStarIndex < 0 ) && 
              ( m_filter.equals( name ) ) ) {
            // Without a star the match is exact and case-sensitive.
            isOk = true; 
         }
         else if ( ( nStarIndex == 0 ) && 
                   ( nFilterLen == 1 ) ) { 
            // A lone "*" matches any name, including an empty one.
            isOk = true; 
         }
         else if ( nStarIndex == 0 ) { 
         
            // starts and has a wildcard 
            // always matches a name if the 
            // tail of name matches the tail of the  
            // filter string excluding the wildcard
            String tail = m_filter.substring(1);
         
            // For example, "*.java" matches "A.java" through the suffix ".java".
            if ( name.endsWith( tail ) ) { 
               isOk = true; 
            }
         } 
         else if (nStarIndex == (nFilterLen - 1) ) {  
            
            // the wildcard is last which practically 
            // means that it is unecessary, we can try to 
            // match the head of the name to the filter, 
            // less the wildcard
            String head = m_filter.substring(0, nStarIndex);
         
            // For example, "Test*" matches any name that begins with "Test".
            if ( name.startsWith( head ) ) {  
               isOk = true;
            }
         }
         else { 
         
            // final case: wildcard is embedded in the 
            // filter string so we want name to match 
            // the head and tail of our searh pattern
            String head = m_filter.substring( 0, nStarIndex ); 
            // Only the first "*" splits the filter; any later "*" is matched literally in the
            // tail, e.g. "a*b*c" requires the literal tail "b*c".
            String tail = m_filter.substring( nStarIndex + 1 );
               
            // Head and tail are checked separately, so they may overlap: "a*a" accepts "a".
            if ( ( name.startsWith(head) ) && 
                 ( name.endsWith(tail) ) ) {
               isOk = true; 
            }
         }
      }
   
      // return the state of our filter match 
      // for this name
      return(isOk); 
   }
   
   public FilenameFilter( String filter ) { 
      super(); 
      m_filter = filter;  
   }

}
