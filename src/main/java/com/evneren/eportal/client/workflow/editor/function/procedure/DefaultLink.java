package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.DefaultReceive;
import com.evneren.eportal.client.workflow.editor.function.DefaultSend;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTLink;
import com.evneren.eportal.component.workflow.WFDTLink;
import com.evneren.swing.graph.Vertex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Graph edge between two Steps that wraps an IWFDTLink. Each set argument on the link gets one
 * Send and one Receive, held in lists that follow the link's set arguments.
 */
public class DefaultLink
    implements Link
{
    public IWFDTLink getLink()
    {
        return link;
    }
    private IWFDTLink link;
    private Step head;
    private Step tail;
    private List    sends;
    private List    receives;
    /**
     * @see
     * com.evneren.eportal.client.workflow.editor.function.procedure.Link#addSetArgument(IWFDTArgSend)
     */
    public void addSetArgument(IWFDTArgSend setArg)
    {
        // A set argument the link already holds is ignored, so it never gets a second Send and
        // Receive pair.
        if (getLink().getSetArgs().contains(setArg)) { return; }
        // The underlying link is updated first, then the local Send and Receive are added.
        getLink().addSetArgument(setArg);
        this.addLocalSetArg(setArg);
    }
    /**
     * Called when the underlying IWFDTLink gets a new SetArgument. Use to create
     * the appropriate Send and Receive structures.
     * 
     * @param arg The set argument to add.
     */
    protected void addLocalSetArg(IWFDTArgSend arg)
    {
        // One argument always adds to both lists, so sends and receives stay the same length.
        sends.add(new DefaultSend(arg));
        receives.add(new DefaultReceive(arg));
    }
    protected void clearLocalSetArgs()
    {
        sends.clear();
        receives.clear();
    }
    /** @see Link#getSends() * */
    public List getSends()
    {
        return sends;
    }
    /**
     * @see
     * com.evneren.eportal.client.workflow.editor.function.procedure.Link#getReceives()
     */
    public List getReceives()
    {
        return receives;
    }
    /**
     * @see
     * com.evneren.eportal.client.workflow.editor.function.procedure.Link#removeSetArgument(IWFDTArgSend)
     */
    public void removeSetArgument(IWFDTArgSend setArg)
    {
        // Passed to the link even when null; the local lists are only pruned for a non-null
        // argument.
        getLink().removeSetArgument(setArg);
        if (setArg != null)
        {
            for (Iterator itr = sends.iterator(); itr.hasNext();)
            {
                // Removes every Send whose delegate equals the argument, not just the first.
                // Iterator.remove avoids concurrent modification.
                if (setArg.equals(((Send) itr.next()).getDelegate()))
                {
                    itr.remove();
                }
            }
            for (Iterator iter = receives.iterator(); iter.hasNext();)
            {
                if (setArg.equals(((Receive)iter.next()).getDelegate()))
                {
                    iter.remove();
                }                
            }
        }
    }
    /** @see Link#setLink(IWFDTLink) * */
    public void setLink(IWFDTLink link)
    {
        this.link = link;
        // Old Sends and Receives are discarded before rebuilding, so none from a previous link
        // remain. link must not be null, or getSetArgs fails after the lists are already cleared.
        clearLocalSetArgs();
        List sets = link.getSetArgs();
        for (Iterator itr = sets.iterator(); itr.hasNext();)
        {
            addLocalSetArg((IWFDTArgSend) itr.next());
        }
    }
    /** @see Edge#getHead() * */
    public Vertex getHead()
    {
        return head;
    }
    /** @see Edge#getTail() * */
    public Vertex getTail()
    {
        return tail;
    }
    /**
     * Construct a DefaultLink with a new IWFDTLink between the two Steps. 
     * 
     * @param head The head Step of this Link.
     * @param tail The tail Step of this Link.
     * 
     * @throws IllegalArgumentException if the head or tail is null.
     */
    public DefaultLink(Step head, Step tail)
    {
    	if (head == null) { throw new IllegalArgumentException(
        "Link head may not be null"); }
    	if (tail == null) { throw new IllegalArgumentException(
        "Link tail may not be null"); }
    	// A new IWFDTLink is built from the two steps' function calls.
    	link = new WFDTLink(head.getFunctionCall(), tail.getFunctionCall());
    	this.head = head;
    	this.tail = tail;
		receives = new ArrayList(2);
		sends    = new ArrayList(2);    	
    }

    
    /**
     * Construct a DefaultLink for an existing IWFDTLink. 
     * 
     * @param link The IWFDTLink for this Link.
     * @param head The head Step of this Link.
     * @param tail The tail Step of this Link.
     * 
     * @throws IllegalArgumentException if the link, head or tail is null.
     */
    public DefaultLink(IWFDTLink link, Step head, Step tail)
    {
        super();
        if (link == null) { throw new IllegalArgumentException(
                "Link may not be null"); }
        if (head == null) { throw new IllegalArgumentException(
                "Link head may not be null"); }
        if (tail == null) { throw new IllegalArgumentException(
                "Link tail may not be null"); }
        this.link = link;
        this.head = head;
        this.tail = tail;
        // The send and receive lists are built from the link's existing set arguments; setLink
        // rebuilds them from a link's set arguments.
        receives = new ArrayList(2);
        sends = new ArrayList(2);
        for (Iterator itr = link.getSetArgs().iterator(); itr.hasNext();)
        {
            addLocalSetArg((IWFDTArgSend) itr.next());
        }
        }
}
