package com.evneren.eportal.directory;

import com.evneren.eportal.user.Actor;

import java.io.Serializable;

/**
 * Predicate applied to nodes during a search. testNode may cut short the current branch or the
 * whole search by throwing.
 */
public abstract class SDSNodeTest implements Serializable {
	/**
	 * Node test value that indicates desired Directory Node Information.
	 */
	public static final int DIRECTORY_NODE = 1;
	public static final int DIRECTORY_LOCATION = 0;
	public static final int DIRECTORY_NODE_WITH_META = 2;
	public static final int DIRECTORY_NODE_FILLED = 3;

	public abstract boolean testNode(Actor actor, SDSNode node)
			throws SearchCancelBranchException, SearchCancelAllException;

	/*
	 * Indicate the type of information needed on any node test'd.
	 *
	 * DIRECTORY_LOCATION indicates that only information about a node's directory
	 * location is important for this test.
	 */
	public int desiredDetailForNode(Actor actor, SDSNode node) {
		// Asks for the least detail by default. Tests that need more of a node override this to
		// get it filled in.
		return DIRECTORY_LOCATION;
	}
}
