/*
 * A node test that passes an item when its content class, resolved from the stored class name
 * through csg3ReflImpl.forName, is the same as or a subtype of any class in the list. Non-items,
 * null nodes and names that raise ClassNotFoundException fail.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.user.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SDSTypeMatchTest extends SDSNodeTest {
   List m_classes = null;

   public boolean testNode(Actor actor, SDSNode node) 
      throws SearchCancelBranchException, SearchCancelAllException {

       if (m_classes != null && node != null && node instanceof SDSItem) {
          String className = ((SDSItem)node).getClassNameOfContent();
          try {
             Class contentClass = csg3ReflImpl.forName(className);
             Iterator iter = m_classes.iterator();
             while(iter.hasNext()) {
                // The listed class must be the supertype, so listing Object matches every content
                // class that resolves.
                if (((Class)iter.next()).isAssignableFrom(contentClass)) {
                   return true;
                }
             }
          }
          catch (ClassNotFoundException cnfe) {
             // an unknown content class matches none of the types
          }
       }
       return false;
   }
   
   public SDSTypeMatchTest(List c) {
       // A null list becomes an empty list, which makes every node fail.
       if ( c == null ) {
        m_classes = new ArrayList();
       }
       else {
         m_classes = c;
       }
   }

   public SDSTypeMatchTest(Class[] c) {
      // Arrays.asList returns a fixed-size list backed by the array, so later writes to the array
      // change what matches.
      m_classes = Arrays.asList(c);
   }
   
   public SDSTypeMatchTest(Class c) {
      m_classes = new ArrayList(1);
      m_classes.add(c);						
   }
}
