package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.awt.dnd.LocalWrapper;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

/**
 * The wrapper the variable flavor names, so a drop target tells a dragged variable declaration
 * from other local objects. The declaration is read back with getData.
 */
public class VariableTransferable$VariableWrapper extends LocalWrapper
{

   public VariableTransferable$VariableWrapper(IWFDTVariableDeclaration variable)
   {
      super(variable);
   }
}
