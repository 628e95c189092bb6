/*
 * Backs a function editor model with an IWFDTFunction, passing name, title, description and
 * variable reads and writes straight through to it. A VariableListModel is built from the
 * function's declarations, and each add or remove then tells that list model the single index that
 * changed. Setting a Receive or Send target changes the wrapper directly and then fires a change
 * event.
 */
package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.eportal.client.workflow.editor.DefaultEditorModel;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableListModel;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.util.List;

/**
 * The default implementation of a <code>FunctionModel</code>.
 *
 */
public class DefaultFunctionModel extends DefaultEditorModel implements FunctionModel {
  /**
   * The <code>VariableListModel</code> for this <code>DefaultFunctionModel</code>.
   */
  private VariableListModel variableListModel;

  /**
   * Creates a new <code>DefaultFunctionModel</code> with
   * the given <code>IWFDTFunction</code> as a backing.
   * @param function The <code>IWFDTFunction</code> that backs this Function.
   */
  public DefaultFunctionModel(IWFDTFunction function) {
    // The superclass keeps the function as its reference, which getFunction casts back.
    super(function);

    variableListModel = new VariableListModel(function.getDeclarations());
  }

  public void setTo(Receive receive, IWFDTVariableDeclaration declaration) {
    receive.setVariable(declaration);

    fireChangeEvent();
  }

  public void setFrom(Send send, String value) {
    send.setValue(value);

    fireChangeEvent();
  }

  public void setFrom(Send send, IWFDTVariableDeclaration declaration) {
    send.setVariable(declaration);

    fireChangeEvent();
  }

  public void removeVariable(IWFDTVariableDeclaration declaration) {
    // The index must be found before removal, since afterwards indexOf returns -1; a declaration
    // that was never present is still passed to removeDeclaration but reports nothing to the list
    // model.
    int index = getVariables().indexOf(declaration);

    getFunction().removeDeclaration(declaration);

    if(index == -1) {
      return;
    }

    getVariableModel().intervalRemoved(index, index);
  }

  public void addVariable(IWFDTVariableDeclaration declaration) {
    if(declaration == null) {
      throw new IllegalArgumentException("Variable Declaration may not be null");
    }

    getFunction().addDeclaration(declaration);

    // The index is read after adding so the list model is told the position the function actually
    // stored it at, for example 3 when three declarations already existed and it was appended.
    int index = getVariables().indexOf(declaration);

    if(index == -1) {
      return;
    }

    getVariableModel().intervalAdded(index, index);
  }

  public List getVariables() {
    return getFunction().getDeclarations();
  }

  public void setHTMLDescription(String htmlDescription) {
    getFunction().setHTMLDescription(htmlDescription);
  }

  public String getHTMLDescription() {
    return getFunction().getHTMLDescription();
  }

  public void setDescription(String description) {
    getFunction().setDescription(description);
  }

  public String getDescription() {
    return getFunction().getDescription();
  }

  public void setTitle(String title) {
    getFunction().setTitle(title);
  }

  public String getTitle() {
    return getFunction().getTitle();
  }

  public void setName(String name) {
    getFunction().setName(name);
  }

  public String getName() {
    return getFunction().getName();
  }

  public IWFDTFunction getFunction() {
    // Casting means a reference that is not an IWFDTFunction fails here with ClassCastException.
    return (IWFDTFunction)getReference();
  }

  public VariableListModel getVariableModel() {
    return variableListModel;
  }

  public void close() {
    variableListModel = null;

    super.close();
  }
}
