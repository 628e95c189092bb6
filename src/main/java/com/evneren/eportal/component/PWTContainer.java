package com.evneren.eportal.component;

import com.evneren.eportal.session.SessionContext;

import java.util.Iterator;
import java.util.List;

/** 
 * This is the abstract type for components which hold a list of other components.
 */
public interface PWTContainer extends PWTLayout, PWTComponent {
    /**
     * Minimized-channel settings are updated and applied per session context.
     */
    public void updateMinimizedChannelSettings(SessionContext context, String settingName, String setting);
    public void applyMinimizedChannelSettings(SessionContext context);
	/**
	 * A container is itself a layout and also carries a separate layout object.
	 */
	public void setLayout(PWTLayout aLayout);
	public PWTLayout getLayout();
	/**
	 * Takes the component manager to look into the contained components.
	 */
	public boolean containsWAPable(PWTComponentManager componentManager);
	/**
	 * <P>
	 * Sets the listOfComponents to a specific set
	 * </P>
	 */
	public void setChildren(List components);

	/**
	 * <P>
	 * Removes the component from the list.
	 * </P>
	 */
	public void removeComponent(ReferencableComponent component);
	/**
	 * Adds a component to this container.
	 */
	public void addComponent(ReferencableComponent component);

	/**
	 * <P>
	 * &#064;return int -- The number of components in this container.
	 */
	public int getNumberContained();

	/**
	 * <P>
	 * Returns the list of components themselves
	 * </P>
	 */
	public List getListOfComponents();

	/**
	 * <P>
	 * Returns an iterator over the components
	 * </P>
	 */
	public Iterator getComponents();

	/**
	 * <P>
	 * Gets the index for a particular component.
	 * </P>
	 * 
	 * @param component
	 *            the component to look up
	 * @return int
	 */
	public int getIndexOfComponent(ReferencableComponent component);

	/**
	 * <P>
	 * Returns the component at a location
	 * </P>
	 */
	public ReferencableComponent getComponentAt(int index);
}
