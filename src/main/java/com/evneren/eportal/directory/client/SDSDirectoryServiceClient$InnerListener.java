/*
 * Listens to directory node events for one client: it first evicts the client's cached entries
 * that the event makes out of date, then passes the event to the client's local distributor.
 * Structure changes and additions evict the parent-folder paths, changes and security changes
 * evict the node references, and deletions evict both. receiveEvent lets the event pick the
 * handler method, and an owner object ties the listener's closing to that owner.
 */
package com.evneren.eportal.directory.client;

import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.event.ISDSNodesEventListener;
import com.evneren.eportal.directory.event.SDSNodesEvent;
import com.evneren.event.Event;

import java.util.Iterator;

class SDSDirectoryServiceClient$InnerListener implements ISDSNodesEventListener {
  private final SDSDirectoryServiceClient m_client;
  Object m_owner;
  private void forwardToLocalDistributor(SDSNodesEvent e) {
    // Skips forwarding when nobody is listening locally; eviction has already happened by then.
    if (!m_client.m_localEventDistributor.hasListeners())
      return;
    m_client.m_localEventDistributor.receiveEvent(e);
  } // end forwardToLocalDistributor

  public void directoryStructureChanged(SDSNodesEvent e) {
    // Only the parent folders' cached versions go, since their child lists are what changed.
    Iterator pathsi = e.getPathsToParentFolder().iterator();
    while (pathsi.hasNext()) {
      SDSPath path = (SDSPath) pathsi.next();
      m_client.deleteCachedVersion(path);
    }
    forwardToLocalDistributor(e);
  }

  /**
   * References of the deleted nodes and paths of their parent folders are both evicted.
   */
  public void nodesDeleted(SDSNodesEvent e) {
    Iterator refsi = e.getChildrenReferences().iterator();
    while (refsi.hasNext()) {
      SDSNodeReference ref = (SDSNodeReference) refsi.next();
      m_client.deleteCachedVersion(ref);
    }
    Iterator pathsi = e.getPathsToParentFolder().iterator();
    while (pathsi.hasNext()) {
      SDSPath path = (SDSPath) pathsi.next();
      m_client.deleteCachedVersion(path);
    }
    forwardToLocalDistributor(e);
  } // end nodesDeleted

  public void nodesAdded(SDSNodesEvent e) {
    Iterator pathsi = e.getPathsToParentFolder().iterator();
    while (pathsi.hasNext()) {
      SDSPath path = (SDSPath) pathsi.next();
      m_client.deleteCachedVersion(path);
    }
    forwardToLocalDistributor(e);
  }

  public void nodesSecurityChanged(SDSNodesEvent e) {
    Iterator refsi = e.getChildrenReferences().iterator();
    while (refsi.hasNext()) {
      SDSNodeReference ref = (SDSNodeReference) refsi.next();
      m_client.deleteCachedVersion(ref);
    }
    forwardToLocalDistributor(e);
  }

  public void nodesChanged(SDSNodesEvent e) {
    Iterator refsi = e.getChildrenReferences().iterator();
    while (refsi.hasNext()) {
      SDSNodeReference ref = (SDSNodeReference) refsi.next();
      m_client.deleteCachedVersion(ref);
    }
    forwardToLocalDistributor(e);
  }

  /**
   * The event calls back the handler that matches its own kind.
   */
  public final void receiveEvent(Event e) {
    e.visitReceiver(this);
  }

  /**
   * Whether this listener should close when the given owner closes.
   */
  public boolean shouldCloseOnOwnerClose(Object owner) {
    // With no owner, no owner's close closes this listener.
    if (m_owner != null) {
      Object o = m_owner;
      return o.equals(owner);
    } else
      return false;
  }

  public SDSDirectoryServiceClient$InnerListener(SDSDirectoryServiceClient client, Object owner) {
    super();
    this.m_client = client;

    m_owner = owner;
  }
}
