/*
 * Copies each Map entry into m_source, keyed by the key's toString(); populate casts without a
 * check, so callers rely on willService accepting only Maps.
 */
package com.evneren.eportal.redirection.replacement.variable;

import java.util.Iterator;
import java.util.Map;

class MapPopulator extends VariableDataPopulator
{

    public MapPopulator(SubstituterData source)
    {
        super(source);
    }

    public boolean willService(Object obj)
    {
        if(obj instanceof Map)
            return true;
        else
            return false;
    }

    private void addMapEntries(Map map)
    {
        Map.Entry curEntry;
        // The add call sits in the update clause, so it runs after next() has set curEntry; a null
        // key throws NullPointerException.
        for(Iterator it = map.entrySet().iterator(); it.hasNext(); m_source.add(curEntry.getKey().toString(), curEntry.getValue()))
            curEntry = (java.util.Map.Entry)it.next();

    }

    public void populate(Object obj)
    {
        Map map = (Map)obj;
        addMapEntries(map);
    }
}
