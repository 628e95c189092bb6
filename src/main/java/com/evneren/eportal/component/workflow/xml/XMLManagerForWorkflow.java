package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML manager that imports and exports workflow tasks and procedures.
 */
public class XMLManagerForWorkflow extends AbstractXMLManager
{
    private DirectoryService m_directoryService;
    private Map m_pathVarsPerPath;
    private Map m_functions;
    private Map m_virtualPaths;

    /**
     * Registers a virtual path variable.
     */
    public void addPathVariable(String key, String value)
    {
        m_virtualPaths.put(key, value);
    }
    
    
    /**
     * Registers a loaded workflow task or procedure under the given key.
     */
    public void addFunction(IWFDTFunction toolFunction, String key)
    {
        // A duplicate key replaces the earlier function, so store writes only the last one.
        m_functions.put(key, toolFunction);
    }
    
    
    /**
     * Exports the given workflow task or procedure as a document keyed by its path.
     */
    public void exportXML(Object toExport, SDSPath foundPath)
    {
        IWFDTFunction function = (IWFDTFunction)toExport;
        new WFDTProcedureSupport(null);
        new WFDTTaskFunctionSupport(null);
        
        Element node = null;
        DocumentImpl document = createDocument();
        
        // Anything that is neither a task nor a procedure leaves node null, so nothing is exported
        // for it.
        if (function instanceof IWFDTTask)
        {
            node = WFDTTaskFunctionSupport.fillNode(document, (IWFDTTask)function, foundPath);
        }
        else if (function instanceof IWFDTProcedure)
        {
            node = WFDTProcedureSupport.fillNode(document, (IWFDTProcedure)function, foundPath);
        }
        
        Element rootNode = null;
        String pathName = null;
        
        // A function at the root has no parent path, so its home path variable becomes "./".
        if (null != foundPath.getParentPath())
            pathName = foundPath.getParentPath().toNamesPathString();
        else 
            pathName = "./";
        
        // Register the document as an export item
        if (null != node)
        {
            /* Fill in the root element with the home path variable */
            rootNode = createRootElement(document);
            // The myHome path variable is appended before the function node, matching loadXML,
            // which reads path variables before procedures and tasks.
            Element pathVar = document.createElement("PathVar");
            pathVar.setAttribute("name", "myHome");
            pathVar.setAttribute("value", pathName);
            rootNode.appendChild(pathVar);
            rootNode.appendChild(node);
            // The key is the function's full path, so exporting the same path again replaces the
            // earlier document.
            getExportItems().put(foundPath.toNamesPathString(), document);
        }
    }
    /**
     * Returns the exported documents keyed by path, creating the map on first use.
     */
    private Map m_exportItems = null;
    public Map getExportItems()
    {
        if (m_exportItems == null)
        {
            m_exportItems = new HashMap(50);
        }
        return m_exportItems;
    }
    /**
     * Filtered export is not supported; always returns null.
     */
    public Map exportXML(java.lang.String FilterString)
    {
        return null;
    }
    /**
     * Stores the loaded workflow tasks/procedures into the directory service.
     */
    public void store()
    {
        if (m_functions == null)
        {
            System.out.println("* Warning: No workflow tasks/procedures to store, workflow holder is null. ");
            return ;
        }
        System.out.println(" Storing " + m_functions.size() + " workflow tasks/procedures into the system. ");
        try
        {
            String key;
            Object procFunction;
            for (Iterator it = m_functions.keySet().iterator(); it.hasNext();)
            {
                key = (String)it.next(); // the saved function name
                procFunction = m_functions.get(key);
                try
                {
                    // Keys filtered by the upgrade configuration are skipped without any message.
                    if (!UpgradeConfig.getConfig().isDirectoryFiltered(key))
                        m_directoryService.setItem(key, procFunction);
                }
                catch (SDSSecurityException e)
                {
                    System.out.println("** Exception: Unable to store the workflow task/procedure " + key + "... ");
                    System.out.println("** Exception: " + e + "... ");
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("** Exception: " + e + "... ");
        }
    }
    /**
     * Loads path variables, procedures and tasks from the document.
     * Returns false if loading failed.
     */
    public boolean loadXML(Document xmlDoc)
    {
        boolean resultOK = true;        
        WFPathVars paths = new WFPathVars();
        try
        {
            // The path variables must be filled first because the same paths object is then passed
            // to both the procedure and task loaders.
            VirtualPathSupport.loadPathVars(xmlDoc, paths);
            WFDTProcedureSupport.loadProcedures(xmlDoc, this, paths);
            WFDTTaskFunctionSupport.loadTasks(xmlDoc, this, paths);
        }
        catch (Exception e)
        {
            resultOK = false;
            System.out.println("** Exception: XMLLoad of procedures and tasks through the following exception... ");
            e.printStackTrace();
        }
        return resultOK;
    }
    /**
     * Creates the manager for the "WorkflowDefinition" type.
     * 
     * @param directoryService DirectoryService
     */
    public XMLManagerForWorkflow(DirectoryService directoryService)
    {
        m_directoryService = directoryService;
        setRegisteredType("WorkflowDefinition");
        m_virtualPaths = new HashMap();
        m_functions = new HashMap();
        m_pathVarsPerPath = new HashMap();
    }
    /**
     * validate method comment.
     */
    public boolean validate()
    {
        return true;
    }
}
