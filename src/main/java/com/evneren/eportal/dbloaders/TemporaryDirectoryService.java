/*
 * Works as an in-memory DirectoryService whose only working path stores workflow objects by
 * location string. setItem(String, Object) hands the object to a WFDTObjectManager, keeps the
 * returned Integer id in a HashMap keyed by that location, and getItemFilled(String) looks the id
 * back up to rebuild an SDSItemImpl. Both methods share that map and manager, so an item can only
 * be read after setItem has stored it under the exact same string. Every permission test answers
 * true, the other lookup and creation methods return null, and the mutation and event methods do
 * nothing.
 */
package com.evneren.eportal.dbloaders;

import com.evneren.eportal.PublicService;
import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTObjectManager;
import com.evneren.eportal.component.workflow.WFDTObjectManager;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSNodeTest;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.impl.SDSItemImpl;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.event.IEventReceiver;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemporaryDirectoryService
            implements PublicService, DirectoryService {

   /**
    * Always throws UnsupportedOperationException, so any caller that reaches this service for a
    * security cleanup fails at run time instead of silently continuing.
    */
   public void cleanupSecurityControls(ActorExpression principal) {
      throw new UnsupportedOperationException("Method cleanupSecurityControls() not yet implemented.");
   }

   /**
    * Registration and removal are both ignored; no receiver is kept, so no events are ever
    * delivered through this service.
    */
   public void removeEventReceiver(IEventReceiver receiver) {
   }

   public void addEventReceiver(IEventReceiver receiver) {
   }

   public void setNodeName(SDSPath targetNode,
                           String name) throws UnknownReferenceException, SDSSecurityException {
   }

   /**
    * All four testCommand overloads grant every action on any node or folder without looking at
    * their arguments, and none of them throws UnknownReferenceException, even for a path that was
    * never stored.
    */
   public boolean testCommandOn(SDSAction action,
                                SDSPath node) throws UnknownReferenceException {
      return true;
   }

   public boolean testCommandOn(SDSAction action,
                                String path) throws UnknownReferenceException {
      return true;
   }

   public boolean testCommandIn(SDSAction action,
                                SDSPath folder) throws UnknownReferenceException {
      return true;
   }

   public boolean testCommandIn(SDSAction action,
                                String path) throws UnknownReferenceException {
      return true;
   }

   /**
    * Returns null rather than an empty List, so callers that iterate the result must check for
    * null first; the same holds for both runSearch overloads.
    */
   public List traverse(SDSPath startNode,
                        SDSNodeTest nodeTest,
                        Integer scopeLimit) throws UnknownReferenceException,
                                                         SDSSecurityException {
      return null;
   }

   public List runSearch(String startNode,
                         SDSNodeTest nodeTest,
                         Integer scopeLimit) throws UnknownReferenceException,
                                                        SDSSecurityException {
      return null;
   }

   public List runSearch(SDSPath startNode,
                         SDSNodeTest nodeTest,
                         Integer scopeLimit) throws UnknownReferenceException,
                                                        SDSSecurityException {
      return null;
   }

   public void setSecurityControls(SDSPath node,
                                   List add,
                                   List remove) throws UnknownReferenceException,
                                                                      SDSSecurityException {
   }

   /**
    * Does nothing: entries stored through setItem(String, Object) stay in the location map and can
    * still be read.
    */
   public void deleteNode(SDSPath targetNode) throws UnknownReferenceException,
                                                                   SDSSecurityException {
   }

   /**
    * Unlike the String overload below, this path-based setItem stores nothing and returns null.
    */
   public SDSNodeReference setItem(SDSPath folder,
                                   Object object,
                                   String itemTag) throws UnknownReferenceException,
                                                          UnsupportedTypeException,
                                                          SDSSecurityException {
      return null;
   }

   public SDSNode createNode(SDSPath folderRef,
                             SDSNode nodeSpec) throws UnknownReferenceException,
                                                      SDSSecurityException {
      return null;
   }

   /**
    * The SDSPath overload does not consult the location map; only the String overload further down
    * returns stored items.
    */
   public SDSItem getItemFilled(SDSPath nodeRef) throws UnknownReferenceException,
                                                        SDSSecurityException {
      return null;
   }

   public SDSNodeReference createFolder(String path) throws
                                                    SDSSecurityException {
      return null;
   }

   public SDSNodeReference shareNode(SDSPath sourceNode, SDSPath target) throws
                   UnknownReferenceException,
                   SDSSecurityException {
      return null;
   }

   public SDSNodeReference copyNode(SDSPath sourceNode,
                                    SDSPath destinationFolder,
                                    String name) throws UnknownReferenceException,
                                                        SDSSecurityException {
      return null;
   }

   public SDSNodeReference copyNode(SDSPath sourceNode,
                                    SDSPath destinationFolder) throws UnknownReferenceException,
                                                        SDSSecurityException {
      return null;
   }

   public Collection getNodes(SDSPath location,
                              Collection aliases) throws
                                                         UnknownReferenceException,
                                                         SDSSecurityException {
     return null;
   }

   public SDSNode getNode(SDSPath location,
                          SDSReferencable alias) throws
                                                         UnknownReferenceException,
                                                         SDSSecurityException {
     return null;
   }

   public SDSNode getNode(String nodePath) throws UnknownReferenceException,
                                                                   SDSSecurityException {
      return null;
   }

   public SDSNode getInvisibleRoot() throws SDSSecurityException {
      return null;
   }

   /**
    * Built by a field initializer, so it exists before the constructor body runs; it holds the
    * stored objects and hands out the Integer ids kept in the map below.
    */
   IWFDTObjectManager m_workflowObjectManager = new WFDTObjectManager();
   //Maps directory location strings to workflow object ids
   Map m_dirLoc_to_wfoid_table;

   public SDSItem getItemFilled(String directoryLocation) throws
                                          UnknownReferenceException,
                                          SDSSecurityException {
      try {
         // Lookup uses exact string equality on the HashMap key, so "a/b" and "a/b/" are different
         // locations; a location never passed to setItem yields a null id, which is then handed to
         // getObject.
         Integer pointer = (Integer) m_dirLoc_to_wfoid_table.get(directoryLocation);
         IWFDTFunction object = m_workflowObjectManager.
                                getObject(pointer);
         // The returned item wraps the requested location together with whatever object the
         // manager returns for the id.
         return new SDSItemImpl(directoryLocation, object);
      }
      catch(csg3CatchImpl e){
         throw e;
      }
   }
   public SDSNodeReference setItem(String directoryLocation, Object object) throws
                                           UnsupportedTypeException,
                                           SDSSecurityException {
      try {
         // The cast means only IWFDTFunction instances can be stored; any other object raises
         // ClassCastException before the manager or the map is touched.
         Integer pointer = m_workflowObjectManager.addObject((IWFDTFunction)object);

         // Storing the same location twice replaces the earlier id in the map, so later reads
         // through getItemFilled return the newer object.
         m_dirLoc_to_wfoid_table.put(directoryLocation, pointer);
         SDSItem item = new SDSItemImpl(directoryLocation, object);
         // The reference comes from a fresh SDSItemImpl built from the passed-in location and
         // object, not from anything read back out of the manager.
         return item.getNodeReference();
      }
      catch (csg3CatchImpl t) {
         throw t;
      }

   }
   public TemporaryDirectoryService() {
      // The map must exist before either String-based method runs, because both dereference it
      // without a null check.
      m_dirLoc_to_wfoid_table = new HashMap();
   }
   public static final String SERVICE_REGISTRY_KEY = "eportal.directoryservice";
}
