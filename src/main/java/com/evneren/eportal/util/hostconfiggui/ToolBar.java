/*
 * Builds the host configuration window's tool bar and turns its button clicks into calls on a
 * shared HostConfig. The constructor reads the HostConfig mode: configuration mode gets open, save
 * and save-as buttons, and any other mode gets a single refresh button. Both modes get a label
 * showing the loaded file path. Every click lands in actionPerformed, which tells the buttons
 * apart by event source, while update copies the refreshing flag and loaded file back into the
 * widgets.
 */
package com.evneren.eportal.util.hostconfiggui;

import com.evneren.eportal.config.Config;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

///////////////////////////////////////////////////////////////////////////////
//
// Host configuration program tool bar.
//

class ToolBar extends AConfigToolBar implements ActionListener {
     ///////////////////////////////////////////////////////////////////////////////
     //
     // Variable members
     //

     private JLabel m_loadedFileLabel = null;        // Loaded config file label
     /**
      * Open, save and save-as buttons are built only in configuration mode, and the refresh button
      * only in the other mode, so whichever set was not built stays null for the tool bar's life.
      */
     private JButton m_saveAsButton = null;          // Save as button
     private JButton m_saveButton = null;            // Save button
     private JButton m_openButton = null;            // Open button
     private JButton m_refreshButton = null;         // Refresh button
     
     /**
      * Shared model that update reads from and actionPerformed drives; it is set once by the
      * constructor.
      */
     private HostConfig m_hostConfig = null;         // Host config

     ///////////////////////////////////////////////////////////////////////////////
     //
     // pressSaveButton.
     //

     protected void pressSaveButton() {
          // doClick runs this class's actionPerformed synchronously, so a caller can check isSaved
          // right after it returns, as the open flow does.
          m_saveButton.doClick();
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // update.
     //

     protected void update() {
          File loadedFile = null;
     
          if (m_refreshButton != null) {
               // Greys out refresh while a refresh is still running; the null check is needed
               // because configuration mode never creates this button.
               m_refreshButton.setEnabled(!m_hostConfig.isRefreshing());
          }
          // With no loaded file the label is blanked and the method stops; otherwise the label
          // shows the file's path.
          if ((loadedFile = m_hostConfig.getLoadedFile()) == null) {
               m_loadedFileLabel.setText("");
               return;
          }
          m_loadedFileLabel.setText(loadedFile.getPath());
     }                              
     
     ///////////////////////////////////////////////////////////////////////////////
     //
     // ActionListener implementation method.
     //

     public void actionPerformed(ActionEvent event) {
          if (event.getSource() == m_openButton) {
          
               // A fresh chooser is made per click, so its starting file is recomputed from the
               // current state each time.
               JFileChooser jfc = new JFileChooser();
     
               // Set default directory to the most recently opened config file
               // If this is the first file, default to portal.home/config/hosts.properties
               
               if (m_hostConfig.getLoadedFile() == null) {
                    // With nothing loaded yet and portal.home set to /opt/portal, the chooser
                    // starts at /opt/portal/config/hosts.properties; if portal.home is unset or
                    // empty, it starts at a bare hosts.properties relative to the working
                    // directory.
                    String portalHome = Config.getConfig().getProperty("portal.home");
                    if (portalHome == null || portalHome.equals("")) {
                         jfc.setSelectedFile(new File("hosts.properties"));
                    }
                    else {
                         jfc.setSelectedFile(new File(Config.getConfig().getProperty("portal.home") + "/config/hosts.properties"));
                    }
               }
               else {
                    jfc.setSelectedFile(m_hostConfig.getLoadedFile());
               }
               // Cancelling or closing the chooser skips everything below, leaving the current
               // configuration untouched.
               if (jfc.showOpenDialog(getTopLevelAncestor()) == JFileChooser.APPROVE_OPTION) {
                    File chooseFile = jfc.getSelectedFile();
                    boolean canLoad = true;
               
                    // If config has not been saved, query to save

                    if (!m_hostConfig.isSaved()) {
                         canLoad = false;
                         // Yes saves first and loads only if that save left the config saved, so
                         // cancelling the save dialog also aborts the load. No discards the
                         // changes and loads. Cancel or closing the dialog keeps canLoad false.
                         int option = JOptionPane.showConfirmDialog(this, "Configuraton has not been saved.  Would you like to save before loading the new configuration?", "enPortal host configuration", JOptionPane.YES_NO_CANCEL_OPTION);
                         if (option == JOptionPane.YES_OPTION) {
                              pressSaveButton();
                              if (m_hostConfig.isSaved()) {
                                   canLoad = true;
                              }
                         }
                         else if (option == JOptionPane.NO_OPTION) {
                              canLoad = true;
                         }
                    }
                    if (canLoad) {
                         try {
                              // A failed load is reported in an error dialog and the handler
                              // simply returns, so the tool bar stays usable.
                              m_hostConfig.load(chooseFile);
                         }
                         catch (IOException ioex) {
                              JOptionPane.showMessageDialog(this, "Error: " + ioex.getMessage(), "Error loading config file", JOptionPane.ERROR_MESSAGE);
                         }
                    }
               }
          }
          else if (event.getSource() == m_saveButton || event.getSource() == m_saveAsButton) {
          
               // Save with no file yet behaves like Save As and asks for a target; Save with a
               // loaded file writes straight to it without a dialog.
               if (m_hostConfig.getLoadedFile() == null || event.getSource() == m_saveAsButton) {
               
                    JFileChooser jfc = new JFileChooser();
     
                    // Set default directory to the most recently opened config file
                    // If this is the first file, default to portal.home/config/hosts.properties
                    
                    if (m_hostConfig.getLoadedFile() == null) {
                         // Same starting-file rule as the open dialog:
                         // portal.home/config/hosts.properties when portal.home is set, else
                         // hosts.properties.
                         String portalHome = Config.getConfig().getProperty("portal.home");
                         if (portalHome == null || portalHome.equals("")) {
                              jfc.setSelectedFile(new File("hosts.properties"));
                         }
                         else {
                              jfc.setSelectedFile(new File(Config.getConfig().getProperty("portal.home") + "/config/hosts.properties"));
                         }
                    }
                    else {
                         // Save As opens the chooser on the currently loaded file.
                         jfc.setSelectedFile(m_hostConfig.getLoadedFile());
                    }
                    if (jfc.showSaveDialog(getTopLevelAncestor()) == JFileChooser.APPROVE_OPTION) {
                         File chooseFile = jfc.getSelectedFile();
                         
                         try {
                              // Writes to the file picked in the chooser; a write error is shown
                              // in a dialog and not rethrown, as in the plain save branch.
                              m_hostConfig.save(chooseFile);
                         }
                         catch (IOException ioex) {
                              JOptionPane.showMessageDialog(this, "Error: " + ioex.getMessage(), "Error saving config file", JOptionPane.ERROR_MESSAGE);
                         }
                    }
               }
               else {
                    try {
                       m_hostConfig.save();
                    }
                    catch (IOException ioex) {
                         JOptionPane.showMessageDialog(this, "Error: " + ioex.getMessage(), "Error saving config file", JOptionPane.ERROR_MESSAGE);
                    }
               }
          }
          else if (event.getSource() == m_refreshButton) {
               if (!m_hostConfig.isRefreshing()) {
                    // The isRefreshing check stops a click from starting a second refresh while
                    // one is in progress, alongside update disabling the button.
                    m_hostConfig.refreshStatus();
               }
          }
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // Constuctor.
     //

     protected ToolBar(HostConfig hostConfig) {
          super("Host tool bar");
     
          m_hostConfig = hostConfig;
          // Mode decides which buttons exist; anything other than CONFIG_MODE gets only the
          // refresh button.
          if (m_hostConfig.getMode() == HostConfig.CONFIG_MODE) {
               // Icons are looked up with getResource relative to this class's package.
               URL openURL = getClass().getResource("open.gif");
               m_openButton = new JButton(new ImageIcon(openURL));
               m_openButton.setToolTipText("Open configuration...");
               m_openButton.addActionListener(this);
     
               URL saveURL = getClass().getResource("save.gif");
               m_saveButton = new JButton(new ImageIcon(saveURL));
               m_saveButton.setToolTipText("Save configuration");
               m_saveButton.addActionListener(this);
     
               URL saveaURL = getClass().getResource("saveas.gif");
               m_saveAsButton = new JButton(new ImageIcon(saveaURL));
               m_saveAsButton.setToolTipText("Save configuration as...");
               m_saveAsButton.addActionListener(this);
     
               add(m_openButton);
               add(m_saveButton);
               // A 7-pixel gap separates save-as from open and save.
               add(Box.createRigidArea(new Dimension(7, 0)));
               add(m_saveAsButton);
          }
          else {
               URL refreshURL = getClass().getResource("refresh.gif");
               m_refreshButton = new JButton(new ImageIcon(refreshURL));
               m_refreshButton.setToolTipText("Refresh status");
               m_refreshButton.addActionListener(this);
     
               add(m_refreshButton);
          }
          // The label is created in both modes, which is why update can set its text without a
          // null check.
          m_loadedFileLabel = new JLabel("");
          m_loadedFileLabel.setToolTipText("The loaded host configuration file");
     
          add(Box.createRigidArea(new Dimension(20, 0)));
          add(m_loadedFileLabel);
     }
}
