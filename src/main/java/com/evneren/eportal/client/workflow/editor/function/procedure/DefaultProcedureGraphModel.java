/*
 * Holds a procedure's function-call graph as steps (vertices) and links (edges), with an optional
 * root that serves as the start step, and tells registered GraphModelListeners about each change.
 * The mutators guard the structure: addLink accepts a link only when both of its ends are already
 * steps, adding an existing member fires nothing, and removeStep removes every link touching the
 * step before removing the step itself, clearing the root if needed. Each fire method walks the
 * shared EventListenerList. The procedure constructor fills vertices, edges and root directly from
 * an IWFDTProcedure, without going through addStep or addLink and without firing events.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTLink;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.swing.event.GraphModelEvent;
import com.evneren.swing.event.GraphModelListener;
import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.Vertex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class DefaultProcedureGraphModel implements ProcedureGraphModel
{
    /** Vertex, or root of the graph. */
    Vertex             root;
    /** Set of the Vertices of this graph. */
    Collection         vertices = new HashSet();
    /** Set of the edges of this graph. */
    Collection           edges;
    /** Event listener list. */
    EventListenerList    eventListeners;
    /** Returns the edges of this graph. */
    public java.util.Collection getEdges()
    {
        // Returns the backing set itself, so a caller that changes it directly skips the checks
        // and events of addLink and removeLink.
        return edges;
    }
    /** Returns the root vertex of this graph. */
    public Vertex getRoot()
    {
        return root;
    }
    /** Returns the vertices of this graph. */
    public java.util.Collection getVertices()
    {
        return vertices;
    }
    /**
     * EventListenerList keeps a flat array of (class, listener) pairs, so the loop steps back by
     * two from the last pair. With two listeners the array length is 4, so x takes the values 2
     * and then 0.
     */
    protected void fireRootChanged(Vertex newRoot)
    {
        Object[] listeners = this.eventListeners.getListenerList();
        GraphModelEvent e = null;
        for (int x = listeners.length - 2; x >= 0; x -= 2)
        {
            if (listeners[x] == GraphModelListener.class)
            {
                // The event is created only once a matching listener is found, and that one event
                // object is shared by every listener.
                if (e == null)
                {
                    // A root event carries only the new root; its vertex and edge arrays are null.
                    e = new GraphModelEvent(this, null, null,
                            newRoot);
                }
                ((GraphModelListener) listeners[x + 1])
                        .rootChanged(e);
            }
        }
    }
    protected void fireEdgeRemoved(Edge[] edges)
    {
        Object[] listeners = this.eventListeners.getListenerList();
        GraphModelEvent e = null;
        for (int x = listeners.length - 2; x >= 0; x -= 2)
        {
            if (listeners[x] == GraphModelListener.class)
            {
                if (e == null)
                {
                    // Edge events put the edges in the third argument and leave the vertex and
                    // root arguments null.
                    e = new GraphModelEvent(this, null, edges,
                            null);
                }
                ((GraphModelListener) listeners[x + 1])
                        .edgesRemoved(e);
            }
        }
    }
    protected void fireEdgeAdded(Edge[] edges)
    {
        Object[] listeners = this.eventListeners.getListenerList();
        GraphModelEvent e = null;
        for (int x = listeners.length - 2; x >= 0; x -= 2)
        {
            if (listeners[x] == GraphModelListener.class)
            {
                if (e == null)
                {
                    e = new GraphModelEvent(this, null, edges,
                            null);
                }
                ((GraphModelListener) listeners[x + 1])
                        .edgesAdded(e);
            }
        }
    }
    protected void fireEdgeChanged(Edge[] edges)
    {
        Object[] listeners = this.eventListeners.getListenerList();
        GraphModelEvent e = null;
        for (int x = listeners.length - 2; x >= 0; x -= 2)
        {
            if (listeners[x] == GraphModelListener.class)
            {
                if (e == null)
                {
                    e = new GraphModelEvent(this, null, edges,
                            null);
                }
                ((GraphModelListener) listeners[x + 1])
                        .edgesChanged(e);
            }
        }
    }
    protected void fireVertexRemoved(Vertex[] vertices)
    {
        Object[] listeners = this.eventListeners.getListenerList();
        GraphModelEvent e = null;
        for (int x = listeners.length - 2; x >= 0; x -= 2)
        {
            if (listeners[x] == GraphModelListener.class)
            {
                if (e == null)
                {
                    // Vertex events put the vertices in the second argument and leave the edge and
                    // root arguments null.
                    e = new GraphModelEvent(this, vertices, null,
                            null);
                }
                ((GraphModelListener) listeners[x + 1])
                        .verticesRemoved(e);
            }
        }
    }
    protected void fireVertexAdded(Vertex[] vertices)
    {
        Object[] listeners = this.eventListeners.getListenerList();
        GraphModelEvent e = null;
        for (int x = listeners.length - 2; x >= 0; x -= 2)
        {
            if (listeners[x] == GraphModelListener.class)
            {
                if (e == null)
                {
                    e = new GraphModelEvent(this, vertices, null,
                            null);
                }
                ((GraphModelListener) listeners[x + 1])
                        .verticesAdded(e);
            }
        }
    }
    protected void fireVertexChanged(Vertex[] vertices)
    {
        Object[] listeners = this.eventListeners.getListenerList();
        GraphModelEvent e = null;
        for (int x = listeners.length - 2; x >= 0; x -= 2)
        {
            if (listeners[x] == GraphModelListener.class)
            {
                if (e == null)
                {
                    e = new GraphModelEvent(this, vertices, null,
                            null);
                }
                ((GraphModelListener) listeners[x + 1])
                        .verticesChanged(e);
            }
        }
    }
    /** @see ProcedureGraphModel#addGraphModelListener(GraphModelListener) * */
    public void addGraphModelListener(GraphModelListener l)
    {
        this.eventListeners.add(GraphModelListener.class, l);
    }
    /** @see ProcedureGraphModel#removeGraphModelListener(GraphModelListener) * */
    public void removeGraphModelListener(GraphModelListener l)
    {
        this.eventListeners.remove(GraphModelListener.class, l);
    }
    public void notifyLinkChanged(Link changedLink)
    {
        // A link that is not in this model is ignored, and no event fires for it.
        if (this.edges.contains(changedLink))
        {
            fireEdgeChanged(new Edge[] { changedLink });
        }
    }
    /**
     * @see ProcedureGraphModel#notifyStepChanged(Step)
     */
    public void notifyStepChanged(Step changedStep)
    {
        if (this.vertices.contains(changedStep))
        {
            fireVertexChanged(new Vertex[] { changedStep });
        }
    }
    /**
     * @see ProcedureGraphModel#getStartStep()
     */
    public Step getStartStep()
    {
        return (Step) getRoot();
    }
    /**
     * @see ProcedureGraphModel#setStartStep(Step)
     */
    public void setStartStep(Step start)
    {
        // Null is allowed and clears the start step. A non-null step that is not a vertex is
        // ignored silently, with no event.
        if ((start != null) && !this.vertices.contains(start)) { return; }
        this.root = start;
        // rootChanged fires on every accepted call, even when the start step was already this
        // step.
        fireRootChanged(start);
    }
    /**
     * @see ProcedureGraphModel#getLinks()
     */
    public Collection getLinks()
    {
        return getEdges();
    }
    /**
     * @see ProcedureGraphModel#removeLink(Link)
     */
    public void removeLink(Link remove)
    {
        // The set's remove returns true only when the link was present, so removing an absent link
        // fires nothing.
        if (this.edges.remove(remove))
        {
            fireEdgeRemoved(new Edge[] { remove });
        }
    }
    /**
     * @see ProcedureGraphModel#addLink(Link)
     */
    public void addLink(Link add)
    {
        // A link whose head or tail is not already a step is dropped silently, which keeps every
        // edge attached to vertices in this model.
        if (!this.vertices.contains(add.getHead()) || !this.vertices.contains(add.getTail()))
        {
            return;
        }
        // A link equal to one already held makes add return false, so duplicates fire no
        // edgesAdded.
        if (this.edges.add(add))
        {
            fireEdgeAdded(new Edge[] { add });
        }
    }
    /**
     * @see ProcedureGraphModel#getSteps()
     */
    public Collection getSteps()
    {
        return getVertices();
    }
    /**
     * @see ProcedureGraphModel#removeStep(Step)
     */
    public void removeStep(Step remove)
    {
        // Iterate over a copy, since removeLink modifies the edge set.
        for (Iterator eItr = new ArrayList(this.edges).iterator(); eItr.hasNext();)
        {
            // Iterating over a copy allows removeLink to change the edge set during this loop.
            Edge edge = (Edge) eItr.next();
            // A link is removed if the step is at either end. For a self-link, where head and tail
            // are the same step, it is removed once.
            if (edge.getHead().equals(remove)
                    || edge.getTail().equals(remove))
            {
                removeLink((Link) edge);
            }
        }
        // The step goes only after its links, so listeners receive edgesRemoved before
        // verticesRemoved.
        if (this.vertices.remove(remove))
        {
            if (this.root != null && this.root.equals(remove))
            {
                // Clearing the root through setStartStep makes rootChanged(null) fire before
                // verticesRemoved.
                setStartStep(null);
            }
            fireVertexRemoved(new Vertex[] { remove });
        }
    }
    /**
     * @see ProcedureGraphModel#addStep(Step)
     */
    public void addStep(Step add)
    {
        // A step already present is not added again and fires no event.
        if (this.vertices.add(add))
        {
            fireVertexAdded(new Vertex[] { add });
        }
    }
    /**
     * Constructs a default ProcedureGraphModel.
     */
    public DefaultProcedureGraphModel()
    {
        super();
        // vertices is set where it is declared. edges and the listener list are set here, and the
        // procedure constructor calls this() first so all three exist before it fills them.
        this.edges = new HashSet();
        eventListeners = new EventListenerList();
    }
    /**
     * Constructs a new, fully populated ProcedureGraphModel.
     * 
     * @param procedure The IWFDTProcedure that contains all the data required to
     * construct the model.
     */
    public DefaultProcedureGraphModel(IWFDTProcedure procedure)
    {
        this();
        Step step;
        // Maps each function call to the step made for it, so that each link's endpoint calls can
        // be turned into steps further down.
        Map calls2Steps = new HashMap();
        for (Iterator itr = procedure.getFunctionCalls().iterator(); itr
                .hasNext();)
        {
            IWFDTFunctionCall call = (IWFDTFunctionCall) itr.next();
            step = new DefaultStep(call);
            calls2Steps.put(call,step);
            // Steps go straight into the set. No listener can be registered yet, so firing no
            // events loses nothing.
            vertices.add(step);
        }
        for (Iterator itr = procedure.getLinks().iterator(); itr.hasNext();)
        {
            IWFDTLink delegate = (IWFDTLink) itr.next();
            // A link without a resolved endpoint gets it looked up through getNamedFunctionCall,
            // using the call reference the link keeps. This first pass finishes for all links
            // before any DefaultLink is built.
            if (delegate.getFrom() == null)
            {
                delegate.setFrom(procedure.getNamedFunctionCall(delegate
                        .getFromCall()));
            }
            if (delegate.getTo() == null)
            {
                delegate.setTo(procedure.getNamedFunctionCall(delegate
                        .getToCall()));
            }
        }
        Link link;
        Step from;
        Step to;
        for (Iterator itr = procedure.getLinks().iterator(); itr.hasNext();)
        {
            IWFDTLink delegate = (IWFDTLink) itr.next();
            // If a link's endpoint call has no step in the map, from or to is null and the
            // DefaultLink constructor throws IllegalArgumentException.
            from = (Step) calls2Steps.get(delegate.getFrom());
            to = (Step) calls2Steps.get(delegate.getTo());
            link = new DefaultLink(delegate, from, to);
            // Adding straight to edges skips addLink's check that both ends are steps.
            edges.add(link);
        }
        IWFDTFunctionCall main = procedure.getMain();
        if (main != null)
        {
            // If main is not among the procedure's function calls, the map lookup gives null and
            // there is no start step.
            this.root = (Step) calls2Steps.get(main);
        }
        calls2Steps.clear();
        calls2Steps = null;
    }
}
