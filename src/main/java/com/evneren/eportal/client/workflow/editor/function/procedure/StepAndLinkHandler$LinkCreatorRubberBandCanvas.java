package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.awt.rubberband.RubberBand;
import com.evneren.awt.rubberband.RubberBandCanvas;
import com.evneren.swing.JGraph;
import com.evneren.swing.graph.GraphElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * This is responsible for all the actions required to add a link between
 * two vertices.
 */
class StepAndLinkHandler$LinkCreatorRubberBandCanvas implements RubberBandCanvas
{
   /**
    * Set by the listener on press; areaBounded creates nothing while it is null.
    */
   Step        head;
   JGraph 	graph;
   ProcedureEditor pe;

   /**
    * Constructs a rubberband canvas that can keep track on which 
    * vertex the head of the link is. In this case, it is the 
    * source vertex for this new link.
    * @param pe this is where the new link passes its data to
   */
   public StepAndLinkHandler$LinkCreatorRubberBandCanvas(ProcedureEditor pe)
   {
	   // A null editor leaves the graph null, and the listener's constructor then rejects this
	   // canvas.
	   if (pe != null)
		   this.graph = pe.getGraph();
      this.pe = pe;
   }

   /**
    * Returns the region of the canvas.
    * @param rv a Rectangle object created by the calling client
    * @return the region of the canvas in the given Rectangle
    */
   public Rectangle getVisibleRect(Rectangle rv)
   {
      // Fills the caller's rectangle when given, otherwise a new one.
      if (rv == null)
         rv = new Rectangle();
      graph.computeVisibleRect(rv);
      return rv;
   }

   /**
    * Returns Graphics for the canvas.
    * @return the Graphics object for the canvas.
    */
   public Graphics getGraphics()
   {
      return this.graph.getGraphics();
   }

   /**
    * Returns the background of the canvas.
    * @return the background of the canvas.
    */
   public Color getBackground()
   {
      return this.graph.getBackground();
   }

   /**
    * Sets the vertex in which the link begins from.
    * @param vertex the source vertex
    */
   public void setHead(Step vertex)
   {
      this.head = vertex;
   }

   /**
    * Called before drawing of the new link begins.
    * @param rb the rubberband that is being set
    */
   public boolean canDrawRubberBand(RubberBand rb)
   {
      // Every rubber band may be drawn.
      return true;
   }

   /**
    * Creates a link from the source to the step at the end point and
    * adds it to the procedure editor.
    * @param rb the rubber band that was drawn
    * @param startx x coordinate where the rubber band starts
    * @param starty y coordinate where the rubber band starts
    * @param endx x coordinate where the rubber band ends
    * @param endy y coordinate where the rubber band ends
    * @param canceled if it is true no link is created
    */
   public void areaBounded(RubberBand rb, 
                        int startx, int starty, int endx, int endy, 
                        boolean canceled)
   {
      if (canceled || this.head == null)
         return;

      // A link is made only when the release point is on a Step other than the source; release
      // over empty space, an edge, a non-step vertex or the source itself does nothing.
      GraphElement tail = this.graph.getGraphElementAt(endx, endy);
      if (tail == null || !(tail instanceof Step) 
          || tail.equals(this.head))
         return;
      else {
         DefaultLink link = new DefaultLink(this.head, (Step)tail);
         pe.addLink(link);
      }
   }
   
   public JGraph getGraph()
   {
	   return this.graph;
   }  
}
