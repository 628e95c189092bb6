/*
 * Lists a target's contents by looking up the target from the path's object id and building a path
 * to its home directory. It then hands that path to the explorer manager, with relative references
 * turned off on the shared portal context during the call. Any failure yields an empty list.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.component.ptm.PTMUtility;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.explore.Utility;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** This explorer manages the contents of Targets by translating them into the foldered form that the component
 * supports.
 */
public class TargetExplorer extends AExplorer
{
	Utility m_utility = new Utility();
	PTMUtility m_ptmUtility = new PTMUtility();

	public Collection getContents(ObjectReferencePath path, Context context, ExplorerManager manager)
		throws UnsupportedObjectException
	{
		// The cast is outside the try, so a non-PortalContext context throws ClassCastException to
		// the caller instead of being swallowed.
		PortalContext pctx = (PortalContext)context;
		PackageService ptm = pctx.getSessionContext().getPackageService();

		// Remains the empty list if the lookup or the delegated listing throws, since both catch
		// blocks discard the exception.
		Collection result = Collections.EMPTY_LIST;
		try
		{
			// get the target
			PWTTarget target = ptm.getTarget(path.getObjectOfInterest().getObjectReference()
				.getObjectId());

			// explore the target's home directory as a folder
			String homeDir = m_ptmUtility.getHomeDirectory(target);
			ObjectNode node = new ObjectNode("sdf", homeDir, "home");
			ObjectReferencePath newPath = new ObjectReferencePath(node);

			// Saved so the finally block restores the caller's setting on the shared context even
			// when delegation throws.
			boolean origState = pctx.allowsRelativeReferences();
			try
			{
				pctx.setAllowsRelativeReferences(false);
				result = manager.getContents(newPath, context);
			}
			catch (Exception e)
			{
			}
			finally
			{
				pctx.setAllowsRelativeReferences(origState);
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] { new TypeReference(PortalType.TYPE_TARGET) });
	}
}
