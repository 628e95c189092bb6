package com.evneren.eportal.packageinstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 *
 * This subclass of FileAction represents an action that can be performed on the
 * file reference by it in the super class.  The action is that of moving or
 * copying the specified file to a destination.
 *
 */


public class FileMoveAction extends FileAction {

    /**
     * Compared ignoring case; any other value, including the default "", makes DoAction do
     * nothing.
     */
    private String type;                    // "move" - move whole file; "copy" - copy file and keep original
    private File destinationFile;           // Absolute destination path
    
    private static final int BYTE_ARRAY_SIZE = 1000;
    
    public void DoAction(InstallerModel _inst_mod){
        
        try {
            // A null type throws here and is rethrown by the catch below.
            if(getType().equalsIgnoreCase("move")) {
                // Make the move; across file systems the file is copied and the original deleted,
                // and an existing destination is replaced. A failure throws and is rethrown below.
                Files.move(getFileLocation().toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            else if(getType().equalsIgnoreCase("copy")) {
                byte[] b = new byte[BYTE_ARRAY_SIZE];
                int c_read = 0;
                
                FileInputStream in = new FileInputStream(getFileLocation());
                try {
                    // The destination is written as the full target file path; FileOutputStream
                    // creates it or truncates an existing one.
                    FileOutputStream out = new FileOutputStream(getDestinationFile());
                    try {
                        // read returns -1 at end of file, which ends the loop; bytes are copied unchanged.
                        while((c_read = in.read(b,0,BYTE_ARRAY_SIZE)) > 0) {
                            out.write(b, 0, c_read);
                        }
                    }
                    finally {
                        out.close();
                    }
                }
                finally {
                    in.close();
                }
            }
        }
        catch(Exception ex) {
            PIWriter.debug(ex.toString());
            throw new RuntimeException(ex.toString(), ex);
        }
    }
    
    public void DoAction(InstallerModel _inst_mod, File _file_loc) {
        setFileLocation(_file_loc);
        DoAction(_inst_mod);
    }
    
    public void setType(String _type) {
        type = _type;
    }
    
    public String getType() {
        return type;
    }
    
    /**
     * The destination is made absolute when it is set, not when the action runs.
     */
    public void setDestinationDirectory(File _dest_file_loc) {
        destinationFile = MakePathAbsolute(_dest_file_loc.toString());
    }
    
    public void setDestinationDirectory(String _dest_file_loc) {
        destinationFile = MakePathAbsolute(_dest_file_loc);
    }

    public File getDestinationFile() {
        return(destinationFile);
    }
    
    public String getDestinationFileString() {
        return(destinationFile.toString());
    }
    
    public FileMoveAction(String _file_loc, String _dest_file_loc, String _type) {
        setFileLocation(_file_loc);
        setDestinationDirectory(_dest_file_loc);
        setType(_type);
    }
    
    /**
     * No source location is set here; DoAction(InstallerModel, File) supplies it.
     */
    public FileMoveAction(String _dest_file_loc, String _type) {
        setDestinationDirectory(_dest_file_loc);
        setType(_type);
    }
    
    /**
     * A null destination plus an empty type makes DoAction match neither branch.
     */
    public FileMoveAction() {
        destinationFile = null;
        type = "";
    }
}
