package com.evneren.eportal.component.ptm.impl;

import com.evneren.eportal.component.ptm.PWTPackage;

import java.util.regex.Pattern;

/**
 * LicensedPackageIdentifier decides which packages require a license.
 * 
 */
public abstract class LicensedPackageIdentifier
{
    /**
     * Patterns are matched against the dotted package names.
     */
    private static final Pattern[] PACKAGES = new Pattern[] { Pattern
            .compile("concord.networkhealth_.*"), Pattern.compile("hp.ovis_.*"),
            Pattern.compile("micromuse.ism_.*"), Pattern.compile("micromuse.reporter_.*"),
            Pattern.compile("micromuse.slam_.*"), Pattern.compile("micromuse.sm_.*"),
            Pattern.compile("micromuse.usm_.*"), Pattern.compile("micromuse.webtop_.*"),
            Pattern.compile("remedy.midtier_.*"), Pattern.compile("tarantella.enview_.*") };

    /**
     * Call to determine if this package requires a license. Currently every package does.
     * 
     * @param pkg package name
     * @return true if it requires a license.
     */
    public static boolean requiresLicense(String pkg)
    {
        // Every name, including null, is reported as needing a license. So the unlicensed branches
        // in callers are never taken.
        return true;
    }

    /**
     * @see LicensedPackageIdentifier#requiresLicense(String)
     */
    public static boolean requiresLicense(PWTPackage pwtp)
    {
        // Reads the name from the package, so pwtp must not be null.
        return LicensedPackageIdentifier.requiresLicense(pwtp.getPackageName());
    }

}
