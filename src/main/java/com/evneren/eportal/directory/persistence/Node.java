/*
 * Persistent directory node: name, class name, numeric ID, a properties bean, parent and child
 * node lists, and two lists of security-control rows, each kept in a ValueHolderInterface.
 * setNode, also used by the converting constructor, copies an SDSAbstractNode into these fields.
 * It turns the node's properties bean into FolderProperties or ItemProperties and its controls
 * into SecurityControl and SecurityControlContained rows. getSDSNode goes the other way: it
 * instantiates the stored class name reflectively and fills in the reference, properties and
 * controls, plus child references and contained-node controls for folders.
 */
package com.evneren.eportal.directory.persistence;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.impl.SDSAbstractNode;
import com.evneren.eportal.directory.impl.SDSAbstractNodeProperties;
import com.evneren.eportal.directory.impl.SDSFolderImpl;
import com.evneren.eportal.directory.impl.SDSFolderProperties;
import com.evneren.eportal.directory.impl.SDSItemPropertiesImpl;
import com.evneren.eportal.directory.impl.SDSSecurityControlImpl;
import com.evneren.eportal.logger.LogService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Node {
   public String name;
   public String className;
   /**
    * Each list holder starts with an empty ArrayList, so a node built in memory reads empty lists,
    * not null; the set...Holder methods can replace the holders wholesale.
    */
   public ValueHolderInterface parents = new ValueHolder(new ArrayList());
   public ValueHolderInterface children = new ValueHolder(new ArrayList());
   /**
    * Starts with no value, so getPropertiesBean returns null until a bean is set.
    */
   public ValueHolderInterface abstractNodeProperties = new ValueHolder();
   public ValueHolderInterface securityControls = new ValueHolder(new ArrayList());
   public ValueHolderInterface securityControlsForContainedNodes = new ValueHolder(new ArrayList());
   /**
    * Numeric identity of the node, read and written by getID and setID and combined with the name
    * in getReference.
    */
   public long referenceObject;

   public void setPropertiesBean(AbstractNodeProperties abstrProps) {
      this.abstractNodeProperties.setValue(abstrProps);
   }

   public AbstractNodeProperties getPropertiesBean() {
      return (AbstractNodeProperties)this.abstractNodeProperties.getValue();
   }

   public void setSecurityControlsForContainedHolder(ValueHolderInterface controlsForContainedNodes) {
      this.securityControlsForContainedNodes = controlsForContainedNodes;
   }

   public ValueHolderInterface getSecurityControlsForContainedNodesHolder() {
      return this.securityControlsForContainedNodes;
   }

   /**
    * Reconciles in place, reusing existing persistent entries. Old entries take new values
    * position by position, surplus old ones are removed, and extra new ones are appended. Example:
    * 3 old and 2 new gives two updated and one removed. 2 old and 4 new gives two updated and two
    * appended. newControls must not be null and must hold only SDSSecurityControlImpl.
    */
   public void setSecurityControlsForContainedNodes(List newControls) {
      List oldList = this.getSecurityControlsForContainedNodes();
      Iterator newControlsIter = newControls.iterator();
      Iterator oldListIter = oldList.iterator();

      Object newControl;
      SecurityControlContained scc;
      while(oldListIter.hasNext()) {
         scc = (SecurityControlContained)oldListIter.next();
         if (newControlsIter.hasNext()) {
            newControl = newControlsIter.next();
            scc.set((SDSSecurityControlImpl)newControl);
         } else {
            oldListIter.remove();
         }
      }

      while(newControlsIter.hasNext()) {
         newControl = newControlsIter.next();
         // The third argument is the list size before appending, which is the index the entry is
         // about to take; with 2 reused entries, two appended ones get 2 and 3.
         scc = new SecurityControlContained((SDSSecurityControlImpl)newControl, this, oldList.size());
         oldList.add(scc);
      }

      // The list written back is the same object that was modified in place.
      this.securityControlsForContainedNodes.setValue(oldList);
   }

   public List getSecurityControlsForContainedNodes() {
      List controls = null;

      // A failure to load the holder propagates to the caller.
      try {
         controls = (List)this.securityControlsForContainedNodes.getValue();
      } catch (Exception e) {
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         }
         throw new RuntimeException(e);
      }

      return controls;
   }

   public void setSecurityControlsHolder(ValueHolderInterface controls) {
      this.securityControls = controls;
   }

   public ValueHolderInterface getSecurityControlsHolder() {
      return this.securityControls;
   }

   /**
    * Same in-place reconciliation as setSecurityControlsForContainedNodes, using SecurityControl
    * rows. Old rows take new values in order, surplus rows are removed, and extra ones are
    * appended with the current list size. newControls must be non-null and hold only
    * SDSSecurityControlImpl.
    */
   public void setSecurityControls(List newControls) {
      List oldList = this.getSecurityControls();
      Iterator newControlsIter = newControls.iterator();
      Iterator oldListIter = oldList.iterator();

      Object newControl;
      SecurityControl sc;
      while(oldListIter.hasNext()) {
         sc = (SecurityControl)oldListIter.next();
         if (newControlsIter.hasNext()) {
            newControl = newControlsIter.next();
            sc.set((SDSSecurityControlImpl)newControl);
         } else {
            oldListIter.remove();
         }
      }

      while(newControlsIter.hasNext()) {
         newControl = newControlsIter.next();
         sc = new SecurityControl((SDSSecurityControlImpl)newControl, this, oldList.size());
         oldList.add(sc);
      }

      this.securityControls.setValue(oldList);
   }

   /**
    * As with the contained-node getter, a load failure here propagates.
    */
   public List getSecurityControls() {
      return (List)this.securityControls.getValue();
   }

   public void setParentsHolder(ValueHolderInterface parents) {
      this.parents = parents;
   }

   public ValueHolderInterface getParentsHolder() {
      return this.parents;
   }

   public List getParents() {
      return (List)this.parents.getValue();
   }

   public void setChildrenHolder(ValueHolderInterface children) {
      this.children = children;
   }

   public ValueHolderInterface getChildrenHolder() {
      return this.children;
   }

   public List getChildren() {
      return (List)this.children.getValue();
   }

   public String getClassName() {
      return this.className;
   }

   public void setClassName(String name) {
      this.className = name;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * A new reference is built on each call from the ID and the name; nothing is cached.
    */
   public SDSNodeReference getReference() {
      return new SDSNodeReference(this.referenceObject, this.name);
   }

   public void setID(long ID) {
      this.referenceObject = ID;
   }

   public long getID() {
      return this.referenceObject;
   }

   private void logInstantiationError(Exception instantiationError) {
      LogService.getInstance().getErrorLogger().logError("Error instantiating item in node " + this.name + ".", instantiationError);
   }

   /**
    * Only the three reflective failures are caught. They are logged, and the method returns null
    * because node is still unset. Other exceptions propagate, such as a stored class that is not
    * an SDSAbstractNode or a holder that fails to load.
    */
   public SDSNode getSDSNode() {
      SDSAbstractNode node = null;

      try {
         node = (SDSAbstractNode)csg3ReflImpl.forName(this.getClassName()).newInstance();
         // The SDS reference is rebuilt from the name and the wrapper of the ID-based reference.
         node.setNodeReference(new SDSNodeReference(this.getName(), this.getReference().getReferenceWrapper()));
         AbstractNodeProperties abstractNodeProperties = this.getPropertiesBean();
         // Skipped when no bean is stored, so setPropertiesBean is never called with null from
         // here.
         if (abstractNodeProperties != null) {
            node.setPropertiesBean(abstractNodeProperties.getSDSNodeProperties());
         }

         List controls = this.getSecurityControls();
         // Each persistent row is converted back to its SDS form in list order, which is the order
         // the rows were read in.
         List sdsControls = new ArrayList(controls.size());
         Iterator iter = controls.iterator();

         SecurityControl securityControl;
         while(iter.hasNext()) {
            securityControl = (SecurityControl)iter.next();
            sdsControls.add(securityControl.getSDSSecurityControl());
         }

         node.setSecurityControls(sdsControls);
         SecurityControlContained securityControlContained;
         // Only folders receive children and contained-node controls. Children are passed as
         // references built from each child's ID and name; the child nodes themselves are not
         // converted.
         if (node instanceof SDSFolderImpl) {
            List children = this.getChildren();
            List childRefs = new ArrayList(children.size());
            Iterator childIter = children.iterator();

            while(childIter.hasNext()) {
               Node childNode = (Node)childIter.next();
               childRefs.add(childNode.getReference());
            }

            ((SDSFolderImpl)node).setChildren(childRefs);
            controls = this.getSecurityControlsForContainedNodes();
            sdsControls = new ArrayList(controls.size());
            iter = controls.iterator();

            while(iter.hasNext()) {
               securityControlContained = (SecurityControlContained)iter.next();
               sdsControls.add(securityControlContained.getSDSSecurityControl());
            }

            ((SDSFolderImpl)node).setSecurityControlsForContainedNodes(sdsControls);
         }
      } catch (ClassNotFoundException e) {
         this.logInstantiationError(e);
      } catch (InstantiationException e) {
         this.logInstantiationError(e);
      } catch (IllegalAccessException e) {
         this.logInstantiationError(e);
      }

      return (SDSNode)node;
   }

   /**
    * Copies name, runtime class name, properties bean and controls; ID, parents and children are
    * left unchanged.
    */
   public void setNode(SDSAbstractNode node) {
      this.setName(node.getName());
      this.setClassName(node.getClass().getName());
      SDSAbstractNodeProperties inProps = (SDSAbstractNodeProperties)node.getPropertiesBean();
      if (inProps != null) {
         Object outProps = null;
         if (inProps instanceof SDSFolderProperties) {
            outProps = new FolderProperties((SDSFolderProperties)inProps);
         } else {
            // Only SDSFolderProperties and SDSItemPropertiesImpl are accepted; any other bean
            // class raises a RuntimeException naming that class.
            if (!(inProps instanceof SDSItemPropertiesImpl)) {
               throw new RuntimeException(new StringBuffer().append("Node: invalid class for property bean: ").append(inProps.getClass().getName()).toString());
            }

            outProps = new ItemProperties((SDSItemPropertiesImpl)inProps);
         }

         this.setPropertiesBean((AbstractNodeProperties)outProps);
      }

      List securityControls = node.getSecurityControls();
      // A null list leaves the existing rows untouched instead of clearing them; an empty list
      // removes them all.
      if (securityControls != null) {
         this.setSecurityControls(securityControls);
      }

      if (node instanceof SDSFolderImpl) {
         securityControls = ((SDSFolderImpl)node).getSecurityControlsForContainedNodes();
         if (securityControls != null) {
            this.setSecurityControlsForContainedNodes(securityControls);
         }
      }

   }

   public Node(SDSAbstractNode node) {
      this();
      // The holders still have their initial empty lists here, so setNode's reconciliation only
      // appends; 3 controls give rows with positions 0, 1 and 2.
      this.setNode(node);
   }

   public Node() {
   }
}
