package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.redirection.replacement.Comparison;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * This subclass of FileAction represents a scripted replacement in a file's
 * contents.  The source file's contents, with user-supplied variables
 * substituted, are written to a destination file.
 *
 */


public class FileContentSubstitution extends FileAction {

    /******************************************************************************
     * GLOBAL STATIC VARIABLES                                                    *
     *****************************************************************************/
    
    private static int BUFFER_LENGTH = 1000;    // Size of file buffer to use when reading in
                                                // a file's contents
    
    /******************************************************************************
     * CLASS PRIVATE VARIABLES                                                    *
     *****************************************************************************/
    
    private boolean m_isTemplateFile = false;   // Flag denoting whether this file is a template
    
    /**
     * Holds variable names as Strings, since DoAction casts each element to String. It must be set
     * before DoAction whenever user values exist, because the matching loop runs outside the try
     * block.
     */
    private Vector m_replacementRules;          // Collection of rules describing replacements to
                                                // be made in this file
    
    private File m_destinationFileLocation;     // Path of destination received file (not the source
                                                // file derived from the getFileLocation() method in
                                                // parent class)
    
    /******************************************************************************
     * CLASS PUBLIC METHODS                                                       *
     *****************************************************************************/

    /**
     * Performs the actual replacement of the file's contents and writes the
     * result to the destination file.
     *
     * @param _inst_mod
     */

    public void DoAction(InstallerModel _inst_mod){
        
        // First, we need to find variable replacement data to go with
        // each of the replacement rules, if any:
        
        // Storage for relevent data
        Vector relevent_vars = new Vector();
        
        // Access current replacement data elements supplied by the user.
        Enumeration user_input_enum = _inst_mod.getDataDictionary().getUserSuppliedValues().elements();
        // Each user value is kept at most once: the inner loop stops at the first rule name that
        // matches, ignoring case. The kept values stay in the order of the user values.
        while(user_input_enum.hasMoreElements()) {
            // For each datum, check to see whether it is mentioned in the replacementRules:
            VariableReplacementData cur_var = (VariableReplacementData)user_input_enum.nextElement();
            
            Enumeration replacementEnum = m_replacementRules.elements();
            boolean found_flag = false;
            while(replacementEnum.hasMoreElements() && !found_flag) {
                String cur_replacement_name = (String)replacementEnum.nextElement();
                if(cur_var.getName().equalsIgnoreCase(cur_replacement_name)) {
                    found_flag = true;
                    relevent_vars.add(cur_var);
                }
            }
        }
        
        // Any exception from here on is logged and then passed on to the caller.
        FileInputStream subst_file_in = null;
        FileWriter subst_file_out = null;
        try {
            // Access, create, and write to output file:
            
            subst_file_in = new FileInputStream(MakePathAbsolute(getFileLocation().toString(),_inst_mod));      // Use the file location path reference from FileAction
                        
            // Create the destination file, along with any directories that
            // are missing from its path:
            File check_if_exists = MakePathAbsolute(m_destinationFileLocation.toString(),_inst_mod);
            check_if_exists.getParentFile().mkdirs();
            // createNewFile does nothing if the file already exists; FileWriter then truncates it,
            // so old content is replaced.
            check_if_exists.createNewFile();
            
            subst_file_out = new FileWriter(check_if_exists);
            
            byte[] buffer = new byte[BUFFER_LENGTH];        // Storage for current
                                                            // bytes of the source
                                                            // file

            StringBuffer sourceFileContents = new StringBuffer();
                                                            // String representation
                                                            // of the source file;
                                                            // accumulated from each
                                                            // successive buffer
                                                            // read
            
            // Intermediate results of the escape-sequence replacements:
            StringBuffer string_stor = null;
            String poundstorage = null;
            String newstorage = null;
            String carstorage = null;

            int c_read = 0;                     // Current # of bytes read in
            int read_total = 0;

            // Read in the whole source file:
            ByteArrayOutputStream sourceBytes = new ByteArrayOutputStream();
            while((c_read = subst_file_in.read(buffer,0,BUFFER_LENGTH)) > 0) {
                read_total = read_total + c_read;
                sourceBytes.write(buffer, 0, c_read);
            }
            sourceFileContents.append(new String(sourceBytes.toByteArray()));

            buffer = null;

            // Escape #, then \n, then \r on the accumulated contents:
            poundstorage = Comparison.getInstance("#","#P#").doSimpleReplacement(sourceFileContents.toString());
            // # is escaped first, so that the #N# and #R# markers added next are told apart from
            // literal text; "x#y\n" becomes "x#P#y#N#".
            newstorage = Comparison.getInstance("\n","#N#").doSimpleReplacement(poundstorage);
            carstorage = Comparison.getInstance("\r","#R#").doSimpleReplacement(newstorage);

            // Enumerate and access each of the relevent replacement text
            // datums from the Installer data dictionary:
            Enumeration relevent_vars_enum = relevent_vars.elements();

            while(relevent_vars_enum.hasMoreElements()) {
                VariableReplacementData cur_var = (VariableReplacementData)relevent_vars_enum.nextElement();

                // Replace ${name} with the variable's value; a missing
                // value is replaced with an empty string:
                Comparison replcmp = Comparison.getInstance();
                // The placeholder is built from getReplacementText, not from the name matched
                // above. Matching runs on the escaped text, so a replacement text holding #, \n or
                // \r will not find its placeholder.
                replcmp.setFindText("${" + cur_var.getReplacementText() + "}");
                String varValue = cur_var.getValue();
    
                // A null value removes the placeholder instead of inserting "null".
                if (varValue == null) {
                	varValue = "";	
                }
                replcmp.setReplaceText(varValue);
    
                // Each variable works on the previous result, so a value that contains ${x} for a
                // later variable x is substituted as well. Values are not escaped, so a value
                // containing #P#, #N# or #R# is changed by the restore below.
                carstorage = replcmp.doSimpleReplacement(carstorage);

            }

            // Replace escape sequences with literal characters again:
            poundstorage = Comparison.getInstance("#R#","\r").doSimpleReplacement(carstorage);
            newstorage = Comparison.getInstance("#N#","\n").doSimpleReplacement(poundstorage);
            string_stor = new StringBuffer(Comparison.getInstance("#P#","#").doSimpleReplacement(newstorage));

            // Write the string representation of the buffer to file:
            PIWriter.debug("Writing Content Replacement to : {" + check_if_exists + "}");
            subst_file_out.write(string_stor.toString());
        
            subst_file_in.close();
            subst_file_out.close();
        }
        catch(Exception ex) {
            PIWriter.debug(ex.toString());
            throw new RuntimeException(ex.toString(), ex);
        }
        finally {
            try { if(subst_file_in != null) subst_file_in.close(); } catch(Exception e) {}
            try { if(subst_file_out != null) subst_file_out.close(); } catch(Exception e) {}
        }
    }
    
    /**
     * Replaces the source location, then runs the substitution.
     */
    public void DoAction(InstallerModel _inst_mod, File _file_loc) {
        setFileLocation(_file_loc);
        DoAction(_inst_mod);
    }

    /**
     * Appends one rule name rather than replacing, creating the list on first use; the converter
     * calls this once per ReplacementRule.
     */
    public void setReplacementRules(String _replacement_rules) {
        if(m_replacementRules == null)
            m_replacementRules = new Vector();
        
        m_replacementRules.add(_replacement_rules);
    }
    
    /**
     * Replaces the whole list with the caller's Vector, so later changes the caller makes to it
     * show here.
     */
    public void setReplacementRules(Vector _replacement_rules) {
        m_replacementRules = _replacement_rules;
    }
    
    public void setDestinationFileLocation(String _dest_file_loc) {
        m_destinationFileLocation = new File(_dest_file_loc);
    }
    
    public void setDestinationFileLocation(File _dest_file_loc) {
        m_destinationFileLocation = _dest_file_loc;
    }
    
    public void setIsTemplateFile(boolean _is_template_file_flag) {
        m_isTemplateFile = _is_template_file_flag;
    }

    public Vector getReplacementRules() {
        return(m_replacementRules);
    }
    
    public File getDestinationFileLocation() {
        return(m_destinationFileLocation);
    }

    /**
     * Requires a destination set first; otherwise toString is called on null.
     */
    public String getDestinationFileLocationString() {
        return(m_destinationFileLocation.toString());
    }
    
    public boolean getIsTemplateFile() {
        return(m_isTemplateFile);
    }    
    
    /******************************************************************************
     * CLASS CONSTRUCTORS                                                         *
     *****************************************************************************/
    
    public FileContentSubstitution() {};
    
    public FileContentSubstitution(String _file_location) {
        File file_obj = new File(_file_location);
        setFileLocation(file_obj);
    }
}
