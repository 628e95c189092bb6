package com.evneren.util.classloader;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Utility functions for parsing a java classpath
 */
public abstract class ClasspathParser {

    /**
     * @param parent  the directory in which to seek a list of files
     * @param pattern the wildcard pattern to use for matching file names to seek
     * @return an array of <code>File</code> entries that match <var>pattern</var>
     */
    public static File[] wildcardExpansion(final File parent, final String pattern) {
        final WildcardFilter filter;
        filter = new WildcardFilter(pattern);
        // listFiles returns null when parent is not a directory or cannot be listed;
        // parseSingleToken then yields an empty string.
        return parent.listFiles(filter);
    }

    /**
     * Parses from a classpath string entry with a wildcard character
     * @param classPathEntry  the classpath entry in which to find interpret wildcards.
     * @return a classPath entry with no wildcard characters (hopefully)
     * @throws RuntimeException if wildcards are used in non-acceptable ways.
     */
    public static String parseSingleToken(final String classPathEntry) {
        final StringBuffer retVal;
        final File file;
        final String name;
        final File alternateFiles[];
        int idx;

        // Entries without '*' pass through unchanged and are not checked for existence.
        idx = classPathEntry.indexOf("*");

        if(idx==-1) {
            return classPathEntry;
        }
        
        // classpath entries are entered on a "per file" basis.
        // wildcard characters are valid only as file names.
        file = new File(classPathEntry);

        name = file.getName();

        if(file.getParent()!=null && file.getParent().indexOf("*")!=-1) {
            throw new RuntimeException("Wildcard found in the directory portion of classpath file " + classPathEntry + ".  Wildcards only allowed in the name portion of classpath files.");
        }

        // the only case that should be covered:
        // one wildcard character in the file portion of this File.

        // look for a second wildcard and make sure there isn't one.
        idx = name.indexOf("*", name.indexOf("*")+1);

        // The search above starts one past the first '*', so "a*b*.jar" is rejected while
        // "lib*.jar" passes.
        if(idx!=-1) {
            throw new RuntimeException("More than one * found in classpath entry " + classPathEntry + ".");
        }

        // Matches come back in whatever order listFiles gives, which is not guaranteed to be
        // sorted.
        alternateFiles = ClasspathParser.wildcardExpansion(file.getParentFile()!=null ? file.getParentFile() : new File("."), name);

        retVal = new StringBuffer();
        if(alternateFiles!=null) {
             String sep = "";
             for(int i=0; i<alternateFiles.length; i++) {
                 retVal.append(sep);
                 retVal.append(alternateFiles[i].getPath());
                 // The separator goes only between matches, so no leading or trailing one appears.
                 sep = File.pathSeparator;
             }
        }

        return retVal.toString();
    }

    /**
     * @param classpath  a classpath with entries which may contain the '*' wildcard character.
     * @return the classpath with wildcard entries expanded, joined by the platform path separator
     */
     public static String parseClasspath(final String classpath) {
        final StringBuffer retVal;
        final StringTokenizer st;

        retVal = new StringBuffer();

        // parse based on the value of pathSeparatorChar
        if(File.pathSeparatorChar == ':') {
            // Where ':' is the separator, ';' is also accepted. Elsewhere only ';' splits, since
            // ':' belongs to drive paths such as C:\lib.
            st = new StringTokenizer(classpath, ":;");
        }
        else {
            st = new StringTokenizer(classpath, ";");
        }

        String sep = "";
        while(st.hasMoreTokens()) {
            final String token = parseSingleToken(st.nextToken());
            // A wildcard with no matches yields an empty string and is dropped, so no empty entry
            // lands between separators.
            if(token!=null && !token.equals("")) {
                retVal.append(sep);
                retVal.append(token);
                sep = File.pathSeparator;
            }
        }

        return retVal.toString();
    }

}
