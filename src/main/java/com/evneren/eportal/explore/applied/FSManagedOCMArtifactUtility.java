package com.evneren.eportal.explore.applied;

import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.explore.ArtifactStoreConventions;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.FSManagedArtifactUtility;
import com.evneren.eportal.explore.TypeReference;

import java.util.List;
import java.util.ListIterator;

/**
 * Specializes FSManagedArtifactUtility to support OCM class
 */
public class FSManagedOCMArtifactUtility extends FSManagedArtifactUtility {

	/**
	 * If in a class hierarchy, search for it is conducted from most derived to
	 * least derived so that a class-specific rule will be called and not a rule
	 * in a superclass.
	 */
	private String findArtifactInInheritance(
		String ocmTypeRef,
		String artifactType,
		OCMInheritanceCache inhCache,
		ArtifactStoreConventions conventions) {
		String artifact = null;

		List stack = inhCache.getOCMClassInheritanceStack(ocmTypeRef);
		// The iterator starts past the end so that walking backwards visits the most derived class
		// first, as the search order above requires.
		ListIterator iter = stack.listIterator(stack.size());

		while (iter.hasPrevious()) {
			IOCMClass next = (IOCMClass) iter.previous();
			String name = next.getClassReference().getFullOCMClassName();

			// Each class is looked up under "ocm" plus the separator plus its full name, with
			// inheritance off. The first class that has the artifact wins.
			String tempArtifact =
				getArtifactForType_NoInheritance(
					"ocm" + conventions.getSubTypeSeparator() + name,
					artifactType,
					conventions);
			if (tempArtifact != null) {
				artifact = tempArtifact;
				break;
			}
		}

		return artifact;
	}

	/**
	 * Sets up search state and intiates the search.
	 * If given type is in a heirarchy, this method branches to
	 * findArtifactInInheritance, which will search the heirarchy.
	 *
	 * @see com.evneren.eportal.explore.FSManagedArtifactUtility#getArtifactForType(String, String, Context, ArtifactStoreConventions)
	 */
	public String getArtifactForType(
		String type,
		String logicalSubType,
		Context context,
		ArtifactStoreConventions conventions) {

		String artifact = null;

		// Types starting with "ocm" are searched through the OCM class hierarchy. Any other type
		// uses the base lookup.
		if (type.startsWith("ocm")) {
			List stack = TypeReference.getTypeStack(type);
			// The second entry of the type stack is the OCM class reference. A bare "ocm" type
			// with no class part uses the base lookup instead.
			if (stack.size() >= 2) {

				String ocmTypeRef = (String) stack.get(1);
				OCMInheritanceCache inhCache =
					((PortalContext) context).getOCMInheritanceCache();

				artifact = findArtifactInInheritance(ocmTypeRef, logicalSubType, inhCache, conventions);
			} else
				artifact
					= super.getArtifactForType(type, logicalSubType, context, conventions);
		} else
			artifact
				= super.getArtifactForType(type, logicalSubType, context, conventions);

		// When nothing was found, including a hierarchy where no class has the artifact, the
		// default artifact for the subtype is used. The result can still be null.
		if (artifact == null) {
			/* Default */
			artifact =
				getArtifactForType_NoInheritance(
					conventions.getDefaultArtifactName(),
					logicalSubType,
					conventions);
		}

		return artifact;
	}

}
