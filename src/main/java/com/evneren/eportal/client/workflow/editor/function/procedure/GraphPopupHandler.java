package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.FunctionOperator;
import com.evneren.eportal.client.workflow.editor.SignificantCompoundEdit;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.swing.JGraph;
import com.evneren.swing.JPopupMenuBugWorkaround;
import com.evneren.swing.graph.EdgeControlPoint;
import com.evneren.swing.graph.GraphElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Mouse listener that shows a context menu for the step, link or empty area under the pointer. It
 * also passes the menu actions' undoable edits to registered listeners, grouping them when asked.
 */
public class GraphPopupHandler extends MouseAdapter
{
	//Cached class lookups, filled in on first use.
	static Class graphPopupHandlerClass;
	static Class undoableEditListenerClass;

	private Action setVariable;
	private Action clearReceive;
	private Action clearSend;
	private Action removeControlPoint;
	private Action removeLink;
	private Action editFunction;
	private Action clearAllReceives;
	private Action clearAllSends;
	private Action clearLinkSends;
	private Action addLinkSend;
	private Action removeLinkSend;
	private Action layoutGraph;
	private Action setStartStep;
	private Action removeStep;
	private Action addStep;
	private Action addSelfLink;
	private Action editStep;
	private Action editLink;
	
	private JGraph graph;
	private FunctionOperator functionOperator;
	
	/**
	 * Holds the UndoableEditListener registrations, stored as class/listener pairs.
	 */
	protected EventListenerList listenerList;
	private CompoundEdit compoundEdit;
	/**
	 * Nesting depth of beginGroupEdit calls. While it is above zero, every fired edit is added to
	 * compoundEdit instead of reaching listeners.
	 */
	private int updateLevel;
	
	private ProcedureEditor pe;

	/**
	 * These hit fields describe what was under the pointer for the current popup. handlePopup
	 * clears all of them before each menu, so actions only see the latest hit.
	 */
	private Step step;
	private Link link;
	private EdgeControlPoint cp;

	private Receive receive;
	private Send send;


	private static final String NO_VARIABLES_DEFINED_TITLE = "No Variables Exist";

	private static final String NO_VARIABLES_DEFINED_MESSAGE   = 
		"No Assignment is possible until Variables have been created.";

	private List stepActionList;
	private List linkActionList;
	private List graphActionList;
	
	private JPopupMenu stepPopup;
	private JPopupMenu linkPopup;
	private JPopupMenu graphPopup;

	private StepEditPanel stepEditPanel;
	private LinkEditPanel linkEditPanel;
	private ReceiveEditPanel receiveEditPanel;
	private SendEditPanel sendEditPanel;;

	/**
	 * Pointer position of the last popup, taken from the mouse event. AddStepAction places the new
	 * step here.
	 */
	private int x;
	private int y;


	//Accessors used by the popup actions.
	EdgeControlPoint getCp()
	{
		return cp;
	}


	LinkEditPanel getLinkEditPanel()
	{
		return linkEditPanel;
	}


	ReceiveEditPanel getReceiveEditPanel()
	{
		return receiveEditPanel;
	}


	SendEditPanel getSendEditPanel()
	{
		return sendEditPanel;
	}


	Receive getReceive()
	{
		return receive;
	}


	Send getSend()
	{
		return send;
	}


	Link getLink()
	{
		return link;
	}


	FunctionOperator getFunctionOperator()
	{
		return functionOperator;
	}


	StepEditPanel getStepEditPanel()
	{
		return stepEditPanel;
	}


	Step getStep()
	{
		return step;
	}


	JGraph getGraph()
	{
		return graph;
	}


	int getY()
	{
		return y;
	}


	int getX()
	{
		return x;
	}


	ProcedureEditor getProcedureEditor()
	{
		return pe;
	}


	/**
	 * Opens a group and must be paired with endGroupEdit. Only the outermost call creates the
	 * compound, so nested groups fold into one undo step. For example, begin, begin, end, end
	 * fires one compound, on the last end.
	 */
	protected void beginGroupEdit()
	{

		if (updateLevel == 0)
		{
			compoundEdit = new SignificantCompoundEdit();
		} //endif - It is the first level so create a new compound edit to
		//which all subequent sub-edits will belong.

		++updateLevel;
	}


	/**
	 * Closes one nesting level and must follow a matching beginGroupEdit. The compound is ended
	 * and fired only when the level returns to zero.
	 */
	protected void endGroupEdit()
	{
		//first decrement the update level to free up
		//the addition of new edits to the compound

		--updateLevel;

		if (updateLevel > 0)
		{
			return;
		} //If the update leval is still > zero we are in a
		//nested edit so just return

		//If we are not nested inside another edit we fire the compound
		updateLevel = 0;
		compoundEdit.end();
		// updateLevel is zero here, so fireUndoEdit delivers the compound to listeners rather than
		// adding it to itself.
		fireUndoEdit(compoundEdit);
		// Cleared so the next outermost beginGroupEdit starts a fresh compound.
		compoundEdit = null;
	}


	/**
	 * Null events are ignored. Inside a group only the wrapped edit is kept and the event's source
	 * is dropped.
	 */
	protected void fireUndoEdit(UndoableEditEvent event)
	{
		if (event == null)
		{
			return;
		}
		else
		{
			if (updateLevel > 0)
			{
				compoundEdit.addEdit(event.getEdit());
				return;
			}

		}

		// The listener array holds class/listener pairs, so it steps by two from the end.
		// Listeners are notified last-registered first.
		Object[] values = this.listenerList.getListenerList();
		for (int i = values.length-2; i>=0; i-=2)
		{
			if (values[i]==(GraphPopupHandler.undoableEditListenerClass == null ? (GraphPopupHandler.undoableEditListenerClass = GraphPopupHandler.loadClass("javax.swing.event.UndoableEditListener")) : GraphPopupHandler.undoableEditListenerClass))
			{
				((UndoableEditListener)values[i+1]).undoableEditHappened(event);
			}
		}
	}


	/**
	 * Wraps a bare edit in an event with this handler as source. Inside a group the edit goes
	 * straight into the compound.
	 */
	protected void fireUndoEdit(UndoableEdit edit)
	{
		if (edit == null)
		{
			return;
		}

		if (updateLevel > 0)
		{
			compoundEdit.addEdit(edit);
			return;
		}

		UndoableEditEvent event = new UndoableEditEvent(this,edit);
		fireUndoEdit(event);
	}


	public void removeUndoableEditListener(UndoableEditListener listener)
	{
		listenerList.remove((GraphPopupHandler.undoableEditListenerClass == null ? (GraphPopupHandler.undoableEditListenerClass = GraphPopupHandler.loadClass("javax.swing.event.UndoableEditListener")) : GraphPopupHandler.undoableEditListenerClass),
							listener);
	}


	public void addUndoableEditListener(UndoableEditListener listener)
	{
		listenerList.add((GraphPopupHandler.undoableEditListenerClass == null ? (GraphPopupHandler.undoableEditListenerClass = GraphPopupHandler.loadClass("javax.swing.event.UndoableEditListener")) : GraphPopupHandler.undoableEditListenerClass),
						 listener);
	}


	public void setFunctionOperator(FunctionOperator functionOperator)
	{
		this.functionOperator = functionOperator;
	}


	protected JPopupMenu getGraphPopup()
	{
		return graphPopup;
	}


	protected JPopupMenu getLinkPopup()
	{
		return linkPopup;
	}


	protected JPopupMenu getStepPopup()
	{
		return stepPopup;
	}


	/**
	 * Builds a menu from a list: Action entries become items, and any other entry, including null,
	 * becomes a separator.
	 */
	protected JPopupMenu createPopup(List elements)
	{
		JPopupMenu popup = new JPopupMenuBugWorkaround();
		
		if (elements != null)
		{
			Iterator i = elements.iterator();
			while (i.hasNext())
			{
				Object element = i.next();
				if (element instanceof Action)
				{
					popup.add((Action)element);
				} //endif - this is an action so add it
				else
				{
					popup.addSeparator();
				} //endelse - It is not an action so a null separator probably
			} //end while - we still have an element to add
		} //endif - the elements were not null
		
		return popup;
	}

	
	/**
	 * Enables each action from the hit state recorded by handlePopup. It must run after that state
	 * is set and before the menu is shown.
	 */
	protected void updateActions()
	{
		editStep.setEnabled(step != null);
		editLink.setEnabled(link != null);
		// editFunction needs an operator to open with and a step whose function call has a
		// receiving reference.
		editFunction.setEnabled(functionOperator != null && step != null && 
			step.getFunctionCall().getReceivingFunctionRef() != null);
		addSelfLink.setEnabled(step != null);
		removeLink.setEnabled(link != null);
		addStep.setEnabled(true);
		removeStep.setEnabled(true);
		setStartStep.setEnabled(step != null);
		// Control points are removable only on links whose head and tail differ, so self links
		// never offer it.
		boolean isCPSetEnabled = (link != null) &&
						(!link.getHead().equals(link.getTail()));
		removeControlPoint.setEnabled(isCPSetEnabled && cp != null);
		layoutGraph.setEnabled(true);
		clearLinkSends.setEnabled((link != null) && (link.getLink().getSetArgs().size() > 0));
		addLinkSend.setEnabled(link != null);
		removeLinkSend.setEnabled((link != null) && (send != null || receive != null));
		clearSend.setEnabled(send != null);
		clearReceive.setEnabled(receive != null);
		clearAllSends.setEnabled( ((step != null) && (step.getSends().size() > 0)) ||
							((link != null) && (link.getLink().getSetArgs().size() > 0)));
		clearAllReceives.setEnabled(((step != null) && (step.getReceives().size() > 0)) ||
								((link != null) && (link.getLink().getSetArgs().size() > 0)));
		setVariable.setEnabled(send != null || receive != null);
		
	}


	/**
	 * Creates each action once. Several actions (clearSend, clearReceive, setVariable,
	 * clearAllSends, clearAllReceives, removeStep) appear in more than one menu and share one
	 * instance, so enabling one enables it in every menu. null entries become separators.
	 */
	protected void initActions()
	{
		addStep = new AddStepAction(this);
		
		removeStep = new RemoveStepAction(this);

		editStep = new EditStepAction(this);
		
		addSelfLink = new AddSelfLinkAction(this);
		
		setStartStep = new SetAsStartAction(this);

		editFunction = new EditFunctionAction(this);

		layoutGraph = new LayoutGraphAction(this);
		
		editLink = new EditLinkAction(this);
		
		removeLink = new RemoveLinkAction(this);

		removeControlPoint = new RemoveEdgeControlPointAction(this);

		clearLinkSends = new ClearAllLinkSendsAction(this);

		addLinkSend = new AddLinkSendAction(this);

		removeLinkSend = new RemoveLinkSendAction(this);
		
		clearSend = new ClearSendAction(this);

		clearReceive = new ClearReceiveAction(this);
		
		clearAllSends = new ClearAllSendsAction(this);

		clearAllReceives = new ClearAllReceivesAction(this);

		setVariable = new SetVariableAction(this);

		stepActionList = new ArrayList();
		linkActionList = new ArrayList();
		graphActionList = new ArrayList();
		
		stepActionList.add(editStep);
		stepActionList.add(removeStep);
		stepActionList.add(setStartStep);
		stepActionList.add(null);
		stepActionList.add(editFunction);
		stepActionList.add(null);
		stepActionList.add(addSelfLink);
		stepActionList.add(null);
		stepActionList.add(clearAllSends);
		stepActionList.add(clearAllReceives);
		stepActionList.add(null);
		stepActionList.add(clearSend);
		stepActionList.add(clearReceive);
		stepActionList.add(setVariable);
		
		linkActionList.add(editLink);
		linkActionList.add(removeLink);
		linkActionList.add(null);
		linkActionList.add(removeControlPoint);
		linkActionList.add(null);
		linkActionList.add(clearSend);
		linkActionList.add(clearReceive);
		linkActionList.add(setVariable);
		linkActionList.add(null);
		linkActionList.add(clearAllSends);
		linkActionList.add(clearAllReceives);
		linkActionList.add(clearLinkSends);
		linkActionList.add(null);
		linkActionList.add(addLinkSend);
		linkActionList.add(removeLinkSend);

		graphActionList.add(addStep);
		graphActionList.add(removeStep);
		graphActionList.add(null);
		graphActionList.add(layoutGraph);
	}


	/**
	 * Works out what lies under the pointer, records it in the hit fields, then enables the
	 * actions and shows the matching menu.
	 */
	protected void handlePopup(MouseEvent e)
	{
		JPopupMenu popup = null;

		GraphElement element = graph.getGraphElementAt(e.getX(), e.getY());
		
		step = null;
		link = null;
		cp = null;
		receive = null;
		send = null;
		
		x = e.getX();
		y = e.getY();

		if (element instanceof Step)
		{
			// An unselected step under the pointer is selected first, so step actions apply to
			// what was clicked.
			if (!graph.isObjectSelected(element))
			{
				graph.setSelectedObject(element);
			} //endif - the element isn't already selected so select it

			step = (Step)element;
			
			//Have to have just the step to determine if the user hit a send or receive.
			if (graph.getSelectionCount() == 1)
			{
				Object element2 = graph.getObjectAt(step, e.getX(), e.getY());
				
				if (element2 instanceof Receive)
				{
					receive = (Receive)element2;
				} //End if the user hit the receive on the step.
				else
				{
					if (element2 instanceof Send)
					{
						send = (Send)element2;
					} //End if the user hit a send on the step
				} //End else - they did not hit the receive on the step
				
				// With several steps selected no step menu is chosen, and the graph menu is shown
				// while step is still set.
				popup = getStepPopup();			
			} //End if there is only one object selected.
		}
		else
		{
			if (element instanceof Link)
			{
				link = (Link)element;
				Object element2 = graph.getObjectAt(link, e.getX(), e.getY());
				
				if (element2 instanceof Receive)
				{
					receive = (Receive)element2;
				} //End if the user hit the receive on the link.
				else
				{
					if (element2 instanceof Send)
					{
						send = (Send)element2;
					} //End if the user hit a send on the link
					else
					{
						if (element2 instanceof EdgeControlPoint)
						{
							cp = (EdgeControlPoint)element2;
						} //End if the user clicked on a control point.
					} //End else - they did not hit a send.
				} //End else - they did not hit the receive on the link
				
				
				popup = getLinkPopup();
			} //End if the user hit a link.
		} //End if the user hit a step.
		
		// Anything other than a single selected step or a link falls back to the graph menu.
		if (popup == null) {popup = getGraphPopup();}

		updateActions();

		popup.show(graph, e.getX(), e.getY());
	}


	public void mouseReleased(MouseEvent e)
	{
		// Platforms differ on whether the popup trigger comes on press or on release, so both
		// handlers check it.
		if (e.isPopupTrigger())
		{
			// Without a graph model there is nothing to edit, so no menu appears.
			if (graph.getGraphModel() == null) {return;}
			handlePopup(e);
		} //endif - It is a popup trigger
	}


	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			if (graph.getGraphModel() == null) {return;}
			handlePopup(e);
		} //endif - It is a popup trigger

	}


	/**
	 * Rejects a null editor or graph. Actions must exist before the menus that list them are
	 * built.
	 */
	public GraphPopupHandler(ProcedureEditor pe)
	{
		if ( (pe == null) || (pe.getGraph() == null) )
		{
			throw new IllegalArgumentException("ProcedureEditor or JGraph may not be null.");
		}

		this.pe = pe;
		this.graph = pe.getGraph();

		listenerList = new EventListenerList();

		initActions();

		stepPopup = createPopup(stepActionList);
		linkPopup = createPopup(linkActionList);
		graphPopup = createPopup(graphActionList);

		stepEditPanel = new StepEditPanel();
		linkEditPanel = new LinkEditPanel();
		sendEditPanel = new SendEditPanel();
		receiveEditPanel = new ReceiveEditPanel();

	}


	/**
	 * Turns the checked lookup failure into NoClassDefFoundError, so the inline cached lookups
	 * need no try block.
	 */
	static Class loadClass (String className) 
	{
		try 
		{
			return Class.forName(className);
		}
	  	catch (ClassNotFoundException ex) 
	  	{
			throw new NoClassDefFoundError(ex.getMessage());
	  	}
	}
}
