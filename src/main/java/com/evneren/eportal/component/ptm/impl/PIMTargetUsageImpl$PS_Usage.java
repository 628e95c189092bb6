/*
 * Holds a regex pattern together with a UsageImpl and a package set that starts empty.
 */
package com.evneren.eportal.component.ptm.impl;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

class PIMTargetUsageImpl$PS_Usage implements Serializable
{
    Pattern pattern;
    UsageImpl usage;
    /**
     * Untyped set; the constructor never fills it.
     */
    Set packageSet;

    public PIMTargetUsageImpl$PS_Usage(Pattern pattern, UsageImpl usage)
    {
        this.pattern = pattern;
        packageSet = new HashSet(4);
        this.usage = usage;
    }
}
