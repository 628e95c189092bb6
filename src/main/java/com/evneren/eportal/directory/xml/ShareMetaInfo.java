/*
 * Pairs a destination path with a node path; the constructor sets both, and the class offers no
 * way to change them.
 */
package com.evneren.eportal.directory.xml;

public class ShareMetaInfo
{
    private String          m_destPath;
    private String          m_nodePath;
    
    public String getDestPath()
    {
        return m_destPath;
    }
    
    public String getNodePath()
    {
        return m_nodePath;
    }

    public ShareMetaInfo(String destPath, String nodePath)
    {
        m_destPath = destPath;
        m_nodePath = nodePath;
    }
}
