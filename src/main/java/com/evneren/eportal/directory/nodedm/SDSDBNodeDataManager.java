package com.evneren.eportal.directory.nodedm;

import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;

import com.evneren.eportal.datamgr.DataManagerAbstract;
import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnmanagedReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.impl.SDSAbstractNode;
import com.evneren.eportal.directory.impl.SDSFolderImpl;
import com.evneren.eportal.directory.persistence.Node;
import com.evneren.eportal.directory.persistence.PersistSDSSupport;
import com.evneren.eportal.directory.persistence.SecurityControl;
import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.user.ActorExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The node store of the directory. Each node is kept as a persistence Node (name, class,
 * properties, security controls, parents and children), by its ID; a node handed out is built
 * anew from its record, so changes to it reach the store only through this manager. The root is
 * the folder named "" that has no parent.
 *
 * When persisting, the records live in the database and every change is a unit of work of its
 * own; otherwise they live in memory, numbered here.
 */
public class SDSDBNodeDataManager extends DataManagerAbstract implements ISDSNodeDataManager, IPersistentDataManager
{
   public static final String DM_NAME = "SDSNodeDataManager";

   private static SDSDBNodeDataManager c_instance;

   /** The ID of this manager's record. */
   public long id = 1;

   private transient PersistenceManager m_manager;
   private transient Map m_nodes;
   private transient long m_lastNodeID;
   private transient SDSNodeReference m_rootReference;

   /**
    * The node store of this server: read from the database when persisting, else a new one in
    * memory.
    */
   public static synchronized SDSDBNodeDataManager getInstance()
   {
      if (c_instance == null)
      {
         if (PersistenceManager.getManager().isPersisting())
         {
            c_instance = (SDSDBNodeDataManager) new PersistSDSSupport().getPersistentDataManager();
         }
         else
         {
            SDSDBNodeDataManager manager = new SDSDBNodeDataManager();
            manager.start(null);
            c_instance = manager;
         }
      }
      return c_instance;
   }

   /**
    * Starts on the database of the given persistence manager, or in memory when it is null, and
    * makes the root folder when there is none.
    */
   public synchronized void start(PersistenceManager pm)
   {
      m_manager = pm;
      m_nodes = new HashMap();
      Node root = findRoot();
      if (root == null)
      {
         m_rootReference = createNode(new SDSFolderImpl(""));
      }
      else
      {
         m_rootReference = root.getReference();
      }
   }

   public void shutdown()
   {
   }

   //--------------------------------------------------------------------------------
   //	s t o r e
   //--------------------------------------------------------------------------------
   private boolean isPersistent()
   {
      return m_manager != null;
   }

   private Session acquireSession()
   {
      return isPersistent() ? m_manager.getServerSession().acquireClientSession() : null;
   }

   private void release(Session session)
   {
      if (session instanceof ClientSession)
      {
         ((ClientSession) session).release();
      }
   }

   /**
    * A unit of work of a new client session, or null in memory.
    */
   private UnitOfWork beginWork(Session session)
   {
      return session == null ? null : ((ClientSession) session).acquireUnitOfWork();
   }

   private void commit(UnitOfWork uow)
   {
      if (uow != null)
      {
         uow.commit();
      }
   }

   /**
    * The record of a reference of this manager, read through the session (or unit of work)
    * given; null for a reference that names no record here.
    */
   private Node findNode(IDataReference ref, Session session)
   {
      if (ref == null || !ref.isManaged() || !DM_NAME.equals(ref.getDataManagerName())
         || !(ref.getReferenceObject() instanceof Long))
      {
         return null;
      }
      Long nodeID = (Long) ref.getReferenceObject();
      if (!isPersistent())
      {
         return (Node) m_nodes.get(nodeID);
      }
      return (Node) session.readObject(Node.class, new ExpressionBuilder().get("referenceObject").equal(nodeID.longValue()));
   }

   private Node findRoot()
   {
      if (!isPersistent())
      {
         return null;
      }
      Session session = acquireSession();
      try
      {
         List named = (List) session.readAllObjects(Node.class, new ExpressionBuilder().get("name").equal(""));
         for (Iterator iter = named.iterator(); iter.hasNext();)
         {
            Node node = (Node) iter.next();
            if (node.getParents().isEmpty())
            {
               return node;
            }
         }
         return null;
      }
      finally
      {
         release(session);
      }
   }

   /**
    * Stores a new record: in memory it gets the next ID here, in the database from the NODE
    * sequence when committed.
    */
   private void storeNew(Node node, UnitOfWork uow)
   {
      if (isPersistent())
      {
         uow.registerNewObject(node);
      }
      else
      {
         node.setID(++m_lastNodeID);
         m_nodes.put(new Long(node.getID()), node);
      }
   }

   private Collection allNodes(Session session)
   {
      if (!isPersistent())
      {
         return new ArrayList(m_nodes.values());
      }
      return session.readAllObjects(Node.class);
   }

   //--------------------------------------------------------------------------------
   //	n o d e s
   //--------------------------------------------------------------------------------
   public synchronized SDSNodeReference createNode(SDSAbstractNode abstractNode)
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node node = new Node(abstractNode);
         storeNew(node, uow);
         commit(uow);
         return node.getReference();
      }
      finally
      {
         release(session);
      }
   }

   /**
    * Writes the node's name, class, properties and controls over the record; a reference that
    * names no record gets a new one.
    */
   public synchronized SDSNodeReference putNode(IDataReference ref, SDSAbstractNode abstractNode)
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node node = findNode(ref, uow);
         if (node == null)
         {
            node = new Node(abstractNode);
            storeNew(node, uow);
         }
         else
         {
            node.setNode(abstractNode);
         }
         commit(uow);
         return node.getReference();
      }
      finally
      {
         release(session);
      }
   }

   /**
    * A new node object built from the record, or null.
    */
   public synchronized SDSNode getNode(IDataReference ref)
   {
      Session session = acquireSession();
      try
      {
         Node node = findNode(ref, session);
         return node == null ? null : node.getSDSNode();
      }
      finally
      {
         release(session);
      }
   }

   public synchronized SDSNodeReference setRootReference(IDataReference ref)
   {
      m_rootReference = getNodeReferenceFor(ref);
      return m_rootReference;
   }

   public synchronized SDSNodeReference getRootReference()
   {
      return m_rootReference;
   }

   public synchronized void setNodeName(IDataReference ref, String name)
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node node = findNode(ref, uow);
         if (node != null)
         {
            node.setName(name);
            commit(uow);
         }
      }
      finally
      {
         release(session);
      }
   }

   public synchronized void setSecurityControlsForContainedNodes(IDataReference ref, List securityControls)
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node node = findNode(ref, uow);
         if (node != null)
         {
            node.setSecurityControlsForContainedNodes(securityControls);
            commit(uow);
         }
      }
      finally
      {
         release(session);
      }
   }

   public synchronized void setSecurityControls(IDataReference ref, List securityControls)
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node node = findNode(ref, uow);
         if (node != null)
         {
            node.setSecurityControls(securityControls);
            commit(uow);
         }
      }
      finally
      {
         release(session);
      }
   }

   /**
    * The first reference names the parent, the second the child.
    */
   public synchronized void removeParentChildRelationship(IDataReference parentRef, IDataReference childRef)
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node parent = findNode(parentRef, uow);
         Node child = findNode(childRef, uow);
         if (parent != null && child != null)
         {
            parent.getChildren().remove(child);
            child.getParents().remove(parent);
            commit(uow);
         }
      }
      finally
      {
         release(session);
      }
   }

   /**
    * The first reference names the parent, the second the child.
    */
   public synchronized void addParentChildRelationship(IDataReference parentRef, IDataReference childRef)
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node parent = findNode(parentRef, uow);
         Node child = findNode(childRef, uow);
         if (parent != null && child != null && !parent.getChildren().contains(child))
         {
            parent.getChildren().add(child);
            child.getParents().add(parent);
            commit(uow);
         }
      }
      finally
      {
         release(session);
      }
   }

   public synchronized List getParentReferences(IDataReference ref)
   {
      Session session = acquireSession();
      try
      {
         List parents = new ArrayList();
         Node node = findNode(ref, session);
         if (node != null)
         {
            for (Iterator iter = node.getParents().iterator(); iter.hasNext();)
            {
               parents.add(((Node) iter.next()).getReference());
            }
         }
         return parents;
      }
      finally
      {
         release(session);
      }
   }

   /**
    * The reference, with the node's name, of the record the reference names; null when there is
    * none.
    */
   public synchronized SDSNodeReference getNodeReferenceFor(IDataReference ref)
   {
      Session session = acquireSession();
      try
      {
         Node node = findNode(ref, session);
         return node == null ? null : node.getReference();
      }
      finally
      {
         release(session);
      }
   }

   /**
    * Drops from every node the controls (its own and those for contained nodes) of the actor
    * expression, and returns the references of the nodes that had any.
    */
   public synchronized Collection cleanupSecurityControls(ActorExpression actorExpression)
   {
      String actor = actorExpression.toString();
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Collection changed = new ArrayList();
         for (Iterator iter = allNodes(uow != null ? uow : session).iterator(); iter.hasNext();)
         {
            Node node = (Node) iter.next();
            boolean own = removeControlsOf(node.getSecurityControls(), actor);
            boolean contained = removeControlsOf(node.getSecurityControlsForContainedNodes(), actor);
            if (own || contained)
            {
               changed.add(node.getReference());
            }
         }
         commit(uow);
         return changed;
      }
      finally
      {
         release(session);
      }
   }

   private static boolean removeControlsOf(List controls, String actor)
   {
      boolean removed = false;
      for (Iterator iter = controls.iterator(); iter.hasNext();)
      {
         if (actor.equals(((SecurityControl) iter.next()).actor))
         {
            iter.remove();
            removed = true;
         }
      }
      return removed;
   }

   /**
    * A new record with the node's name, class, properties and controls, and no parent or child.
    */
   public synchronized SDSNodeReference cloneNode(IDataReference ref) throws UnmanagedReferenceException
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node node = findNode(ref, uow);
         if (node == null)
         {
            throw new UnmanagedReferenceException("The node data manager is not managing " + ref);
         }
         Node copy = new Node((SDSAbstractNode) node.getSDSNode());
         storeNew(copy, uow);
         commit(uow);
         return copy.getReference();
      }
      finally
      {
         release(session);
      }
   }

   //--------------------------------------------------------------------------------
   //	d a t a   m a n a g e r
   //--------------------------------------------------------------------------------
   public String getDataManagerName()
   {
      return DM_NAME;
   }

   public Class[] getSupportedTypes()
   {
      return new Class[] { SDSAbstractNode.class };
   }

   public Object get(IDataReference ref)
   {
      return getNode(ref);
   }

   public IDataReference put(IDataReference ref, Object obj) throws UnsupportedTypeException
   {
      if (!(obj instanceof SDSAbstractNode))
      {
         throw new UnsupportedTypeException(obj == null ? null : obj.getClass().getName());
      }
      return putNode(ref, (SDSAbstractNode) obj).getReferenceWrapper();
   }

   /**
    * Deletes the record, after taking it out of its parents and children.
    */
   public synchronized void remove(IDataReference ref)
   {
      Session session = acquireSession();
      try
      {
         UnitOfWork uow = beginWork(session);
         Node node = findNode(ref, uow);
         if (node == null)
         {
            return;
         }
         for (Iterator iter = new ArrayList(node.getParents()).iterator(); iter.hasNext();)
         {
            ((Node) iter.next()).getChildren().remove(node);
         }
         for (Iterator iter = new ArrayList(node.getChildren()).iterator(); iter.hasNext();)
         {
            ((Node) iter.next()).getParents().remove(node);
         }
         node.getChildren().clear();
         node.getParents().clear();
         if (isPersistent())
         {
            uow.deleteObject(node);
         }
         else
         {
            m_nodes.remove(new Long(node.getID()));
         }
         commit(uow);
      }
      finally
      {
         release(session);
      }
   }

   public IDataReference create(Object obj) throws UnsupportedTypeException
   {
      if (!(obj instanceof SDSAbstractNode))
      {
         throw new UnsupportedTypeException(obj == null ? null : obj.getClass().getName());
      }
      return createNode((SDSAbstractNode) obj).getReferenceWrapper();
   }

   public boolean isManaging(IDataReference ref)
   {
      return getNodeReferenceFor(ref) != null;
   }

   public IDataReference cloneObject(IDataReference ref) throws UnmanagedReferenceException
   {
      return cloneNode(ref).getReferenceWrapper();
   }

   public boolean doesRefEqualObject(IDataReference ref, Object obj)
   {
      return obj instanceof SDSNode && ((SDSNode) obj).getNodeReference() != null
         && ((SDSNode) obj).getNodeReference().equals(ref);
   }

   /**
    * Builds an empty manager; start() readies it.
    */
   public SDSDBNodeDataManager()
   {
   }
}
