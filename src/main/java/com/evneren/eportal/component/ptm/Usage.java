/*
 * Read-only view of one usage record: a compliance flag plus allowed, activated and total target
 * counts.
 */
package com.evneren.eportal.component.ptm;

import java.io.Serializable;

public interface Usage extends Serializable { 
 
    public boolean isCompliant();
    
    public int getAllowedTargets();
    
    public int getActivatedTargets();
    
    public int getTotalTargets();

}
