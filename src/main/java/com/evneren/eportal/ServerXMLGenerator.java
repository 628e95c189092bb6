/*
 * Writes a server's portal configuration out as XML backup files after checking that the caller's
 * session is still open. exportDocuments resolves the backup directory, then asks each XMLManager
 * in turn for a map of DOM documents and hands it to one of two writers. writeAllDocuments treats
 * each map key as the output file path, while exportMapDocuments builds a path under a subfolder
 * from each key. All files go through writeDocument, which shares one lazily created DOMWriter and
 * writes UTF8.
 */
package com.evneren.eportal;

import com.evneren.eportal.component.workflow.xml.XMLManagerForWorkflow;
import com.evneren.eportal.component.xml.XMLManagerForComponent;
import com.evneren.eportal.component.xml.XMLManagerForLAF;
import com.evneren.eportal.component.xml.XMLManagerForRoleEnvironment;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.directory.xml.XMLManagerForDirectory;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.logger.PortalDebugger;
import com.evneren.eportal.loginproxy.data.xmlconverters.XMLManagerForAuthData;
import com.evneren.eportal.loginproxy.data.xmlconverters.XMLManagerForAuthDefinition;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.customization.xml.XMLManagerForPublicCustomization;
import com.evneren.eportal.user.ldap.xml.XMLManagerForLDAPRepositories;
import com.evneren.eportal.user.xml.XMLManagerForAccount;
import com.evneren.eportal.user.xml.XMLManagerForPasswordPolicy;
import com.evneren.eportal.xml.DOMWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

public class ServerXMLGenerator {

    private DOMWriter m_generator;
    /**
     * Replacement tokens for escapeInvalidChars, which pairs them by index with c_invalidChars, so
     * the two arrays must stay the same length and order.
     */
    static final String[] c_replaceChars = new String[] {
        "_0x5b_", "_0x2e_", "_0x20_"/*space*/, "_0x2D_", "_0x26_", "_0x3b_", "_0x2a_", "_0x3f_",
        "_0x27_", "_0x22_", "_0x60_", "_0x7c_", "_0x28_", "_0x29_", "_0x24_", "_0x3c_",
        "_0x3e_", "_0x7b_", "_0x7d_", "_0x5e_", "_0x23_", "_0x25_", "_0x21_", "_0x7e_",
        "_0x40_", "_0x3a_", "_0x5d_"
    };

    /**
     * Characters replaced in order by escapeInvalidChars; entry i is swapped for
     * c_replaceChars[i].
     */
    static final String[] c_invalidChars = new String[] {
        "[", ".", " ", "", "&", ";", "*", "?", "'", "\"", "`", "|", "(", ")", "$",
        "<", ">", "{", "}", "^", "#", "%", "!", "~", "@", ":", "]"
    };

    private static final String GOOD_FILE_SEPERATOR = "/";

    /**
     * Root folder for every exported file; set by the two-argument constructor or derived from
     * config in exportDocuments.
     */
    private String m_backupDir;

    /**
     * Any exception is printed rather than thrown, so one failed file does not stop the remaining
     * exports.
     */
    private void writeDocument(String xmlPath, Document doc) {
        OutputStreamWriter file = null;
        try {
            file = new OutputStreamWriter(
                new FileOutputStream(xmlPath), "UTF8");
            // The shared writer is told the backup root and the target path before every write,
            // since one DOMWriter instance serves all documents.
            getDomWriter().setPath(m_backupDir, xmlPath);
            getDomWriter().write(file, doc);
            file.close();
        } catch (Exception e) {
            System.out.println("** Exception: Failure occured when attempting to write " + xmlPath);
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Created on first use with false and then reused for every document written by this instance.
     */
    private DOMWriter getDomWriter() {
        if (m_generator == null) {
            m_generator = new DOMWriter(false);
        }
        return m_generator;
    }

    public void startExportSession() throws Exception {
    }

    /**
     * Applies each replacement pair in turn to the whole string, so a later pair sees the output
     * of earlier ones.
     */
    private String escapeInvalidChars(String str) {
        for (int i = 0; i < c_invalidChars.length; i++) {
            str = Comparison.simpleReplaceString(str, c_invalidChars[i], c_replaceChars[i]);
        }
        return str;
    }

    /**
     * Builds dir/file.xml and creates its parent folders, returning null if they cannot be made;
     * e.g. dir "/b/package" and file "a/x" give "/b/package/a/x.xml" and create "/b/package/a".
     */
    private String prepareOutputPath(String dir, String file) {
        String key = null;

        // Adds a separator only when neither side supplies one, avoiding a doubled slash in the
        // common case.
        if (dir.endsWith(GOOD_FILE_SEPERATOR) || file.startsWith(GOOD_FILE_SEPERATOR)) {
            key = dir + file;
        } else {
            key = dir + GOOD_FILE_SEPERATOR + file;
        }

        // Removes doubled separators, such as those from a dir built as "/b" + "/" + "/package".
        key = Comparison.simpleReplaceString(key, "//", GOOD_FILE_SEPERATOR);

        // A key ending in a separator names a folder with no file, so a fallback file name is
        // added there.
        if (key.endsWith(GOOD_FILE_SEPERATOR)) {
            key = key + "unknown.xml";
        } else {
            key = key + ".xml";
        }

        // Everything before the last separator is the folder that must exist before the stream is
        // opened.
        String dirName = key.substring(0, key.lastIndexOf(GOOD_FILE_SEPERATOR));
        File dirFile = new File(dirName);

        if (!dirFile.exists() && !dirFile.mkdirs()) {
            System.out.println("** Exception: Unable to create directory " + dirName + " to store the exported documents.");
            return null;
        }

        return key;
    }

    /**
     * Writes each map entry to a file under dir/path named after its key; keys must be Strings and
     * values DOM Documents, or the casts fail.
     */
    private void exportMapDocuments(String dir, String path, Map documents,
        boolean replaceFileChar) {
        if (documents == null || documents.keySet() == null) {
            return;
        }

        // path begins with "/", so for dir "/b" this yields "/b//package"; prepareOutputPath later
        // collapses the doubled slash.
        if (dir.endsWith(GOOD_FILE_SEPERATOR)) {
            dir = dir + path;
        } else {
            dir = dir + GOOD_FILE_SEPERATOR + path;
        }

        String key = "item";
        for (Iterator iter = documents.keySet().iterator(); iter.hasNext();) {
            key = (String) iter.next();
            Document doc = (Document) documents.get(key);

            if (replaceFileChar) {
                // Turns dotted keys into nested folders, so a key "a.b" is written as dir/a/b.xml.
                key = Comparison.simpleReplaceString(key, ".", GOOD_FILE_SEPERATOR);
            }

            System.out.println(" Exporting: " + dir + GOOD_FILE_SEPERATOR + key + " ");
            // If prepareOutputPath returns null, writeDocument still runs and reports the
            // resulting failure through its own catch.
            writeDocument(prepareOutputPath(dir, key), doc);
        }
    }

    /**
     * Directory keys are used as written, without turning dots into folders.
     */
    private void exportDirectoryDocuments(String dir, Map documents) {
        exportMapDocuments(dir, "/directory", documents, false);
    }

    private void exportPackageDocuments(String dir, Map documents) {
        exportMapDocuments(dir, "/package", documents, true);
    }

    /**
     * An empty path puts these files directly beneath the backup root.
     */
    private void exportRootDocuments(String dir, Map documents) {
        exportMapDocuments(dir, "", documents, true);
    }

    /**
     * Each key is passed unchanged as the output path, so the managers must return keys that are
     * already usable file paths.
     */
    private void writeAllDocuments(Map documents) {
        if (documents == null || documents.keySet() == null) {
            return;
        }

        for (Iterator iter = documents.keySet().iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            writeDocument(key, (Document) documents.get(key));
        }
    }

    /**
     * A rootPath given here is used as the backup directory and skips the config lookup in
     * exportDocuments.
     */
    public ServerXMLGenerator(AuthenticationToken token, String rootPath) {
        this(token);
        m_backupDir = rootPath;
    }

    public ServerXMLGenerator(AuthenticationToken token) {
        m_token = token;
    }

    /**
     * Its null initializer runs before the one-argument constructor body, so the token assigned
     * there is kept.
     */
    private AuthenticationToken m_token = null;

    /**
     * Checks token, session and backup directory first and returns early with a printed message if
     * any is missing, before writing anything.
     */
    public void exportDocuments() {
        if (m_token == null) {
            System.out.println("** Exception: Unable to store loaded content, session to server is closed " + "or was never created.");
            return;
        }
        // The session supplies every service the XML managers read from, so a missing session
        // stops the export.
        SessionContext ctx = ServiceRegistry.getSessionService().lookupSession(m_token);
        if (ctx == null) {
            System.out.println("** Exception: Failed to lookup session, session to server has expired.");
            return;
        }
        // stored in xmlroot/server/backup
        if (m_backupDir == null) {
            // For example "C:\portal\xmlroot\server" becomes "C:/portal/xmlroot/server/backup"
            // after the slash swap and suffix below.
            String tmp = Config.getConfig().getPropertyWithReplacements("loader.server");
            if (tmp == null) {
                System.out.println(
                    "** Exception: Unable to find the property 'loader.server' within the config.properties file.");
                System.out.println(
                    "              The export will continue, but the xml files will not be written to the directory");
                System.out.println(
                    "              specified within the properties file.");
                tmp = Config.getConfig().getHome() + "/xmlroot/server";
            }
            tmp = Comparison.simpleReplaceString(tmp, "\\", "/");
            if (tmp.endsWith("/")) {
                m_backupDir = tmp + "backup";
            } else {
                m_backupDir = tmp + "/backup";
            }
        }

        // Creating the root folder here means a failure stops the export before any manager is
        // called.
        File pathCheck = new File(m_backupDir);
        if (!pathCheck.exists()) {
            if (!pathCheck.mkdirs()) {
                System.out.println("** Exception: Unable to create directory " + m_backupDir + " to store the exported documents.");
                return;
            }
            System.out.println("*  Creating directory " + m_backupDir +
                " to store the exported documents.");
        }

        System.out.println();
        System.out.println(" XML Files will be exported to the following location: " + m_backupDir);
        System.out.println();

        // Each manager gets the backup root so the document map it returns can carry paths beneath
        // it.
        XMLManagerForAccount accMngr = new XMLManagerForAccount(
            ctx.getUserService(), ctx.getUserCustomizationService());
        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on account xml manager.");
        writeAllDocuments(accMngr.exportXML(m_backupDir));

        XMLManagerForRoleEnvironment roleMngr = new XMLManagerForRoleEnvironment(ctx
                .getComponentService(), ctx.getUserCustomizationService(), ctx
                .getUserService());
        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on role env xml manager.");
        writeAllDocuments(roleMngr.exportXML(m_backupDir));

        XMLManagerForAuthDefinition xmlMngrForAuthDef = new XMLManagerForAuthDefinition(
            ctx.getLPSAuthenticationService());
        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on LPS auth definition xml manager.");
        // Auth definitions are written through exportPackageDocuments rather than
        // writeAllDocuments, so their keys become dotted subfolders under /package.
        Map packages = xmlMngrForAuthDef.exportXML(m_backupDir);
        exportPackageDocuments(m_backupDir, packages);

        XMLManagerForAuthData xmlMngrForAuthData = new XMLManagerForAuthData(ctx.getUserService(),
                ctx.getLPSAuthenticationService());
        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on LPS auth data xml manager.");
        writeAllDocuments(xmlMngrForAuthData.exportXML(m_backupDir));

        XMLManagerForLDAPRepositories xmlManagLDAP = new XMLManagerForLDAPRepositories(ctx.getUserService());
        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on ldap repository xml manager.");
        writeAllDocuments(xmlManagLDAP.exportXML(m_backupDir));

        XMLManagerForPublicCustomization xmlPubMngr =
                new XMLManagerForPublicCustomization(ctx.getUserService(),
                        ctx.getPublicCustomizationService());
        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML",
            "Calling exportXML() on public customization xml manager.");
        writeAllDocuments(xmlPubMngr.exportXML(m_backupDir));

        XMLManagerForPasswordPolicy xmlManagPPolicy = new XMLManagerForPasswordPolicy(ctx.getUserService());
        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on password policy xml manager.");
        writeAllDocuments(xmlManagPPolicy.exportXML(m_backupDir));

        // The workflow and component managers are built before the directory manager, which takes
        // both as constructor arguments.
        XMLManagerForWorkflow xmlManagWF = new XMLManagerForWorkflow(ctx.getDirectoryServiceCacheless());
        XMLManagerForComponent xmlManagComp = new XMLManagerForComponent(ctx.getComponentService(),
                ctx.getPackageService(), false);
        XMLManagerForLAF xmlManagLAF = new XMLManagerForLAF(ctx.getComponentService(), ctx
                .getDirectoryServiceCacheless());
        XMLManagerForDirectory xmlManagDir = new XMLManagerForDirectory(ctx.getDirectoryServiceCacheless(),
                xmlManagComp, xmlManagWF);

        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on component xml manager.");
        writeAllDocuments(xmlManagComp.exportXML(m_backupDir));

        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on laf xml manager.");
        writeAllDocuments(xmlManagLAF.exportXML(m_backupDir));

        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on workflow xml manager.");
        writeAllDocuments(xmlManagWF.exportXML(m_backupDir));

        PortalDebugger.logInfo("Main", this.getClass().toString(),
            "exportDocuments", "Export XML", "Calling exportXML() on role env xml manager.");
        writeAllDocuments(xmlManagDir.exportXML(m_backupDir));

        // These per-package, per-target, per-directory and per-LAF maps are read from the
        // component and workflow managers after their exportXML calls above.
        Map p = xmlManagComp.getExportItemsByPackage();
        exportPackageDocuments(m_backupDir, p);

        Map t = xmlManagComp.getExportItemsByTarget();
        // Target items share the /package folder with package items, so equal keys land on the
        // same file and the later write replaces it.
        exportPackageDocuments(m_backupDir, t);

        Map d = xmlManagComp.getExportItemsByDirectory();
        exportDirectoryDocuments(m_backupDir, d);

        Map l = xmlManagWF.getExportItems();
        exportDirectoryDocuments(m_backupDir, l);

        // LAF items go straight under the backup root, with dotted keys turned into folders.
        Map lk = xmlManagComp.getExportItemsByLAF();
        exportRootDocuments(m_backupDir, lk);
    }
}
