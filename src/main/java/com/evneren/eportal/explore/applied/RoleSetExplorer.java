/*
 * Explores role set nodes with RoleExplorer's getContents, reading the node's object id as a role
 * string, but declares only the role set type.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.explore.TypeReference;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class RoleSetExplorer extends RoleExplorer {

	public List getExplorableTypes () {
		try {
			final Collection types = Arrays.asList(new Object[] { new TypeReference(PortalType.TYPE_ROLESET)});

			return (List) types;
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}
}
