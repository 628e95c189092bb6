/*
 * Draws one server from HostConfig as a labelled oval and turns mouse presses into selection
 * changes. The panel keeps only the server's type and number, and looks the Server up in
 * HostConfig each time it paints or is pressed. The constructor sizes the oval from the text of
 * its two labels, and paintComponent, mousePressed and the getOvalLeft/getOvalRight points all
 * measure from the panel's centre using that size. In status mode a green or red marker near the
 * top of the oval shows the server's responding state.
 */
package com.evneren.eportal.util.hostconfiggui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

// ServerPanel: panel that draws a single server as an oval
// and selects it when clicked
class ServerPanel extends AConfigPanel implements MouseListener
{
    /**
     * Nothing to refresh here: painting reads the model directly each time.
     */
    protected void update() { }
    private int m_nameLabelHeight;
    private int m_nameLabelWidth;
    private int m_typeLabelHeight;
    private int m_typeLabelWidth;
    private int m_ovalHeight;
    private int m_ovalWidth;
    private HostConfig m_hostConfig = null;
    
    private String m_nameText = null;
    private String m_typeText = null;
    
    /**
     * Type and number are the key used to look the server up in HostConfig; the panel does not
     * store the Server object itself.
     */
    private int m_serverNum;
    private int m_serverType;        
    
    /**
     * MARGIN_SIZE pads the minimum panel size around the oval; OVAL_ADDITIONAL_SIZE pads the oval
     * around its text.
     */
    protected static final int MARGIN_SIZE = 15;    
    protected static final int OVAL_ADDITIONAL_SIZE = 25;
    
    protected Server getServer()
    {
        return m_hostConfig.getServer(m_serverType, m_serverNum);        
    }
    
    public void mouseReleased(MouseEvent e)
    {
        
    }
    
    public void mousePressed(MouseEvent e)
    {
        // find coordinates relative to center of oval
        double x = (double)e.getX() - (double)(getWidth()/2);
        double y = (double)e.getY() - (double)(getHeight()/2);
        // x2/a2 + y2/b2
        double result = (x/(double)(m_ovalWidth/2))*(x/(double)(m_ovalWidth/2)) +
            (y/(double)(m_ovalHeight/2))*(y/(double)(m_ovalHeight/2));        
        // Example: a 125 by 65 oval gives half-axes of 62 and 32 (integer division); a press 31 px
        // right of the centre on the centre line gives (31/62)^2 = 0.25, which is inside, so this
        // server is selected. A press anywhere else in the panel clears the selection.
        if (result <= 1.0)
        {
            // event is contained in oval
            m_hostConfig.setSelectedServer(m_hostConfig.getServer(
                    m_serverType, m_serverNum));
        }
        else
        {
            m_hostConfig.setSelectedServer(null);
        }
    }
    
    public void mouseExited(MouseEvent e)
    {
        
    }
    
    public void mouseEntered(MouseEvent e)
    {
        
    }
    
    public void mouseClicked(MouseEvent e)
    {
        
    }
    
    /**
     * Right end of the oval on the horizontal centre line, in this panel's coordinates.
     */
    protected Point getOvalRight()
    {
        return new Point((getWidth()/2)+(m_ovalWidth/2),(getHeight()/2));                
    }
    
    /**
     * Left end of the oval on the horizontal centre line, in this panel's coordinates.
     */
    protected Point getOvalLeft()
    {
        return new Point((getWidth()/2)-(m_ovalWidth/2),(getHeight()/2));                        
    }
    
    private void drawCircleMarker(Graphics g, int x, int y, Color color)
    {
        // draw circle marker at location specified by x and y
        g.setColor(color);
        // A 12 pixel disc centred on x,y, then a black outline of the same size.
        g.fillOval(x-6, y-6, 12, 12);
        g.setColor(Color.black);
        g.drawOval(x-6, y-6, 12, 12);
    }
    
    // paintComponent(): draws server cell as oval
    // assumes that m_ovalWidth and m_ovalHeight are
    // already correctly set
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Color color = null;
        int markerX = 0, markerY = 0;
        
        // get server to be drawn
        Server server = m_hostConfig.getServer(m_serverType, m_serverNum);
        // check if server is selected
        boolean selected = (server == m_hostConfig.getSelectedServer());
        // decide what color oval should be
        if (selected)
        {
            // Selection is checked by reference against HostConfig's selected server. Selected
            // ovals are yellow with blue text and the rest are the reverse, so the text always
            // contrasts with its fill.
            color = Color.yellow;
        }
        else
        {
            color = Color.blue;
        }
        // draw oval
        g.setColor(color);
        g.fillOval((getWidth()/2)-(m_ovalWidth/2), (getHeight()/2)-(m_ovalHeight/2), 
                   m_ovalWidth, m_ovalHeight);
        g.setColor(Color.black);
        g.drawOval((getWidth()/2)-(m_ovalWidth/2), (getHeight()/2)-(m_ovalHeight/2), 
                   m_ovalWidth, m_ovalHeight);
        // draw text labels
        if (selected)
        {
            g.setColor(Color.blue);
        }
        else
        {
            g.setColor(Color.yellow);
        }
        // The type line's baseline sits 2 px above the centre and the name line's one label height
        // lower, so the two lines straddle the centre.
        g.drawString(m_typeText, (getWidth()/2)-(m_typeLabelWidth/2),
                     (getHeight()/2)-2);
        g.drawString(m_nameText, (getWidth()/2)-(m_nameLabelWidth/2),
                     (getHeight()/2)+(m_nameLabelHeight)-2);        
        // in status mode a marker shows whether the server responds
        if (m_hostConfig.getMode() == HostConfig.STATUS_MODE)
        {            
            // server must be non-null here. RESPONDING_UP gives green; any other state gives red.
            if (server.getResponding() == Server.RESPONDING_UP)
            {
            	color = Color.green;
            }
            else
            {
            	color = Color.red;
            }
            markerX = getWidth()/2;
            // The marker's centre is 9 px below the oval's top, so the 12 px disc (radius 6) sits
            // just inside the top edge.
            markerY = (getHeight()/2) - (m_ovalHeight/2) + 9;
            drawCircleMarker(g, markerX, markerY, color);
        }
    }
    
    // constructor sets up component
    protected ServerPanel(HostConfig hostConfigObject, int serverType, int serverNum)
    {
        m_hostConfig = hostConfigObject;        
        m_serverNum = serverNum;
        m_serverType = serverType;                
        // Looked up only to build the label texts; this reference is not kept.
        Server serverToUse = 
            m_hostConfig.getServer(m_serverType, m_serverNum);
        if (m_serverType == HostConfig.DB_SERVER_INDEX) 
        {
            // A database slot with no host is drawn as a placeholder with an empty name.
            if (serverToUse.getHost() == null) 
            {
                // A database slot whose host is null shows a placeholder title and an empty name
                // line.
                m_typeText = "No Database";
                m_nameText = "";                
            }
            else
            {
                m_typeText = "Database server";
                m_nameText = serverToUse.getHostWithoutDomain() + ":" +
                    serverToUse.getPort();                
            }
        }
        else
        {
            // Other types show the type name and index on the top line, and the host without
            // domain plus the port below.
            m_typeText = HostConfig.SERVER_TYPES[m_serverType] + " server #" +
                m_serverNum;                
            m_nameText = serverToUse.getHostWithoutDomain() + ":" 
                + serverToUse.getPort();
        }
        JLabel typeLabel = new JLabel(m_typeText);
        JLabel nameLabel = new JLabel(m_nameText);
        m_typeLabelWidth = (int)typeLabel.getPreferredSize().getWidth();
        m_typeLabelHeight = (int)typeLabel.getPreferredSize().getHeight();
        m_nameLabelWidth = (int)nameLabel.getPreferredSize().getWidth();
        m_nameLabelHeight = (int)nameLabel.getPreferredSize().getHeight();
        // Example: labels 100 px and 80 px wide, each 16 px high, give an oval of 125 by 57 and a
        // minimum panel size of 140 by 72.
        if (m_typeLabelWidth > m_nameLabelWidth)
        {
            m_ovalWidth = m_typeLabelWidth + OVAL_ADDITIONAL_SIZE;
        }
        else
        {
            m_ovalWidth = m_nameLabelWidth + OVAL_ADDITIONAL_SIZE;
        }
        m_ovalHeight = m_typeLabelHeight + m_nameLabelHeight + 
            OVAL_ADDITIONAL_SIZE;                
        setMinimumSize(new Dimension((m_ovalWidth + MARGIN_SIZE), 
                                     (m_ovalHeight + MARGIN_SIZE)));
        // The panel listens to its own mouse events; only presses are acted on.
        addMouseListener(this);
    }
}
