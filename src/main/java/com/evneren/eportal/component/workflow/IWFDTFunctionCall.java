package com.evneren.eportal.component.workflow;

import java.util.List;

/**
 * A Function Call describes a call to some function with some arguments in XTEM as:
 * 
 * <FunctionCall calledObjectReference="Procedure1">
 *   <CallsArgument variable="factorial x" constant="8" />
 *   <ReturnsArgument setVariable="factorial fact8"/>
 * </FunctionCall>
 */
public interface IWFDTFunctionCall {
    /**
     * @param viewedPathOrReference The calledObjectReference to set.
     */
    public void setReceivingFunctionRef(String viewedPathOrReference);
    /**
     * @return Returns the calledObjectReference.
     */
    public String getReceivingFunctionRef();

    /**
     * @param local - true if called object is local in sitemap
     */
    public void setReferenceLocal(boolean local);
    /**
     * @return - true if called object is local in sitemap
     */
    public boolean isReferenceLocal();
    
    /**
     * This is the function object behind the call, kept next to the textual reference from
     * getReceivingFunctionRef.
     */
    public void setFunction(IWFDTFunction function);
    public IWFDTFunction getFunction();

    /**
     * Removes the argument from this function's argument list
     * @param arg the argument to remove
     */
    public void removeReceiveArg(IWFDTArgReceive arg);
    
    /**
     * @param arg the argument to add to the list of argument
     */
    public void addReceiveArg(IWFDTArgReceive arg);
    
    /**
     * Returns the Javabean properties
     * @return list of Arguments received by this function
     */
    public List getReceiveArgs();
    

    /**
     * Send arguments go to the called object when it is invoked. Receive arguments come back from
     * it, as CallsArgument and ReturnsArgument do in the markup above.
     */
    public void removeSendArg(IWFDTArgSend arg);
    public void addSendArg(IWFDTArgSend arg);
    /**
     * Returns the Javabean properties
     * @return list of Arguments sent when invoking called object
     */
    public List getSendArgs();
    
    /**
     * The HTML and plain descriptions are separate fields. Setting one does not change the other.
     */
    public void setHTMLDescription(String description);
    public String getHTMLDescription();
    public void setDescription(String description);
    public String getDescription();
    /**
     * A procedure finds calls by this name through getNamedFunctionCall.
     */
    public void setName(String name);
    public String getName();
}
