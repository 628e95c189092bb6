/*
 * Describes the form shown when credentials are needed: its text, header, title, JSP, action,
 * return location, session id, token type and a set of form inputs. Inputs are held twice, in a
 * map keyed by name for lookup and in a list for ordered display, and both are created lazily by
 * the input accessors. Most getters pass stored values through the inherited substitute step. The
 * header, title and text setters append until the definition is finalized and replace afterwards.
 * clone swaps the copied collection references for CollectionsUtil copies.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.util.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CredentialExceptionDefinition
  extends ReplacementObjectDefinition
{
  private String m_formAction = "";
  private String m_formJsp;
  private String m_formText;
  private String m_formTitle;
  private String m_formHeader;
  private String m_returnLocation;
  private Map m_formMap;
  private List m_formList;
  private String m_sessionId;
  private String m_tokenType;

  public Object clone()
  {
    CredentialExceptionDefinition def = (CredentialExceptionDefinition) super.clone();
    // The map is passed to cloneMap even when null, while the list is copied only when it exists,
    // so a null list stays null in the copy.
    def.m_formMap = CollectionsUtil.cloneMap(m_formMap);
    if ( m_formList != null )
    {
      def.m_formList = new ArrayList(CollectionsUtil.cloneCollection(m_formList));
    }
    return def;
  }

  public CredentialExceptionDefinition()
  {
    m_formJsp = "";
    m_formText = "";
    m_formTitle = "";
    m_formHeader = "";
    m_returnLocation = null;
    m_formMap = null;
    m_formList = null;
    m_sessionId = "";
    m_tokenType = "";
  }

  public void setSessionId(String sessionId)
  {
    m_sessionId =sessionId;
  }

  public String getSessionId()
  {
    return m_sessionId;
  }

  public void setTokenType(String tokenType)
  {
    m_tokenType =tokenType;
  }

  public String getTokenType()
  {
    return m_tokenType;
  }

  /**
   * Creates the map and list on first use, so the input accessors see collections even though the
   * constructor leaves both null.
   */
  private void initFormCollections()
  {
    if ( m_formMap == null )
    {
      m_formMap = new HashMap(10);
    }
    if (m_formList == null)
    {
      m_formList = new ArrayList(10);
    }
  }

  public void setFormInputs(Map formInputs)
  {
    initFormCollections();
    // The empty collections made above are discarded: the caller's map is kept by reference and
    // the list is rebuilt from its values in the map's iteration order. A null map throws
    // NullPointerException at values().
    m_formMap = formInputs;
    m_formList = new ArrayList(m_formMap.values());
  }

  public List getFormInputs()
  {
    initFormCollections();
    return m_formList;
  }

  public FormInput getFormInput(String name)
  {
    initFormCollections();
    return (FormInput)m_formMap.get(name);
  }

  public void addFormInput(FormInput formInput)
  {
    initFormCollections();
    // A name already in the map is not added to the list again, so the map then holds the newest
    // input under that name while the list keeps the one added first.
    if ( (FormInput)m_formMap.get( formInput.getName() ) == null )
    {
      m_formList.add(formInput);
    }
    m_formMap.put(formInput.getName(), formInput);
  }

  /**
   * Before finalization calls append, e.g. "" then "Sign" then " in" gives "Sign in"; after
   * finalization the stored value is replaced.
   */
  public void setFormHeader(String formHeader)
  {
    if ( isFinalized() )
    {
      m_formHeader = formHeader;
    }
    else
    {
      m_formHeader += formHeader;
    }
  }

  public String getFormHeader()
  {
    return substitute(m_formHeader);
  }

  public void setFormTitle(String formTitle)
  {
    if ( isFinalized() )
    {
      m_formTitle = formTitle;
    }
    else
    {
      m_formTitle += formTitle;
    }
  }

  public String getFormTitle()
  {
    return substitute(m_formTitle);
  }

  public void setFormText(String formText)
  {
    if ( isFinalized() )
    {
      m_formText = formText;
    }
    else
    {
      m_formText += formText;
    }
  }

  public String getFormText()
  {
    return substitute(m_formText);
  }

  public void setFormJsp(String formJsp)
  {
    m_formJsp =formJsp;
  }

  public String getFormJsp()
  {
    return substitute(m_formJsp);
  }

  public void setReturnLocation(String returnLocation)
  {
    m_returnLocation =returnLocation;
  }

  public String getReturnLocation()
  {
    // An unset location comes back as null rather than being passed to substitute.
    if ( m_returnLocation == null )
    {
      return m_returnLocation;
    }
    return substitute(m_returnLocation);
  }

  public void setFormAction(String formAction)
  {
    m_formAction =formAction;
  }

  public String getFormAction()
  {
    return substitute(m_formAction);
  }
}
