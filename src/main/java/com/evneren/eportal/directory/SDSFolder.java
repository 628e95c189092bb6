package com.evneren.eportal.directory;

import java.util.List;

/**
 * Extends a node with child deletion by overall index or name, child replacement and appending,
 * and security controls for contained nodes.
 */
public interface SDSFolder extends SDSNode
{
	SDSReferencable deleteChildAt(int overallChildIndex);

	SDSReferencable deleteNamedChild(String childName);

	void setSecurityControlsForContainedNodes(List securityControlsList);

	List getSecurityControlsForContainedNodes();

	void setChildren(List children);

	void addChild(SDSReferencable ref);
}
