package com.evneren.eportal.client.workflow.editor.function.variable.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.swing.undo.AbstractAddRemoveEdit;

/**
 * An <CODE>UndoableEdit</CODE> that adds or removes a
 * <CODE>Variable</CODE> from a <CODE>FunctionModel</CODE>.
 */
public class VariableEdit
   extends AbstractAddRemoveEdit
   implements SignificantEdit
{
   /**
    * The <CODE>Variable</CODE> that is to be added to or removed from the
    * <CODE>FunctionModel</CODE>.
    */
   private IWFDTVariableDeclaration variable;

   /**
    * <CODE>FunctionModel</CODE> to be modified.
    */
   private FunctionModel model;

   /* Presentation names for the two kinds of edit. */
   private static final String VARIABLE_REMOVE = "Variable Removal";
   private static final String VARIABLE_ADD = "Variable Addition";


   /**
    * Return a <CODE>String</CODE> describing only this object.
    *
    * @return a <CODE>String</CODE> describing this object.
    */
   public String toString()
   {
      return super.toString() + " Model: " + model + " Variable: " + variable;
   }

   /**
    * Remove this edit's <CODE>Variable</CODE> from the
    * <CODE>FunctionModel</CODE>.
    *
    * @see AbstractAddRemoveEdit#doRemove
    */
   protected void doRemove()
   {
      model.removeVariable(variable);
   }


   /**
    * Add this edit's <CODE>Variable</CODE> to the <CODE>FunctionModel</CODE>.
    *
    * @see
   AbstractAddRemoveEdit#doAdd
    */
   protected void doAdd()
   {
      model.addVariable(variable);
   }


   /**
    * Discards any references this object has to other objects.
    */

   public void die()
   {
      super.die();
      // Once die has run, calling doAdd or doRemove throws NullPointerException because both
      // fields are cleared.
      model = null;
      variable = null;
   }


   /**
    * Build a <CODE>VariableEdit</CODE> that either adds a
    * <CODE>Variable</CODE> to, or removes one from, a
    * <CODE>FunctionModel</CODE>.
    *
    * @param model  <CODE>FunctionModel</CODE> to be modified.
    * @param variable  <CODE>Variable</CODE> to be added or removed.
    * @param remove  <CODE>true</CODE> => remove the
    *           variable; <CODE>false</CODE> => add the variable.
    */
   public VariableEdit( FunctionModel model,
      IWFDTVariableDeclaration variable,
      boolean remove )
   {
      // The remove flag picks both the presentation name and the direction handed to the base
      // edit. Java requires the super call first, so the base is built before the null checks
      // below can reject the arguments.
      super( remove ? VARIABLE_REMOVE : VARIABLE_ADD, remove );
      // After construction model and variable are never null, so doAdd and doRemove use them
      // without checks.
      if ( model == null )
      {
         throw new IllegalArgumentException( "Function Model may not be null" );
      }

      if ( variable == null )
      {
         throw new IllegalArgumentException( "Variable may not be null" );
      }
      this.model = model;
      this.variable = variable;
   }
}
