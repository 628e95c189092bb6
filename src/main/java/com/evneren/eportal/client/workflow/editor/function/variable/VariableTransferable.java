package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.awt.dnd.LocalTransferable;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.datatransfer.DataFlavor;

/**
 * Transferable carrying a variable declaration within the local JVM.
 */
public class VariableTransferable extends LocalTransferable
{

   // Flavors
   static Class variableWrapperClass;
   /**
    * The jvm-local-objectref MIME type carries the object reference only within the running JVM.
    * The flavor names the wrapper class, so receivers get a VariableWrapper, not the declaration.
    */
   private static final DataFlavor[] flavors = new DataFlavor[]
      {
      (new DataFlavor(
      "application/x-java-jvm-local-objectref; class=" +
      (variableWrapperClass == null ? (variableWrapperClass = classForName("com.evneren.eportal.client.workflow.editor.function.variable.VariableTransferable$VariableWrapper")) : variableWrapperClass).getName()
      , "Variable Declaration"))};

   /**
    * Flavor for transferring variable declarations.
    */
   public static final DataFlavor variableFlavor = flavors[0];

   /**
    * Creates a transferable for the specified object.
    * @param obj    object to transfer
    */
   public VariableTransferable(IWFDTVariableDeclaration obj)
   {
      // The declaration is wrapped to match the class named by variableFlavor.
      super(new VariableTransferable$VariableWrapper(obj));
   }

   // Transferable
   public DataFlavor[] getTransferDataFlavors()
   {
      return flavors;
   }

   /**
    * Converts the checked exception to an Error so it can be used in the static flavor
    * initializer.
    */
   static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
