package com.evneren.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * LatchBarPanel is a component similar to a JToolBar that collapses into a
 * latch when it has been latched, and shows its delegate component again
 * when it is unlatched.
 */
public class LatchBarPanel extends JPanel {
    //
    // Instance variables
    //

    /** Only one <code>ChangeEvent</code> is needed per instance. */
    protected transient ChangeEvent changeEvent;

    /** The height of the delegate panel before it was latched. */
    protected int   unLatchedHeight;

    /** The width of the clickable latch area. */
    protected int   latchWidth;

    /** When true, direct add, remove and setLayout calls are rejected. */
    protected boolean contentPaneChecking;

    /** Whether the palette is latched or not. */
    protected boolean latched;

    /** The latch's border. */
    protected LatchedBorder latchedBorder;

    /** The panel shown in place of the delegate panel when latched. */
    protected JPanel emptyPanel;

    /** The parent of the control component. */
    protected JPanel delegatePanel;

    /** The control component. */
    protected JComponent delegate;

    //
    // Orientation constants
    //

    /**
     * Vertical orientation of the default tool bar delegate.
     *
     * @see #HORIZONTAL
     */
    public static final int VERTICAL = 1;

    /**
     * Horizontal orientation of the default tool bar delegate.
     *
     * @see #VERTICAL
     */
    public static final int HORIZONTAL = 0;

    //
    // Drawing constants
    //

    /** The constant layout parameters. */
    private static final FlowLayout DEFAULT_LAYOUT =
            new FlowLayout(FlowLayout.LEFT, 4, 0);

    /** The constant latch size. */
    private static final int LATCH_THICKNESS = 10;

    //
    // Utility methods
    //

    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an Error, so the listener methods need no
        // try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    //
    // Property methods
    //

    /**
     * Update the latch width.
     */
    private void updateLatchWidth() {
        // When latched, the border is widened to the height recorded before latching, and its left
        // inset becomes the clickable width. When unlatched, the width is the fixed
        // LATCH_THICKNESS.
        if (isLatched()) {
            latchedBorder.setWidth(unLatchedHeight);
            Insets insets = latchedBorder.getBorderInsets(this);
            latchWidth = insets.left;
        } else {
            latchWidth = LATCH_THICKNESS;
        }
    }

    /**
     * Latch or Unlatch the <code>LatchBar</code>.
     */
    private void toggleLatch() {
        if (isLatched()) {
            unLatch();
        } else {
            Latch();
        }
    }

    //
    // Object overrides
    //

    private void initialize(final JComponent comp) {
        delegate = comp;

        // Complete the delegate panel.
        delegatePanel = new JPanel();
        // DEFAULT_LAYOUT is one static FlowLayout shared by every instance's delegate panel.
        delegatePanel.setLayout(DEFAULT_LAYOUT);
        delegatePanel.add(delegate);

        // Apply an un-latch border to the delegate panel
        delegatePanel.setBorder(
            BorderFactory.createCompoundBorder(
                new UnLatchedBorder(LATCH_THICKNESS),
                BorderFactory.createEmptyBorder(0, 4, 0, 0)
        ));

        // Create the empty panel.
        emptyPanel = new JPanel();
        // The rigid area keeps the latched panel at least LATCH_THICKNESS square, since it has no
        // other children.
        emptyPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        emptyPanel.add(
            Box.createRigidArea(
                new Dimension(LATCH_THICKNESS, LATCH_THICKNESS)
        ));

        // Apply a latched border to the empty panel
        latchedBorder = new LatchedBorder(LATCH_THICKNESS);
        emptyPanel.setBorder(latchedBorder);

        //
        // The delegate panel is installed at the startup.
        //
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // This add and the setLayout above run before contentPaneChecking is set at the end of
        // initialize; after that, both would throw.
        add(delegatePanel);

        //
        // Listener for mouse clicks on the latch.
        //
        addMouseListener(new MouseAdapter() {
            // X is measured from this panel's left edge. Only releases at or left of latchWidth
            // toggle; clicks further right are ignored.
            public void mouseReleased(MouseEvent event) {
                //
                // Toggle the latch when the mouse is released on the latch
                // area. Use the width of the latch.
                //
                if (event.getX() > latchWidth) {
                    return;
                }
                toggleLatch();
            }
        });

        // From here on, direct add, remove and setLayout throw; Latch and unLatch switch the check
        // off around their own swaps.
        contentPaneChecking = true;

        //
        // Force the update of the latch width.
        //
        updateLatchWidth();
    }

    protected String paramString() {
        return super.paramString() +
            ",latched=" + String.valueOf(latched) +
            ",latchWidth=" + latchWidth +
            ",unLatchedHeight=" + unLatchedHeight +
            ",delegate=" + (delegatePanel != null ?
                               delegatePanel.toString() : "");
    }

    /**
     * Sets the minimum size of the panel shown when latched.
     */
    public void setMinimumSize(Dimension size) {
        // Only the latched panel's minimum is stored; getMinimumSize reports that value whichever
        // panel is showing.
        emptyPanel.setMinimumSize(size);
    }

    public Dimension getMinimumSize() {
        return emptyPanel.getMinimumSize();
    }

    /**
     * Sorry, you must use <code>getContentPane().setLayout(mgr)</code>
     * instead.
     */
    public void setLayout(LayoutManager mgr) {
        if (contentPaneChecking) {
            throw unsupportedCall("setLayout");
        } else {
            super.setLayout(mgr);
        }
    }

    /**
     * Sorry, you must use <code>getContentPane().remove(Component)</code>
     * instead.
     */
    public void remove(Component comp) {
        if (contentPaneChecking) {
            throw unsupportedCall("remove");
        } else {
            super.remove(comp);
        }
    }

    /**
     * Overridden. Will throw an exception if the component is added directly
     * to the latched palette control, rather than to its contentPane.
     */
    protected void addImpl(final Component comp, final Object constraints,
                           final int index) {
        // Every Container.add overload ends here, so all forms of add are blocked while checking
        // is on.
        if (contentPaneChecking) {
            throw unsupportedCall("add");
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    private Error unsupportedCall(String methodName) {
        // Uses the runtime class name, so a subclass names itself in the message.
        String _class = getClass().getName();
        return new Error(
            "Do not use " + _class + "." + methodName + "() use " +
             _class + ".getContentPane()." + methodName + "() instead"
        );
    }

    //
    // Public api
    //

    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.  The event instance
     * is lazily created.
     *
     * @see EventListenerList
     */
    protected void fireStateChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The array holds (class, listener) pairs. Stepping by 2 from the end notifies the
            // most recently added listener first. The class is matched by identity and resolved
            // once into the static cache.
            if (listeners[i] == (changeListenerClass == null ?
                    (changeListenerClass =
                        classForName("javax.swing.event.ChangeListener")) :
                    changeListenerClass
            )) {
                // A single ChangeEvent is reused for every notification, and it is created only
                // when a ChangeListener exists.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * Static and shared by all instances; null until first resolved by one of the listener
     * methods.
     */
    static Class changeListenerClass;

    /**
     * Removes a <code>ChangeListener</code> from the latched palette control.
     *
     * @param l the <code>ChangeListener</code> to remove
     * @see #addChangeListener
     */
    public void removeChangeListener(ChangeListener l)
    {
        listenerList.remove((changeListenerClass == null ?
                    (changeListenerClass =
                        classForName("javax.swing.event.ChangeListener")) :
                    changeListenerClass
            ), l);
    }

    /**
     * Adds a <code>ChangeListener</code> to the latched palette control.
     *
     * @param l the <code>ChangeListener</code> to add
     * @see #fireStateChanged
     * @see #removeChangeListener
     */
    public void addChangeListener(ChangeListener l)
    {
        listenerList.add((changeListenerClass == null ?
                    (changeListenerClass =
                        classForName("javax.swing.event.ChangeListener")) :
                    changeListenerClass
            ), l);
    }

    /**
     * Latch the panel.
     */
    public void Latch() {
        // Latching twice is a no-op and fires no event.
        if (latched) {
            return;
        }

        latched = true;
        // The height is read while the delegate panel is still installed; updateLatchWidth uses it
        // to size the latched border.
        unLatchedHeight = delegatePanel.getHeight();

        // Replace the delegate panel with the latched panel.
        contentPaneChecking = false;
        // Checking is off only for this swap, so remove and add reach the superclass; it is
        // switched back on at once.
        remove(delegatePanel);
        add(emptyPanel);
        contentPaneChecking = true;

        //
        // Update the latch width.
        //
        updateLatchWidth();

        //
        // Validate the hierarchy.
        //
        revalidate();
        repaint();
        // Fired last, so listeners see the new isLatched value and the swapped panel.
        fireStateChanged();
    }

    /**
     * UnLatch the panel.
     */
    public void unLatch() {
        // unLatch keeps unLatchedHeight from the last Latch; no event fires when already
        // unlatched.
        if (!latched) {
            return;
        }

        latched = false;

        // Replace the latched panel with the delegate panel.
        contentPaneChecking = false;
        remove(emptyPanel);
        add(delegatePanel);
        contentPaneChecking = true;

        //
        // Update the latch width.
        //
        updateLatchWidth();

        //
        // Validate the hierarchy.
        //
        revalidate();
        repaint();
        fireStateChanged();
    }

    /**
     * Returns true if the latch is latched.
     */
    public boolean isLatched() {
        return latched;
    }

    /**
     * Returns the content pane.
     */
    public Container getContentPane() {
        // Returns the delegate component itself (the JToolBar by default), not delegatePanel, and
        // it stays the same while latched.
        return delegate;
    }

    //
    // Constructors
    //

    /** Constructor - Create with default horizontal orientation. */
    public LatchBarPanel() {
        this(HORIZONTAL);
    }

    /**
     * Constructor - Create a new, initially empty, <code>LatchBar</code>
     * with the given orientation.
     */
    public LatchBarPanel(final int orientation) {
        // HORIZONTAL and VERTICAL are 0 and 1, the JToolBar orientations; JToolBar rejects other
        // values with IllegalArgumentException.
        JToolBar toolbar = new JToolBar(orientation);
        toolbar.setFloatable(false);

        // Set the content pane
        initialize(toolbar);
    }

    /**
     * Constructor - Create a new <code>LatchBar</code>
     * with the given component.
     */
    public LatchBarPanel(final JComponent component) {
        // Null is rejected here, before initialize adds the component to delegatePanel.
        if (component == null) {
            throw new IllegalArgumentException(
                "Delegate component may not be null");
        }

        // Set the content pane
        initialize(component);
    }
}
