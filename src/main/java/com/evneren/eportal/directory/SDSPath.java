/*
 * Stores a path as a chain of nodes, each holding one component and a link to its parent, so the
 * full path is recovered by walking parents until a node has none. The static factories parse
 * separator-delimited strings into such chains, resolving "." and ".." against an optional base
 * chain, and build relative or concatenated paths from two strings. A string with a leading
 * separator and no base starts from a shared root node whose component is null, so index 0 of such
 * a path is that root. Index-based queries walk the parent links, so their cost grows with path
 * length. Serialization writes the parent chain by default and each node's component separately.
 */
package com.evneren.eportal.directory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class SDSPath
   implements Serializable  {
   // Private Instance Variables
   private SDSPath parentPath;
   /**
    * Transient because a component need not be serializable; writeObject and readObject carry it
    * separately, and a component that is not Serializable comes back as null.
    */
   private transient Object lastPathComponent;

   public final static String DEFAULT_DELIMITER = String.valueOf('/');
   public final static char DEFAULT_DELIMITER_CHAR = '/';
   /**
    * Shared start node for strings with a leading separator: it has no parent and a null
    * component, which isRoot counts as a root.
    */
   private static final SDSPath ROOT_PATH = new SDSPath();

   public static char getSeparatorChar () {
      return DEFAULT_DELIMITER_CHAR;
   }

   /**
    * Returns the steps from basePath to targetPath as a single component made of ".." steps plus
    * the remaining target tokens; a target without a leading separator is returned unchanged as
    * one component. Example: base "/a/b/c" and target "/a/x" share "a", so divergenceLevel becomes
    * 1, the loop adds "../" for "b" and "c", and the tail appends "x", giving "../../x".
    */
   public static SDSPath createRelativePathOf ( String basePath, String targetPath, char separator )
         throws Exception {

      SDSPath         newPath = null;
      String          relativeTargetPath = null;
      String          separatorString = String.valueOf(separator);

      if (targetPath.startsWith(separatorString)) {
         // Remove trailing separators
         if (basePath.endsWith(separatorString)) {
            basePath = basePath.substring(0, basePath.length() - 1);
         }
         if (targetPath.endsWith(separatorString)) {
            targetPath = targetPath.substring(0,targetPath.length() - 1);
         }

         StringTokenizer basePathEnum = new StringTokenizer(basePath, separatorString);
         StringTokenizer targetPathEnum = new StringTokenizer(targetPath,separatorString);
         int targetTokenCount = targetPathEnum.countTokens();
         // Number of leading target tokens that the tail loop skips because the ".." steps already
         // cover them; the loop below lowers or raises it.
         int divergenceLevel = targetTokenCount;
         boolean addedParentDir = false;
         relativeTargetPath = "";
         int counter = 0;
         StringTokenizer tempEnum = null;

         if (basePathEnum.countTokens()==1)
               divergenceLevel=0;
         while (basePathEnum.hasMoreTokens()) {
            String basePathToken = basePathEnum.nextToken();
            String targetPathToken = null;
            if (targetPathEnum.hasMoreTokens()) {
               targetPathToken = targetPathEnum.nextToken();
            }
            // A mismatch on the very first token means there is no shared prefix, so one ".." is
            // emitted per base token and the whole target is appended. Example: base "/a/b" and
            // target "/x/y" give "../../x/y".
            if ((counter==0) && (!basePathToken.equals(targetPathToken)) ) {
                  divergenceLevel=0;
                  relativeTargetPath += "..";
                  relativeTargetPath += separatorString;
                  while (basePathEnum.hasMoreTokens()) {
                     // Need to back up one level for each..because the first
                     // level was already added
                     basePathEnum.nextToken();
                     relativeTargetPath += "..";
                     relativeTargetPath += separatorString;
                  }

                  // we've added one level for each entry in the basePath
                  // so break from the while loop because nothing needs
                  // done to targetPath
                  break;
            }
            // Once a ".." has been added, every later base token adds another, and so does
            // reaching the target's last token, so a fully matching target still yields a step
            // back plus its last token. Example: base "/a/b" and target "/a/b" give "../b".
            if ((addedParentDir) || (counter>=(targetTokenCount-1))||
                      (!basePathToken.equals(targetPathToken))) {
               addedParentDir=true;
               relativeTargetPath += "..";
               relativeTargetPath += separatorString;
            } else {
               divergenceLevel=counter+1;
            }
            counter++;
         }

         counter = 0;
         tempEnum = new StringTokenizer(targetPath,separatorString);
         while (tempEnum.hasMoreTokens()) {
            String targetPathToken = tempEnum.nextToken();
            // Tokens before divergenceLevel form the shared prefix; the rest are joined with
            // single separators after the ".." steps.
            if (counter>= divergenceLevel) {
               if (!relativeTargetPath.equals("") &&
                  (!relativeTargetPath.endsWith(separatorString))) {
                  relativeTargetPath += separatorString;
               }
               relativeTargetPath += targetPathToken;
            }
            counter++;
         }
         // The whole relative string becomes one component, not one component per token.
         newPath = new SDSPath (relativeTargetPath);
      } else {
          newPath = new SDSPath (targetPath);
      }

      return newPath;
   }

   /**
    * An absolute child replaces the base. Otherwise a base without a trailing separator is taken
    * to name a leaf, so its last component is dropped before the child is resolved. Example: base
    * "/a/b" with child "c" gives /a/c, "/a/b/" with "c" gives /a/b/c, and "/a/b/" with "../c"
    * gives /a/c.
    */
   public static SDSPath createConcatenationOf ( String basePath, String childPath, char separator )
         throws Exception {

      SDSPath counterObject = null;
      String  separatorString = String.valueOf(separator);

      if (childPath.startsWith (separatorString)) {
         counterObject = createFromAbsoluteString ( childPath, separator );
      } else {

         counterObject = createFromAbsoluteString ( basePath, separator );
         if (counterObject != null && !basePath.endsWith(separatorString)) {
            counterObject = counterObject.getParentPath();
         }
         counterObject = createFromAbsoluteString(counterObject,childPath, separator );
      }

      return counterObject;
   }

   public static SDSPath createRelativePathOf ( String basePath, String targetPath )
         throws Exception {
      return createRelativePathOf(basePath, targetPath, DEFAULT_DELIMITER_CHAR);
   }

   public static SDSPath createConcatenationOf ( String basePath, String childPath )
         throws Exception {
      return createConcatenationOf ( basePath, childPath, DEFAULT_DELIMITER_CHAR );
   }

   /**
    * Builds a new chain with the components in reverse order and leaves this chain unchanged.
    */
   public SDSPath reverseOrder() {
      Object path[] = this.getPath();
      int pathCnt = path.length;
      Object reversedPath[] = new Object[pathCnt];
      for (int i=0;i<pathCnt;i++) {
         reversedPath[pathCnt-1-i]=path[i];
      }
      return new SDSPath(reversedPath);
   }

   /**
    * Resolves absolutePath token by token against basePath: ".." moves to the parent, "." is
    * skipped, and any other token is appended as a child. Without a base, a leading separator
    * starts from ROOT_PATH, and otherwise the first token starts a new single-node chain. A ".."
    * reached when the chain is already null throws, so "a/.." returns null while "a/../.." throws.
    * A null absolutePath returns basePath as is.
    */
   public static SDSPath createFromAbsoluteString(SDSPath basePath,String absolutePath,char separator)
            throws Exception {

      SDSPath         counterObject = basePath;
      StringTokenizer pathElements;
      String          currElement;
      String          separatorStr = String.valueOf(separator);

      if (absolutePath != null) {
         if (basePath==null && absolutePath.startsWith(separatorStr)) {
            counterObject = ROOT_PATH;
         }

         pathElements = new StringTokenizer(absolutePath,separatorStr, false);
         while ( pathElements.hasMoreTokens() ) {
            currElement = pathElements.nextToken();

            if ( currElement.equals("..") ) {
               if ( counterObject != null ) {
                  counterObject = counterObject.getParentPath();
               } else {
                  // ..., ../.., .., etc
                  throw new Exception ("no previous directory in path " + absolutePath);
               }
            } else if ( !currElement.equals(".") ) {
               if ( counterObject != null ) {
                  counterObject = counterObject.pathByAddingChild(currElement);
               } else {
                  // first element of a path without a base
                  counterObject = new SDSPath(currElement);
               }
            }
         }
      }

      return counterObject;
   }

   public static SDSPath createFromAbsoluteString ( String absolutePath, char separator )
            throws Exception {
      SDSPath path = createFromAbsoluteString(null, absolutePath,separator);
      return path;
   }

   public static SDSPath createFromAbsoluteString( String absolutePath )
            throws Exception{
      return createFromAbsoluteString(absolutePath, DEFAULT_DELIMITER_CHAR);
   }

   /**
    * Reads the Vector written by writeObject; when the Vector is empty the component stays null.
    */
   private void readObject(ObjectInputStream in)
         throws ClassNotFoundException, IOException {
      in.defaultReadObject();

      // Read the name/value pairs and restore the last path component.
      Vector refs = (Vector)in.readObject();
      int counter = 0, maxCount = refs.size();

      if (counter<maxCount && refs.elementAt(counter).equals("lastPathComponent")) {
         counter++;
         lastPathComponent = refs.elementAt(counter);
         counter++;
      }
   }

   /**
    * The default fields, including the parent chain, must be written before the Vector, because
    * readObject reads them in that order.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      out.defaultWriteObject();


      // Store the last path component, if it is serializable, as a
      // name/value pair in a Vector that can be written out.
      Vector refs = new Vector();
      if (lastPathComponent != null &&
            lastPathComponent instanceof Serializable) {
         refs.addElement("lastPathComponent");
         refs.addElement(lastPathComponent);
      }

      // And write them out.
      out.writeObject(refs);
   }

   /**
    * A root has no parent and either no component, as in ROOT_PATH, or a component that is an
    * SDSReferencable; a single-node chain holding a String is therefore not a root.
    */
   public boolean isRoot() {
      boolean isRoot = false;

      if ( parentPath == null &&
         (lastPathComponent==null || lastPathComponent instanceof com.evneren.eportal.directory.SDSReferencable )
         ) {
         isRoot = true;
      }
      return isRoot;
   }

   /**
    * Example: a path parsed from "/a/b" renders as "/a/b", because its root at index 0 is replaced
    * by the leading separator, while a chain of "a" and "b" with no root renders as "a/b".
    * SDSReferencable components print the name of their node reference.
    */
   public String toNamesPathString() {
      StringBuffer counterObject = new StringBuffer();
      int pathCntr = getPathCount();
      if (pathCntr > 0) {
         Object pathComp = null;
         // Show root slash if root node is included in Path
         int firstIndex = 0;
         if (getRootPath().isRoot()) {
            counterObject.append(DEFAULT_DELIMITER);
            firstIndex = 1;
         }
         for (int i=firstIndex ; i < pathCntr ; i++) {
            pathComp = getPathComponent(i);
            String objectName = (pathComp instanceof SDSReferencable) ?
               ((SDSReferencable)pathComp).getNodeReference().getName() : String.valueOf(pathComp);
            if (i > firstIndex) {
               counterObject.append(DEFAULT_DELIMITER);
            }
            counterObject.append(objectName);
         }
      }
      return counterObject.toString();
   }

   /**
    * Unlike toNamesPathString, this always starts with a separator and appends every component,
    * including index 0, in its string form.
    */
   public String toRefsString() {
      StringBuffer counterObject = new StringBuffer(DEFAULT_DELIMITER);
      int pathCntr = getPathCount();
      for (int i=0;i<pathCntr;i++) {
         if (i>0) {
            counterObject.append(DEFAULT_DELIMITER);
         }
         counterObject.append(getPathComponent(i));
      }

      return counterObject.toString();
   }

   public String toString() {
      return this.toNamesPathString();
   }

   public Iterator iterator () {
      return new SDSPathIterator ( this );
   }

   /**
    * Returns every prefix chain, with the root node at index 0 and this node last, by filling the
    * array from the end while walking the parents.
    */
   public SDSPath[] getPathList() {
      int pathCntr = this.getPathCount();
      int currCntr = pathCntr-1;
      SDSPath[] path = new SDSPath[pathCntr];
      SDSPath currNode = this;
      for (;currNode!=null;currNode=currNode.parentPath) {
         path[currCntr--] = currNode;
      }
      return path;
   }

   public SDSPath getRootPath() {
      SDSPath counterObject = this;
      SDSPath parentCntr = getParentPath();
      while (parentCntr!=null) {
         counterObject = parentCntr;
         parentCntr = counterObject.getParentPath();
      }

      return counterObject;
   }

   public SDSPath getParentPath() {
      return parentPath;
   }

   public SDSPath pathByAddingChild(Object child) {
      if (child == null) {
         throw new NullPointerException("Null child not allowed");
      }

      return new SDSPath(this, child);
   }

   /**
    * Uses only the last component, which stays consistent with equals because equal paths have
    * equal last components.
    */
   public int hashCode() {
      return lastPathComponent == null ? 0 : lastPathComponent.hashCode();
   }

   /**
    * Compares lengths first, then the components from leaf to root. Two components match when they
    * are identical or equal, so two nulls match, but a null never matches a non-null component.
    */
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (o instanceof SDSPath) {
         SDSPath oPath = (SDSPath)o;

         if (getPathCount() != oPath.getPathCount()) {
             return false;
         }
         for (SDSPath counterObj1 = this; counterObj1 != null;
              counterObj1 = counterObj1.parentPath) {
            if (counterObj1.lastPathComponent != oPath.lastPathComponent) {
               if (counterObj1.lastPathComponent == null ||
                     !counterObj1.lastPathComponent.equals(oPath.lastPathComponent)) {
                   return false;
               }
            }
            oPath = oPath.parentPath;
         }
         return true;
      }
      return false;
   }

   /**
    * Walks pathLen-1-index parent links up from this node, with index 0 at the root end.
    */
   public Object getPathComponent(int index) {
      int pathLen = getPathCount();
      if (index < 0 || index >= pathLen) {
         throw new IllegalArgumentException("Index " + index +
            " is out of the specified range");
      }
      SDSPath counterObj = this;
      int  i=pathLen-1;
      for (;i!=index;i--) {
          counterObj = counterObj.parentPath;
      }
      return counterObj.lastPathComponent;
   }

   public Object getLastPathComponent() {
      return lastPathComponent;
   }

   /**
    * Null components are skipped, so only a non-null component that equals o counts.
    */
   public boolean pathContains(Object o) {
      for (SDSPath counterObj = this; counterObj!= null;
            counterObj = counterObj.parentPath) {
         if (counterObj.lastPathComponent != null && counterObj.lastPathComponent.equals(o)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Fills the array from its end while walking the parents, so element 0 is the root component.
    */
   public Object[] getPath() {
      int pathCnt = getPathCount();
      int currentIndex = pathCnt-1;
      Object[] paths = new Object[pathCnt];
      for (SDSPath counterObj = this; counterObj!=null;counterObj=counterObj.parentPath) {
         paths[currentIndex--] = counterObj.lastPathComponent;
      }
      return paths;
   }

   public int getPathCount() {
      int result = 0;

      for (SDSPath counterObj = this; counterObj != null;
           counterObj = ((counterObj).parentPath)) {
         result++;
      }
      return result;
   }

   protected SDSPath() {
      super();
   }

   /**
    * Builds a chain from the first length elements recursively, with element length-1 here and the
    * rest as parents; length must be at least 1.
    */
   protected SDSPath(Object[] path, int length) {
      this.lastPathComponent = path[length-1];
      if (length > 1)
          this.parentPath = new SDSPath(path, length-1);
   }

   protected SDSPath(SDSPath parent, Object lastPathComponent) {
      if (lastPathComponent == null) {
         throw new IllegalArgumentException("path in Path must be non null.");
      }
      this.parentPath = parent;
      this.lastPathComponent = lastPathComponent;
   }

   public SDSPath(final Object lastPathComponent) {
      super();
      if (lastPathComponent == null) {
         throw new IllegalArgumentException("path in SDSPath must be non null.");
      }
      this.lastPathComponent = lastPathComponent;
      parentPath = null;
   }

   /**
    * Element 0 becomes the root end of the chain and the last element becomes this node's
    * component.
    */
   public SDSPath(Object[] e) {
      if ((e == null) || (e.length==0)) {
         throw new IllegalArgumentException("path in SDSPath must be non null and not empty.");
      }
      this.lastPathComponent = e[e.length-1];
      if (e.length > 1)
          this.parentPath = new SDSPath(e, e.length-1);
   }
}
