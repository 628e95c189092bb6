/*
 * Maps XML attribute name/value pairs onto a FileContentSubstitution. The Object overload of
 * setAttribute casts the target and delegates to the typed overload. The typed overload matches
 * names, ignoring case, against destinationFileLocation, isTemplateFile and ReplacementRule, and
 * ignores every other name. toObject passes a fresh FileContentSubstitution to the inherited
 * toObject overload and returns the filled-in result.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 *
 * Converter that fills FileContentSubstitution objects from XML attributes.
 *
 */
public class FileContentSubstitutionConverter extends XMLConverterNode {

    /******************************************************************************
     * CLASS FINAL CONSTANTS                                                      *
     *****************************************************************************/
    
    private static final String FCSC_CHILD_REPLACEMENTRULE            = "ReplacementRule";
    private static final String FCSC_ISTEMPLATEFILE                   = "isTemplateFile";
    private static final String FCSC_DESTINATIONFILELOCATION          = "destinationFileLocation";
    
    private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.FileContentSubstitution";
    
    public FileContentSubstitutionConverter() {
    }

    public String producesType() {
        return FileContentSubstitutionConverter.CLASS_TYPE;
    }


    public void setAttribute(String _attr_name, Object _value, FileContentSubstitution _file_contentsubst_obj)
    {
        if(_attr_name.equalsIgnoreCase(FileContentSubstitutionConverter.FCSC_DESTINATIONFILELOCATION)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FileContentSubstitutionConverter:  Found destinationFileLocation");
            String dest_file_loc = (String)_value;
            // Stored as a File just as given; FileContentSubstitution.DoAction later resolves it
            // with MakePathAbsolute and creates any missing parent directories before writing.
            _file_contentsubst_obj.setDestinationFileLocation(dest_file_loc);
        }
        else if(_attr_name.equalsIgnoreCase(FileContentSubstitutionConverter.FCSC_ISTEMPLATEFILE)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FileContentSubstitutionConverter:  Found isTemplateFile");
            String tempfileflag = (String)_value;
            // Boolean.valueOf yields true only for "true" in any letter case; "yes", "1", an empty
            // string or null all give false.
            Boolean template_file_flag = Boolean.valueOf(tempfileflag);
            _file_contentsubst_obj.setIsTemplateFile(template_file_flag.booleanValue());
        }
        else if(_attr_name.equalsIgnoreCase(FileContentSubstitutionConverter.FCSC_CHILD_REPLACEMENTRULE)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FileContentSubstitutionConverter:  Found ReplacementRule");
            String replacement_rule = (String)_value;
            // Each ReplacementRule attribute adds one variable name to the rule Vector, which is
            // created on first use, so repeated attributes accumulate. DoAction later substitutes
            // only the user-supplied variables whose names match one of these, ignoring case.
            _file_contentsubst_obj.setReplacementRules(replacement_rule);
        }
    }

    public void setAttribute(String _attr_name, Object _value, Object _file_contentsubst_obj) {
        setAttribute(_attr_name, _value, (FileContentSubstitution)_file_contentsubst_obj);
    }
    
    public Object toObject() throws ConversionException {
        return (FileContentSubstitution)toObject(new FileContentSubstitution());
    }
    
}
