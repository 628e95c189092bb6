/*
 * Records a change of the variable a Receive is set to, so that the change can be undone and
 * redone. The constructor takes the Receive's current variable as the before value and the given
 * variable as the after value. doAdd applies the after value through the model's setTo, and
 * doRemove restores the before value the same way. Building the edit does not itself change the
 * Receive.
 */
package com.evneren.eportal.client.workflow.editor.function.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.swing.undo.AbstractAddRemoveEdit;

public class ReceiveEdit
    extends AbstractAddRemoveEdit
    implements SignificantEdit
{
    private FunctionModel                  model;
    private static final String            NAME = "Variable Assignment";
    /** {@inheritDoc} * */
    protected void doAdd()
    {
        // Redo path: the model is what sets the new variable on the Receive, not this edit
        // directly.
        model.setTo(receive, postVariable);
    }
    /** @see AbstractAddRemoveEdit#doRemove() * */
    protected void doRemove()
    {
        // Undo path: puts back the variable that the Receive held when this edit was built.
        model.setTo(receive, preVariable);
    }
    private Receive                        receive;
    private IWFDTVariableDeclaration postVariable;
    private IWFDTVariableDeclaration preVariable;
    /**
     * Constructs a Receive Edit object.
     * 
     * @param model The Function Model involved with this edit.
     * @param receive The Receive involved with this edit.
     * @param postSetVariable The variable that has been set in the Receive.
     */
    public ReceiveEdit(FunctionModel model, Receive receive,
            IWFDTVariableDeclaration postSetVariable)
    {
        super(NAME,false);
        if (model == null) { throw new IllegalArgumentException(
                "FunctionModel may not be null");
        }
        if (receive == null) { throw new IllegalArgumentException(
                "Receive may not be null");
        }
        this.model = model;
        this.receive = receive;
        // This captures whatever the Receive holds at construction, so the edit must be built
        // before the new variable is applied, or undo would restore the new value.
        this.preVariable = receive.getVariable();
        this.postVariable = postSetVariable;
    }
    /** @see Object#toString() * */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(" FunctionModel: ");
        buf.append(this.model);
        buf.append(" Receive: ");
        buf.append(this.receive);
        buf.append(" preVariable: ");
        buf.append(this.preVariable);
        buf.append(" postVariable: ");
        buf.append(this.postVariable);
        return buf.toString();
    }
    /** {@inheritDoc} * */
    public void die()
    {
        // Drops the edit's references to the Receive and both variables once the superclass has
        // finished; model stays set.
        super.die();
        receive = null;
        preVariable = null;
        postVariable = null;
    }
}
