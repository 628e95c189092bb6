/*
 * Exports portal server content as XML files under a backup directory, using an authenticated
 * session. The constructor fixes the token and which of three export groups (accounts, LDAP,
 * directory) will run. exportDocuments then resolves the backup directory, asks each XML manager
 * for a map of Documents, and writes them. Maps keyed by a full file path go through
 * writeDocuments. Maps keyed by item names go through exportMapDocuments, which builds paths under
 * a type folder and creates missing folders. All writes share one lazily created DOMWriter.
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
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class ServerXMLGeneratorLight {
	/**
	 * Created on first use by getGenerator and reused for every file written.
	 */
	private DOMWriter m_generator;
	
	static final String[] c_invalidChars = new String[]{"[",".", " ","","&", ";", "*", "?", "\'", "\"", "`", "|",
			  "(", ")", "$","<", ">", "{", "}", "^", "#", "%", "!","~", "@",":","]"};
	static final String[] c_replaceChars = new String[]{"_0x5b_","_0x2e_", "_0x20_","_0x2D_","_0x26_", "_0x3b_", "_0x2a_", "_0x3f_", "_0x27_",
			 "_0x22_", "_0x60_", "_0x7c_", "_0x28_", "_0x29_", "_0x24_","_0x3c_", "_0x3e_", "_0x7b_",
			 "_0x7d_", "_0x5e_", "_0x23_", "_0x25_", "_0x21_","_0x7e_", "_0x40_","_0x3a_","_0x5d_"};
	
	private static final String GOOD_FILE_SEPERATOR = "/"; 
	
	/**
	 * Which export groups exportDocuments runs; all three start true and the constructor clears
	 * each one whose flag is absent from a non-empty args list.
	 */
	private boolean m_dirExport;
	private boolean m_accountsExport;
	private boolean m_ldapExport;
	
	/**
	 * Root directory of the export; when it is still null at export time it is derived from the
	 * "loader.server" setting.
	 */
	private String m_backupDir;
	
	private AuthenticationToken m_token = null;
	
	/**
	 * Writes one Document to xmlPath as UTF-8. Any failure, including a null path handed on from
	 * createXmlFilePath, is printed and swallowed, so the caller moves on to the next document.
	 * The finally block closes the stream again if it was opened.
	 */
	private void writeDocument(String xmlPath, Document doc) {
		OutputStreamWriter stream = null;
		
		try {
			stream = new OutputStreamWriter(new FileOutputStream(xmlPath), "UTF8");
			
			// The shared generator is given the backup root and this file's path before each
			// write, because the same instance serves every file.
			getGenerator().setPath(m_backupDir,xmlPath);
			
			getGenerator().write(stream, doc);
			
			stream.close();
		} catch (Exception e) {
			System.out.println("** Exception: Failure occured when attempting to write " + xmlPath);
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try { stream.close(); } catch (Exception e) {}
			}
		}
	}
	
	private DOMWriter getGenerator(){
		if (m_generator == null) m_generator = new DOMWriter(false);
		return m_generator;
	}
	
	private String escapeInvalidChars(String toEscape){
		for (int i=0;i<c_invalidChars.length;i++){
			toEscape = Comparison.simpleReplaceString(toEscape,c_invalidChars[i],c_replaceChars[i]);
		}
		
		return toEscape;
	}
	
	/**
	 * Builds "<rootDir>/<xmlFileName>.xml" with a single separator joining the parts, then creates
	 * the parent folder. A name that leaves the path ending in "/" becomes "unknown.xml". Returns
	 * null if the folder cannot be created. Example: rootDir "out/backup/package" and name "a/b"
	 * give "out/backup/package/a/b.xml", and the folder "out/backup/package/a" is created.
	 */
	private String createXmlFilePath(String rootDir, String xmlFileName){
		String xmlPath = null;
		
		if (rootDir.endsWith(GOOD_FILE_SEPERATOR) || xmlFileName.startsWith(GOOD_FILE_SEPERATOR)){
			xmlPath = rootDir + xmlFileName;
		}else{
			xmlPath = rootDir + GOOD_FILE_SEPERATOR + xmlFileName;
		}
		
		// Collapses doubled separators, such as the ones produced when a type like "/package" is
		// appended to a base directory.
		xmlPath = Comparison.simpleReplaceString(xmlPath,"//","/");
		
		if (xmlPath.endsWith(GOOD_FILE_SEPERATOR)){
			xmlPath += "unknown.xml";
		}else{
			xmlPath += ".xml";
		}
		
		// Everything before the last "/" is the parent folder, and mkdirs creates any missing
		// levels.
		File fileCheck = new File(xmlPath.substring(0,xmlPath.lastIndexOf(GOOD_FILE_SEPERATOR)));
		
		if (!fileCheck.exists()){
			if(!fileCheck.mkdirs()){
				System.out.println("** Exception: Unable to create directory " + xmlPath.substring(0,xmlPath.lastIndexOf(GOOD_FILE_SEPERATOR))
						+ " to store the exported documents.");
				xmlPath = null;
			}
		}
		
		return xmlPath;
	}
	
	/**
	 * Writes each Document in docMaps under baseDir plus the type folder, using the map key as a
	 * relative file name. With dotsToSlashes a dotted key becomes nested folders: key "com.x.Item"
	 * under type "/package" ends up as ".../package/com/x/Item.xml".
	 */
	private void exportMapDocuments(String baseDir, String type, Map docMaps, boolean dotsToSlashes){
		if (docMaps != null && docMaps.keySet() != null){
			String extractDir;
			
			if (baseDir.endsWith(GOOD_FILE_SEPERATOR)){
				extractDir = baseDir + type ;
			}else{
				extractDir = baseDir + GOOD_FILE_SEPERATOR + type ;
			}
			
			String key = "item";
			Document doc = null;
			
			for(Iterator iter = docMaps.keySet().iterator(); iter.hasNext();){
				key = (String)iter.next();
				doc = (Document)docMaps.get(key);
				
				if (dotsToSlashes){
					key = Comparison.simpleReplaceString(key,".",GOOD_FILE_SEPERATOR);
				}
				
				System.out.println(" Exporting: " + extractDir + GOOD_FILE_SEPERATOR + key + " " );
				writeDocument(createXmlFilePath(extractDir,key),doc);
			}
		}
	}
	
	private void exportDirectoryDocuments(String baseDir, Map docMaps){
		exportMapDocuments(baseDir, "/directory", docMaps, false);
	}
	
	private void exportPackageDocuments(String baseDir, Map docMaps){
		exportMapDocuments(baseDir, "/package", docMaps, true);
	}
	
	private void exportTopLevelDocuments(String baseDir, Map docMaps){
		exportMapDocuments(baseDir, "", docMaps, true);
	}
	
	/**
	 * Writes each Document to the path given by its key as it stands. Unlike exportMapDocuments,
	 * it adds no ".xml" suffix and creates no folders.
	 */
	private void writeDocuments(Map docMap){
		if (docMap != null && docMap.keySet() != null){
			String xmlPath = "item";
			Document doc = null;
			
			for(Iterator iter = docMap.keySet().iterator(); iter.hasNext();){
				xmlPath  = (String)iter.next();
				doc = (Document)docMap.get(xmlPath);
				
				writeDocument(xmlPath, doc);
			}
		}
	}

		
	public void startExportSession() throws Exception{
	}

	/**
	 * Runs the export. It needs the token from the constructor and a live session for it;
	 * otherwise it prints a message and returns before writing anything.
	 */
	public void exportDocuments() {
		if(m_token == null) {
			System.out.println("** Exception: Unable to store loaded content, session to server is closed or was never created.");
			return;
		}
		
		SessionContext session = ServiceRegistry.getSessionService().lookupSession(m_token);
		
		if (session == null) {
		  System.out.println("** Exception: Failed to lookup session, session to server has expired.");
		  return;
		}

		// A backup directory passed to the constructor skips this lookup. Otherwise backslashes in
		// the configured path are turned into "/" and "backup" is appended, so "C:\portal\server"
		// gives "C:/portal/server/backup".
		if (m_backupDir == null){
			String serverDir = Config.getConfig().getPropertyWithReplacements("loader.server");
			if (serverDir == null) {
				System.out.println("** Exception: Unable to find the property 'loader.server' within the config.properties file.");
				System.out.println("              The export will continue, but the xml files will not be written to the directory");
				System.out.println("              specified within the properties file.");
				serverDir = Config.getConfig().getHome() + "/xmlroot/server";
			}
			
			serverDir = Comparison.simpleReplaceString(serverDir,"\\",GOOD_FILE_SEPERATOR);
			
			if ( serverDir.endsWith(GOOD_FILE_SEPERATOR) ){
				m_backupDir = serverDir + "backup";
			}else{
				m_backupDir = serverDir + GOOD_FILE_SEPERATOR + "backup";
			}
		}

        // The whole export stops here if the backup directory cannot be created.
        File fileCheck = new File(m_backupDir);
        
        if (!fileCheck.exists()){
        	if(!fileCheck.mkdirs()){
        		System.out.println("** Exception: Unable to create directory " + m_backupDir
        				+ " to store the exported documents.");
        		return;
        	}else{
        		System.out.println("*  Creating directory " + m_backupDir + " to store the exported documents.");
        	}
        }

		System.out.println();
		System.out.println(" XML Files will be exported to the following location: " + m_backupDir);
		System.out.println();
        
		
		String path = m_backupDir;
		
		// The account group covers accounts, role environments, authentication definitions and
		// data, public customization and password policies. The LDAP step runs between them under
		// its own flag.
		if (m_accountsExport){
		  XMLManagerForAccount xmlAccount = new XMLManagerForAccount(
		      session.getUserService(), session.getUserCustomizationService());
			PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on account xml manager.");
		    Map docMap = xmlAccount.exportXML(path);
		    writeDocuments(docMap);
		}
		
		if (m_accountsExport){
		  XMLManagerForRoleEnvironment xmlRoleEnvironments = new XMLManagerForRoleEnvironment(
		      session.getComponentService(),session.getUserCustomizationService(), session.getUserService());
			PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on role env xml manager.");
		    Map docMap = xmlRoleEnvironments.exportXML(path);
		    writeDocuments(docMap);
		}

		if (m_accountsExport){
		  XMLManagerForAuthDefinition xmlAccount = new XMLManagerForAuthDefinition(session.getLPSAuthenticationService());
			PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on LPS auth definition xml manager.");
		    Map docMap = xmlAccount.exportXML(path);
		    // Authentication definitions come back keyed by item name rather than by path, so they
		    // go through the package layout.
		    exportPackageDocuments(path, docMap);
		}

		if (m_accountsExport){
			XMLManagerForAuthData xmlAccount = new XMLManagerForAuthData(
          session.getUserService(), session.getLPSAuthenticationService());
            PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on LPS auth data xml manager.");
			Map docMap = xmlAccount.exportXML(path);
			writeDocuments(docMap);
		}

		if (m_ldapExport){
		  XMLManagerForLDAPRepositories xmlLdapRepository = new XMLManagerForLDAPRepositories(session.getUserService());
			PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on ldap repository xml manager.");
		    Map docMap = xmlLdapRepository.exportXML(path);
		    writeDocuments(docMap);
		}

		if (m_accountsExport){
		  XMLManagerForPublicCustomization xmlPublicCust = new XMLManagerForPublicCustomization(
		      session.getUserService(), session.getPublicCustomizationService());
			PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on public customization xml manager.");
		    Map docMap = xmlPublicCust.exportXML(path);
		    writeDocuments(docMap);
		}

		if (m_accountsExport){
		  XMLManagerForPasswordPolicy xmlPasswordPolicy = new XMLManagerForPasswordPolicy(session.getUserService());
			PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on password policy xml manager.");
		    Map docMap = xmlPasswordPolicy.exportXML(path);
		    writeDocuments(docMap);
		}

		// Everything below this point belongs to the directory group.
		if (!m_dirExport) return;
		
		XMLManagerForWorkflow xmlWorkflow = new XMLManagerForWorkflow(session.getDirectoryServiceCacheless());
		XMLManagerForComponent xmlComponent = new XMLManagerForComponent(session.getComponentService(), session.getPackageService(), false);
		XMLManagerForLAF xmlLAF = new XMLManagerForLAF(session.getComponentService(), session.getDirectoryServiceCacheless());
		// The directory manager takes the component and workflow managers, so those two are built
		// first.
		XMLManagerForDirectory xmlDirectory = new XMLManagerForDirectory(session.getDirectoryServiceCacheless(), xmlComponent, xmlWorkflow);
		
		Map docMap;

		
		PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on component xml manager.");
		docMap = xmlComponent.exportXML(path);
		writeDocuments(docMap);

		PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on laf xml manager.");
		docMap = xmlLAF.exportXML(path);
		writeDocuments(docMap);

		PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on workflow xml manager.");
		docMap = xmlWorkflow.exportXML(path);
		writeDocuments(docMap);

		PortalDebugger.logInfo("Main", this.getClass().toString(), "exportDocuments", "Export XML", "Calling exportXML() on role env xml manager.");
		docMap = xmlDirectory.exportXML(path);
		writeDocuments(docMap);

		// These item maps are read only after all the exportXML calls above have run, and they are
		// laid out by name. Package and target items go under "package", directory and workflow
		// items under "directory", and look-and-feel items directly under the backup root.
		docMap = xmlComponent.getExportItemsByPackage();
		exportPackageDocuments(path, docMap);
		
		docMap = xmlComponent.getExportItemsByTarget();
		exportPackageDocuments(path, docMap);
		
		docMap = xmlComponent.getExportItemsByDirectory();
		exportDirectoryDocuments(path, docMap);
		
		docMap = xmlWorkflow.getExportItems();
		exportDirectoryDocuments(path, docMap);
		
		docMap = xmlComponent.getExportItemsByLAF();
		
		exportTopLevelDocuments(path, docMap);
	}

	/**
	 * Same as the two-argument form, but fixes the export root so that exportDocuments does not
	 * consult the configuration.
	 */
	public ServerXMLGeneratorLight(AuthenticationToken token, String backupDir, List args) {
		this(token, args);
		
		m_backupDir = backupDir;
	}	
	
	/**
	 * With null or empty args all three groups export. Otherwise only the groups whose flag
	 * ("-ldap", "-accounts", "-dir") appears in args run, so ["-dir"] exports just the directory
	 * group.
	 */
	public ServerXMLGeneratorLight(AuthenticationToken token, List args){
		m_ldapExport = true;
		m_accountsExport = true;
		m_dirExport = true;
		
		m_token = token;
		
        if (args == null || args.isEmpty()){
        	return;
        }
        
        if (!args.contains("-ldap")){
        	m_ldapExport = false;
        }

        if (!args.contains("-accounts")){
          	m_accountsExport = false;
        }

        if (!args.contains("-dir")){
          	m_dirExport = false;
        }
	}
}
