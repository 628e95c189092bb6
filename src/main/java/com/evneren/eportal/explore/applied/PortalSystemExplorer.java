/*
 * Lists the top-level children of objects typed "sys". getExplorableTypes names that single type,
 * and getContents returns five fixed nodes, each built from a short key, "/" and a readable name,
 * ignoring the path, context and manager arguments.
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

public class PortalSystemExplorer extends AExplorer
{
  public PortalSystemExplorer()
  {
  }

  public List getExplorableTypes()
  {
    // The list has a single entry, so this explorer declares only the "sys" type.
    return Arrays.asList( new Object[] {new TypeReference( "sys" )} );
  }

  public Collection getContents( ObjectReferencePath obrPath, Context context, ExplorerManager notUsed )
    throws UnsupportedObjectException
  {
    // The "sdf" node also appears among the children returned for the "int" type.
    return Arrays.asList( new ObjectNode[]{
        new ObjectNode("lrs", "/", "LDAP Repositories"),
        new ObjectNode("dmns", "/", "Domains"),
        new ObjectNode("rls", "/", "Roles"),
        new ObjectNode("sdf", "/", "Directory"),
        new ObjectNode("lafs", "/", "Look And Feel")
    });
  }
}
