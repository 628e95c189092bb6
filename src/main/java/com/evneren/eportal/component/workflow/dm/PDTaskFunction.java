/*
 * Stores a workflow task function. putWFDTFunction casts its argument to WFDTTaskFunction, copies
 * the base data through the superclass, copies the three text fields and then reconciles the
 * channel send arguments by position. _getWFDTFunction rebuilds a WFDTTaskFunction from the stored
 * fields and from the workflow form of each stored argument. init creates the send-args holder,
 * and both constructors run it before any data is put.
 */
package com.evneren.eportal.component.workflow.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.workflow.IWFDTDataDictionary;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.WFDTAbstractArgMap;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PDTaskFunction extends PDFunction
{

    public String m_additionalInfo;

    public String m_instructions;

    /**
     * Holds an ordered Collection of PDAbstractArg; entries added by updateChannelSendArgs are
     * PDFunctionArg and are numbered 1..n.
     */
    public ValueHolderInterface m_channelSendArgs;

    public String m_channelReference;

    /**
     * this() runs init so the send-args holder exists before putWFDTFunction writes through it.
     */
    public PDTaskFunction(PDProcedure owner, WFDTTaskFunction function)
    {
        this();
        setOwner(owner);
        putWFDTFunction(function);
    }

    public PDTaskFunction()
    {
        init();
    }

    public void setAdditionalInfo(String additionalInfo)
    {
        m_additionalInfo = additionalInfo;
    }

    public String getAdditionalInfo()
    {
        return m_additionalInfo;
    }

    public void setInstructions(String instructions)
    {
        m_instructions = instructions;
    }

    public String getInstructions()
    {
        return m_instructions;
    }

    public void setChannelSendArgs(Collection channelSendArgs)
    {
        try
        {
            m_channelSendArgs.setValue(channelSendArgs);
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * May return null until a collection has been set or created by updateChannelSendArgs.
     */
    public Collection getChannelSendArgs()
    {
        Collection collection;
        try
        {
            collection = (Collection)m_channelSendArgs.getValue();
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
        return collection;
    }

    public void setChannelReference(String channelReference)
    {
        m_channelReference = channelReference;
    }

    public String getChannelReference()
    {
        return m_channelReference;
    }

    /**
     * Builds a new list in stored order; it expects the holder to contain a collection, as
     * putWFDTFunction ensures.
     */
    private Collection collectChannelSendArgs()
    {
        try
        {
            Iterator iterator = getChannelSendArgs().iterator();
            Collection collection = new ArrayList();
            while(iterator.hasNext()) 
            {
                PDAbstractArg storedArg = (PDAbstractArg)iterator.next();
                collection.add(storedArg.getWFDTAbstractArg());
            }
            return collection;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * Matches stored args to incoming arg maps by position and renumbers IDs from 1. Example: with
     * 2 stored and 4 incoming, both stored args are updated as IDs 1 and 2, and two new
     * PDFunctionArgs get IDs 3 and 4; with 3 stored and 1 incoming, only ID 1 remains.
     */
    private void updateChannelSendArgs(Collection args)
    {
        int i = 0;
        Collection collection;
        try
        {
            collection = getChannelSendArgs();
            // The new list is put into the holder before it is filled, so the args added below are
            // kept.
            if(collection == null)
            {
                collection = new ArrayList(args.size());
                setChannelSendArgs(collection);
            }
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        Iterator storedArgIter = collection.iterator();
        Iterator argIter = args.iterator();
        
        while(storedArgIter.hasNext() && argIter.hasNext()) 
        {
            PDAbstractArg storedArg = (PDAbstractArg)storedArgIter.next();
            WFDTAbstractArgMap argMap = (WFDTAbstractArgMap)argIter.next();
            storedArg.setID(++i);
            storedArg.putWFDTAbstractArg(argMap);
        }
        while(storedArgIter.hasNext()) 
        {
            storedArgIter.next();
            storedArgIter.remove();
        }
        while(argIter.hasNext()) 
        {
            WFDTAbstractArgMap argMap = (WFDTAbstractArgMap)argIter.next();
            PDFunctionArg storedArg = new PDFunctionArg(this, argMap);
            storedArg.setID(++i);
            collection.add(storedArg);
        }
    }

    /**
     * Anything other than a WFDTTaskFunction fails the cast with a ClassCastException before any
     * field changes.
     */
    public void putWFDTFunction(IWFDTFunction function)
    {
        try
        {
            WFDTTaskFunction taskFunction = (WFDTTaskFunction)function;
            super.putWFDTFunction(taskFunction);
            setAdditionalInfo(taskFunction.getAdditionalInfo());
            setChannelReference(taskFunction.getChannelReference());
            setInstructions(taskFunction.getInstructions());
            updateChannelSendArgs(taskFunction.getChannelSendArgs());
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }

    /**
     * Takes all values first and then builds the WFDTTaskFunction; the variable declarations and
     * the send-args collection must be present.
     */
    protected IWFDTFunction _getWFDTFunction()
    {
        IWFDTDataDictionary dataDictionary;
        Collection inputPrompts;
        Collection outputPrompts;
        Collection channelSendArgs;
        int id;
        String name;
        String title;
        String description;
        String htmlDescription;
        String channelReference;
        String instructions;
        String additionalInfo;
        try
        {
            dataDictionary = getVariableDeclarations().getWFDTDataDictionary();
            inputPrompts = getWFInputPrompts();
            outputPrompts = getWFOutputPrompts();
            channelSendArgs = collectChannelSendArgs();
            id = m_id;
            name = m_name;
            title = m_title;
            description = m_description;
            htmlDescription = m_htmlDescription;
            channelReference = m_channelReference;
            instructions = m_instructions;
            additionalInfo = m_additionalInfo;
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        return new WFDTTaskFunction(id, name, title, description, htmlDescription, dataDictionary, inputPrompts, outputPrompts, channelReference, channelSendArgs, instructions, additionalInfo);
    }

    /**
     * super.init runs first; the holder starts without a collection.
     */
    protected void init()
    {
        try
        {
            super.init();
            m_channelSendArgs = new ValueHolder();
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
    }
}
