/*
 * Static logging helpers that prepend "OCM" as the module argument and forward each call to the
 * inherited overload that takes a module name first. The three unit-of-work helpers build a
 * message tagged with the unit's hashCode and log it at info level under "DB". No state is kept,
 * so calls can come in any order.
 */
package com.evneren.eportal.component.ocm;

import org.eclipse.persistence.sessions.UnitOfWork;

import com.evneren.eportal.logger.PortalDebugger;
import com.evneren.util.logger.LogConstants;

/**
 * Static helpers that tag every entry with the module name "OCM".
 */
public abstract class OCMLogger extends PortalDebugger implements LogConstants {

    /**
     * Changing this value changes the module tag on every entry written through these helpers.
     */
    public static final String MODULE_NAME = "OCM";
    
    public static void logUnSyncObject( String method, String description, String message){
        // Four arguments select the inherited overload, so this does not call itself.
        logUnSyncObject( MODULE_NAME, method, description, message);
    }
    public static void logSyncObject( String method, String description, String message) {
        logSyncObject( MODULE_NAME, method, description, message);
    }
    
    public static void logException( String method, String methodDesc, String message){
        logException( MODULE_NAME, method, methodDesc, message );
    }
    
    public static void logException( String method, String methodDesc, Exception exception){
        // This passes the exception object on rather than a message string.
        logException( MODULE_NAME, method, methodDesc, exception );
    }
    
    public static void logDebug( String method, String methodDesc, String extDebugName, String message) {
        // Uses level mask 8; use the overload below to choose another.
        logDebug( 8L, MODULE_NAME, method, methodDesc, extDebugName, message);
    }
    
    public static void logDebug( long levelMask, String method, String methodDesc, String extDebugName, String message) {
        // The mask is passed on unchanged.
        logDebug( levelMask, MODULE_NAME, method, methodDesc, extDebugName, message);
    }
    
    
    
    /**
     * The unit of work is identified only by its hashCode, so its open, commit and release entries
     * can be matched. Example: "UOW(release-12345): done". The uow must be non-null.
     */
    public static void logUOWRelease( String method, String managerName, UnitOfWork uow, String message){
        StringBuffer buffy = new StringBuffer();
        buffy.append("UOW(release-").append(uow.hashCode()).append("): ").append(message);
        logInfo( MODULE_NAME, method, managerName, "DB", buffy.toString());
    }
	
    /**
     * Uses the same layout as release with "commit-", for example "UOW(commit-12345): saved". A
     * null uow throws NullPointerException at hashCode.
     */
    public static void logUOWCommit( String method, String managerName, UnitOfWork uow, String message){
        StringBuffer buffy = new StringBuffer();
        buffy.append("UOW(commit-").append(uow.hashCode()).append("): ").append(message);
        logInfo( MODULE_NAME, method, managerName, "DB", buffy.toString());
    }
    
    /**
     * The open, commit and release entries for one unit of work all carry the same hashCode
     * number.
     */
    public static void logUOWOpen( String method, String managerName, UnitOfWork uow, String message){
        StringBuffer buffy = new StringBuffer();
        buffy.append("UOW(open-").append(uow.hashCode()).append("): ").append(message);
        logInfo( MODULE_NAME, method, managerName, "DB", buffy.toString());
    }
}
