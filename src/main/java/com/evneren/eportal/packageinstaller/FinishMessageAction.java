/*
 * Loads a list of XML files into the running server within one load session, then ends the user's
 * server session. The file list is built through the two setXmlFileList overloads, each of which
 * appends one entry. DoAction does nothing unless the installer model reports that the package
 * should be loaded. The title and final option are only stored and returned here; they do not
 * affect DoAction.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.ServerXMLLoader;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionService;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class FinishMessageAction implements IAction{

    public static final String FINISH_MESSAGE_TEXT = "Install package into running enPortal System.";
    
    /******************************************************************************
     * CLASS PRIVATE VARIABLES                                                    *
     *****************************************************************************/
    
    private Vector m_xmlFileList;
    private boolean m_finalOption;
    private String m_title;
    
    public FinishMessageAction() {
        m_xmlFileList = new Vector();
    }
    
    public void DoAction(InstallerModel _inst_mod){
        // When getLoadPackage is false, neither the loading nor the session termination in the
        // finally block runs.
        if(_inst_mod.getLoadPackage()) {
            ServerXMLLoader xml_loader = new ServerXMLLoader(_inst_mod.getUserAuthToken());

            try {
                // A failure on any file skips storing, but the session is still ended below;
                // the exception is only printed and logged.
                xml_loader.startLoadSession();
                
                //Do the operation on each file in the file list
                Enumeration m_xmlFileList_enum = m_xmlFileList.elements();

                while(m_xmlFileList_enum.hasMoreElements()) {
                    // Files are loaded in the order they were added, and a duplicate entry is
                    // loaded twice. Relative paths are resolved against the installer model by
                    // MakePathAbsolute.
                    File xmlReference = (File) m_xmlFileList_enum.nextElement();
                    xml_loader.loadXMLFile(FileAction.MakePathAbsolute(xmlReference.toString(),_inst_mod));
                }
                
                // Reached only when every file loaded without throwing; the loaded content is
                // stored once, after the whole list.
                xml_loader.storeLoadedContent();
            }
            catch(Exception ex) {
                ex.printStackTrace();
                PIWriter.debug(ex.toString());
            }
            finally {
                // Lastly, terminate our session with the server:
                try {
                    // Logs the user out with the same auth token the loader used, even after a
                    // load failure. A failure here is printed and logged, not rethrown.
                    ServiceRegistry.getSessionService().terminateSession(_inst_mod.getUserAuthToken(), SessionService.TERMCODE_LOGOUT);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    PIWriter.debug(ex.toString());
                }
            }
        }
    }

    public Vector getXmlFileList() {
        return m_xmlFileList;
    }

    public File getxmlFileListElem(int _index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1.
        return (File)m_xmlFileList.get(_index);
    }
    
    public void setXmlFileList(String _file) {
        // Appends rather than replaces, so each call adds one more file to load.
        m_xmlFileList.add(new File(_file));
    }

    public void setXmlFileList(File _file) {
        m_xmlFileList.add(_file);
    }
    
    public void setFinalOption(boolean _finalOption) {
        m_finalOption = _finalOption;
    }
    
    public boolean getFinalOption() {
        return m_finalOption;
    }
    
    public void setTitle(String _title) {
        m_title = _title;
    }
    
    public String getTitle() {
        return m_title;
    }
}
