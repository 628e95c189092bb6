package com.evneren.eportal.directory.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.component.workflow.xml.XMLManagerForWorkflow;
import com.evneren.eportal.component.xml.XMLManagerForComponent;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Instances of the <code>XMLManagerForDirectory</code> class provide the ability to save and restore an XML representation of a directory structure.
 * This includes the directory structure and security controls, which are exported to the file
 * dirMetaInfo.xml. <br>
 * */
public class XMLManagerForDirectory extends AbstractXMLManager {

    /** The <code>XMLManagerForWorkflow</code> instance that can be used to process workflow information.
     */
    private XMLManagerForWorkflow m_xmlManagerForWorkflow;

    /** The <code>XMLManagerForComponent</code> instance that can be used to process component information.
     */
    private XMLManagerForComponent m_xmlManagerForComponent;

    /** The <code>DirectoryService</code> module.
     */
    private DirectoryService m_directoryService;

    /** The shares to add to the system.
     */
    private Collection m_sharesToCreate;

    /** The direcotry items to create.
     */
    private Map m_itemsToCreate;

    /** The folders to create.
     */
    private Map m_foldersToCreate;

    /** Export the directory metainfo into an xml file. Returns a <code>Map</code> containing the
     * document(s) - the key in the <code>Map</code> is the file path, and the
     * value is the <code>Document</code> to be exported to that file path.
     */
    public Map exportXML(String filePath) {
        // The map gets exactly one entry, keyed by the full output file path, unless the export fails.
        HashMap map = new HashMap(4);
        Document document = null;
        String  filename = "dirMetaInfo.xml";
        String file = null;
        // A path without a trailing separator gets "/" inserted, so "export" becomes
        // "export/dirMetaInfo.xml".
        if (filePath.endsWith(File.separator))
            file = new StringBuffer().append(filePath).append(filename).toString();
        else
            file = new StringBuffer().append(filePath).append("/").append(filename).toString();


        DocumentImpl dimpl = createDocument();
        Element root = this.createRootElement(dimpl);
        // loadXML reads this attribute back and falls back to "/" when it is empty or missing.
        root.setAttribute("rootPath", "/");

        DirectoryMetaInfoSupport dmiSupport = new DirectoryMetaInfoSupport();
        try {
            m_directoryService.getInvisibleRoot();
            dmiSupport.fillNode(dimpl, root, new SDSPath("/"), m_directoryService,
                m_xmlManagerForComponent, m_xmlManagerForWorkflow);
        } catch (SDSSecurityException e) {
            // The error is logged and an empty map is returned, so an incomplete document is never
            // handed out as an export.
            System.out.println(new StringBuffer().append("** Exception: Unable to export the directory structure and security controls to xml, ").append(e.getMessage()).toString());
            return map;
        }
        document = (Document)dimpl;

        map.put(file,document);
        return map;
    }

    /** Run any repairs that need to happen from an upgrade.
     */
    public void runUpgradeRepairs() {
        UpgradeConfig ugConfig = UpgradeConfig.getConfig();
        // Outside an upgrade the queued shares are left exactly as added.
        if (!ugConfig.isUpgrade())
            return;

        // Replacement shares are collected here and appended after the loop. Adding them to
        // m_sharesToCreate while iterating would break the iterator, so shares.remove() is the
        // only change made during the loop.
        List itemsToAdd = new ArrayList(10);
        Iterator shares = m_sharesToCreate.iterator();
        while (shares.hasNext()) {
            ShareMetaInfo sm = (ShareMetaInfo)shares.next();
            try {
                String nodePath = sm.getNodePath();
                SDSPath sdsNodePath = SDSPath.createFromAbsoluteString(nodePath);
                String nodeParentPath = sdsNodePath.getParentPath().toNamesPathString();
                String destPath = sm.getDestPath();
                SDSPath sdsDestPath = SDSPath.createFromAbsoluteString(destPath);
                // destOfNode is where the shared node shows up under the destination: node /a/b/x
                // shared to /c gives /c/x, with nodeParentPath /a/b.
                SDSPath sdsDest = sdsDestPath.pathByAddingChild(sdsNodePath.getLastPathComponent());
                String destOfNode = sdsDest.toNamesPathString();

                // Branch order matters: the first match wins and the rest are not checked. A share
                // filtered at both ends is dropped. A removal at one end is recorded for the other
                // end too, and the share is dropped.
                if (ugConfig.isDirectoryFiltered(nodePath) && ugConfig.isDirectoryFiltered(destOfNode)) {
                    shares.remove();
                } else if (ugConfig.isItemRemoved(nodePath)) {
                    ugConfig.addRemovedItem(destOfNode);
                    shares.remove();
                } else if (ugConfig.isItemRemoved(destOfNode)) {
                    ugConfig.addRemovedItem(nodePath);
                    shares.remove();
                } else if (ugConfig.isItemRenamed(nodePath)) {
                    String newName = ugConfig.lookupItemsNewName(nodePath);
                    ugConfig.addRenamedItem(nodePath, newName, sdsDestPath, destOfNode);
                    itemsToAdd.add(new ShareMetaInfo(newName,destPath));
                    shares.remove();
                } else if (ugConfig.isItemRenamed(destOfNode)) {
                    ugConfig.addDirectoryFilter(nodePath);
                    String newName = ugConfig.lookupItemsNewName(destOfNode);
                    ugConfig.addRenamedItem(destOfNode, newName, sdsNodePath.getParentPath(), nodePath);
                    itemsToAdd.add(new ShareMetaInfo(newName,nodeParentPath));
                    shares.remove();
                } else if (ugConfig.isDirectoryFiltered(destOfNode)) {
                    ugConfig.addDirectoryFilter(nodePath);
                    itemsToAdd.add(new ShareMetaInfo(destOfNode,nodeParentPath));
                    shares.remove();
                }


            } catch (Exception e) {
                // Every branch removes the share as its last step, so a share that throws stays
                // queued and store() still tries it.
                System.out.println(new StringBuffer().append("** Exception: Failure occured when adding share of ").append(sm.getNodePath()).append(" to a location of ").append(sm.getDestPath()).append(". ").append(e.getMessage()).toString());
            }
        }

        // The appended replacements are not re-examined by the repair rules.
        m_sharesToCreate.addAll(itemsToAdd);
    }

    /** Store the metainfo in to the system.
     */
    public void store() {
        // Three passes run in order: folders, then item security, then shares. A failing entry is
        // logged and its pass goes on.
        System.out.println(new StringBuffer().append(" Storing ").append(m_foldersToCreate.size()).append(" directory folder(s) into the system.").toString());
        System.out.println(new StringBuffer().append(" Storing ").append(m_itemsToCreate.size()).append(" directory item(s) into the system.").toString());
        System.out.println(new StringBuffer().append(" Adding  ").append(m_sharesToCreate.size()).append(" shared directory item(s) into the system.").toString());

        // HashMap order is unspecified, so folders are not visited parent first.
        Iterator it = m_foldersToCreate.keySet().iterator();
        while (it.hasNext()) {
            String path = (String)it.next();
            FolderMetaInfo foldmi = (FolderMetaInfo)m_foldersToCreate.get(path);

            // Check to see if this is a filtered folder.
            if (UpgradeConfig.getConfig().isDirectoryFiltered(path)) {
                continue;
            }

            try {
                // Create the folder.
                m_directoryService.createFolder(path);
                SDSPath sdsPath = SDSUtilities.convertStringToNamesPath(path);

                // Nested so that a security failure still leaves the folder created. If creating
                // the folder fails, no controls are attempted.
                try {
                    // Set security controls.
                    m_directoryService.setSecurityControls(sdsPath,foldmi.getSecurityControls(),foldmi.getContentSecurityControls());

                } catch (Exception e1) {
                    System.out.println(new StringBuffer().append("** Exception: Failure occured when setting security controls for folder ").append(path).append(". ").append(e1.getMessage()).toString());
                }
            } catch (Exception e) {
                System.out.println(new StringBuffer().append("** Exception: Failure occured when storing/creating folder ").append(path).append(". ").append(e.getMessage()).toString());
            }
        }

        it = m_itemsToCreate.keySet().iterator();
        while (it.hasNext()) {
            String path = (String)it.next();

            // Check to see if this is a filtered folder.
            if (UpgradeConfig.getConfig().isDirectoryFiltered(path)) {
                continue;
            }

            // Check to see if remove this item.
            if (UpgradeConfig.getConfig().isItemRemoved(path)) {
                continue;
            }

            ItemMetaInfo itemmi = (ItemMetaInfo)m_itemsToCreate.get(path);

            try {
                // Check to see if this item was renamed.
                if (UpgradeConfig.getConfig().isItemRenamed(path)) {
                    // Lookup the new item's name.
                    path = UpgradeConfig.getConfig().lookupItemsNewName(path);
                }

                // Convert to an SDSPath.
                SDSPath sdsPath = SDSUtilities.convertStringToNamesPath(path);

                // This pass never creates items. It only sets their security controls, so an item
                // with none needs no call.
                if (itemmi.getSecurityControls().isEmpty()) {
                    continue;
                }

                try {
                    // Set security controls.
                    m_directoryService.setSecurityControls(sdsPath, itemmi.getSecurityControls(), null);

                } catch (Exception e1) {
                    System.out.println(new StringBuffer().append("** Exception: Failure occured when setting security controls for item ").append(path).append(". ").append(e1.getMessage()).toString());
                }
            } catch (Exception e) {
                // Only itemmi is used here, so the message names the entry's stored parent and
                // name, not a renamed path.
                System.out.println(new StringBuffer().append("** Exception: Failure occured when storing item security controls in path ").append(itemmi.getParentPath()).append(" with a name of ").append(itemmi.getName()).append(". ").append(e.getMessage()).toString());
            }
        }

        it = m_sharesToCreate.iterator();
        while (it.hasNext()) {
            ShareMetaInfo sm = (ShareMetaInfo)it.next();

            try {
                SDSPath nodePath = SDSUtilities.convertStringToNamesPath(sm.getNodePath());
                SDSPath destPath = SDSUtilities.convertStringToNamesPath(sm.getDestPath());

                // After upgrade repairs some shares run in the reverse direction of the loaded
                // XML.
                m_directoryService.shareNode(nodePath,destPath);
            } catch (Exception e) {
                System.out.println(new StringBuffer().append("** Exception: Failure occured when adding share of ").append(sm.getNodePath()).append(" to a location of ").append(sm.getDestPath()).append(". ").append(e.getMessage()).toString());
            }
        }
    }

    /** Add the share to the xml manager.
     */
    public void addShare(ShareMetaInfo sm) {
        m_sharesToCreate.add(sm);
    }

    /** Add an item security opject to the item.
      */
    public void addItemSecurity(String path, SDSSecurityControl item) {
        ItemMetaInfo itemmi = (ItemMetaInfo)m_itemsToCreate.get(path);
        // Controls for a path with no registered item are dropped silently, so addItem must come
        // first.
        if (itemmi == null)
            return;
        itemmi.addSecurityControl(item);
    }

    /** Add a directory item to create.
      */
    public void addItem(String path, ItemMetaInfo directoryItem) {
        // A second item for the same path replaces the first, along with the controls gathered on
        // it.
        m_itemsToCreate.put(path, directoryItem);
    }

    /** Add a folder content security to the folder metainfo.
      */
    public void addFolderContentSecurity(String path, SDSSecurityControl contentSecurity) {
        FolderMetaInfo foldermi = (FolderMetaInfo)m_foldersToCreate.get(path);
        // Content controls for an unregistered folder are dropped silently, so addFolder must come
        // first.
        if (foldermi == null)
            return;
        foldermi.addContentSecurityControl(contentSecurity);
    }

    /** Add a folder security to the folder metainfo.
      */
    public void addFolderSecurity(String path, SDSSecurityControl folderSecurity) {
        FolderMetaInfo foldermi = (FolderMetaInfo)m_foldersToCreate.get(path);
        if (foldermi == null)
            return;
        foldermi.addSecurityControl(folderSecurity);
    }

    /** Add a folder to create.
      */
    public void addFolder(String path, FolderMetaInfo folder) {
        // A repeated path replaces the earlier folder and its gathered controls.
        m_foldersToCreate.put(path, folder);
    }

    /**
     *  Returns whether it was successfully loaded or not.
     */
    public boolean loadXML(Document document) {
        boolean success = true;
        try {
            // Get the path to start at.
            String rootPath = null;
            try {
                // DOM returns "" for a missing attribute. The NullPointerException catch covers a
                // document with no root element.
                rootPath = document.getDocumentElement().getAttribute("rootPath");
                if (rootPath == null || rootPath.equals(""))
                    rootPath = "/";
            } catch (NullPointerException e) {
                rootPath = "/";
            }
            // Loop through every child node of this in sub branches.
            NodeList kids = document.getChildNodes();
            for (int i = 0; i < kids.getLength(); i++) {
                DirectoryMetaInfoSupport.loadDirectoryStructureAndSecurityControls(rootPath, kids.item(i), this);
            }
        } catch (Exception e) {
            System.out.println("** Exception: Failed trying to load DirectoryMetaInfo file. ");
            System.out.println(new StringBuffer().append("**            exception = ").append(e).append(". ").toString());
            // Entries loaded before the failure stay queued in the maps.
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    /** Contructs a XMLManagerForDirectory instance using the given directory service and
     * the component and workflow xml managers.
     */
    public XMLManagerForDirectory(DirectoryService directory, XMLManagerForComponent xMLManagerForComponent, XMLManagerForWorkflow xMLManagerForWorkflow) {
        m_directoryService = directory;
        m_xmlManagerForComponent = xMLManagerForComponent;
        m_xmlManagerForWorkflow = xMLManagerForWorkflow;
        setRegisteredType("DirectoryMetaInfo");
        // The collections are created here because store() and runUpgradeRepairs() use them
        // without null checks.
        m_foldersToCreate = new HashMap();
        m_itemsToCreate = new HashMap();
        m_sharesToCreate = new ArrayList();
    }
}
