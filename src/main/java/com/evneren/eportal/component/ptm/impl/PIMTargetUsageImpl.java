package com.evneren.eportal.component.ptm.impl;

import com.evneren.eportal.component.ptm.PIMTargetUsage;
import com.evneren.eportal.component.ptm.PWTPackage;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.license.PortalLicenseManager;
import com.evneren.eportal.session.SessionContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Per license package set, records which licensed packages match the set's pattern and the target
 * and activated counts gathered from them.
 */
public class PIMTargetUsageImpl implements PIMTargetUsage
{
    /**
     * This start value keeps the first interval test true, and a null cache also forces a fetch.
     */
    private static long c_lastCheck = -2147483648L;
    private static PIMTargetUsage c_cachedUsage;

    // millis between target count checks
    private static final long CHECKINTERVAL = 300000;

    /* each package set has a pattern, the set, and the usage */
    private static class PS_Usage implements java.io.Serializable
    {
        private Pattern pattern;
        private Set     packageSet;
        private UsageImpl    usage;
        PS_Usage(Pattern p, UsageImpl u)
        {
            pattern      = p;
            packageSet   = new HashSet();
            usage        = u;
        }
    }

    private Map m_packageUsage;

    /**
     * One static result is shared by all sessions and is fetched again only after CHECKINTERVAL
     * (300000 ms, five minutes) or after clearCache.
     */
    public static PIMTargetUsage getCachedTargetUsage(SessionContext sc)
    {
        long cur = System.currentTimeMillis();

        if ((cur - c_lastCheck) > CHECKINTERVAL || c_cachedUsage == null)
        {
            c_cachedUsage =
                ServiceRegistry.getPackageService(sc.getToken()).getTargetUsage();
            // The time is taken after the fetch, so the interval runs from when the fetch
            // completed.
            c_lastCheck = System.currentTimeMillis();
        }
        return c_cachedUsage;
    }

    public static void clearCache()
    {
        // The next getCachedTargetUsage fetches again regardless of how much time has passed.
        c_cachedUsage = null;
    }

    /**
     * m_packageUsage is keyed by the license regex string, and each of those strings is also the
     * set id used by the getters below.
     */
    public PIMTargetUsageImpl(PackageService ps) {
        m_packageUsage = new HashMap(10);

        //give each package set its associated target information
        Set ps_entries = PortalLicenseManager.getManager().getPIMLicense().entrySet();
        for (Iterator iter = ps_entries.iterator(); iter.hasNext(); )
        {
            Map.Entry ent        = (Map.Entry)iter.next();
            String    regex      = (String)ent.getKey();
            Integer   maxTargets = (Integer)ent.getValue();

            // note the usage information starts off zeroed since its basically
            // just an indicator of boundary constraints
            m_packageUsage.put(regex, new PS_Usage(Pattern.compile(regex),
                        new UsageImpl(0, 0, maxTargets)));
        }

        // if a package name matches a set, associate itself to that set
        Collection pkgs = ps.getPackages();
        for (Iterator iter = pkgs.iterator(); iter.hasNext();)
        {
            PWTPackage pkg = (PWTPackage)iter.next();

            String packageName = pkg.getPackageName();
            if (LicensedPackageIdentifier.requiresLicense(packageName))
            {
                // associate package to set
                for (Iterator iter2 = m_packageUsage.values().iterator();
                     iter2.hasNext();)
                {
                    PS_Usage curSet = (PS_Usage)iter2.next();
                    // A package may match several patterns and is then added to every matching
                    // set.
                    if (curSet.pattern.matcher(packageName).matches())
                    {
                        curSet.packageSet.add(packageName);
                    }
                }

                // to determine activation usage, we list the targets and count
                // those that are active
                Collection targets = null;
                // If the package is not found it stays in its sets but adds nothing to their
                // counts.
                try {
                    targets = ps.getTargets(packageName);
                    int targetCount = targets.size();
                    int activatedCount = 0;
                    for (Iterator iter2 = targets.iterator(); iter2.hasNext();)
                    {
                        PWTTarget target = (PWTTarget)iter2.next();
                        if (target.isActivated())
                        {
                            activatedCount++;
                        }
                    }

                    // also feed this into the set which contains it
                    for (Iterator iter2 = m_packageUsage.values().iterator();
                         iter2.hasNext();)
                    {
                        // Both counts go into the usage of every set the package matches, not only
                        // the first.
                        PS_Usage curSet = (PS_Usage)iter2.next();
                        if (curSet.pattern.matcher(packageName).matches())
                        {
                            curSet.usage.addTotalTargets(targetCount);
                            curSet.usage.addActivatedTargets(activatedCount);
                        }
                    }
                } catch (PackageNotFoundException e) {
                    // should not happen
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * False for a licensed package that matches no set. Otherwise true as soon as any matching set
     * is unlimited or has fewer activated targets than allowed.
     */
    public boolean canAdd(String packageName)
    {
        // the way this works for unlicensed packages is that there is no
        // license set for it, so return true
        if (!LicensedPackageIdentifier.requiresLicense(packageName))
        {
            return true;
        }
        for (Iterator iter = m_packageUsage.values().iterator(); iter.hasNext();)
        {
            PS_Usage curSet = (PS_Usage)iter.next();
            /* find the set that applies and see if it has capacity */
            if (curSet.pattern.matcher(packageName).matches())
            {
                // -1 here means no limit.
                int allowedTargets = curSet.usage.getAllowedTargets();

                /* handle the unlimited case */
                if (allowedTargets == -1 || allowedTargets > curSet.usage.getActivatedTargets()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One compliant matching set is enough. A licensed package that matches no set is not
     * compliant.
     */
    public boolean isCompliant(String packageName)
    {
        if (!LicensedPackageIdentifier.requiresLicense(packageName))
        {
            return true;
        }
        for (Iterator iter = m_packageUsage.values().iterator(); iter.hasNext();)
        {
            PS_Usage curSet = (PS_Usage)iter.next();
            /* find a set that applies and is compliant */
            if (curSet.pattern.matcher(packageName).matches() && curSet.usage.isCompliant())
            {
                return true;
            }
        }
        return false;
    }

    public Set getPackagesInSet(String setId)
    {
        PS_Usage ps = (PS_Usage)(m_packageUsage.get(setId));
        // Returns the live set, not a copy, or null for an unknown set id.
        return ps != null ? ps.packageSet : null;
    }

    public UsageImpl getUsageForSet(String setId)
    {
        PS_Usage ps = (PS_Usage)(m_packageUsage.get(setId));
        return ps != null ? ps.usage : null;
    }

    public Set getPackageSetIDs()
    {
        // A live key view of the map, holding the regex strings.
        return m_packageUsage.keySet();
    }
}
