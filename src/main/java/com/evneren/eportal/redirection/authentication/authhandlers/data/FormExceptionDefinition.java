/*
 * Holds a form's inputs, text, JSP and action link as a replaceable definition. Inputs sit in a
 * list that the constructor creates; they can be appended one at a time or the whole list can be
 * swapped. Unlike the other definitions here, the getters return stored values without
 * substitution.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormExceptionDefinition
  extends ReplacementObjectDefinition
{
  private List m_formInputs;
  private String m_formText;
  private String m_formJsp;
  private String m_actionHref;

  public Object clone()
  {
    // The copy gets its own list with each input cloned, so editing an input in one copy leaves
    // the other untouched. A null list set through setFormInputs makes this throw.
    FormExceptionDefinition def = (FormExceptionDefinition) super.clone();
    def.m_formInputs = new ArrayList();
    Iterator iter = m_formInputs.iterator();
    while ( iter.hasNext() )
    {
      FormInput formInput = (FormInput)iter.next();
      def.m_formInputs.add( formInput.clone() );
    }
    return def;
  }

  public FormExceptionDefinition()
  {
    initFormInputs();
  }

  private void initFormInputs()
  {
    m_formInputs = new ArrayList(10);
  }

  public void setFormInputs(List formInputs)
  {
    m_formInputs =formInputs;
  }

  public List getFormInputs()
  {
    return m_formInputs;
  }

  public void addFormInput(FormInput formInput)
  {
    m_formInputs.add(formInput);
  }

  public void setFormText(String formText)
  {
    m_formText =formText;
  }

  public String getFormText()
  {
    return m_formText;
  }

  public void setFormJsp(String formJsp)
  {
    m_formJsp =formJsp;
  }

  public String getFormJsp()
  {
    return m_formJsp;
  }

  public void setActionHref(String actionHref)
  {
    m_actionHref =actionHref;
  }

  public String getActionHref()
  {
    return m_actionHref;
  }
}
