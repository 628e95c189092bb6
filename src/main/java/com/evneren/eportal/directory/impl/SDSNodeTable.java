/*
 * Lookup contract that resolves a child reference to its directory node.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSReferencable;

public interface SDSNodeTable
{
	SDSNode lookup(SDSReferencable childRef);
}
