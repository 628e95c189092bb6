package com.evneren.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
* <P>Display unused space in a JScrollPane with the color
* used in the main body.</p> 
* 
*/


public class JScrollPaneFilled extends JScrollPane
{
   /**
    * These four fields are filled on the first paint and never refreshed. A later change of view
    * component or background color is not picked up.
    */
   Color    m_viewComponentBGColor;   // Background color of component in viewport
   Component m_viewComponent;               // Component in viewport.
   JViewport m_viewPort;                        // Viewport component of scroll pane
   Color    m_origColor;                         // Color before we touch it

   public void paint(Graphics grDest) 
   {
       // The graphics' color is remembered once and restored before super.paint, so the fill color
       // does not leak into normal painting.
       if(m_origColor == null)
       {
           m_origColor = grDest.getColor();
       }
       if(m_viewPort == null)
       {
           m_viewPort = getViewport();
       }
       // Is this the first time we've been here?
       // If so, get the view component and its background color.
       if(m_viewComponent == null)
       {
           m_viewComponent = m_viewPort.getView();
           if(m_viewComponent != null)
           {
               m_viewComponentBGColor =  m_viewComponent.getBackground();
           }
       }

       // Fill in the unused area of the panel - that area not covered by
       // the viewport and its contained component.
       // One assumption is that the viewport component has been pulled
       // off the top-left of the viewport.
       //
       int nWidth = 0;
       int nHeight = 0;
       if(m_viewComponent != null)
       {
           // Obtain height of view component for painting below it.
           nHeight = m_viewComponent.getBounds().height;
           nWidth = m_viewComponent.getBounds().width;

           // We will fill the unused area with the component's background color.
           grDest.setColor(m_viewComponentBGColor);
       }

       // Fill the rest of the visible area not covered by the viewport
       Rectangle rect = m_viewPort.getBounds();
       // Fills the part of the viewport below the view. For example, viewport height 300 and view
       // height 120 fill 180 rows starting at rect.y+120. With no view, nHeight is 0 and the whole
       // viewport is filled in the graphics' current color.
       grDest.fillRect(rect.x, rect.y + nHeight, 
                    rect.width, 
                    rect.height - nHeight    );

       grDest.setColor(m_origColor);    
       // The superclass paints after the fill, so the viewport and scroll bars draw over it.
       super.paint(grDest);
   }

   public JScrollPaneFilled()
   {
       super();
   }

   public JScrollPaneFilled(Component cmpView)
   {
       super(cmpView);
   }

   public JScrollPaneFilled(Component cmpView, int nVSBPolicy, int nHSBPolicy)
   {
       super(cmpView,nVSBPolicy,nHSBPolicy);
   }

   public JScrollPaneFilled(int nVSBPolicy, int nHSBPolicy)
   {
       super(nVSBPolicy,nHSBPolicy);
   }
}
