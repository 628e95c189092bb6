package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.directory.client.ISDSContextNode;

/**
 * Operations to open, save, close and rename a function object.
 */
public interface FunctionOperator
{

    /**
     * A function with this model has been named or renamed.
     */
    void renamed( IWFDTFunction model);


    /**
     * Close the function. The return value is <code>true</code> if the
     * operation was successful and <code>false</code> if it was cancelled or
     * failed in some way.
     */
    boolean close( IWFDTFunction model, boolean force);


    /**
     * Save the function.
     */
    void save( IWFDTFunction model);


    /**
     * Open an <code>IWFDTFunction</code> with the given <code>createMe</code>
     * model.
     */
    void open( IWFDTFunction createMe, IWFDTFunction copyMe);

    /**
     * Overloads are chosen by the static type of the second argument. A bare null there matches
     * both open methods and needs a cast.
     */
    void open( IWFDTFunction createMe, ISDSContextNode getMe);
}
