/*
 * Server side of the package service: it keeps packages and targets through the ObjectClassManager
 * singleton and wraps its OCM objects as PWTPackage and PWTTarget values. OCM exceptions are
 * translated into PackageService checked exceptions that carry the name and the original cause.
 * Creation writes the OCM record first and then makes the home folder through the directory
 * service. Deletion removes the record first and then the folder, ignoring folder failures. The
 * fully qualified target name is split at its last dot before delegating to the two-name
 * overloads.
 */
package com.evneren.eportal.component.ptm.impl;

import com.evneren.eportal.component.ocm.OCMPackage;
import com.evneren.eportal.component.ocm.OCMPackageAlreadyExistsException;
import com.evneren.eportal.component.ocm.OCMPackageNotFoundException;
import com.evneren.eportal.component.ocm.OCMTarget;
import com.evneren.eportal.component.ocm.OCMTargetAlreadyExistsException;
import com.evneren.eportal.component.ocm.OCMTargetNotFoundException;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ptm.HomeFolderException;
import com.evneren.eportal.component.ptm.PIMTargetUsage;
import com.evneren.eportal.component.ptm.PTMUtility;
import com.evneren.eportal.component.ptm.PWTPackage;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageAlreadyExistsException;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.ptm.TargetAlreadyExistsException;
import com.evneren.eportal.component.ptm.TargetNotFoundException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The package service of the server: component packages and their targets, kept as OCM
 * packages and targets. Each package and target has a home folder in the directory
 * (/channelpackages/package/path/target), made when it is created and deleted with it. How
 * many targets may be active is limited by the PIM license, which getTargetUsage reports.
 */
public class PackageServiceImpl extends BaseExecutiveEnabledService implements PackageService
{
	/**
	 * Class name handed out by getAdapterInitializationInfo; it names the PackageServiceAdapter
	 * class.
	 */
	private static final String ADAPTER_CLASS = "com.evneren.eportal.component.ptm.impl.PackageServiceAdapter";

	/**
	 * Fetched once in the constructor and used by every package and target method.
	 */
	private ObjectClassManager m_ocm;
	/**
	 * Builds home folder paths from a package name, or from a package and target name.
	 */
	private PTMUtility m_utility = new PTMUtility();

	public PackageServiceImpl()
	{
		m_ocm = ObjectClassManager.getInstance();
	}

	public String getServiceName()
	{
		return ServiceRegistry.getPackageServiceName();
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		// adapterName is ignored; every request gets the same adapter class.
		return new ServiceAdapterInitializationInfo(ADAPTER_CLASS);
	}

	/**
	 * The directory service of the registry this service was started with; its calls run as the
	 * caller.
	 */
	private DirectoryService getDirectoryService() throws ServiceNotFoundException
	{
		// m_registry is inherited. When it is null, the default registry is used instead.
		ServiceRegistry registry = (m_registry != null) ? m_registry : ServiceRegistry.getDefaultRegistry();
		return (DirectoryService) registry.getService(ServiceRegistry.getDirectoryServiceName());
	}

	private void createHomeFolder(String path) throws HomeFolderException
	{
		try
		{
			// Any failure, including a failed directory service lookup, becomes a
			// HomeFolderException carrying the path and the original message.
			getDirectoryService().createFolder(path);
		}
		catch (Exception e)
		{
			throw new HomeFolderException("Unable to create the home folder " + path + ", " + e.getMessage(), e);
		}
	}

	/**
	 * A home folder that cannot be deleted (or is already gone) is left as it is.
	 */
	private void deleteHomeFolder(String path)
	{
		try
		{
			// The string path is turned into an SDSPath before deletion. Every exception,
			// including an invalid path, is swallowed below.
			getDirectoryService().deleteNode(SDSPath.createFromAbsoluteString(path));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The usage of the license's package sets; built anew on each call.
	 */
	public PIMTargetUsage getTargetUsage()
	{
		// A new usage object each time, given this service to read package and target data from.
		return new PIMTargetUsageImpl(this);
	}

	//--------------------------------------------------------------------------------
	//	p a c k a g e s
	//--------------------------------------------------------------------------------
	public PWTPackage createPackage(String packageName, String label, String description, PortalValueHolder metaInfo)
		throws PackageAlreadyExistsException, HomeFolderException
	{
		OCMPackage ocmPackage = null;
		try
		{
			// An OCMPackageAlreadyExistsException from this call is rethrown as
			// PackageAlreadyExistsException with the cause kept.
			ocmPackage = m_ocm.createPackage(packageName, label, description, metaInfo);
		}
		catch (OCMPackageAlreadyExistsException e)
		{
			throw new PackageAlreadyExistsException("Package " + packageName + " already exists.", e);
		}
		// Runs only after the OCM package exists. If the folder cannot be made,
		// HomeFolderException is thrown with that package already created.
		createHomeFolder(m_utility.getHomeDirectory(packageName));
		return PWTPackageImpl.getPackage(ocmPackage);
	}

	public void updatePackage(PWTPackage pkg) throws PackageNotFoundException
	{
		try
		{
			// pkg must be a PWTPackageImpl, as returned by this class, or the cast throws
			// ClassCastException.
			m_ocm.updatePackage(((PWTPackageImpl) pkg).getOcmPackage());
		}
		catch (OCMPackageNotFoundException e)
		{
			throw new PackageNotFoundException("Package " + pkg.getPackageName() + " not found.", e);
		}
	}

	public PWTPackage getPackage(String packageName) throws PackageNotFoundException
	{
		try
		{
			// An OCMPackageNotFoundException becomes PackageNotFoundException naming the package.
			return PWTPackageImpl.getPackage(m_ocm.getPackage(packageName));
		}
		catch (OCMPackageNotFoundException e)
		{
			throw new PackageNotFoundException("Package " + packageName + " not found.", e);
		}
	}

	public Collection getPackages()
	{
		// A new list of wrapped packages, so changes to it do not touch the OCM collection.
		Collection packages = new ArrayList();
		for (Iterator i = m_ocm.getPackages().iterator(); i.hasNext();)
			packages.add(PWTPackageImpl.getPackage((OCMPackage) i.next()));
		return packages;
	}

	/**
	 * Deletes the package with its targets and its home folder.
	 */
	public void deletePackage(String packageName) throws PackageNotFoundException
	{
		try
		{
			// The lookup and the delete can each raise OCMPackageNotFoundException; both are
			// reported the same way.
			m_ocm.deletePackage(m_ocm.getPackage(packageName));
		}
		catch (OCMPackageNotFoundException e)
		{
			throw new PackageNotFoundException("Package " + packageName + " not found.", e);
		}
		// Reached only after the OCM delete succeeded, so a missing package leaves folders
		// untouched.
		deleteHomeFolder(m_utility.getHomeDirectory(packageName));
	}

	//--------------------------------------------------------------------------------
	//	t a r g e t s
	//--------------------------------------------------------------------------------

	/**
	 * The activation flag, when given, is stored with the target; a target without one counts
	 * as activated.
	 */
	public PWTTarget createTarget(String packageName, String targetName, String protocol, String hostname, Integer port,
		String basePath, PortalValueHolder metaInfo, Boolean activated)
		throws TargetAlreadyExistsException, PackageNotFoundException, HomeFolderException
	{
		OCMTarget ocmTarget = null;
		try
		{
			// A null port is passed on as -1; for example, port = 8080 gives 8080, and port = null
			// gives -1.
			ocmTarget = m_ocm.createTarget(packageName, targetName, protocol, hostname,
				(port != null) ? port.intValue() : -1, basePath, metaInfo);
		}
		catch (OCMTargetAlreadyExistsException e)
		{
			throw new TargetAlreadyExistsException("Target " + targetName + " already exists in package " + packageName + ".", e);
		}
		catch (OCMPackageNotFoundException e)
		{
			throw new PackageNotFoundException("Package " + packageName + " not found.", e);
		}
		PWTTarget target = PWTTargetImpl.getTarget(ocmTarget);
		// With activated = null, the target keeps whatever state the OCM created it with, and no
		// second write happens.
		if (activated != null)
		{
			target.setActivated(activated.booleanValue());
			try
			{
				// A second OCM write, made just to store the flag on the newly created target.
				updateTarget(target);
			}
			catch (TargetNotFoundException e)
			{
				// A target that disappears between create and update is reported as a missing
				// package.
				throw new PackageNotFoundException("Package " + packageName + " not found.", e);
			}
		}
		// The folder is made after the target and its flag are stored, so a HomeFolderException
		// leaves the target in place.
		createHomeFolder(m_utility.getHomeDirectory(packageName, targetName));
		return target;
	}

	public PWTTarget createTarget(String packageName, String targetName, String protocol, String hostname, Integer port,
		String basePath, PortalValueHolder metaInfo)
		throws TargetAlreadyExistsException, PackageNotFoundException, HomeFolderException
	{
		// Same as the eight-argument form with no activation flag.
		return createTarget(packageName, targetName, protocol, hostname, port, basePath, metaInfo, null);
	}

	public void updateTarget(PWTTarget target) throws TargetNotFoundException
	{
		try
		{
			// target must be a PWTTargetImpl from this service, or the cast throws
			// ClassCastException.
			m_ocm.updateTarget(((PWTTargetImpl) target).getOcmTarget());
		}
		catch (OCMTargetNotFoundException e)
		{
			throw new TargetNotFoundException("Target " + target.getTargetName() + " not found.", e);
		}
	}

	public PWTTarget getTarget(String packageName, String targetName) throws TargetNotFoundException, PackageNotFoundException
	{
		try
		{
			return PWTTargetImpl.getTarget(m_ocm.getTarget(packageName, targetName));
		}
		catch (OCMTargetNotFoundException e)
		{
			throw new TargetNotFoundException("Target " + targetName + " not found in package " + packageName + ".", e);
		}
		catch (OCMPackageNotFoundException e)
		{
			throw new PackageNotFoundException("Package " + packageName + " not found.", e);
		}
	}

	/**
	 * Takes the fully qualified name "package.target" (the target name follows the last dot).
	 */
	public PWTTarget getTarget(String targetName) throws TargetNotFoundException, PackageNotFoundException
	{
		// For example, "a.b.c" splits at the last dot into package "a.b" and target "c". A
		// trailing dot, as in "a.", gives the empty target name "".
		int dot = targetName.lastIndexOf('.');
		// -1 (no dot) or 0 (a leading dot, as in ".t") leaves no package name, so
		// TargetNotFoundException is thrown without any OCM lookup.
		if (dot <= 0)
			throw new TargetNotFoundException("Target " + targetName + " names no package.");
		return getTarget(targetName.substring(0, dot), targetName.substring(dot + 1));
	}

	public Collection getTargets(String packageName) throws PackageNotFoundException
	{
		Collection targets = new ArrayList();
		try
		{
			// Each OCMTarget is wrapped as it is read; an unknown package aborts the loop with
			// PackageNotFoundException.
			for (Iterator i = m_ocm.getTargetsInPackage(packageName).iterator(); i.hasNext();)
				targets.add(PWTTargetImpl.getTarget((OCMTarget) i.next()));
		}
		catch (OCMPackageNotFoundException e)
		{
			throw new PackageNotFoundException("Package " + packageName + " not found.", e);
		}
		return targets;
	}

	public Collection getTargets()
	{
		Collection targets = new ArrayList();
		// Goes through the per-package overload for each OCM package and concatenates the results.
		for (Iterator i = m_ocm.getPackages().iterator(); i.hasNext();)
		{
			try
			{
				targets.addAll(getTargets(((OCMPackage) i.next()).getName()));
			}
			catch (PackageNotFoundException e)
			{
			}
		}
		return targets;
	}

	/**
	 * Deletes the target with its home folder.
	 */
	public void deleteTarget(String packageName, String targetName) throws TargetNotFoundException, PackageNotFoundException
	{
		try
		{
			// Both lookup and delete can throw the not-found exceptions mapped below.
			m_ocm.deleteTarget(m_ocm.getTarget(packageName, targetName));
		}
		catch (OCMTargetNotFoundException e)
		{
			throw new TargetNotFoundException("Target " + targetName + " not found in package " + packageName + ".", e);
		}
		catch (OCMPackageNotFoundException e)
		{
			throw new PackageNotFoundException("Package " + packageName + " not found.", e);
		}
		// Runs only when the OCM delete succeeded; a folder that cannot be deleted is left as it
		// is.
		deleteHomeFolder(m_utility.getHomeDirectory(packageName, targetName));
	}

	/**
	 * Takes the fully qualified name "package.target".
	 */
	public void deleteTarget(String targetName) throws TargetNotFoundException, PackageNotFoundException
	{
		// Splits at the last dot exactly as getTarget(String) does, with the same rejection of dot
		// positions -1 and 0.
		int dot = targetName.lastIndexOf('.');
		if (dot <= 0)
			throw new TargetNotFoundException("Target " + targetName + " names no package.");
		deleteTarget(targetName.substring(0, dot), targetName.substring(dot + 1));
	}
}
