/*
 * Swing panel that edits one DBConfigInfo in place. It fills text fields from the object, showing
 * the password decrypted. When Test is pressed, getUpdatedDBConfigInfo copies the fields back into
 * the same object, encrypting the password again and setting the URL. It then calls
 * DBSetup.testConnection and shows a success or failure dialog. The Advanced and Database buttons
 * open AdvancedFrame and ChoiceFrame. The constructor must create the components before it adds
 * listeners and lays them out, because both steps use the fields that createComponents assigns.
 */
package com.evneren.eportal.persistence.admin;

import com.evneren.eportal.crypto.CustomPasswordCrypter;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * EditPanel.java
 *
 * <p>Editor panel that lets user change values in
 * <code>DBSetup.DB_CONFIG_SETTINGS</code>.
 */
class EditPanel extends JPanel implements ActionListener {
  /**
   * Created in createComponents and used both to decrypt the password for display and to encrypt
   * it again when saving.
   */
  private CustomPasswordCrypter passwordCrypter = null;

  /**
   * Changes the shared m_dbConfigInfo object instead of making a copy, so UrlPanel, AdvancedFrame
   * and the caller all see the edits. The URL is taken from the URL field as typed only when
   * useUrlDirectly is set; otherwise it is rebuilt from host, port and database name through
   * DBSetup.buildUrl. Both paths then write it back to the URL field, so the user sees exactly
   * what will be tested.
   */
  protected DBConfigInfo getUpdatedDBConfigInfo() {
    m_dbConfigInfo.setUser(m_userTextField.getText());
    // The password field returns a char[], which is turned into a String and encrypted, so the
    // object never holds the plain text.
    m_dbConfigInfo.setPassword(passwordCrypter.encrypt(new String(m_passwordTextField.getPassword())));

    m_dbConfigInfo.setHost(m_urlPanel.m_hostTextField.getText());
    m_dbConfigInfo.setPort(m_urlPanel.m_portTextField.getText());
    m_dbConfigInfo.setDatabaseName(m_urlPanel.m_databaseTextField.getText());
    if (m_dbConfigInfo.useUrlDirectly()) {
      m_dbConfigInfo.setURL(m_urlPanel.m_urlTextField.getText());
    } else {
      m_dbConfigInfo.setURL(m_dbSetup.buildUrl(m_dbConfigInfo));
    }
    m_urlPanel.setUrlText(m_dbConfigInfo.getURL());

    return m_dbConfigInfo;
  }


  // ************* ACTION LISTENER **************
  public void actionPerformed(ActionEvent e)
  {
      DBConfigInfo configInfo = null;
      // Events are told apart by comparing the source with each button; any other source only
      // prints a stack trace.
      if (e.getSource().equals(m_testButton))
      {
          configInfo = getUpdatedDBConfigInfo();
          // testConnection decrypts the password that was just encrypted and tries a real
          // connection.
          if ( this.m_dbSetup.testConnection( configInfo ) )
          {
              JOptionPane.showMessageDialog( null, "Success!", "Portal database connect test", JOptionPane.INFORMATION_MESSAGE );
          } else {
              JOptionPane.showMessageDialog( null, "Failure!", "Portal database connect test", JOptionPane.WARNING_MESSAGE );
          }
      } else if (e.getSource().equals(m_advancedButton))
      {
          // The frame gets the same m_dbConfigInfo object, so changes made there show up in the
          // next test.
          advancedFrame = new AdvancedFrame(m_dbSetup, m_dbConfigInfo);
          advancedFrame.pack();
          advancedFrame.setVisible(true);
      } else if (e.getSource().equals(m_databaseButton))
      {
          ChoiceFrame choiceFrame = null;
          List choices = new ArrayList(1);
          // The list offered holds only the key of the settings being edited.
          choices.add(m_dbConfigInfo.getKey());
          choiceFrame = new ChoiceFrame( (String[])choices.toArray(new String[0]), m_owner );
          choiceFrame.pack();
          choiceFrame.setVisible(true);
      } else
      {
          (new Exception("Unknown action performed")).printStackTrace(System.err);
      }
  }

  // ************* USER INTERFACE **************

  private Window m_owner = null;

  /**
   * Associated <code>DBSetup</code>
   */
  private DBSetup m_dbSetup = null;

  /**
   * Data associated with this <code>EditPanel</code>.
   * Manager that is associated with this panel can change
   * the data through various text fields and combo
   * boxes.
   */
  private DBConfigInfo m_dbConfigInfo = null;

  /**
   * Name shown on the test button, such as "Oracle"
   * or "PostgreSQL".
   */
  private String m_persistenceManagerName = null;

  private JComboBox m_nameComboBox = null;

  private JTextField m_userTextField = null;

  private JPasswordField m_passwordTextField = null;

  private JButton m_testButton = null;

  private UrlPanel m_urlPanel = null;

  // to hold our Advanced frame
  private AdvancedFrame advancedFrame = null;
  private JButton m_advancedButton = null;

  // our database dialog
  private ChoiceFrame choiceFrame = null;
  private JButton m_databaseButton = null;

  private void createComponents()
  {
      // The combo box lists the key of every entry in DBSetup.DB_CONFIG_SETTINGS, in list order.
      List names = new ArrayList( DBSetup.DB_CONFIG_SETTINGS.size() );
      for (int j = 0; j < DBSetup.DB_CONFIG_SETTINGS.size(); j++)
      {
                names.add(((DBConfigInfo)DBSetup.DB_CONFIG_SETTINGS.get(j)).getKey()); 
      }

      m_nameComboBox = new JComboBox( names.toArray() );

      m_urlPanel = new UrlPanel(this, m_dbSetup, this.m_dbConfigInfo);

      m_userTextField = new JTextField( m_dbConfigInfo.getUser() );

      passwordCrypter = new CustomPasswordCrypter();

      m_passwordTextField = new JPasswordField(
                                passwordCrypter.decrypt( m_dbConfigInfo.getPassword(  ) ) );

      // A null or empty name gives a plain "Test" label.
      if ( (m_persistenceManagerName == null) || (m_persistenceManagerName.equals( "" )) )
      {
          m_testButton = new JButton( "Test" );
      } else
      {
          m_testButton = new JButton( "Test " + m_persistenceManagerName + " database" );
      }

      m_advancedButton = new JButton("Advanced...");
      m_databaseButton = new JButton("Database...");

      // let the components stretch horizontally only
      m_urlPanel.setMaximumSize(new Dimension(10000, (int)m_urlPanel.getPreferredSize().getHeight()));
      m_userTextField.setMaximumSize(new Dimension(10000, (int)m_userTextField.getPreferredSize().getHeight()));
      m_passwordTextField.setMaximumSize(new Dimension(10000, (int)m_passwordTextField.getPreferredSize().getHeight()));
  }

  private void addListeners()
  {
          m_testButton.addActionListener( this );
          m_advancedButton.addActionListener(this);
          m_databaseButton.addActionListener(this);
  }

  private void setupBorder()
  {
      // Stacks the children vertically, in the order layoutComponents adds them.
      this.setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
      this.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
  }

private void layoutComponents() {
    // layout database button
    add(m_databaseButton);

    // space
    add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 15)));

    // URL Panel
    add(m_urlPanel);
    // In a vertical BoxLayout, an X alignment of 0.0 keeps the URL panel on the left edge.
    m_urlPanel.setAlignmentX(0.0f);

    // space
    add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 15)));

    add(new JLabel("User"));

    // space
    add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 7)));

    add(m_userTextField);

    // space
    add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 15)));

    add(new JLabel("Password"));

    // space
    add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 7)));

    add(m_passwordTextField);

    // space
    add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 20)));

    add(m_testButton);

    // space
    add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 15)));

    // advanced button
    add(m_advancedButton);

    // space
    add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 15)));
  }

  /**
   * The dbConfigInfo passed in must not be null, since createComponents reads its user and
   * password right away.
   */
  public EditPanel(DBSetup dbSetup, DBConfigInfo dbConfigInfo, String persistenceManagerName, Window owner)
  {
      m_owner = owner;
      m_dbSetup = dbSetup;
      m_dbConfigInfo = dbConfigInfo;
      m_persistenceManagerName = persistenceManagerName;

      createComponents();
      addListeners();
      setupBorder();
      layoutComponents();
  }
}
