/*
 * Builds a Swing window for editing the web, JSP and server host entries of a hosts configuration
 * file, plus the local.properties file in the same directory. The constructor first lays out every
 * widget through lazily creating factory methods reached from createContentPane, then loadConfig
 * reads both files, fills the form and trims the in-memory tree so that only this machine's entry
 * per role remains, renamed to index 0. OK runs saveSettings, which writes the form back under
 * index 0 (local) or 1 (remote), stores the hosts file and resets hosts.server.myindex to 0 in
 * local.properties. Cancel and closing the window both ask for confirmation before quitting
 * without saving.
 */
package com.evneren.eportal.util.hostconfiggui;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.config.Properties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class HostConfigSimple extends javax.swing.JFrame implements ActionListener
{

    private JPanel jContentPane = null;
    private javax.swing.JPanel panServerTitle = null;
    private javax.swing.JPanel panJspTitle = null;
    private javax.swing.JPanel panWebTitle = null;
    private javax.swing.JCheckBox cbServer = null;
    private javax.swing.JCheckBox cbJsp = null;
    private javax.swing.JCheckBox cbWeb = null;
    private javax.swing.JLabel lblHost2 = null;
    private javax.swing.JLabel lblHost1 = null;
    private javax.swing.JTextField txtServerHost = null;
    private javax.swing.JTextField txtJspHost = null;
    private javax.swing.JTextField txtWebHost = null;
    private javax.swing.JLabel lblHost = null;
    private javax.swing.JPanel panWeb = null;
    javax.swing.JTextField txtWeb = null;
    private javax.swing.JLabel lblWebPort = null;
    private javax.swing.JLabel jLabel = null;
    private javax.swing.JPanel panJSP = null;
    private javax.swing.JLabel lblJSPPort = null;
    private javax.swing.JTextField txtJSP = null;
    private javax.swing.JLabel lblJSP = null;
    private javax.swing.JPanel panServer = null;
    private javax.swing.JLabel lblServerPort = null;
    private javax.swing.JTextField txtServer = null;
    private javax.swing.JLabel lblServer = null;
    private javax.swing.JRadioButton rbtnHttp = null;
    private javax.swing.JRadioButton rbtnHttps = null;
    private javax.swing.JCheckBox cbRedirect = null;
    private javax.swing.JLabel lblProto = null;
    private javax.swing.JCheckBox cbRedundant = null;
    private javax.swing.JPanel panOkCancel = null;
    private javax.swing.JButton btnOk = null;
    private javax.swing.JButton btnCancel = null;
    /**
     * The "hosts" child of m_hostsConfig; every key that loadConfig reads and saveSettings writes,
     * such as "web.0.port", is relative to this node.
     */
    IConfigNode m_hostsNode = null;
    /**
     * Whole tree read from m_hostsPath; saveSettings stores all of it back, not just the hosts
     * node.
     */
    Configuration m_hostsConfig = null;
    String m_hostsPath = null;
    /**
     * Always "local.properties" in the directory of the hosts file, derived from it in loadConfig.
     */
    String m_localConfigPath = null;
    /**
     * Set by saveSettings when the hosts file cannot be stored; the OK handler reads it right
     * after saving to decide whether to exit.
     */
    private boolean m_hostsSaveFailed = false;
    private static final long serialVersionUID = 1L;

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
    }

    /**
     * Puts the web section into HTTPS mode: the two radios are kept exclusive by setting both,
     * redirect becomes available and checked, and the web port becomes 443 before the JSP and
     * server ports are derived from it. Selecting a radio that was not selected fires its item
     * listener, which calls this method again; the inner call does the whole job and the outer one
     * repeats it with the same result.
     */
    final void setHttpsMode()
    {
        rbtnHttps.setSelected(true);
        rbtnHttp.setSelected(false);
        cbRedirect.setEnabled(true);
        cbRedirect.setSelected(true);
        txtWeb.setText("443");
        updatePortFields();
    }

    /**
     * HTTP counterpart of setHttpsMode: redirect is unchecked and disabled, since it only applies
     * to HTTPS, and the web port becomes 80, which updatePortFields maps back to JSP 8200 and
     * server 8300.
     */
    final void setHttpMode()
    {
        rbtnHttp.setSelected(true);
        rbtnHttps.setSelected(false);
        cbRedirect.setEnabled(false);
        cbRedirect.setSelected(false);
        txtWeb.setText("80");
        updatePortFields();
    }

    /**
     * Lazily creates the Cancel button; its handler exits without calling saveSettings, so nothing
     * typed in the form reaches either file.
     */
    private JButton createCancelButton()
    {
        if(btnCancel == null)
        {
            btnCancel = new JButton();
            btnCancel.setBounds(new Rectangle(89, 12, 78, 26));
            btnCancel.setText("Cancel");
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent ae)
                {
                    Component parent = (Component)ae.getSource();
                    // The source is the button, so two getParent calls reach the content pane
                    // through the button panel; the dialog is positioned over it. Any answer other
                    // than Yes, including closing the dialog, leaves the window open.
                    int ret = JOptionPane.showConfirmDialog(parent.getParent().getParent(), "Are you sure want to quit without saving changes?", "Confirm Quit", JOptionPane.YES_NO_OPTION);
                    // Exit status -1 differs from the 0 that OK returns after a successful save.
                    if(ret == JOptionPane.YES_OPTION)
                        System.exit(-1);
                }

            });
        }
        return btnCancel;
    }

    /**
     * Copies the form into the hosts node and stores it, then resets the local index. A failure to
     * store the hosts file is printed and recorded in m_hostsSaveFailed; a failure to write
     * local.properties is only printed.
     */
    final void saveSettings()
    {
        // Cleared on every call, so a failure from an earlier OK press does not block a later
        // successful save.
        m_hostsSaveFailed = false;
        if(cbRedundant.isSelected())
            m_hostsNode.setProperty("redundant", "true");
        else
            m_hostsNode.setProperty("redundant", "false");
        if(rbtnHttp.isSelected())
            m_hostsNode.setProperty("protocol", "http");
        else
            m_hostsNode.setProperty("protocol", "https");
        if(cbRedirect.isSelected())
            m_hostsNode.setProperty("http_to_https", "true");
        else
            m_hostsNode.setProperty("http_to_https", "false");
        IConfigNode web = m_hostsNode.getChild("web");
        if(cbWeb.isSelected())
        {
            removeChildNamed(web, "0");
            m_hostsNode.setProperty("web.1.host", txtWebHost.getText());
            m_hostsNode.setProperty("web.1.port", txtWeb.getText());
        } else
        {
            removeChildNamed(web, "1");
            m_hostsNode.setProperty("web.0.host", txtWebHost.getText());
            m_hostsNode.setProperty("web.0.port", txtWeb.getText());
        }
        IConfigNode jsp = m_hostsNode.getChild("jsp");
        if(cbJsp.isSelected())
        {
            removeChildNamed(jsp, "0");
            m_hostsNode.setProperty("jsp.1.host", txtJspHost.getText());
            m_hostsNode.setProperty("jsp.1.port", txtJSP.getText());
        } else
        {
            removeChildNamed(jsp, "1");
            m_hostsNode.setProperty("jsp.0.host", txtJspHost.getText());
            m_hostsNode.setProperty("jsp.0.port", txtJSP.getText());
        }
        // Same index rule as the web and JSP sections above, applied to the server entry.
        IConfigNode server = m_hostsNode.getChild("server");
        if(cbServer.isSelected())
        {
            removeChildNamed(server, "0");
            m_hostsNode.setProperty("server.1.host", txtServerHost.getText());
            m_hostsNode.setProperty("server.1.port", txtServer.getText());
        } else
        {
            removeChildNamed(server, "1");
            m_hostsNode.setProperty("server.0.host", txtServerHost.getText());
            m_hostsNode.setProperty("server.0.port", txtServer.getText());
        }
        try
        {
            // A failure here is recorded but does not stop the local.properties rewrite below,
            // which runs either way.
            Properties.store(m_hostsConfig, m_hostsPath);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            m_hostsSaveFailed = true;
        }
        try
        {
            // File.length gives a byte count, used as the character buffer size; a missing file
            // gives 0 here and then makes FileReader throw, which lands in the catch below and
            // leaves local.properties untouched.
            int len = (int)(new File(m_localConfigPath)).length();
            FileReader fr = new FileReader(m_localConfigPath);
            char chars[] = new char[len];
            int n = 0;
            int r;
            // Reads until the buffer is full or read returns -1; n holds the characters actually
            // read, which can be fewer than len when characters span several bytes.
            while(n < len && (r = fr.read(chars, n, len - n)) > 0)
                n += r;
            fr.close();
            // Only the first myindex assignment is replaced, with any digit run becoming 0, which
            // matches loadConfig renaming this machine's entry to "0". The pattern's dots are
            // regex wildcards, and if no line matches, the file is written back unchanged.
            String localConfig = (new String(chars, 0, n)).replaceFirst("hosts.server.myindex=\\d+", "hosts.server.myindex=0");
            FileWriter fw = new FileWriter(m_localConfigPath);
            fw.write(localConfig);
            fw.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes at most the first child of parent whose name equals name, through the iterator's
     * remove; a null parent or a missing name leaves everything as it was.
     */
    private void removeChildNamed(IConfigNode parent, String name)
    {
        if(parent != null)
        {
            for(ListIterator iter = parent.getChildren(); iter.hasNext();)
            {
                IConfigNode child = (IConfigNode)iter.next();
                if(name.equals(child.getName()))
                {
                    iter.remove();
                    break;
                }
            }

        }
    }

    private JButton createOkButton()
    {
        if(btnOk == null)
        {
            btnOk = new JButton();
            btnOk.setBounds(new Rectangle(0, 12, 78, 26));
            btnOk.setText("OK");
            btnOk.addActionListener(new ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent ae)
                {
                    // The settings are saved before exiting. If the hosts file could not be
                    // stored, the window stays open; otherwise exit status 0 is returned.
                    saveSettings();
                    if(m_hostsSaveFailed)
                    {
                        JOptionPane.showMessageDialog(HostConfigSimple.this, "The hosts file could not be saved.", "Save Failed", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    System.exit(0);
                }

            });
        }
        return btnOk;
    }

    /**
     * Uses absolute positioning: OK sits at x 0 and Cancel at x 89 within a 168-pixel-wide panel
     * placed at the bottom of the content pane.
     */
    private JPanel createButtonPanel()
    {
        if(panOkCancel == null)
        {
            panOkCancel = new JPanel();
            panOkCancel.setLayout(null);
            panOkCancel.setPreferredSize(new Dimension(203, 47));
            panOkCancel.setBounds(new Rectangle(139, 395, 168, 47));
            panOkCancel.add(createOkButton(), null);
            panOkCancel.add(createCancelButton(), null);
        }
        return panOkCancel;
    }

    /**
     * Mirrors the "redundant" property; saveSettings writes "true" or "false" from it, and
     * loadConfig sets it only when the property exists.
     */
    private JCheckBox createRedundantCheckBox()
    {
        if(cbRedundant == null)
        {
            cbRedundant = new JCheckBox();
            cbRedundant.setSelected(false);
            cbRedundant.setBounds(new Rectangle(73, 64, 124, 24));
            cbRedundant.setText("Multiple Servers?");
        }
        return cbRedundant;
    }

    /**
     * Starts checked to match the HTTPS default selected by createHttpsRadio.
     */
    private JCheckBox createRedirectCheckBox()
    {
        if(cbRedirect == null)
        {
            cbRedirect = new JCheckBox();
            cbRedirect.setBounds(new Rectangle(4, 64, 165, 21));
            cbRedirect.setSelected(true);
            cbRedirect.setText("Redirect HTTP to HTTPS");
        }
        return cbRedirect;
    }

    /**
     * HTTPS is the initial protocol, consistent with the 443 default in the web port field and the
     * redirect box starting checked.
     */
    private JRadioButton createHttpsRadio()
    {
        if(rbtnHttps == null)
        {
            rbtnHttps = new JRadioButton();
            rbtnHttps.setBounds(new Rectangle(142, 33, 67, 24));
            rbtnHttps.setSelected(true);
            rbtnHttps.setText("HTTPS");
            rbtnHttps.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie)
                {
                    // Deselection events are ignored, so clearing this radio from setHttpMode does
                    // not trigger a switch back to HTTPS.
                    if(ie.getStateChange() != ItemEvent.SELECTED)
                        return;
                    setHttpsMode();
                }

            });
        }
        return rbtnHttps;
    }

    private JRadioButton createHttpRadio()
    {
        if(rbtnHttp == null)
        {
            rbtnHttp = new JRadioButton();
            rbtnHttp.setBounds(new Rectangle(76, 35, 63, 21));
            rbtnHttp.setText("HTTP");
            rbtnHttp.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie)
                {
                    if(ie.getStateChange() != ItemEvent.SELECTED)
                        return;
                    setHttpMode();
                }

            });
        }
        return rbtnHttp;
    }

    /**
     * The 8300 default equals what updatePortFields derives from the default web port 443 in HTTPS
     * mode: 8300 + 443 - 443.
     */
    private JTextField createServerPortField()
    {
        if(txtServer == null)
        {
            txtServer = new JTextField();
            txtServer.setDocument(new JTextFilter("0123456789"));
            txtServer.setBounds(new Rectangle(305, 37, 47, 20));
            txtServer.setText("8300");
            txtServer.setPreferredSize(new Dimension(40, 20));
        }
        return txtServer;
    }

    /**
     * Builds the server section with absolute positions; it is also where cbRedundant is created,
     * so that box exists before loadConfig reads "redundant" into it.
     */
    private JPanel createServerPanel()
    {
        if(panServer == null)
        {
            lblHost2 = new JLabel();
            lblHost2.setBounds(new Rectangle(9, 39, 29, 16));
            // RIGHT right-aligns the label against its field.
            lblHost2.setHorizontalTextPosition(JLabel.RIGHT);
            lblHost2.setText("Host:");
            lblHost2.setHorizontalAlignment(JLabel.RIGHT);
            lblServerPort = new JLabel();
            lblServerPort.setBounds(new Rectangle(274, 39, 27, 16));
            lblServerPort.setHorizontalAlignment(JLabel.RIGHT);
            lblServerPort.setText("Port:");
            lblServerPort.setName("lblWebPort");
            panServer = new JPanel();
            panServer.setLayout(null);
            panServer.setPreferredSize(new Dimension(300, 64));
            panServer.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            panServer.setBounds(new Rectangle(40, 286, 366, 96));
            panServer.add(lblServerPort, null);
            panServer.add(createServerPortField(), null);
            panServer.add(createServerHostField(), null);
            panServer.add(lblHost2, null);
            panServer.add(createServerCheckBox(), null);
            panServer.add(createRedundantCheckBox(), null);
        }
        return panServer;
    }

    private JTextField createJspPortField()
    {
        if(txtJSP == null)
        {
            txtJSP = new JTextField();
            txtJSP.setDocument(new JTextFilter("0123456789"));
            txtJSP.setBounds(new Rectangle(306, 37, 47, 20));
            txtJSP.setText("8200");
            txtJSP.setPreferredSize(new Dimension(40, 20));
        }
        return txtJSP;
    }

    private JPanel createJspPanel()
    {
        if(panJSP == null)
        {
            lblHost1 = new JLabel();
            lblHost1.setBounds(new Rectangle(9, 39, 29, 16));
            lblHost1.setHorizontalTextPosition(JLabel.RIGHT);
            lblHost1.setText("Host:");
            lblHost1.setHorizontalAlignment(JLabel.RIGHT);
            lblJSPPort = new JLabel();
            lblJSPPort.setBounds(new Rectangle(275, 39, 27, 16));
            lblJSPPort.setHorizontalAlignment(JLabel.RIGHT);
            lblJSPPort.setText("Port:");
            lblJSPPort.setName("lblWebPort");
            panJSP = new JPanel();
            panJSP.setLayout(null);
            panJSP.setPreferredSize(new Dimension(300, 64));
            panJSP.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            panJSP.setBounds(new Rectangle(40, 190, 366, 64));
            panJSP.add(lblJSPPort, null);
            panJSP.add(createJspPortField(), null);
            panJSP.add(createJspHostField(), null);
            panJSP.add(lblHost1, null);
            panJSP.add(createJspCheckBox(), null);
        }
        return panJSP;
    }

    /**
     * Derives the JSP and server ports from the web port so the three stay in a fixed relation,
     * and is called after each mode switch and each web port edit. It reads rbtnHttp and writes
     * txtJSP and txtServer, so all three must already exist.
     */
    final void updatePortFields()
    {
        String sPort = txtWeb.getText();
        // An empty web port leaves the other two fields as they are.
        if(sPort.length() <= 0)
            return;
        // Text outside the int range makes parseInt throw NumberFormatException, which this method
        // does not catch.
        int iBase = Integer.parseInt(sPort);
        // A web port above 1024 is used as the base directly: 8080 gives JSP 8180 and server 8280;
        // 1024 itself takes the path below.
        if(iBase > 1024)
        {
            txtJSP.setText(String.valueOf(iBase + 100));
            txtServer.setText(String.valueOf(iBase + 200));
            return;
        }
        // Ports up to 1024 are offset from the standard port of the chosen protocol: 444 under
        // HTTPS gives JSP 8200 + 444 - 443 = 8201 and server 8301, while 80 under HTTP gives 8200
        // and 8300.
        int iProtoPort = 0;
        if(rbtnHttp.isSelected())
            iProtoPort = 80;
        else
            iProtoPort = 443;
        txtJSP.setText(String.valueOf((8200 + iBase) - iProtoPort));
        txtServer.setText(String.valueOf((8300 + iBase) - iProtoPort));
    }

    /**
     * Lazily creates the web port field, starting at 443, and hooks two paths into
     * updatePortFields.
     */
    private JTextField createWebPortField()
    {
        if(txtWeb == null)
        {
            txtWeb = new JTextField();
            txtWeb.setDocument(new JTextFilter("0123456789"));
            txtWeb.setPreferredSize(new Dimension(40, 20));
            txtWeb.setText("443");
            txtWeb.setBounds(new Rectangle(306, 95, 47, 20));
            // Pressing Enter in the field recomputes the JSP and server ports immediately.
            txtWeb.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    updatePortFields();
                }

            });
            // oldText is captured when focus arrives; on leaving, the ports are recomputed only if
            // the text changed, so tabbing through the field keeps any hand-edited JSP or server
            // port.
            txtWeb.addFocusListener(new FocusAdapter() {
                private String oldText = null;

                public void focusGained(FocusEvent e)
                {
                    oldText = txtWeb.getText();
                }

                public void focusLost(FocusEvent e)
                {
                    String curText = txtWeb.getText();
                    if(curText == null || curText.equals(oldText))
                        return;
                    else
                        updatePortFields();
                }

            });
        }
        return txtWeb;
    }

    private JPanel createWebPanel()
    {
        if(panWeb == null)
        {
            lblProto = new JLabel();
            lblProto.setBounds(new Rectangle(9, 37, 59, 16));
            lblProto.setText("Protocol:");
            lblWebPort = new JLabel();
            lblWebPort.setText("Port:");
            lblWebPort.setBounds(new Rectangle(274, 97, 27, 16));
            lblWebPort.setName("lblWebPort");
            lblWebPort.setHorizontalAlignment(JLabel.RIGHT);
            panWeb = new JPanel();
            panWeb.setLayout(null);
            panWeb.setPreferredSize(new Dimension(300, 150));
            panWeb.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            panWeb.setBounds(new Rectangle(40, 19, 366, 130));
            panWeb.add(lblWebPort, null);
            panWeb.add(createWebPortField(), null);
            panWeb.add(createHttpRadio(), null);
            panWeb.add(createHttpsRadio(), null);
            panWeb.add(createRedirectCheckBox(), null);
            panWeb.add(lblProto, null);
            panWeb.add(createWebHostField(), null);
            panWeb.add(lblHost, null);
            panWeb.add(createWebCheckBox(), null);
        }
        return panWeb;
    }

    private JTextField createWebHostField()
    {
        if(txtWebHost == null)
        {
            txtWebHost = new JTextField();
            txtWebHost.setPreferredSize(new Dimension(200, 20));
            txtWebHost.setBounds(new Rectangle(41, 95, 200, 20));
            txtWebHost.setText("127.0.0.1");
        }
        return txtWebHost;
    }

    /**
     * Builds the whole form once, with absolute positions; the section panels are created through
     * their factory methods, which in turn create every field and checkbox that loadConfig and
     * saveSettings use.
     */
    private JPanel createContentPane()
    {
        if(jContentPane == null)
        {
            GridBagConstraints lblWebTitleConstraints = new GridBagConstraints();
            lblWebTitleConstraints.fill = GridBagConstraints.NONE;
            lblWebTitleConstraints.gridy = 0;
            lblWebTitleConstraints.weightx = 1.0D;
            lblWebTitleConstraints.anchor = GridBagConstraints.WEST;
            lblWebTitleConstraints.insets = new Insets(0, 5, 0, 0);
            lblWebTitleConstraints.gridx = 1;
            lblServer = new JLabel();
            lblServer.setText("Server");
            lblJSP = new JLabel();
            lblJSP.setText("JSP");
            jLabel = new JLabel();
            jLabel.setText("Web");
            // lblHost is created here but added by createWebPanel, and the three title labels are
            // added by the title panel methods, so these labels must exist before those calls
            // below.
            lblHost = new JLabel();
            lblHost.setText("Host:");
            lblHost.setHorizontalTextPosition(JLabel.RIGHT);
            lblHost.setBounds(new Rectangle(8, 97, 29, 16));
            lblHost.setHorizontalAlignment(JLabel.RIGHT);
            jContentPane = new JPanel();
            jContentPane.setLayout(null);
            jContentPane.add(createButtonPanel(), null);
            jContentPane.add(createWebPanel(), null);
            jContentPane.add(createJspPanel(), null);
            jContentPane.add(createServerPanel(), null);
            // Index 0 puts each title panel in front of the etched section it overlaps, so the
            // title covers that section's top border.
            jContentPane.add(createWebTitlePanel(), 0);
            jContentPane.add(createJspTitlePanel(), 0);
            jContentPane.add(createServerTitlePanel(), 0);
        }
        return jContentPane;
    }

    /**
     * Derives both file paths, loads the hosts tree, reads this machine's index from
     * local.properties and fills the form from the entries for that index. It then edits the
     * in-memory tree so saveSettings finds a single entry per role under "0". It writes into
     * widgets, so it must run after initWindow.
     */
    private void loadConfig(File fConfig)
    {
        m_hostsPath = fConfig.getPath();
        // local.properties is expected beside the hosts file, whatever that file is called.
        m_localConfigPath = fConfig.getParent() + "/local.properties";
        try
        {
            m_hostsConfig = Properties.load(m_hostsPath);
            m_hostsNode = m_hostsConfig.getChild("hosts");
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        // A failed or empty load falls back to an empty tree with a fresh "hosts" node, so the
        // rest of this method and saveSettings always have a node to work on.
        if(m_hostsConfig == null)
            m_hostsConfig = new Configuration();
        if(m_hostsNode == null)
            m_hostsNode = m_hostsConfig.addChild("hosts");
        int myIndex = 0;
        Configuration local = null;
        String sMyIndex = null;
        try
        {
            // A missing or unreadable local.properties is printed and leaves myIndex at 0.
            local = Properties.load(m_localConfigPath);
            sMyIndex = local.getProperty("hosts.server.myindex");
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        // A non-numeric myindex makes parseInt throw NumberFormatException, which is not caught
        // here.
        if(sMyIndex != null && sMyIndex.length() > 0)
            myIndex = Integer.parseInt(sMyIndex);
        // The index read for a remote role: 1 when myIndex is 0 and 0 for any other index, so
        // myIndex 2 also reads remote entries from index 0.
        int unusedIndex = myIndex != 0 ? 0 : 1;
        String hosts_redundant = m_hostsNode.getProperty("redundant");
        if(hosts_redundant != null)
            cbRedundant.setSelected(Config.isTrue(hosts_redundant));
        // Applied before the ports because setHttpMode and setHttpsMode overwrite all three port
        // fields; the stored ports read below then take precedence. Any value other than "http"
        // selects HTTPS.
        String hosts_protocol = m_hostsNode.getProperty("protocol");
        if(hosts_protocol != null)
            if("http".equals(hosts_protocol))
                setHttpMode();
            else
                setHttpsMode();
        // Read after the protocol, whose mode methods reset cbRedirect, so a stored value
        // overrides that default.
        String hosts_http_to_https = m_hostsNode.getProperty("http_to_https");
        if(hosts_http_to_https != null && hosts_http_to_https != null)
            cbRedirect.setSelected(Config.isTrue(hosts_http_to_https));
        // An entry under this machine's index marks the role as local; otherwise the role is
        // treated as remote and fields are taken from the other index.
        String port = m_hostsNode.getProperty((new StringBuilder("web.")).append(myIndex).append(".port").toString());
        String host = m_hostsNode.getProperty((new StringBuilder("web.")).append(myIndex).append(".host").toString());
        if(port != null)
        {
            txtWeb.setText(port);
            if(host != null)
                txtWebHost.setText(host);
            cbWeb.setSelected(false);
        } else
        {
            port = m_hostsNode.getProperty((new StringBuilder("web.")).append(unusedIndex).append(".port").toString());
            host = m_hostsNode.getProperty((new StringBuilder("web.")).append(unusedIndex).append(".host").toString());
            if(port != null)
                txtWeb.setText(port);
            if(host != null)
                txtWebHost.setText(host);
            // The remote box is checked even when no entry exists at either index, so the form
            // then keeps its default host and ports with the role shown as remote.
            cbWeb.setSelected(true);
        }
        port = m_hostsNode.getProperty((new StringBuilder("jsp.")).append(myIndex).append(".port").toString());
        host = m_hostsNode.getProperty((new StringBuilder("jsp.")).append(myIndex).append(".host").toString());
        if(port != null)
        {
            txtJSP.setText(port);
            if(host != null)
                txtJspHost.setText(host);
            cbJsp.setSelected(false);
        } else
        {
            port = m_hostsNode.getProperty((new StringBuilder("jsp.")).append(unusedIndex).append(".port").toString());
            host = m_hostsNode.getProperty((new StringBuilder("jsp.")).append(unusedIndex).append(".host").toString());
            if(port != null)
                txtJSP.setText(port);
            if(host != null)
                txtJspHost.setText(host);
            cbJsp.setSelected(true);
        }
        port = m_hostsNode.getProperty((new StringBuilder("server.")).append(myIndex).append(".port").toString());
        host = m_hostsNode.getProperty((new StringBuilder("server.")).append(myIndex).append(".host").toString());
        if(port != null)
        {
            txtServer.setText(port);
            if(host != null)
                txtServerHost.setText(host);
            cbServer.setSelected(false);
        } else
        {
            port = m_hostsNode.getProperty((new StringBuilder("server.")).append(unusedIndex).append(".port").toString());
            host = m_hostsNode.getProperty((new StringBuilder("server.")).append(unusedIndex).append(".host").toString());
            if(port != null)
                txtServer.setText(port);
            if(host != null)
                txtServerHost.setText(host);
            cbServer.setSelected(true);
        }
        // Pruning runs after the fields are filled, so values read from removed entries are still
        // in the form. For example, with myIndex 0 and only web.1 present, web.1 is removed here,
        // and saveSettings recreates it from the form while cbWeb stays checked.
        IConfigNode web_section = m_hostsNode.getChild("web");
        if(web_section != null)
        {
            IConfigNode myInfo = null;
            for(ListIterator iter = web_section.getChildren(); iter.hasNext();)
            {
	            IConfigNode child = (IConfigNode)iter.next();
	            // Child names must parse as integers; any other name throws NumberFormatException
	            // and aborts the load.
	            if(Integer.parseInt(child.getName()) == myIndex)
	                myInfo = child;
	            else
	                iter.remove();
            }

            if(myInfo != null)
            {
                // Renaming to "0" matches saveSettings, which writes local entries under index 0
                // and resets myindex to 0 in local.properties.
                if(myIndex != 0)
                    myInfo.setName("0");
                ListIterator iter_web_children = myInfo.getChildren();
                while(iter_web_children.hasNext()) 
                {
                    IConfigNode child = (IConfigNode)iter_web_children.next();
                    // Any "reach" children of the kept entry are discarded and are not written
                    // back by saveSettings.
                    if(child.getName().equals("reach"))
                        iter_web_children.remove();
                }
            }
        }
        // Same pruning and renaming as the web section.
        IConfigNode jsp_section = m_hostsNode.getChild("jsp");
        if(jsp_section != null)
        {
            IConfigNode myInfo = null;
            for(ListIterator iter = jsp_section.getChildren(); iter.hasNext();)
            {
	            IConfigNode child = (IConfigNode)iter.next();
	            if(Integer.parseInt(child.getName()) == myIndex)
	                myInfo = child;
	            else
	               iter.remove();
            }

            if(myInfo != null)
            {
                if(myIndex != 0)
                    myInfo.setName("0");
                ListIterator iter_jsp_children = myInfo.getChildren();
                while(iter_jsp_children.hasNext()) 
                {
                    IConfigNode child = (IConfigNode)iter_jsp_children.next();
                    if(child.getName().equals("reach"))
                        iter_jsp_children.remove();
                }

            }
        }
        // Same pruning and renaming as the web section.
        IConfigNode server_section = m_hostsNode.getChild("server");
        if(server_section != null)
        {
            IConfigNode myInfo = null;
            for(ListIterator iter = server_section.getChildren(); iter.hasNext();)
            {
	            IConfigNode child = (IConfigNode)iter.next();
	            if(Integer.parseInt(child.getName()) == myIndex)
	                myInfo = child;
	            else
	                iter.remove();
            }

            if(myInfo != null)
            {
                if(myIndex != 0)
                    myInfo.setName("0");
                ListIterator iter_server_children = myInfo.getChildren();
                while(iter_server_children.hasNext()) 
                {
                    IConfigNode child = (IConfigNode)iter_server_children.next();
                    if(child.getName().equals("reach"))
                        iter_server_children.remove();
                }

            }
        }
    }

    private void enableWebControls()
    {
        txtWeb.setEnabled(true);
        txtWebHost.setEnabled(true);
        rbtnHttp.setEnabled(true);
        rbtnHttps.setEnabled(true);
        cbRedirect.setEnabled(true);
    }

    private void disableWebControls()
    {
        txtWeb.setEnabled(false);
        txtWebHost.setEnabled(false);
        rbtnHttp.setEnabled(false);
        rbtnHttps.setEnabled(false);
        cbRedirect.setEnabled(false);
    }

    private HostConfigSimple me;

    /**
     * Creates the content pane and with it every widget, then installs the close confirmation.
     */
    private void initWindow()
    {
        setSize(457, 496);
        // With DO_NOTHING_ON_CLOSE the window stays open unless the listener below confirms
        // the quit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setContentPane(createContentPane());
        setTitle("Host Config");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we)
            {
                Component src = (Component)we.getSource();
                // Same confirmation and exit status as the Cancel button, with the dialog
                // positioned over the frame.
                int ret = JOptionPane.showConfirmDialog(src, "Are you sure want to quit without saving changes?", "Confirm Quit", JOptionPane.YES_NO_OPTION);
                if(ret == JOptionPane.YES_OPTION)
                    System.exit(-1);
            }

        });
        setLocationByPlatform(true);
    }

    /**
     * Clears the widget and configuration fields, then builds the window before loading, because
     * loadConfig writes into widgets created by initWindow. The window is not shown here; the
     * caller must make it visible.
     */
    public HostConfigSimple(int myindex, File fConfig)
    {
        lblHost = null;
        panWeb = null;
        txtWeb = null;
        lblWebPort = null;
        jLabel = null;
        panJSP = null;
        lblJSPPort = null;
        txtJSP = null;
        lblJSP = null;
        panServer = null;
        lblServerPort = null;
        txtServer = null;
        lblServer = null;
        rbtnHttp = null;
        rbtnHttps = null;
        cbRedirect = null;
        lblProto = null;
        cbRedundant = null;
        panOkCancel = null;
        btnOk = null;
        btnCancel = null;
        m_hostsNode = null;
        m_hostsConfig = null;
        m_hostsPath = null;
        m_localConfigPath = null;
        initWindow();
        loadConfig(fConfig);
        me = this;
    }

    /**
     * A GridBagLayout with a single default cell centers the label inside a small panel placed at
     * (51, 277), over the top edge of the server section at y 286.
     */
    private javax.swing.JPanel createServerTitlePanel()
    {
        if(panServerTitle == null)
        {
            GridBagConstraints flowLayout1 = new GridBagConstraints();
            flowLayout1.gridx = 0;
            flowLayout1.gridy = 0;
            panServerTitle = new javax.swing.JPanel();
            panServerTitle.setLayout(new GridBagLayout());
            panServerTitle.setPreferredSize(new Dimension(38, 16));
            panServerTitle.setSize(new Dimension(38, 16));
            panServerTitle.setLocation(new Point(51, 277));
            panServerTitle.add(lblServer, flowLayout1);
        }
        return panServerTitle;
    }

    /**
     * Places the JSP title at (53, 183), over the top edge of the JSP section at y 190.
     */
    private javax.swing.JPanel createJspTitlePanel()
    {
        if(panJspTitle == null)
        {
            GridBagConstraints flowLayout = new GridBagConstraints();
            flowLayout.gridx = 0;
            flowLayout.gridy = 0;
            panJspTitle = new javax.swing.JPanel();
            panJspTitle.setLayout(new GridBagLayout());
            panJspTitle.setPreferredSize(new Dimension(23, 16));
            panJspTitle.setSize(new Dimension(23, 16));
            panJspTitle.setLocation(new Point(53, 183));
            panJspTitle.add(lblJSP, flowLayout);
        }
        return panJspTitle;
    }

    /**
     * Places the Web title at (55, 11), over the top edge of the web section at y 19.
     */
    private javax.swing.JPanel createWebTitlePanel()
    {
        if(panWebTitle == null)
        {
            GridBagConstraints flowLayout2 = new GridBagConstraints();
            flowLayout2.gridx = 0;
            flowLayout2.gridy = 0;
            panWebTitle = new javax.swing.JPanel();
            panWebTitle.setLayout(new GridBagLayout());
            panWebTitle.setBounds(new Rectangle(55, 11, 28, 16));
            panWebTitle.add(jLabel, flowLayout2);
        }
        return panWebTitle;
    }

    /**
     * When checked, saveSettings writes the server entry under index 1 and removes index 0.
     */
    private javax.swing.JCheckBox createServerCheckBox()
    {
        if(cbServer == null)
        {
            cbServer = new javax.swing.JCheckBox();
            cbServer.setBounds(new Rectangle(5, 5, 159, 24));
            cbServer.setText("Runs on Remote Server");
        }
        return cbServer;
    }

    private javax.swing.JCheckBox createJspCheckBox()
    {
        if(cbJsp == null)
        {
            cbJsp = new javax.swing.JCheckBox();
            cbJsp.setBounds(new Rectangle(6, 6, 159, 24));
            cbJsp.setText("Runs on Remote Server");
        }
        return cbJsp;
    }

    private javax.swing.JCheckBox createWebCheckBox()
    {
        if(cbWeb == null)
        {
            cbWeb = new javax.swing.JCheckBox();
            cbWeb.setBounds(new Rectangle(4, 8, 173, 21));
            cbWeb.setText("Runs on Remote Server");
        }
        return cbWeb;
    }

    private javax.swing.JTextField createServerHostField()
    {
        if(txtServerHost == null)
        {
            txtServerHost = new javax.swing.JTextField();
            txtServerHost.setPreferredSize(new Dimension(200, 20));
            txtServerHost.setBounds(new Rectangle(42, 37, 200, 20));
            txtServerHost.setText("127.0.0.1");
        }
        return txtServerHost;
    }

    private javax.swing.JTextField createJspHostField()
    {
        if(txtJspHost == null)
        {
            txtJspHost = new javax.swing.JTextField();
            txtJspHost.setPreferredSize(new Dimension(200, 20));
            txtJspHost.setBounds(new Rectangle(42, 37, 200, 20));
            txtJspHost.setText("127.0.0.1");
        }
        return txtJspHost;
    }

}
