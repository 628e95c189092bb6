package com.evneren.eportal.packageinstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 *
 * This subclass of FileAction represents an action that can be performed on the
 * file reference by it in the super class.  The action is that of pre-pending
 * or "putting text above first line" of the specified file.
 *
 */


public class FilePrependAction extends FileAction {

    private StringBuffer prependText;       // Text to prepend:
    /**
     * Zero-based insertion index: 0 puts the text before the first line, n puts it after line n.
     */
    private int delta = 0;                  // Position at which to prepend; 0 = start of file
    
    public void DoAction(InstallerModel _inst_mod){
        int line_count = 0;
        // For a 3-line file, delta 3 inserts after the last line, while delta 4 falls back to the
        // top. A negative delta makes LinkedList.add throw, and the exception is only logged.
        int target_line = -1;
        
        // Storage for file's contents; link list mechanism:
        LinkedList file_contents = new LinkedList();
        
        try {
            FileReader file_in = new FileReader(getFileLocation());
            BufferedReader file_read = new BufferedReader(file_in);
            
            String cur_line = null;
            
            try {
            // Read in the file and save it to the linked list
            while((cur_line = file_read.readLine()) != null) {
                line_count++;
                file_contents.addLast(cur_line);
            }
            }
            finally {
                file_read.close();
            }
            
            // Compute target line number; if delta is larger than number
            // of lines in file, then default to zero:
            if(delta > line_count)
                target_line = 0;
            else
                target_line = delta;
            
            // Insert the prepend text at the target linked-list position:
            file_contents.add(target_line, ReplaceText(prependText.toString(),_inst_mod.getDataDictionary().getUserSuppliedValues()));
            
            // Make a list iterator, return iterator to head of list
            ListIterator cur_line_iter = file_contents.listIterator(0);
            
            // Open up the file for write; without Append:
            FileWriter write_new_file = new FileWriter(getFileLocation());
            
            // Step through each attempt of the iterator, and append to the file.
            // Reset end of line so each line is written as a separate line on the file
            String current_string = null;
            try {
            while(cur_line_iter.hasNext()) {
                current_string = (String)cur_line_iter.next();
                write_new_file.write(current_string);
                // Every line, including the last, ends with the platform line separator, whatever
                // endings the file had; readLine strips \n, \r and \r\n alike.
                write_new_file.write(System.getProperty("line.separator"));
            }
            }
            finally {
                write_new_file.close();
            }
        }
        catch(Exception ex) {
            PIWriter.debug(ex.toString());
        }
    }
    
    public void DoAction(InstallerModel _inst_mod, File _file_loc) {
        setFileLocation(_file_loc);
        DoAction(_inst_mod);
    }
    
    /**
     * Appends rather than replaces, so repeated stringValue attributes concatenate.
     */
    public void setPrependText(String _text) {
        prependText.append(_text);
    }
    
    public String getPrependText() {
        return prependText.toString();
    }

    public void setDelta(int _delta) {
        delta = _delta;
    }

    public int getDelta() {
        return delta;
    }
    
    public FilePrependAction(String _file_loc, String _text, int _delta) {
        delta = _delta;
        prependText = new StringBuffer(_text);
        setFileLocation(_file_loc);
    }
    
    /**
     * delta keeps its default 0, so the text goes at the top.
     */
    public FilePrependAction(String _file_loc, String _text) {
        prependText = new StringBuffer(_text);
        setFileLocation(_file_loc);
    }
    
    public FilePrependAction(){
        prependText = new StringBuffer();
    }
}
