package com.evneren.eportal.event.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * The event distributors of the relays made in this process.
 */
public class DistributorRegistry
{
    private static List c_distributors = new ArrayList(2);

    public static synchronized void register(FilteredEventDistributor distributor)
    {
        if (!c_distributors.contains(distributor))
        {
            c_distributors.add(distributor);
        }
    }
}
