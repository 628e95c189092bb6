/*
 * Stands for one procedure that is open in the procedure editor's stack, wrapping it in a
 * DefaultProcedureModel. An entry opened from another procedure entry keeps that parent and a
 * reference. When the child closes, or is bound to a non-null directory node, it asks the parent
 * to clear the edited mark for that reference in the parent's private function model. The name
 * prefers the directory node's name and falls back to the model's name when there is no node or
 * its context is stale.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.AbstractStackEntry;
import com.evneren.eportal.client.workflow.editor.StackEntry;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.client.SDSContextStaleException;
import com.evneren.swing.IconCache;

import javax.swing.Icon;

public class ProcedureStackEntry extends AbstractStackEntry
{

  /**
   * Clears the edited mark on the given private function in this entry's model. It does nothing
   * while no model is set.
   */
  public void clearReference(Object procedure)
  {
    ProcedureModel pd = getProcedureModel();
    if(pd == null)
    {
      return;
    } else
    {
      pd.getPrivateFunctionModel().markEntryAsEdited(procedure, false);
      return;
    }
  }

  public void close()
  {
    // Only a procedure parent has a private function model whose edited mark must be cleared.
    if(getParent() instanceof ProcedureStackEntry)
    {
      ProcedureStackEntry parentEntry = (ProcedureStackEntry)getParent();
      parentEntry.clearReference(getReference());
    }
    super.close();
  }

  public boolean manages(Object o)
  {
    // An entry manages its own procedure. A child entry also manages the procedure it was opened
    // for, provided its reference is a procedure.
    boolean managed = getProcedureModel().getProcedure().equals(o);
    if(!managed && getParent() != null)
    {
      Object ref = getReference();
      if(ref instanceof IWFDTProcedure)
      {
        managed = ref.equals(o);
      }
    }
    return managed;
  }

  public void setNode(ISDSContextNode node)
  {
    // Binding a child to a node clears the parent's edited mark for this reference. A null node
    // leaves the mark set.
    if(node != null && getParent() != null && (getParent() instanceof ProcedureStackEntry))
    {
      ((ProcedureStackEntry)getParent()).clearReference(getReference());
    }
    super.setNode(node);
  }

  public String getTitle()
  {
    StringBuffer title = new StringBuffer();
    // For example, name "Order", model title "Draft" and parent "Main" give "Editing Workflow:
    // Order [Draft] [child of Main]". The model-title part is left out when that title is null.
    title.append("Editing Workflow: ").append(getName());
    String pdName = getProcedureModel().getTitle();
    if(pdName != null)
    {
      title.append(" [").append(pdName).append("]");
    }
    if(getParent() != null)
    {
      title.append(" [child of ").append(getParent().getName()).append("]");
    }
    return title.toString();
  }

  public Icon getIcon()
  {
    return ICON;
  }

  public String getName()
  {
    if(getNode() != null)
    {
      try
      {
        return getNode().getName();
      }
      catch(SDSContextStaleException contextstaleexception)
      {
        return getProcedureModel().getName();
      }
    } else
    {
      return getProcedureModel().getName();
    }
  }

  protected ProcedureModel getProcedureModel()
  {
    return (ProcedureModel)getModel();
  }

  public ProcedureStackEntry(ProcedureEditor editor, IWFDTProcedure procedure, StackEntry parent, IWFDTProcedure sender)
  {
    super(editor, new DefaultProcedureModel(procedure), parent, sender);
  }

  public ProcedureStackEntry(ProcedureEditor editor, IWFDTProcedure procedure, ISDSContextNode node)
  {
    super(editor, new DefaultProcedureModel(procedure), node);
  }

  public ProcedureStackEntry(ProcedureEditor editor, IWFDTProcedure procedure)
  {
    super(editor, new DefaultProcedureModel(procedure));
  }

  private static final Icon ICON;
  private static final String TITLE_HEADER = "Editing Workflow: ";
  private static final String TITLE_PREFIX = " [";
  private static final String TITLE_POSTFIX = "]";
  private static final String CHILD_PREFIX = " [child of ";
  private static final String CHILD_POSTFIX = "]";

  static
  {
    // The icon is loaded once, relative to this class, and shared by all entries.
    ICON = IconCache.getIcon(ProcedureStackEntry.class, "proceduresmall.gif");
  }
}
