package com.evneren.eportal.directory;

import com.evneren.eportal.datamgr.IReferencableData;

/**
 * This allows for retrieval of node reference without having to retrieve the
 * actual node into the current runtime.
 */
public interface SDSReferencable extends IReferencableData {
	/**
	 * SDSNodeReference returns itself here, so no node has to be loaded.
	 */
	public SDSNodeReference getNodeReference();
}
