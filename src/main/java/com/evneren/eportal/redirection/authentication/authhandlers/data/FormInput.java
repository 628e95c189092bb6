/*
 * Describes one form field: its type, name, value, validation, required and selected flags, size,
 * height, width, tab position, click handler and label. Every attribute is stored as a string.
 * Each getter returns its attribute through the inherited substitute step, so values are resolved
 * when read rather than when set. Attributes start as empty strings, and the type defaults to the
 * text input constant.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data;

import com.evneren.eportal.redirection.data.SubstitutingDefinition;

public class FormInput
  extends SubstitutingDefinition
{
  /**
   * Type values that setType may be given; setType itself accepts any string.
   */
  public static final String TEXT_INPUT = "text";
  public static final String PASSWORD_INPUT = "password";
  public static final String RADIO_INPUT = "radio";
  public static final String HIDDEN_INPUT = "hidden";

  /**
   * A field starts as a text input when no type is configured.
   */
  private String m_type = TEXT_INPUT;
  private String m_validate;
  private String m_name;
  private String m_value;
  private String m_required;
  private String m_selected;
  private String m_size;
  private String m_height;
  private String m_width;
  private String m_tab;
  private String m_onClick;

  private String m_displayText;

  private String displayText;


  public FormInput()
  {
    m_validate = "";
    m_name = "";
    m_value = "";
    m_required = "";
    m_selected = "";
    m_size = "";
    m_height = "";
    m_width = "";
    m_tab = "";
    m_onClick = "";
    m_displayText = "";
    displayText = "";
  }

    public void setOnClick(String onClick)
  {
    m_onClick =onClick;
  }

  public String getOnClick()
  {
    return substitute(m_onClick);
  }

  public void setTab(String tab)
  {
    m_tab =tab;
  }

  public String getTab()
  {
    return substitute(m_tab);
  }

  public void setWidth(String width)
  {
    m_width =width;
  }

  public String getWidth()
  {
    return substitute(m_width);
  }

  public void setHeight(String height)
  {
    m_height =height;
  }

  public String getHeight()
  {
    return substitute(m_height);
  }

  public void setSize(String size)
  {
    m_size =size;
  }

  public String getSize()
  {
    return substitute(m_size);
  }

  public void setSelected(String selected)
  {
    m_selected =selected;
  }

  public String getSelected()
  {
    return substitute(m_selected);
  }

  public void setRequired(String required)
  {
    m_required =required;
  }

  public String getRequired()
  {
    return substitute(m_required);
  }

  public void setValue(String value)
  {
    // Null becomes an empty string, so the stored value is never null; the other setters store
    // null as given.
    if ( value != null )
    {
      m_value =value;
    }
    else
    {
      m_value ="";
    }
  }

  public String getValue()
  {
    return substitute(m_value);
  }

  public void setName(String name)
  {
    m_name =name;
  }

  public String getName()
  {
    // This substituted name is the key that CredentialExceptionDefinition uses to file inputs in
    // its map.
    return substitute(m_name);
  }

  public void setValidate(String validate)
  {
    m_validate =validate;
  }

  public String getValidate()
  {
    return substitute(m_validate);
  }

  public void setType(String type)
  {
    m_type =type;
  }

  public String getType()
  {
    return substitute(m_type);
  }

  public void setDisplayText(String dt)
  {
    m_displayText = dt;
  }

  public String getDisplayText()
  {
    return substitute(m_displayText);
  }
}
