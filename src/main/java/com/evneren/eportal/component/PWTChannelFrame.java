/*
 * Extends the shell container with the chrome drawn around a channel. That chrome is an icon
 * directory, show or hide flags for the help, delete, float, expand, min/max, edit and refresh
 * buttons, a square or round button style, title and header visibility, and a minimized query.
 */
package com.evneren.eportal.component;

/** 
 * This is the abstract type for the frame shell drawn around a channel.
 */
public interface PWTChannelFrame extends PWTShellContainer {
	public void setIconDirectory(String path);
	public String getIconDirectory();
	public void displayHelpButton(boolean display);
	public boolean isHelpButtonDisplayed();
	public void displayDeleteButton(boolean display);
	public boolean isDeleteButtonDisplayed();
	public void displayFloatButton(boolean display);
	public boolean isFloatButtonDisplayed();
	public void displayExpandButton(boolean display);
	public boolean isExpandButtonDisplayed();
	public void displayMinMaxButton(boolean display);
	public boolean isMinMaxButtonDisplayed();
	public void displayEditButton(boolean display);
	public boolean isEditButtonDisplayed();
	public void displayRefreshButton(boolean display);
	public boolean isRefreshButtonDisplayed();
	public boolean isButtonTypeSquare();
	public boolean isButtonTypeRound();
	/**
	 * This interface has no setter for round buttons, so setButtonTypeSquare is the only way it
	 * sets the button style, while isButtonTypeRound is queried separately.
	 */
	public void setButtonTypeSquare(boolean square);
	public void setTitleVisible (boolean displayTitle);
	public boolean isTitleVisible ();
	public void setHeaderVisible(boolean headerPane);
	public boolean isHeaderVisible ();
	public boolean isMinimized();
}
