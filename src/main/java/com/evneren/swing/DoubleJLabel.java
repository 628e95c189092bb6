package com.evneren.swing;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel holding two labels: the left one is also the top, and the right one also the bottom,
 * depending on orientation.
 */
public class DoubleJLabel extends JPanel
{

    /**
     * Field initializers run only after the JPanel constructor. Overrides below that it calls,
     * such as setFont, see these fields as null, hence their null checks.
     */
    JLabel m_rightLabel = new JLabel();
    JLabel m_leftLabel = new JLabel();

    static public final int VERTICAL = 1;
    static public final int HORIZONTAL = 0;


    /** Sets the font of all of the sub components */
    public void setFont( Font  a_font )
    {
    	// Unlike background and foreground, the panel's own font is left unchanged; only the two
    	// labels receive it.
    	if (this.m_rightLabel == null || this.m_leftLabel == null)
    		return;
    	
        this.m_rightLabel.setFont(a_font);
        this.m_leftLabel.setFont(a_font);
	}


	/** Sets the background of all of the sub components */
    public void setBackground( Color  a_color )
    {
    	if (this.m_rightLabel != null && this.m_leftLabel != null)
    	{
	        this.m_rightLabel.setBackground(a_color);
	        this.m_leftLabel.setBackground(a_color);
    	}

    	// Always applied to the panel itself, even during construction, when the labels do not
    	// exist yet.
    	super.setBackground(a_color);
    }


	/** Sets the foreground of all of the sub components */
    public void setForeground( Color  a_fg )
    {
    	if (this.m_rightLabel != null && this.m_leftLabel != null)
    	{
	        this.m_rightLabel.setForeground(a_fg);
	        this.m_leftLabel.setForeground(a_fg);
    	}

    	super.setForeground(a_fg);
	}


	/** Sets the text of the component displayed on the right.  This
        method is provided for completeness. */
    public void setBottomText( String  a_text )  { this.setRightText(a_text); }

    /** Sets the text of the component displayed on the left.  This
        method is provided for completeness. */
    public void setTopText( String  a_text )  { this.setLeftText(a_text); }

    /** Sets the icon of the component displayed on the right.  This
        method is provided for completeness. */
    public void setBottomIcon( Icon  a_icon )  { this.setRightIcon(a_icon); }

    /** Sets the icon of the component displayed on the left.  This
        method is provided for completeness. */
    public void setTopIcon( Icon  a_icon )  { this.setLeftIcon(a_icon); }


    /** Sets the text of the component displayed on the right */
    public void setRightText( String  a_text )  { m_rightLabel.setText( a_text ); }

    /** Sets the text of the component displayed on the left */
    public void setLeftText( String  a_text )  { m_leftLabel.setText( a_text ); }

    /** Sets the icon of the component displayed on the right */
    public void setRightIcon( Icon  a_icon )  { m_rightLabel.setIcon( a_icon ); }

    /** Sets the icon of the component displayed on the left */
    public void setLeftIcon( Icon  a_icon )  { m_leftLabel.setIcon( a_icon ); }

    /** This method is provided for completeness.  It has the same effect as
        the method {@link #setLeftText setLeftText()} */
    public void setText( String  a_text )  { setLeftText(a_text); }

    /** This method is provided for completeness.  It has the same effect as
        the method {@link #setLeftIcon setLeftIcon()} */
    public void setIcon( Icon  a_icon )  { setLeftIcon(a_icon); }


    /** Creates the double label with its sub components laid out
        vertically or horizontally, as given by the orientation */
    public DoubleJLabel( int  a_orientation )
    {
        super();
        // Any value other than VERTICAL, including undefined ones, gives a horizontal layout.
        if (a_orientation == VERTICAL)
        {
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
        else
        {
            this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        }

        // Adding order decides placement: the left label comes first, so it is on the left, or on
        // top when vertical.
        this.add(m_leftLabel);
        this.add(m_rightLabel);
      }


    /** Creates the component with both sub components layed out horizontally */
    public DoubleJLabel() { this( HORIZONTAL ); }
}
