package com.evneren.eportal.client.admin;

import javax.swing.Icon;

/**
* An interface for adminstrative application plugins
*/
public interface ApplicationInterface {

    /**
     * Perform cleanup operations prior to exit
     */
    public void exit();


    /**
     * Will the application allow the adminstration application to exit
     */
    public boolean isExitOkay();


    /**
     * Get the display icon for the use of this application
     */
    public Icon getDisplayIcon();


    /**
     * Get the name of the application for display
     */
    public String getDisplayName();

}
