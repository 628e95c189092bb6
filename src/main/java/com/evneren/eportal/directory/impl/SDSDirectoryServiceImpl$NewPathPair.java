/*
 * Holds two paths for the owning directory service: the path to the first newly created node and
 * the entire path; both start null until set.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSPath;

class SDSDirectoryServiceImpl$NewPathPair {
	private final SDSDirectoryServiceImpl owner;

	SDSPath m_firstNewNodePath;
    SDSPath m_entirePath;

    SDSPath getFirstNewNodePath() {
        return m_firstNewNodePath;
    }

    SDSPath getEntirePath() {
        return m_entirePath;
    }

    void setFirstNewNodePath(SDSPath p) {
        m_firstNewNodePath = p;
    }

    void setEntirePath(SDSPath p) {
        m_entirePath = p;
    }

    SDSDirectoryServiceImpl$NewPathPair(SDSDirectoryServiceImpl service) {
		owner = service;
	}
}
