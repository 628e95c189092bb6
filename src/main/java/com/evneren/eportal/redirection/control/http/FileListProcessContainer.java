package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.config.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * <p>Title: FileListProcessContainer</p>
 * <p>Description:  A container of processes that looks at a list of files to  configure itself</p>
 */
public class FileListProcessContainer extends CachingProcessContainer{
    /**
     * Read once when the class loads. setDirectory reads the same property again on every call.
     */
    private static final String XMLROOT_PROP=Config.getConfig().getPropertyWithReplacements("crs.xml.root");
    private List m_fileList=new ArrayList(10);
    private Map m_dirResultsCache;

    /**
     * Returns a list of processes that adjust request inputs of input pages
     * @return a list of RequestProcesses
     */
    public List getRequestProcesses() {
        // Each file is made current before the superclass is asked, so the result joins the
        // per-file lists in m_fileList order. A null result adds nothing, and an empty file list
        // gives an empty list.
        List outlist=new ArrayList();
        Iterator it=getFileNames().iterator();
        while (it.hasNext()) {
            setCurrentFile((String)it.next());
            List list= super.getRequestProcesses();
            if (list!=null) {
                outlist.addAll(list);
            }
        }
        return outlist;
    }
    /**
     * Returns a list of processes that affect the output of the input page
     * @return a list of OutputProcesses
     */
    public List getOutputProcesses() {
        List outlist=new ArrayList();
        Iterator it=getFileNames().iterator();
        while (it.hasNext()) {
            setCurrentFile((String)it.next());
            List list= super.getOutputProcesses();
            if (list!=null) {
                outlist.addAll(list);
            }
        }
        return outlist;
    }
    /**
     * Returns a list of processes that affect the content of the output page
     * @return a list of ContentProcesses
     */
    public List getContentProcesses() {
        List outlist=new ArrayList();
        Iterator it=getFileNames().iterator();
        while (it.hasNext()) {
            setCurrentFile((String)it.next());
            List list = super.getContentProcesses();
            if (list!=null) {
                outlist.addAll(list);
            }
        }
        return outlist;
    }
    /**
     * Returns a list of all processes
     * @return a list of all processes
     */
    public List getProcesses() {
        // getRequestProcesses builds a new list on each call, so appending the other phases here
        // changes no stored state.
        List list=getRequestProcesses();
        list.addAll(getContentProcesses());
        list.addAll(getOutputProcesses());
        return list;
    }

    private List getFileNames() {
        return m_fileList;
    }
    public void remove() {
        super.remove();
    }
    protected void sortProcesses(List process) {
        super.sortProcesses(process);
    }
    public FileListProcessContainer(String XMLFile) {
        super(XMLFile);
        m_dirResultsCache=new HashMap();
    }
    public FileListProcessContainer() {
        super();
        m_dirResultsCache=new HashMap();
        initialize();
    }

    /**
     * To throw exceptions up to the application, this routine can be called before
     * the lists are actually requested, this allows the errors to thrown during deployment
     * instead of during an actual request.
     * @param list a list of FileNames
     * @param allowDirectory whether or not to allow directory filenames
     * @throws FileNotFoundException when the file cannot be found
     */
    public void setFileList(Collection list,boolean allowDirectory) throws FileNotFoundException {
        Iterator it=list.iterator();
        String root=XMLROOT_PROP;
        while (it.hasNext()) {
            String value=((String)it.next());
            // Null entries are skipped.
            if (value != null) {
                File file = new File(value);
                // A relative name is placed under crs.xml.root with a slash between them; root
                // /data and name a.xml give /data/a.xml.
                if (!file.isAbsolute()) {
                    value=root+"/"+value;
                    file = new File(value);
                }
                if (file.exists()) {
                    // Directories are kept only when allowDirectory is true. Otherwise they are
                    // skipped without an error.
                    if (allowDirectory) {
                        m_fileList.add(value);
                    }
                    else if (file.isFile()) {
                        m_fileList.add(value);
                    }
                }
                else {
                    // Entries added before a missing one stay in the list. Names are only ever
                    // appended, so repeated calls accumulate.
                    throw new FileNotFoundException("File "+value+" does not exist. ");
                }
            }
        }
    }
    public void setFileList(Collection list) throws FileNotFoundException {
        setFileList(list,true);
    }

    /**
     * Adds all references to all files in the directory
     * @param dir a directory
     */
    public void setDirectory(File dir) throws FileNotFoundException {
        if (dir.isDirectory()) {
            setDirectory(dir.getPath());
        }
        else {
            throw new FileNotFoundException("Directory "+dir+" Cannot be found or is not a directory");
        }
    }
    public void setDirectory(String dirName) throws FileNotFoundException {
        String root=Config.getConfig().getPropertyWithReplacements("crs.xml.root");
        File dir = new File(dirName);
        if (!dir.isAbsolute()) {
            // The root is joined without a separator, so it must end with one for a relative name
            // to resolve inside it.
            dirName = root+dirName;
            dir = new File(dirName);
        }
        if (dir.isDirectory()) {
            String[] names = dir.list();
            for (int i = 0; i < names.length; i++) {
                names[i] = new File(dir, names[i]).getAbsolutePath();
            }
            setFileList(Arrays.asList(names));
        }
        else {
            throw new FileNotFoundException("Directory "+dirName+" Cannot be found or is not a directory");
        }
    }
    public void initialize() {
        super.initialize();
    }

}
