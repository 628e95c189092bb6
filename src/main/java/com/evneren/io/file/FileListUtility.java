package com.evneren.io.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates a File List of all the "matched" files reversively walking
 * the directory structure.
 * <p/>
 */
public class FileListUtility
{
  
  /**
   * This method will go through each file matching the filename filter and 
   * listing it (if appropriate) into a file list.  The list will be extended
   * 
   * @param directory -- File directory where to start the "walk"
   * @param ff -- FilenameFilter to select on
   * @return List  Always a list with at least 0 elements.
   */
  private List listFilesRecursive(File directory, FilenameFilter ff, boolean recurse)
  {
    List file_list = new ArrayList(10);

    // A null or non-directory start gives an empty list.
    if (directory != null && directory.isDirectory())
    {
      File[] list = directory.listFiles();
      // listFiles returns null when the directory cannot be read. That case also yields an empty
      // list.
      if (list != null)
      {
        for ( int ii = 0; ii < list.length; ii++ )
        {
          // When recursing, directories are descended into but never listed themselves. Without
          // recursion, subdirectories are matched by name like files.
          if (list[ii].isDirectory() && recurse)
          {
            file_list.addAll(listFilesRecursive(list[ii], ff, recurse));
          }
          else
          {
            // The filter gets the directory being listed and the bare entry name.
            if (ff.accept(directory, list[ii].getName()))
            {
              file_list.add(list[ii]);
            }
          }
        } //for each members of the list 
      } //if list is not null
    } //if directory is valid

    return file_list;

  }

  /**
   * This method will generate a File List based on a glob pattern.  The 
   * pattern can be thru add in wild card matching on name and location. Only
   * highest level ** wild cards will be parsed.
   * 
   * @param baseDir -- File directory where to start the "walk"
   * @param pattern -- basic glob pattern 
   * @return List  Always a list with at least 0 elements.
   */
  private List listFilesByPattern(File baseDir, String pattern)
  {
    boolean recursive = false;

    //Strip out the recursive wildcards.
    if (pattern.startsWith("/**/") || pattern.startsWith("\\**\\"))
    {
      pattern = pattern.substring(4);
      recursive = true;
    }
    else if (pattern.startsWith("**/") || pattern.startsWith("**\\"))
    {
      pattern = pattern.substring(3);
      recursive = true;
    }
    else
    {
      int i1 = pattern.indexOf("**/");
      int i2 = pattern.indexOf("**\\");
      i1 = (i2 > i1) ? i2 : i1;
      if (i1 > 0)
      {
        recursive = true;
        pattern = (new StringBuffer().append(pattern.substring(0,i1)).append(pattern.substring(i1+3)).toString());
      }

    }

    //Find the last occurrance of "/" so know the directory tree to walk.
    // from the base file.
    int slash = pattern.lastIndexOf("/");
    // Uses the last separator of either kind.
    slash = (slash > pattern.lastIndexOf("\\")) ? slash : pattern.lastIndexOf("\\") ;

    String filename = null;
    //The end of the "directory" string.	
    String subdir = ".";

    if (slash < 0)
    {
      filename = pattern;
    }
    else if (slash == pattern.length())
    {
      subdir = pattern;
    }
    else if (slash == 0)
    {
      //File in current directory
      filename = pattern.substring(slash+1);
    }
    else
    {
      // "src/A*.java" gives subdir "src" and filename "A*.java".
      subdir = pattern.substring(0, slash);
      filename = pattern.substring(slash+1);
    }

    FilenameFilter dir_filter = new FilenameFilter(filename);

    // With subdir ".", baseDir is used as is. Otherwise subdir is resolved against baseDir.
    File walk_dir = (baseDir != null && subdir.equals(".")) ? baseDir : new File(baseDir, subdir);
    return listFilesRecursive(walk_dir, dir_filter, recursive);

  }

  /**
   * This method will go through each file matching the "fileToParse".  It will
   * recursively walk through the directory list and add them into a file list.
   * If there are any "*" in the fileToParse, it will generate the appropriate
   * filename_filter to get the appropriate file list.
   *
   * @param baseDir -- File directory where to start the "walk"
   * @param fileToParse -- filename to filter.
   * @return List -- The file list with at least 0 elements.
   */
  public List getFiles(File baseDir, String fileToParse) 
  {
    //Reset the result list
    List results = null;

    // Without "*", a single File is returned whether or not it exists.
    if (fileToParse.indexOf("*") < 0)
    {
      //Use a single file
      results = new ArrayList(10);
      results.add(new File(baseDir, fileToParse));
    }
    else
    {
      //Use pattern to get the list.
      results = listFilesByPattern(baseDir, fileToParse);
    }

    return results;
  } 

  public FileListUtility()
  {
    new FilenameFilter(null);
  }
}
