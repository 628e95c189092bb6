/*
 * Explorer registered for the "dmr" type reference that answers every contents request with the
 * same three fixed nodes, ignoring the path, context and manager it receives.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DomainRoleExplorer  extends AExplorer {

	public List getExplorableTypes() {
		return Arrays.asList(new Object[]{ new TypeReference("dmr")});
	}

	public Collection getContents(ObjectReferencePath path, Context context,
								  ExplorerManager manager) throws UnsupportedObjectException
    {
		// A new fixed-size list is built on each call, so callers cannot add or remove entries;
		// every node shares "/" as its second argument.
		return Arrays.asList(new Object[] {
			new ObjectNode("lrs", "/", "LDAP Repositories"),
			new ObjectNode("dmns", "/", "Domains"),
			new ObjectNode("rls", "/", "Roles")
		});
	}
}
