package com.evneren.eportal.client.workflow.editor.function.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.swing.undo.AbstractAddRemoveEdit;

/**
 * Undoable edit on a Send, which holds either a constant value or a variable. The kind is recorded
 * before and after, so undo can switch kinds, e.g. from constant "5" back to variable x.
 */
public class SendEdit
    extends AbstractAddRemoveEdit implements SignificantEdit
{
    private FunctionModel                  model;
    private static final String            NAME = "Variable Assignment";
    /** {@inheritDoc} * */
    protected void doAdd()
    {
        // postConstant picks which of postValue or postVariable is meaningful; the other stays
        // null.
        if (postConstant)
        {
            model.setFrom(send, postValue);
        }
        else
        {
            model.setFrom(send, postVariable);
        }
    }
    /**
     * @see
     * com.evneren.swing.undo.AbstractAddRemoveEdit#doRemove()
     * */
    protected void doRemove()
    {
        // Restores the state captured at construction, with the same kind as before.
        if (preConstant)
        {
            model.setFrom(send, preValue);
        }
        else
        {
            model.setFrom(send, preVariable);
        }
    }
    private Send                           send;
    private boolean                        preConstant;
    private boolean                        postConstant;
    private String                         preValue;
    private String                         postValue;
    private IWFDTVariableDeclaration preVariable;
    private IWFDTVariableDeclaration postVariable;
    /**
     * Constructs a SendEdit.
     * 
     * @param model The Function Model involved with this edit.
     * @param send The Send for this edit.
     */
    private SendEdit(FunctionModel model, Send send)
    {
        super(NAME,false);
        if (model == null) { throw new IllegalArgumentException(
                "FunctionModel may not be null");
        }
        if (send == null) { throw new IllegalArgumentException(
                "Send may not be null");
        }
        this.model = model;
        this.send = send;
        this.preConstant = send.isConstant();
        if (this.preConstant)
        {
            this.preValue = send.getValue();
        }
        else
        {
            this.preVariable = send.getVariable();
        }
    }
    /**
     * Constructs a SendEdit.
     * 
     * @param model The Function Model involved with this edit.
     * @param send The Send for this edit.
     * @param postSetConstant The constant value that has been set in the Send.
     */
    public SendEdit(FunctionModel model, Send send,
            String postSetConstant)
    {
        // Captures the pre-edit state before the post-edit fields are set.
        this(model,send);
        // Marks the Send as holding a constant after redo. A null postSetConstant is not rejected.
        this.postConstant = true;
        this.postValue = postSetConstant;
    }
    /**
     * Constructs a SendEdit.
     * 
     * @param model The Function Model involved with this edit.
     * @param send The Send for this edit.
     * @param setVariable The variable that has been set in the Send.
     */
    public SendEdit(FunctionModel model, Send send,
            IWFDTVariableDeclaration setVariable)
    {
        this(model,send);
        // Set explicitly even though false is the field default, so the flag always matches
        // postVariable.
        this.postConstant = false;
        this.postVariable = setVariable;
    }
    /** @see Object#toString() * */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(" FunctionModel: ");
        buf.append(this.model);
        buf.append(" Send: ");
        buf.append(this.send);
        buf.append(" preConstant: ");
        buf.append(this.preConstant);
        // Prints only the field that matches the recorded kind.
        buf.append(this.preConstant ? " preValue: " + this.preValue
                : " preVariable: " + this.preVariable);
        buf.append(" postConstant: ");
        buf.append(this.postConstant);
        buf.append(this.postConstant ? " postValue: "
                + this.postValue
                : " postVariable: " + this.postVariable);
        return buf.toString();
    }
    /** {@inheritDoc} * */
    public void die()
    {
        super.die();
        model = null;
        send = null;
        preValue = null;
        preVariable = null;
        postValue = null;
        postVariable = null;
    }
}
