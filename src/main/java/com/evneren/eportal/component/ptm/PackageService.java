/*
 * Contract for managing packages and their targets: create, fetch, list, update and delete each
 * kind, plus a PIMTargetUsage view. Failures are reported through PTMException subclasses: the
 * not-found and already-exists exceptions for packages and for targets, and HomeFolderException on
 * creation. PIMVersionReporter uses only getPackages.
 */
package com.evneren.eportal.component.ptm;

import com.evneren.eportal.type.PortalValueHolder;

import java.util.Collection;

public interface PackageService {
    public PIMTargetUsage getTargetUsage();
    
    /**
     * Target calls come in pairs, keyed either by target name alone or by package and target name;
     * both forms may still report a missing package.
     */
    public void deleteTarget(String targetName) throws TargetNotFoundException, PackageNotFoundException;
    public void deleteTarget(String packageName, String targetName) throws TargetNotFoundException, PackageNotFoundException;
    public void updateTarget(PWTTarget target) throws TargetNotFoundException;
    /**
     * The two createTarget overloads differ only in the trailing Boolean activated flag; port is
     * an Integer object rather than an int.
     */
    public PWTTarget createTarget(String packageName, String targetName, String hostname, String protocol, Integer port, String basePath, PortalValueHolder metaInfo, Boolean activated) throws TargetAlreadyExistsException, PackageNotFoundException, HomeFolderException;
    public PWTTarget createTarget(String packageName, String targetName, String hostname, String protocol, Integer port, String basePath, PortalValueHolder metaInfo) throws TargetAlreadyExistsException, PackageNotFoundException, HomeFolderException;
    
    public Collection getTargets();
    public Collection getTargets(String packageName) throws PackageNotFoundException;
    public PWTTarget getTarget(String targetName) throws TargetNotFoundException, PackageNotFoundException;
    public PWTTarget getTarget(String packageName, String targetName) throws TargetNotFoundException, PackageNotFoundException;

    public void deletePackage(String packageName) throws PackageNotFoundException;
    public Collection getPackages();
    public PWTPackage createPackage(String packageName, String label, String description, PortalValueHolder metaInfo) throws PackageAlreadyExistsException, HomeFolderException;
    public void updatePackage(PWTPackage pkg) throws PackageNotFoundException;
    public PWTPackage getPackage(String packageName) throws PackageNotFoundException;
}
