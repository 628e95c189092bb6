package com.evneren.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/** This is a 'rotating' icon.  It takes an existing icon and rotates
    it.  One way to create and use this icon is to instantiate this
    class using the no argument constructor:
    <pre>
        DelegateRotatingIcon dri = new DelegateRotatingIcon();
        JLabel label = new JLabel( "Waiting", dri, SwingConstants.CENTER );
        dri.setIcon( anExistingIcon );
        dri.rotate();
        label.repaint();
    </pre>   */
public class DelegateRotatingIcon implements RotatingIcon
{
    /** Five degrees, in radians */
    private double m_increment = 0.08726646259971647;
    /**
     * Total rotation applied at paint time. It only ever grows by the increment and is never
     * wrapped to a full turn; only reset() brings it back to zero.
     */
    private double m_radians;
    private Icon   m_icon;

    /** Rotates the icon by the current increment */
    public void rotate()
    {
        // Each call adds one increment, so at the default five degrees, 72 calls make one full
        // turn of 360 degrees.
        m_radians += m_increment;
    }


    /** Resets the rotation, returning the icon to its original state */
    public void reset()
    {
        // At zero radians the delegate paints exactly as it would without this wrapper.
        m_radians = 0;
    }



    /** Sets the increment of rotation in radians.  A value of zero is ignored.
        Normally rotation is done via the {@link #rotate()} method, so it is not
        recommended to set this value. */
    public void setIncrement( double a_radians ) { if( a_radians == 0 ) return; m_increment = a_radians; }


    /** Gets the increment of rotation in radians used by the {@link #rotate()} method. */
    public double getIncrement() { return m_increment; }


    /** Returns the icon height */
    public int getIconHeight() { return ( getIcon() != null ) ? getIcon().getIconHeight() : 0; }


    /** Returns the icon width */
    public int getIconWidth() { return ( getIcon() != null ) ? getIcon().getIconWidth() : 0; }


    /** Paints the icon */
    public void paintIcon( Component a_c, Graphics a_g, int a_x, int a_y )
    {
        Icon icon = getIcon();
        if( icon == null ) return;
        // Rotate a copy of the graphics so the caller's context keeps its transform for later
        // painting. The cast assumes a Graphics2D context.
        a_g = (Graphics2D)a_g.create();
        // The pivot is the icon's centre. Integer division rounds down, so a 15 pixel wide icon
        // pivots 7 pixels in, not 7.5.
        double sx = a_x + (icon.getIconWidth() / 2);
        double sy = a_y + (icon.getIconHeight() / 2);
        ((Graphics2D)a_g).rotate( m_radians, sx, sy );
        // Painted at its normal position, so the rotation about the centre turns it in place.
        // Corners of a non-round image can reach outside the reported width and height while
        // turned.
        icon.paintIcon( a_c, a_g, a_x, a_y );
        a_g.dispose();
    }


    /** Sets the icon to delegate to */
    public void setIcon( Icon  a_icon ) { m_icon = a_icon; }


    /** Returns the icon delegated to */
    public Icon getIcon() { return m_icon; }


    /** Creates the rotating icon to delegate to the specified icon */
    public DelegateRotatingIcon( Icon  a_icon ) { this(); setIcon( a_icon ); }


    /** Creates the rotating icon with no delegating icon.  This constructor allows the creation of an
        icon to use on component creation.  Normally one uses the following procedure:
        <pre>
            DelegateRotatingIcon dri = new DelegateRotatingIcon();
            JLabel label = new JLabel( "Waiting", dri, SwingConstants.CENTER );
            dri.setIcon( anExistingIcon );
            dri.rotate();
            label.repaint();
        </pre>  */
    public DelegateRotatingIcon() {}


/** Test stub */
public static class Test
{
    /** The test stub */
    public static void main( String a_args[] )
    {
        // The path is resolved relative to this class's package.
        URL url = DelegateRotatingIcon.class.getResource( "images/test.gif" );
        if( url == null )
        {
            System.err.println( "Could not find/load refresh.gif" );
            System.exit( 1 );
        }
        Icon icon = new ImageIcon( url );
        DelegateRotatingIcon rii = new DelegateRotatingIcon( icon );
        RotatingButtonHandler test = new RotatingButtonHandler( rii );

        JFrame frame = new JFrame( "Test Icon" );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.getContentPane().add( test.getUI() );
        frame.pack();
        frame.setVisible( true );
    }

    /**
     * A button whose icon spins while a timer runs. Each tick also advances a progress bar, and
     * pressing the button starts or cancels it.
     */
    private static class RotatingButtonHandler
    {
        private int count;
        private JProgressBar progress;
        private JPanel panel;
        private String stoppedText;
        private String runningText;
        private Timer timer;
        private AbstractButton button;
        private RotatingIcon rii;

        /** Advances the progress bar; stops the handler after 1000 ticks */
        private boolean advanceProgress()
        {
          // The count is compared before it is incremented, so values 1 to 1000 are shown and the
          // 1001st tick stops. The bar's value is 12.5 times the natural log of the count: 0 at
          // count 1 and 86 at count 1000. At 50 ms per tick this lasts about 50 seconds.
          if (this.count++ < 1000)
          {
            this.progress.setValue((int)(12.5D * Math.log(this.count)));
            return true;
          }
          stop();
          return false;
        }

        /** Called on each timer tick */
        private void onTimer()
        {
          // The icon is not rotated on the final tick, because stop() has already reset it.
          if (advanceProgress()) {
            this.rii.rotate();
          }
          // The icon changes without the button being told, so an explicit repaint is needed to
          // show each step.
          this.button.repaint();
        }

        private void resetProgress() { this.count = 0;
          this.progress.setValue(0);
        }

        /** Starts or stops the handler when the button is pressed */
        private void toggle()
        {
          if (isRunning()) {
            stop();
            return;
          }
          start();
        }

        private void updateToolTip() {
          if (isRunning())
            this.button.setToolTipText(this.runningText);
          else
            this.button.setToolTipText(this.stoppedText);
        }

        public void stop()
        {
          // Stop the timer first so no further tick can advance the count after it is reset.
          this.timer.stop();
          resetProgress();
          this.rii.reset();
          updateToolTip();
        }

        public void start()
        {
          this.timer.start();
          updateToolTip();
        }

        public boolean isRunning()
        {
          return this.timer.isRunning();
        }

        /**
         * The tooltip is refreshed only when the stopped text is the one currently shown.
         */
        public void setStoppedText(String a_stopText)
        {
          this.stoppedText = a_stopText;
          if (isRunning())
            return;
          updateToolTip();
        }

        public void setRunningText(String a_runText)
        {
          this.runningText = a_runText;
          if (!(isRunning()))
            return;
          updateToolTip();
        }

        public JComponent getUI() {
          return this.panel;
        }

        RotatingButtonHandler(RotatingIcon a_rii)
        {
          this.rii = a_rii;
          this.panel = new JPanel();
          this.progress = new JProgressBar();
          this.panel.add(this.progress);

          this.button = new JButton(this.rii);
          this.panel.add(this.button);
          this.stoppedText = "Refresh";
          this.runningText = "Cancel";
          // A 50 ms delay gives 20 ticks per second.
          this.timer = new Timer(50, new ActionListener() {
            public void actionPerformed(ActionEvent a_evt) {
              DelegateRotatingIcon.Test.RotatingButtonHandler.this.onTimer();
            }
          });
          this.button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent a_evt) {
              DelegateRotatingIcon.Test.RotatingButtonHandler.this.toggle();
            }
          });
          // The timer has not started yet, so this shows the stopped text.
          updateToolTip();
        }
    }
}
}
