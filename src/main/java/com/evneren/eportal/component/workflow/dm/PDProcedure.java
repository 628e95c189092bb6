/*
 * Mirrors a workflow procedure definition as a persistable object graph. putWFDTFunction first
 * copies the base function data through the superclass, then reconciles three lazily held child
 * containers against the incoming procedure, reusing stored children where it can: private
 * functions keyed by name, function calls keyed by name, and an ordered list of links.
 * _getWFDTFunction goes the other way, rebuilding a WFDTProcedure from the stored fields and from
 * each stored child's own workflow form. The three value holders are created in init, which both
 * constructors run first, so every getter, setter and update method relies on init having run.
 */
package com.evneren.eportal.component.workflow.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.workflow.IWFDTDataDictionary;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTLink;
import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PDProcedure extends PDFunction
{

    /**
     * Set only when the incoming procedure has a main function; otherwise the previous value
     * stays.
     */
    public String m_mainName;

    /**
     * Holds an ordered Collection of PDLink, numbered 1..n by updateLinks.
     */
    public ValueHolderInterface m_links;

    /**
     * Holds a Map from call name to PDFunctionCall.
     */
    public ValueHolderInterface m_functionCalls;

    /**
     * Holds a Map from function name to a PDTaskFunction or a nested PDProcedure, so procedures
     * can nest to any depth.
     */
    public ValueHolderInterface m_privateFunctions;

    /**
     * this() must run first: putWFDTFunction writes through the holders that init creates.
     */
    public PDProcedure(PDProcedure owner, WFDTProcedure procedure)
    {
        this();
        setOwner(owner);
        putWFDTFunction(procedure);
    }

    /**
     * The holders start without a container, and the update methods create one when they find null
     * there.
     */
    public PDProcedure()
    {
        init();
    }

    public void setLinks(Collection links)
    {
        try
        {
            m_links.setValue(links);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * May return null until updateLinks or setLinks has stored a collection.
     */
    public Collection getLinks()
    {
        Collection collection;
        try
        {
            collection = (Collection)m_links.getValue();
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return collection;
    }

    public void setFunctionCalls(Map calls)
    {
        try
        {
            m_functionCalls.setValue(calls);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    public Map getFunctionCalls()
    {
        Map map;
        try
        {
            map = (Map)m_functionCalls.getValue();
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return map;
    }

    public void setPrivateFunctions(Map functions)
    {
        try
        {
            m_privateFunctions.setValue(functions);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    public Map getPrivateFunctions()
    {
        Map map;
        try
        {
            map = (Map)m_privateFunctions.getValue();
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return map;
    }

    public String getMainName()
    {
        return m_mainName;
    }

    public void setMainName(String mainName)
    {
        m_mainName = mainName;
    }

    /**
     * Matches stored links to incoming ones by position, not identity, and renumbers IDs 1..n in
     * incoming order. Example: with 3 stored and 2 incoming, stored links 1 and 2 take the new
     * data with IDs 1 and 2, and the third is removed; with 1 stored and 3 incoming, the first is
     * updated as ID 1 and two new PDLinks get IDs 2 and 3.
     */
    private void updateLinks(Collection links)
    {
        int i = 0;
        Collection collection;
        try
        {
            collection = getLinks();
            // The new list is put into the holder before it is filled, so the links added below
            // end up in the held collection.
            if(collection == null)
            {
                collection = new ArrayList(links.size());
                setLinks(collection);
            }
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        Iterator linkIter = links.iterator();
        Iterator storedLinkIter = collection.iterator();
        
        while(linkIter.hasNext() && storedLinkIter.hasNext()) 
        {
            WFDTLink link = (WFDTLink)linkIter.next();
            PDLink storedLink = (PDLink)storedLinkIter.next();
            storedLink.setID(++i);
            storedLink.putWFDTLink(link);
        }
        // Stored links beyond the incoming count are dropped through the iterator, so the held
        // collection must support removal.
        while(storedLinkIter.hasNext()) 
        {
            storedLinkIter.next();
            storedLinkIter.remove();
        }
        // Extra incoming links become new PDLinks owned by this procedure.
        while(linkIter.hasNext()) 
        {
            WFDTLink link = (WFDTLink)linkIter.next();
            PDLink storedLink = new PDLink(this, link);
            storedLink.setID(++i);
            collection.add(storedLink);
        }
    }

    /**
     * Builds a fresh list of workflow links in stored order; it expects the holder to contain a
     * collection already, as putWFDTFunction ensures.
     */
    private Collection collectWFLinks()
    {
        try
        {
            Iterator iterator = getLinks().iterator();
            Collection collection = new ArrayList(getLinks().size());
            while(iterator.hasNext()) 
            {
                PDLink storedLink = (PDLink)iterator.next();
                collection.add(storedLink.getWFLink());
            }
            return collection;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
    }

    /**
     * Reconciles by name. Example: stored {a, b} and incoming [b, c] leave a removed, b updated in
     * place and c newly created. If two incoming calls share a name, the later one updates the
     * entry the earlier one created.
     */
    private void updateFunctionCalls(Collection calls)
    {
        try
        {
            // A null map is replaced by a new one registered in the holder, so the entries added
            // below are kept.
            Map map = getFunctionCalls();
            if(map == null)
            {
                map = new HashMap(calls.size() * 2);
                setFunctionCalls(map);
            }
            Set set = new HashSet(calls.size() * 2);
            for(Iterator iterator = calls.iterator(); iterator.hasNext(); ) 
                set.add(((IWFDTFunctionCall)iterator.next()).getName());

            // drop calls whose names are no longer present
            map.keySet().retainAll(set);
            set.clear();
            // Removing through keySet above already took unmatched names out of the map, so this
            // loop only updates or adds entries.
            for(Iterator callIter = calls.iterator(); callIter.hasNext(); )
            {
                IWFDTFunctionCall call = (IWFDTFunctionCall)callIter.next();
                PDFunctionCall storedCall = (PDFunctionCall)map.get(call.getName());
                if(storedCall == null)
                {
                    storedCall = new PDFunctionCall(this, call);
                    // The new entry is keyed by the name the stored call reports, which lookups on
                    // later reconciliations use.
                    map.put(storedCall.getName(), storedCall);
                }
                else
                    storedCall.putWFDTFunctionCall(call);
            }

        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * Returns a new map from name to workflow call and leaves the stored map unchanged.
     */
    private Map collectFunctionCalls()
    {
        try
        {
            Iterator iterator = getFunctionCalls().values().iterator();
            Map map = new HashMap(getFunctionCalls().size() * 2);
            while(iterator.hasNext()) 
            {
                PDFunctionCall storedCall = (PDFunctionCall)iterator.next();
                map.put(storedCall.getName(), storedCall.getWFDTFunctionCall());
            }
            return map;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * Uses the same name-based reconciliation as updateFunctionCalls, but creates a stored type
     * that matches the incoming one. An unsupported subclass throws a RuntimeException naming that
     * class, and entries handled before it stay changed.
     */
    private void updatePrivateFunctions(List functions)
    {
        try
        {
            Map map = getPrivateFunctions();
            if(map == null)
            {
                map = new HashMap(functions.size() * 2);
                setPrivateFunctions(map);
            }
            Set set = new HashSet(functions.size() * 2);
            for(Iterator iterator = functions.iterator(); iterator.hasNext(); ) 
                set.add(((IWFDTFunction)iterator.next()).getName());

            // drop functions whose names are no longer present
            map.keySet().retainAll(set);
            set.clear();
            // An existing procedure entry gets the IWFDTProcedure overload through a cast, because
            // Java picks overloads by static type and only that overload reconciles nested
            // children. Any other existing entry gets the general overload.
            for(Iterator functionIter = functions.iterator(); functionIter.hasNext(); )
            {
                IWFDTFunction function = (IWFDTFunction)functionIter.next();
                PDFunction storedFunction = (PDFunction)map.get(function.getName());
                if(storedFunction == null)
                {
                    // A WFDTTaskFunction becomes a PDTaskFunction, and a WFDTProcedure becomes a
                    // nested PDProcedure that reconciles its own children recursively.
                    if(function instanceof WFDTTaskFunction)
                        storedFunction = new PDTaskFunction(this, (WFDTTaskFunction)function);
                    else
                        if(function instanceof WFDTProcedure)
                            storedFunction = new PDProcedure(this, (WFDTProcedure)function);
                        else
                            throw new RuntimeException((new StringBuffer()).append("WFDTFunction subclass ").append(function.getClass().getName()).append(" not supported").toString());
                    map.put(storedFunction.getName(), storedFunction);
                }
                else
                    if(storedFunction instanceof PDProcedure && function instanceof IWFDTProcedure)
                        ((PDProcedure)storedFunction).putWFDTFunction((IWFDTProcedure)function);
                    else
                        storedFunction.putWFDTFunction(function);
            }

        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * Converts each stored function back to workflow form, so nested procedures are rebuilt
     * recursively.
     */
    private Map collectPrivateFunctions()
    {
        try
        {
            Iterator iterator = getPrivateFunctions().values().iterator();
            Map map = new HashMap(getPrivateFunctions().size() * 2);
            while(iterator.hasNext()) 
            {
                PDFunction storedFunction = (PDFunction)iterator.next();
                map.put(storedFunction.getName(), storedFunction.getWFDTFunction());
            }
            return map;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * Order: the superclass takes the base fields, then private functions, function calls and
     * links are reconciled, and the main name is copied last.
     */
    public void putWFDTFunction(IWFDTProcedure procedure)
    {
        try
        {
            super.putWFDTFunction(procedure);
            updatePrivateFunctions(procedure.getPrivateFunctions());
            updateFunctionCalls(procedure.getFunctionCalls());
            updateLinks(procedure.getLinks());
            if(procedure.getMain() != null)
                setMainName(procedure.getMain().getName());
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * Takes all values first and then builds the WFDTProcedure. It needs the variable declarations
     * and all three holders filled.
     */
    protected IWFDTFunction _getWFDTFunction()
    {
        IWFDTDataDictionary dataDictionary;
        Collection inputPrompts;
        Collection outputPrompts;
        Map privateFunctions;
        Map functionCalls;
        Collection links;
        int id;
        String name;
        String title;
        String description;
        String htmlDescription;
        String mainName;
        try
        {
            dataDictionary = getVariableDeclarations().getWFDTDataDictionary();
            inputPrompts = getWFInputPrompts();
            outputPrompts = getWFOutputPrompts();
            privateFunctions = collectPrivateFunctions();
            functionCalls = collectFunctionCalls();
            links = collectWFLinks();
            id = m_id;
            name = m_name;
            title = m_title;
            description = m_description;
            htmlDescription = m_htmlDescription;
            mainName = m_mainName;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        return new WFDTProcedure(id, name, title, description, htmlDescription, dataDictionary, inputPrompts, outputPrompts, privateFunctions, functionCalls, links, mainName);
    }

    /**
     * super.init runs before the holders are created; calling init again replaces any existing
     * containers with empty holders.
     */
    protected void init()
    {
        try
        {
            super.init();
            m_privateFunctions = new ValueHolder();
            m_functionCalls = new ValueHolder();
            m_links = new ValueHolder();
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }
}
