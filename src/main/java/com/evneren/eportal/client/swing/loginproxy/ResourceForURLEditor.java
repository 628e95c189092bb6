/*
 * Edits the host name and port of an authentication's resource when that resource is a
 * ResourceValidForURL, and ignores any other kind. setAuthentication selects the resource and
 * copies its values into two text fields. validateEditing checks that neither field is blank, and
 * commitChanges writes back trimmed values that differ from the resource's own. With no suitable
 * resource, validation passes and commit reports no change.
 */
package com.evneren.eportal.client.swing.loginproxy;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationEditor;
import com.evneren.eportal.loginproxy.Resource;
import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.util.text.WholeNumberDocument;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//----------------------------------------------------------------------------------------
/**
 * Editor for the host and port of a ResourceValidForURL resource.
 */
public class ResourceForURLEditor implements LPSAuthenticationEditor
{
  private JTextField portField;
  private JTextField hostField;
  private JPanel editor;
  protected ResourceValidForURL currentResource;
  private final static String INVALID_URI  = "The URI field is empty and must have a valid entry";
  private final static String INVALID_PORT = "The Port field is empty and must contain a valid entry";
  private final static String INVALID_HOST  = "The Host field is empty and must have a valid entry";

  //----------------------------------------------------
  protected void updateEditor()
  {
    // With no resource the fields are left as they are, so they may still show text from an
    // earlier resource. Validation and commit ignore the fields in that case.
    if (currentResource==null) return;
    hostField.setText( currentResource.getHostName());
    portField.setText( currentResource.getPort());
  }

  //----------------------------------------------------
  protected void createEditor()
  {
    // Two single-column grids, labels on the west and fields in the center, line each label up
    // with its field by order of addition. Labels and fields must therefore be added in matching
    // order.
    JPanel uiLabels = new JPanel(new GridLayout(0,1));
    JPanel uiValues = new JPanel(new GridLayout(0,1));
    editor = new JPanel( new BorderLayout(5,0));
    editor.add(uiLabels,BorderLayout.WEST);
    editor.add(uiValues,BorderLayout.CENTER);
    JLabel label = new JLabel("Host:",JLabel.TRAILING);
    uiLabels.add(label);
    hostField = new JTextField(10);
    label.setLabelFor(hostField);
    uiValues.add(hostField);
    label = new JLabel("Port Number:",JLabel.TRAILING);
    uiLabels.add(label);
    // The port field is backed by a WholeNumberDocument instead of the default document. The 10
    // sets its column width, which drives its preferred size.
    portField = new JTextField(new WholeNumberDocument(),null,10);
    label.setLabelFor(portField);
    uiValues.add(portField);
  }

  //----------------------------------------------------
  public boolean commitChanges()
  {
    boolean changed = false;
    if (currentResource==null) return false;

    // Values are trimmed before comparison, so " host1 " matches a stored "host1" and counts as no
    // change. Host and port are each set only when they differ.
    String newHostName = hostField.getText().trim();
    if (!newHostName.equals(currentResource.getHostName()))
    {
      currentResource.setHost(newHostName);
      changed = true;
    }
    String newPortName = portField.getText().trim();
    if (!newPortName.equals(currentResource.getPort()))
    {
      currentResource.setPort(newPortName);
      changed=true;
    }
    return changed;
  }

  //----------------------------------------------------
  public String validateEditing()
  {
    String result = null;
    if (currentResource==null) return result;

    String hName = hostField.getText();
    // Whitespace-only text counts as empty. The host is checked before the port, so only the first
    // failing field's message is returned.
    if(hName==null || hName.trim().length()<1)
      return INVALID_HOST;
    String pNum = portField.getText();
    if(pNum==null || pNum.trim().length()<1)
      return INVALID_PORT;
    return result;
  }

  //----------------------------------------------------
  public void setAuthentication( LPSAuthentication a_auth )
  {
    // Reset first, so a null authentication or a non-URL resource leaves no resource selected
    // instead of the previous one.
    currentResource = null;
    if (a_auth!=null)
    {
      Resource r = a_auth.getResource();
      if (r instanceof ResourceValidForURL) currentResource=(ResourceValidForURL)r;
    }
    updateEditor();
  }

  //----------------------------------------------------
  public JComponent getEditor()
  {
    return editor;
  }

  //----------------------------------------------------
  public ResourceForURLEditor()
  {
    createEditor();
  }

}
