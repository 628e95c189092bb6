/*
 * Loads AuthResolver definitions from XML files into a list. The constructor first builds a
 * converter factory from numbered pairs of config properties that map XML tag names to class
 * names. It then resets: fresh lists are created, and the standard and custom auth directories are
 * walked recursively, each .xml file being converted into objects added to the resolver list. A
 * status line per directory and file is kept for getFilesRead. Any file that fails to load aborts
 * the walk with an XMLLoadRuntimeException.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.loginproxy.xml.EmptyFileException;
import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;
import com.evneren.eportal.redirection.control.ProcessorContainer;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.XMLLoadRuntimeException;
import com.evneren.eportal.redirection.util.exception.XmlValidationException;
import com.evneren.util.collections.CollectionsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultAuthContainer implements ProcessorContainer {

  /**
   * Log of each directory visited and each file's status, in load order.
   */
  private List m_fileList = null;
  /**
   * Built once by the constructor and shared by every engine; reset does not rebuild it.
   */
  XMLConverterFactory m_factory = null;
  
  /**
   * Visible to subclasses, which can override sortProcesses to reorder it.
   */
  protected List m_authResolverList = null;

  private List getResolverList() {
    return m_authResolverList;
  }
  
  /**
   * Returns the live list, not a copy.
   */
  public List getProcesses() {
    return getResolverList();
  }

  private List cloneList(List l) {
    return (List)CollectionsUtil.cloneCollection(l);
  }

  private void addResolverEntry(AuthResolver o) {
    if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
      CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"addProcess","Adding resolver " + o.getType());
    }
    m_authResolverList.add(o);
  }

  /**
   * Every object the engine produces must be an AuthResolver, or the cast throws
   * ClassCastException, which loadDirectory wraps and rethrows.
   */
  private void addResolverObject(Object o) {
    addResolverEntry((AuthResolver)o);
  }

  private void loadConfiguredDirectories()
  {
    // Standard directory first, so its resolvers precede custom ones in the list.
    loadDirectory(Config.getConfig().getPropertyWithReplacements("lps.authdir"));
    loadDirectory(Config.getConfig().getPropertyWithReplacements("lps.authdir-custom"));
  }

  /**
   * Loads every xml file in the directory and its subdirectories
   */


  private void loadDirectory(String path) {
    if(path == null) {
      return;
    }
    m_fileList.add("Dir: " + path);
    XMLLoadRuntimeException e = null;
    // listFiles returns null when the path is not a readable directory; size then stays 0 and
    // nothing loads.
    File f[] = (new File(path)).listFiles();
    
    int size = 0;
    if (f != null) 
      size = f.length;
    
    for (int i=0; i<size; i++) {
      if (f[i].isFile()) {
        String name = f[i].getName();
        // Suffix match is case-sensitive, so "A.XML" is skipped.
        if (name != null && name.endsWith(".xml")) {
          String toLoad = path + File.separator + name;

          try{
            loadAuthFile(toLoad);
          } catch(Exception ex) {
            // The first failing file stops the whole load; resolvers already added stay in the
            // list and the exception escapes the constructor or reset.
            e = new XMLLoadRuntimeException(new XmlValidationException("File " + toLoad + " could not be parsed.", ex, toLoad)) ;
            throw e;
          }
        }
      } else if (f[i].isDirectory()) {
        String name = f[i].getName();
        // Directories whose names start with a dot are skipped.
        if ( (name != null) && (!name.startsWith(".")) ) {
          loadDirectory( path + File.separator + name );
          }
      }
    }
  }

  
  private void loadAuthFile(String fileName) throws Exception {
    if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
      CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"readProcessorsFile","Reading " + fileName);
    }
    // The finally block always records this line, so a file that throws still gets an entry ending
    // in "status:".
    String line = "file: '" + fileName + "' status:" ;
    try {

      XMLConverterEngine engine = new XMLConverterEngine();
      engine.setFactory(m_factory);
      try {
        engine.setDocumentFile(fileName);
      } catch(EmptyFileException efe) {
        line += " empty";
        return;
      }
      // The engine result is treated as an ArrayList; each element becomes one resolver.
      ArrayList holder = ((ArrayList)engine.fromXML());
      Iterator it = holder.iterator();
      int count = 0;
      while(it.hasNext()) {
        addResolverObject(it.next());
        count++;
      }

      if(count > 0) {
        line += " success " + count + " handlers read";
      } else {
        line += " empty";
      }
      // Called after every file, not just once at the end.
      sortProcesses();

    } finally {
      m_fileList.add(line);
    }

  }

  /**
   *  Reads the config properties and uses them to build the factory.
   */
  private void loadFactoryConfig() {
    // Pairs are read at index 0, 1, 2, … until either property is missing; with tagname.0,
    // classname.0 and tagname.1 but no classname.1, only one mapping is added.
    String param_prefix = "crs.xml.loader.node.tagname.";
    String param_prefix2 = "crs.xml.loader.node.classname.";

    int count = 0;
    String xmlParam = param_prefix + String.valueOf(count) ;
    String xmlParam2 = param_prefix2 + String.valueOf(count) ;
    String xmlValue = "";
    String xmlValue2 = "";

    m_factory = new XMLConverterFactory();

    while ((xmlValue = Config.getConfig().getProperty(xmlParam)) != null) {
      if ((xmlValue2 = Config.getConfig().getProperty(xmlParam2)) == null)
        break;

      xmlValue = xmlValue.trim();
      xmlValue2 = xmlValue2.trim();

      if (CRSDebug.getDebug().willLog(DebugError.DEBUG))  {
        CRSDebug.getDebug().logMessage(DebugError.DEBUG,this.getClass().getName(),"readProcessorsFile","Reading parameter: '" + xmlParam + "' Value: '" + xmlValue + "'");
        CRSDebug.getDebug().logMessage(DebugError.DEBUG,this.getClass().getName(),"readProcessorsFile","Reading parameter: '" + xmlParam2 + "' Value: '" + xmlValue2 + "'");
      }

      m_factory.addFactory(xmlValue, xmlValue2);

      count++;
      xmlParam = param_prefix + String.valueOf(count) ;
      xmlParam2 = param_prefix2 + String.valueOf(count) ;
    }
  }


  public List getFilesRead() {
    return m_fileList;
  }

  /**
   * Discards the previous lists and rereads both directories with the existing factory.
   */
  public void reset() {
    initialize();
    loadConfiguredDirectories();
  }


  protected void sortProcesses() {}

  protected void initialize() {
    m_fileList = new ArrayList();
    m_authResolverList = new ArrayList(10);
  }
  /**
   * Standard Constructor
   */
  public DefaultAuthContainer() {
    // The factory must exist before reset loads any file.
    m_fileList = null;
    loadFactoryConfig();
    reset();
  }

}
