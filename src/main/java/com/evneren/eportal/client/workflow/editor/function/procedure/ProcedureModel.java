/*
 * Contract for editing a procedure. It adds operations keyed by function name for changing or
 * removing functions and updating the steps that use them. It also manages private functions,
 * links, steps and the start step, and gives access to the procedure being edited. The
 * private-function table model and the graph model are exposed as separate views.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTProcedure;

import java.util.Collection;
import java.util.List;

public interface ProcedureModel extends FunctionModel
{
   // Changing and removing functions
   void removeFunctionFromSteps(String name);
   boolean willRemovalAffectSteps(String name);
   boolean functionRemoved(String name);
   void updateSteps(String name);
   boolean willChangeAffectSteps(String name);
   boolean functionChanged(IWFDTFunction f, String oldName);

   // Private functions
   void removePrivateFunction(IWFDTFunction f);
   void addPrivateFunction(IWFDTFunction f);
   List getPrivateFunctions();

   // Links
   void removeLink(Link link);
   void addLink(Link link);
   Collection getLinks();

   // Steps
   void removeStep(Step step);
   void addStep(Step step);   
   Collection getSteps(IWFDTFunction f);
   Collection getSteps();

   // The start step in the model
   void setStartStep(Step step);
   Step getStartStep();

   // The procedure we're editing
   IWFDTProcedure getProcedure();

   // Breaking out parts of the model
   PrivateFunctionModel getPrivateFunctionModel();
   ProcedureGraphModel getGraphModel();
}
