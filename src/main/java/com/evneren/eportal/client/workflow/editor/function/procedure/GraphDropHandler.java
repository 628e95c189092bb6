/*
 * Handles drops onto a procedure editor's graph: a variable dropped on a Send or Receive becomes
 * its source or target, and a function, given as a local object or as a tree path resolved through
 * ContentUtilities, fills an empty step, becomes a new step at the drop point, or, over a step
 * that already has a receiving function, leads to a Replace/Add/Cancel prompt. The add method
 * stores a pending prompt or a caught exception in fields. dropCompleted then clears both fields
 * and, depending on the outcome, starts a thread that waits one second and posts the prompt or an
 * error dialog to the event thread. Drag feedback selects the element under the pointer only for
 * variable drags, and the graph is taken from the editor given to the constructor.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.awt.dnd.BasicDropTargetListener;
import com.evneren.awt.dnd.DropHandler;
import com.evneren.awt.dnd.LocalWrapper;
import com.evneren.eportal.client.workflow.ContentUtilities;
import com.evneren.eportal.client.workflow.editor.function.FunctionTransferable;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableTransferable;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.swing.JGraph;
import com.evneren.swing.dnd.tree.TreePathTransferable;
import com.evneren.swing.graph.GraphElement;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class GraphDropHandler
    implements DropHandler
{
    /**
     * Carries the arguments of a deferred replace/add prompt; run passes them to
     * promptFunctionAssignment and then nulls them, so running it a second time does nothing
     * because the prompt returns early on a null step.
     */
    private static class LateNotifier
        implements Runnable
    {
        public void run()
        {
            handler.promptFunctionAssignment(step, function, absRef, location);
            step = null;
            function = null;
            absRef = null;
            location = null;
        }

        private final GraphDropHandler handler;
        private Step step;
        private IWFDTFunction function;
        private String absRef;
        private Point location;

        public LateNotifier(GraphDropHandler handler, Step step, IWFDTFunction function, String absRef, Point location)
        {
            this.handler = handler;
            this.step = step;
            this.function = function;
            this.absRef = absRef;
            this.location = location;
        }
    }

    // Hands the runner to the event thread after a one second delay.
    private static class LateThread extends Thread
    {
        public void run()
        {
            // An interrupt only cuts the wait short; the runner is still posted afterwards.
            try
            {
                sleep(1000L);
            } catch(InterruptedException e) { }
            SwingUtilities.invokeLater(runner);
        }

        private final GraphDropHandler handler;
        private Runnable runner;

        public LateThread(GraphDropHandler handler, Runnable runner)
        {
            this.handler = handler;
            this.runner = runner;
        }
    }


    private static final String CUSTOM_OPTIONS[] = {
        "Replace", "Add", "Cancel"
    };
    private static final String CUSTOM_MSG = "Do you want to replace the current item assigned to the Step or add it as a new Step?";
    /**
     * Set during add when the target step already has a receiving function; dropCompleted starts
     * it or discards it and always clears it.
     */
    private LateNotifier lateNotifier;
    /**
     * Failure from resolving a tree path in add, reported by dropCompleted only when the drop is
     * marked as failed.
     */
    private Exception exception;
    /**
     * True only while doDragUnderFeedback has selected an element, so undoDragUnderFeedback clears
     * the selection only in that case.
     */
    private boolean clearSelection;
    private JGraph graph;
    private ProcedureEditor editor;
    private static final DataFlavor ACCEPTABLE_DROP_FLAVORS[] = {
        VariableTransferable.variableFlavor, FunctionTransferable.functionFlavor, TreePathTransferable.localTreePathFlavor
    };
    private static final DataFlavor PREFERRED_LOCAL_FLAVORS[] = {
        VariableTransferable.variableFlavor, FunctionTransferable.functionFlavor, TreePathTransferable.localTreePathFlavor
    };
    private static final int ACCEPTABLE_DROP_ACTIONS = 3;
    private static final String ERROR_TITLE = "Error";

    /**
     * Runs on the event thread through LateThread; absRef may be null, which the helpers treat as
     * a local function.
     */
    private void promptFunctionAssignment(Step step, IWFDTFunction function, String absRef, Point location)
    {
        if(step == null || function == null || location == null)
            return;
        // The result indexes
        // CUSTOM_OPTIONS: 0 replaces and 1 adds. Cancel or closing the dialog (-1) changes
        // nothing.
        int resp = JOptionPane.showOptionDialog(graph, "Do you want to replace the current item assigned to the Step or add it as a new Step?", "Confirm Function Assignment", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, CUSTOM_OPTIONS, CUSTOM_OPTIONS[0]);
        if(resp == 0)
        {
            setFunctionOnStep(function, absRef, step);
            return;
        }
        if(resp == 1)
            addFunctionAsStep(function, absRef, location);
    }

    /**
     * The new step is placed with its vertex at the drop point.
     */
    private void addFunctionAsStep(IWFDTFunction function, String absRef, Point location)
    {
        if(function == null || location == null)
            return;
        // A local function (null absRef) is named by getName and flagged true; a tree-path drop
        // with absRef "a/b" is named "a/b" and flagged false.
        String name = absRef == null ? function.getName() : absRef;
        Step step = editor.addStep(function, name, absRef == null);
        graph.setVertexLocation(step, location.x, location.y);
    }

    private void setFunctionOnStep(IWFDTFunction function, String absRef, Step step)
    {
        if(function == null || step == null)
        {
            return;
        } else
        {
            String name = absRef == null ? function.getName() : absRef;
            editor.setFunctionOnStep(function, name, absRef == null, step);
            return;
        }
    }

    /**
     * Over a Step with no receiving function the function is set at once; over an occupied Step
     * the prompt is only recorded; anywhere else a new step is added at the point.
     */
    private void dropFunctionOnGraph(IWFDTFunction function, String absRef, Point location)
    {
        GraphElement ge = graph.getGraphElementAt(location.x, location.y);
        if(ge instanceof Step)
        {
            Step step = (Step)ge;
            if(step.getFunctionCall().getReceivingFunctionRef() == null)
                setFunctionOnStep(function, absRef, step);
            else
                lateNotifier = new LateNotifier(this, step, function, absRef, location);
        } else
        {
            addFunctionAsStep(function, absRef, location);
        }
    }

    /**
     * Posted to the event thread so it is safe to call from the delay thread.
     */
    protected void errorNotify(final Object message)
    {
        Runnable runner = new Runnable() {

            public void run()
            {
                JOptionPane.showMessageDialog(graph, message, "Error", JOptionPane.ERROR_MESSAGE);
            }

        };
        SwingUtilities.invokeLater(runner);
    }

    public void dropCompleted(int action)
    {
        // The message is read now because exception is cleared below, before the delay thread
        // runs.
        if(action == DropHandler.FAILED && exception != null)
        {
            final String errorString = exception.getMessage();
            LateThread notifyError = new LateThread(this, new Runnable() {

                public void run()
                {
                    errorNotify(errorString);
                }

            });
            notifyError.start();
        }
        exception = null;
        // Either way the field is cleared, so a later drop cannot reuse this notifier.
        if(action == DropHandler.SUCCESS && lateNotifier != null)
            (new LateThread(this, lateNotifier)).start();
        lateNotifier = null;
    }

    /**
     * Returns true when the drop was applied and false otherwise, including a variable dropped
     * away from any Send or Receive.
     */
    public boolean add(Object dropObject, DropTargetDropEvent event, DataFlavor actualFlavor)
    {
        if((dropObject instanceof LocalWrapper))
        {
            LocalWrapper lw = (LocalWrapper)dropObject;
            Object o = lw.getData();
            if((o instanceof IWFDTVariableDeclaration))
            {
                IWFDTVariableDeclaration variable = (IWFDTVariableDeclaration)o;
                Point location = event.getLocation();
                GraphElement ge = graph.getGraphElementAt(location.x, location.y);
                if(ge != null)
                {
                    Object target = graph.getObjectAt(ge, location.x, location.y);
                    if((target instanceof Send))
                    {
                        Send send = (Send)target;
                        // Dropping a variable on a Send makes it the Send's source; on a Receive,
                        // below, it becomes the target.
                        editor.setFrom(send, variable);
                        return true;
                    }
                    if((target instanceof Receive))
                    {
                        Receive receive = (Receive)target;
                        editor.setTo(receive, variable);
                        return true;
                    }
                }
            } else
            if((o instanceof IWFDTFunction))
            {
                IWFDTFunction function = (IWFDTFunction)o;
                // A null absRef marks the function as local rather than referenced by path.
                dropFunctionOnGraph(function, null, event.getLocation());
                return true;
            }
        } else
        if((dropObject instanceof TreePath))
        {
            TreePath path = (TreePath)dropObject;
            ContentUtilities utils = ContentUtilities.getInstance();
            // The tree path is turned into an absolute reference that both loads the function and
            // names the step.
            String absRef = ContentUtilities.getLocation(path);
            try
            {
                IWFDTFunction function = utils.getFunction(absRef);
                if(function == null)
                    return false;
                dropFunctionOnGraph(function, absRef, event.getLocation());
                return true;
            }
            catch(Exception e)
            {
                // Kept for dropCompleted, which shows its message as an error; returning false
                // below marks the drop as failed.
                exception = e;
            }
            return false;
        }
        return false;
    }

    public void undoDragUnderFeedback()
    {
        // Only clears what doDragUnderFeedback itself selected, leaving other selections alone.
        if(!clearSelection)
            return;
        graph.clearSelection();
        clearSelection = false;
    }

    public void doDragUnderFeedback(boolean ok, DropTargetDragEvent event)
    {
        // Reset first so a non-variable drag leaves nothing for undoDragUnderFeedback to clear.
        clearSelection = false;
        if(!event.isDataFlavorSupported(VariableTransferable.variableFlavor))
            return;
        GraphElement ge = null;
        // When the position is not okay, ge stays null and any selection is cleared.
        if(ok)
        {
            Point location = event.getLocation();
            ge = graph.getGraphElementAt(location.x, location.y);
        }
        if(ge == null)
        {
            graph.clearSelection();
            return;
        }
        graph.setSelectedObject(ge);
        clearSelection = true;
    }

    public boolean isDropPositionOkay(DropTargetDragEvent event)
    {
        // Without a graph model or an editor model no drop is accepted.
        if(graph.getGraphModel() == null || editor.getModel() == null)
            return false;
        // Only variable drags are checked by position; functions and tree paths are accepted
        // anywhere, since add either fills a step or adds a new one.
        if(!event.isDataFlavorSupported(VariableTransferable.variableFlavor))
            return true;
        Point location = event.getLocation();
        GraphElement ge = graph.getGraphElementAt(location.x, location.y);
        if(ge != null)
        {
            Object o = graph.getObjectAt(ge, location.x, location.y);
            if((o instanceof Send) || (o instanceof Receive))
                return true;
        }
        return false;
    }

    public DropTarget createDropTarget()
    {
        // Accepts copy or move in the listed flavour order, and the final true makes the target
        // active at once.
        return new DropTarget(graph, DnDConstants.ACTION_COPY_OR_MOVE, new BasicDropTargetListener(this, DnDConstants.ACTION_COPY_OR_MOVE, ACCEPTABLE_DROP_FLAVORS, PREFERRED_LOCAL_FLAVORS), true);
    }

    public GraphDropHandler(ProcedureEditor editor)
    {
        // The graph is fetched once here, so later drops use the editor's graph as it was at
        // construction.
        if(editor == null)
        {
            throw new IllegalArgumentException("Procedure Editor may not be null");
        } else
        {
            this.editor = editor;
            graph = editor.getGraph();
            return;
        }
    }

}
