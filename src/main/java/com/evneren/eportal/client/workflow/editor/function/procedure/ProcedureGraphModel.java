/*
 * Graph model that holds a procedure's steps, its links and one start step, with notify methods
 * that report changes to a single step or link.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.graph.GraphModel;

import java.util.Collection;

public interface ProcedureGraphModel extends GraphModel
{
   // Links
   void notifyLinkChanged(Link link);

   // Steps
   void notifyStepChanged(Step step);

   Step getStartStep();
   void setStartStep(Step step);

   Collection getLinks();
   void removeLink(Link link);
   void addLink(Link link);

   Collection getSteps();
   void removeStep(Step step);
   void addStep(Step step);
}
