/*
 * Specialises a stored function call so that converting it back gives a WFDTStep built from the
 * call's name, description, send and receive args, receiving function reference and local flag.
 */
package com.evneren.eportal.component.workflow.dm;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.workflow.WFDTFunctionCall;
import com.evneren.eportal.component.workflow.WFDTStep;

public class PDStep extends PDFunctionCall
{

    protected WFDTFunctionCall _getWFDTFunctionCall()
    {
        try
        {
            return new WFDTStep(getName(), getDescription(), getWFSendArgs(), getWFReceiveArgs(), getReceivingFunctionRef(), isReferenceLocal());
        }
        catch(csg3CatchImpl _ex)
        {
            throw _ex;
        }
        
    }
}
