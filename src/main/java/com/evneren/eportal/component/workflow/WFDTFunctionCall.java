package com.evneren.eportal.component.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * <p>WFDTFunctionCall represents a definition for making a function call.</p>
 */

public class WFDTFunctionCall implements java.io.Serializable,
                IWFDTFunctionCall
{
    /** Collection of IWFDTArgReceive for retrieving values from the
     *   receive function.
     */
    private List receives;

    /** Collection of IWFDTArgSend for sending values to the
     *   receive function.
     */
    private List sends = new ArrayList(5);

    /** Reference to the receiving function. */
    private String receivingFunctionRef;

    /** Whether the function reference is local. */
    private boolean isLocal;

    /** The Function that receives this FunctionCall. */
    private IWFDTFunction function;

    /** Description of the HTML Function implementation. */
    private String htmlDescription;

    /** Description of the StructuredEnglish for the Function. */
    private String description;

    /** Name of the FunctionCall. */
    private String name;

    // Implementation methods
    /**
     *   This method removes any invalid arguments to the function
     *   call, at least with regard to the IWFDTFunction that this
     *   is referencing.  It also ensures that all of the required
     *   input and output arguments are present.
     */
    private void reconcileArgs()
    {
        // Make sure all of the sends are still in the IWFDTFunction
        Iterator sendArgs = getSendArgs().iterator();
        // Only called from setFunction when both functions are non-null. A send survives only if
        // its target names an input declaration of the new function.
        while (sendArgs.hasNext())
        {
            IWFDTArgSend arg = (IWFDTArgSend)sendArgs.next();
            boolean found = false;
            // go through the IWFDTFunction variables and make sure this
            // send variable still exists and represents an input variable.
            Iterator functionDecls = function.getDeclarations().iterator();
            while (!found && functionDecls.hasNext())
            {
                IWFDTVariableDeclaration decl = (IWFDTVariableDeclaration)functionDecls.next();
                found = decl.isInput() && decl.getName().equals(arg.getSendToVariable());
            }
            // Removal goes through the iterator so the loop over the same list can continue.
            if (!found)
                // Remove the invalid send argument
                sendArgs.remove();
        }

        // Make sure all of the receives are still in the IWFDTFunction
        Iterator receiveArgs = getReceiveArgs().iterator();
        // A receive survives only if its source names an output declaration. Receives are matched
        // on the source name, while sends are matched on the target name.
        while (receiveArgs.hasNext())
        {
            IWFDTArgReceive rarg = (IWFDTArgReceive)receiveArgs.next();
            boolean found = false;
            // go through the IWFDTFunction variables and make sure this
            // receive variable still exists and represents an output variable.
            Iterator functionDecls = function.getDeclarations().iterator();
            while (!found && functionDecls.hasNext())
            {
                IWFDTVariableDeclaration decl = (IWFDTVariableDeclaration)functionDecls.next();
                found = decl.isOutput() && decl.getName().equals(rarg.getValue());
            }
            if (!found)
                // Remove the invalid receive argument
                receiveArgs.remove();
        }

        // Make sure the function has all the required declarations in
        // the function call
        Iterator functionDecls = function.getDeclarations().iterator();
        // Every input needs a send and every output needs a receive. Missing ones are added as
        // placeholders that do nothing until completed.
        while (functionDecls.hasNext())
        {
            IWFDTVariableDeclaration decl = (IWFDTVariableDeclaration)functionDecls.next();
            if (decl.isInput())
            {
                // Make sure there is a sendarg for this var
                sendArgs = getSendArgs().iterator();
                boolean found = false;
                while (!found && sendArgs.hasNext())
                {
                    IWFDTArgSend arg = (IWFDTArgSend)sendArgs.next();
                    found = decl.getName().equals(arg.getSendToVariable());
                }
                // if there is no send argument for the input, add one
                if (!found)
                    addSendArg(new WFDTArgSend(decl.getName()));
            }
            // This is not exclusive with the input check, so a variable that is both input and
            // output gets both a send and a receive.
            if (decl.isOutput())
            {
                // Make sure there is a receivearg for this var
                receiveArgs = getReceiveArgs().iterator();
                boolean found = false;
                while (!found && receiveArgs.hasNext())
                {
                    IWFDTArgReceive arg = (IWFDTArgReceive)receiveArgs.next();
                    found = decl.getName().equals(arg.getValue());
                }
                // if there is no receive argument for the output, add one
                if (!found)
                    addReceiveArg(new WFDTArgReceive(decl.getName()));
            }
        }
    }

    /**
     *   This method rebuilds Send and Receive arg lists from the
     *   IWFDTFunction when reference to a new IWFDTFunction is established.
     */
    private void rebuildArgs()
    {
        // clear the arg maps
        sends.clear();
        // Rebuilding discards every existing argument, including ones the caller filled in.
        receives.clear();

        // Populate the arg maps
        if (function != null)
        {
            // Iterate over the IWFDTFunction's variables
            Iterator functionDecls = function.getDeclarations().iterator();
            while (functionDecls.hasNext())
            {
                IWFDTVariableDeclaration decl = (IWFDTVariableDeclaration)functionDecls.next();
                if (decl.isInput())
                {
                    // Add a null send argument to be filled out later
                    addSendArg(new WFDTArgSend(decl.getName()));
                }
                if (decl.isOutput())
                {
                    addReceiveArg(new WFDTArgReceive(decl.getName()));
                }
            }
        }
    }

    /**
     *   Mutator for the ReceivingFunctionRef.
     */
    public void setReceivingFunctionRef(String ref)
    {receivingFunctionRef = ref;}

    /**
     *   Accessor for the ReceivingFunctionRef.
     */
    public String getReceivingFunctionRef()
    {return receivingFunctionRef;}

    /**
     *   Mutator for the IsLocal flag.
     */
    public void setReferenceLocal(boolean isLocal)
    {this.isLocal = isLocal;}

    /**
     *   Accessor for the IsLocal flag.
     */
    public boolean isReferenceLocal()
    {return isLocal;}



    /** Mutator for the Function */
    public void setFunction(IWFDTFunction function)
    {
        // a function with the same name keeps its arguments where still valid
        if (function != null && this.function != null &&
            function.getName().equals(this.function.getName()))
        {
            // A function with the same name as the current one keeps still-valid arguments. This
            // relies on getName never being null.
            this.function = function;
            reconcileArgs();
            return;
        }
        // A different name or a null function rebuilds the lists. With null, both lists end up
        // empty.
        this.function = function;
        rebuildArgs();
    }

    /** Accessor for the Function */
    public IWFDTFunction getFunction()
    {return function;}

    /** Removes an IWFDTArgReceive from the function call.
     *   @param receive is the IWFDTArgReceive to be removed.
     */
    public void removeReceiveArg(IWFDTArgReceive receive)
    {receives.remove(receive);}

    /** Adds an IWFDTArgReceive to the function call.
     *   @param receive is the IWFDTArgReceive to be added.
     */
    public void addReceiveArg(IWFDTArgReceive receive)
    {
        // Duplicates are allowed. Nothing checks that the receive matches an output of the
        // function.
        if (receive == null)
            throw new IllegalArgumentException("Function Call Receive may not be null");

        receives.add(receive);
    }

    /** Retrieves the current list of IWFDTArgReceive objects.
     *   @return List of IWFDTArgReceive objects.
     */
    public List getReceiveArgs()
    {return receives;}

    /** Removes an IWFDTArgSend from the function call.
     *   @param send is the IWFDTArgSend to be removed.
     */
    public void removeSendArg(IWFDTArgSend send)
    {sends.remove(send);}

    /** Adds an IWFDTArgSend to the function call.
     *   @param send is the IWFDTArgSend to be added.
     */
    public void addSendArg(IWFDTArgSend send)
    {
        // Duplicates are allowed. Nothing checks that the send matches an input of the function.
        if (send == null)
            throw new IllegalArgumentException("Function Call Send may not be null");

        sends.add(send);
    }

    /** Retrieves the current list of IWFDTArgSend objects.
     *   @return List of IWFDTArgSend objects.
     */
    public List getSendArgs()
    {return sends;}


    /** Mutator for the HTML description. */
    public void setHTMLDescription(String description)
    {htmlDescription = description;}

    /** Accessor for the HTML description. */
    public String getHTMLDescription()
    {return htmlDescription;}

    /** Mutator for the description. */
    public void setDescription(String description)
    {this.description = description;}

    /** Accessor for the description. */
    public String getDescription()
    {return description;}

    /** Mutator for the Name. */
    public void setName(String name)
    {
        if (name == null)
            throw new IllegalArgumentException("Function Call name may not be null");

        this.name = name;
    }

    /** Accessor for the Name. */
    public String getName()
    {return name;}

    // Constructor methods
    /**
     *  Cloning Constructor - Instantiates an WFDTFunctionCall for the
     *   supplied parameters.
     *   @param  name is the name of the function call.
     *   @param  description is a String containing the descriptive text
     *   associated with the function call.
     *   @param  sendArgs is a Collection of IWFDTArgSend objects.
     *   @param  receiveArgs is a Collection of IWFDTArgReceive objects.
     */
    public WFDTFunctionCall(String name, String description,
                            Collection sendArgs,
                            Collection receiveArgs,
                            String receivingFunctionRef,
                            boolean isLocal)
    {
        // No function is set, so the given arguments are kept without being reconciled. A null
        // name throws from setName.
        this();
        setName(name);
        setDescription(description);

        if (sendArgs != null)
            sends.addAll(sendArgs);
        if (receiveArgs != null)
            receives.addAll(receiveArgs);
        setReceivingFunctionRef(receivingFunctionRef);
        setReferenceLocal(isLocal);
    }

    /**
     *  Default Constructor - Instantiates an WFDTFunctionCall using the
     *                     supplied name and function reference.
     *   @param  name is the name of the function call.
     *   @param  function is the IWFDTFunction to reference.
     */
    public WFDTFunctionCall(String name, IWFDTFunction function)
    {
        this();
        setName(name);
        // The name is set first, so a null name throws before any arguments are built.
        setFunction(function);
    }

    /**
     *   Default Constructor - Instantiates an WFDTFunctionCall using
     *                     the supplied function reference.
     *   @param  function is the IWFDTFunction to reference.
     */
    public WFDTFunctionCall(IWFDTFunction function)
    {
        // With a null function the name is never set and stays null, unlike setName, which rejects
        // null.
        this();
        setFunction(function);
        // default the name to be the function's name
        if (function != null)
            setName(function.getName());
    }

    /**
     *   Default Constructor - Instantiates an WFDTFunctionCall with
     *   the supplied name.
     *   @param  name is the name of the function call.
     */
    public WFDTFunctionCall(String name)
    {
        this();
        setName(name);
    }

    /**
     *   Default Constructor - Instantiates an WFDTFunctionCall with
     *   null values.
     */
    public WFDTFunctionCall()
    {
        // Every constructor calls this one, so the receive list always exists before setFunction
        // clears it.
        receives = new ArrayList(5);
    }
}
