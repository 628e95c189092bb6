package com.evneren.eportal;

/**
 * Exception thrown when the export set does not exist.
 */
class NoSuchExportSetException extends Exception
{    
    private final FilesExportApp app;
    
    /**
     * Create an export set exception.
     * @param app the files export application
     * @param setName name of the invalid export set
     */
    NoSuchExportSetException(FilesExportApp app, String setName)
    {
        // The message is the name of the export set that was not found.
        super(setName);
        this.app = app;
    }
}
