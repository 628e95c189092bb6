/*
 * Acts as a client-side item proxy. Each inspection method resolves this node through the
 * inherited resolveThisNode, casts it to SDSItem and returns the resolved item's answer. getItem
 * adds one step: when the resolved item has not yet retrieved its content, it asks the directory
 * service client for a filled item at this node's absolute location.
 */
package com.evneren.eportal.directory.client;

import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityException;

/**
 * Client proxy item
 */
public class SDSContextItem extends SDSContextNode implements SDSItem {

    ////////////////////////////////////////////////////////////////////////////
    // Methods   - Creation                                                   //
    ////////////////////////////////////////////////////////////////////////////

    public SDSContextItem(SDSPath location, SDSReferencable referencable, SDSDirectoryServiceClient dirSvc) {
        super(location, referencable, dirSvc);
    }

    public SDSContextItem(SDSPath location, SDSDirectoryServiceClient dirSvc) {
        super(location, dirSvc);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods   - Inspection                                                 //
    ////////////////////////////////////////////////////////////////////////////

    //Returns the object reference of this item.
    public IDataReference getReferenceOfContent() {

        // A ClassCastException results if the path resolves to a node that is not an item.
        // getManagerOfContent, getClassNameOfContent and hasRetrievedItem follow the same pattern.
        SDSNode node = resolveThisNode();
        SDSItem item = (SDSItem)node;
        return item.getReferenceOfContent();
    }

    //Returns the name of the manager of the content in this item.
    public String getManagerOfContent() {

        SDSNode node = resolveThisNode();
        SDSItem item = (SDSItem)node;
        return item.getManagerOfContent();
    }

    //Returns the name of the class of the content in this item.
    public String getClassNameOfContent() {

        SDSNode node = resolveThisNode();
        SDSItem item = (SDSItem)node;
        return item.getClassNameOfContent();
    }

    public boolean hasRetrievedItem() {

        SDSNode node = resolveThisNode();
        SDSItem item = (SDSItem)node;
        return item.hasRetrievedItem();
    }

    public Object getItem() {

        SDSItem item = (SDSItem)resolveThisNode();
        // A fetch happens only when the item reports no retrieved content, and an item that
        // already holds its content is used directly.
        if (!item.hasRetrievedItem())
            try {
                // m_directoryService is inherited from the base node. If either exception is
                // thrown, item stays the unfilled resolved node, and its own getItem result is
                // what gets returned below.
                item = m_directoryService.getItemFilled(getAbsoluteLocation());
            } catch (SDSSecurityException securityErr) {
            } catch (UnknownReferenceException noSuchRef) {
            }
        // The null check covers getItemFilled returning null, in which case the caller gets null
        // instead of a NullPointerException.
        return (item != null) ? item.getItem() : null;
    }

}
