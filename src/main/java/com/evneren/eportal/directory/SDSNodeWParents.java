/*
 * Directory node view that exposes its undecorated underlying node and iterates over its parents.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.directory.impl.SDSAbstractNode;

import java.util.Iterator;

public interface SDSNodeWParents extends SDSNode {

    public SDSAbstractNode getUndecoratedNode();

    public Iterator getParents();
}
