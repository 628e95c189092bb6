package com.evneren.eportal.packageinstaller;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** When the property of the text area changes, this is called. */
class TextAreaListener implements PropertyChangeListener{

    final PackageInstaller owner;

    /**
     * Only logs the property name to standard output.
     */
    public void propertyChange(PropertyChangeEvent evt){

	System.out.println("PropertyChanged: " + evt.getPropertyName());

    } 

    /**
     * Private, so only code inside this class can create one.
     */
    private TextAreaListener(PackageInstaller owner){
	this.owner = owner;
    }

}
