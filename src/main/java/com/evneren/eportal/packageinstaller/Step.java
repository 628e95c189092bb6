/*
 * Holds one install step: its number, title, description, instructions and an ordered list of
 * IAction objects. doActionsInActionList runs those actions in the order they were added, against
 * one shared InstallerModel.
 */
package com.evneren.eportal.packageinstaller;

import java.util.Enumeration;
import java.util.Vector;

public class Step {

    private Vector actionList = new Vector();
    private String title, instructions, description;
    private int stepNumber;

    /**
     * The first action that throws ends the loop, so later actions never run and the exception
     * reaches the caller.
     */
    public void doActionsInActionList(InstallerModel theModel) throws Exception{

        Enumeration e = actionList.elements();

	while (e.hasMoreElements()) {

	    IAction action = (IAction) e.nextElement();

	    try{
                action.DoAction(theModel);
	    }catch(Exception ex){
                throw ex;
            }
        }
    }
    
    public int NumberOfActions () { return actionList.size ();}
    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for any index outside 0 to
     * NumberOfActions() minus one.
     */
    public IAction getAction(int i) {return (IAction)actionList.elementAt(i);}

    /**
     * Returns the live list, so changes made through it affect this step.
     */
    public Vector getActionList() {return actionList;}
    /** Adds an action to the end of the action list. */
    public void setActionList(IAction action) { actionList.add(action);}

    public void setInstructions(String instructions) { this.instructions = instructions;}
    public String getInstructions(){ return instructions;}

    public void setTitle(String stepTitle){ this.title = stepTitle;}
    public String getTitle(){ return this.title;}

    public void setStepNumber(int stepNumber) { this.stepNumber = stepNumber;}
    public int getStepNumber(){ return this.stepNumber;}

    public String getDescription(){ return this.description;}
    public void setDescription(String description){  this.description = description;}

}
