/*
 * Loads LookAndFeel definitions from an XML document and then stores them in the portal. loadXML
 * turns every LookAndFeel element into a wrapper via PWTLookAndFeelSupport and queues it in
 * m_lafs. store walks that list, creates each look and feel through the component manager, and
 * applies the domain and role access held in its wrapper using the directory service. loadXML must
 * run before store, since store handles only what has been queued.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.xml.XMLLoadConfig;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XMLManagerForLAF extends AbstractXMLManager{
    private DirectoryService m_directoryService;
    private PWTComponentManager m_componentManager;
    /**
     * Queue filled by loadXML and read by store; the constructor creates it, so addLookAndFeel
     * never sees it null.
     */
    private List m_lafs;

    public void addLookAndFeel(LookAndFeelWrapper laf){
        m_lafs.add(laf);
    }

    /**
     * Returns null for every namespace.
     */
    public Map exportXML(String namespace){
        return null;
    }

    /**
     * Handles each queued wrapper in turn; a failure for one look and feel is printed and the loop
     * moves on to the next. Entries whose RefID the upgrade configuration filters are skipped
     * entirely.
     */
    public void store(){
        if(m_lafs!=null){
            System.out.println(new StringBuffer().append(" Storing ").append(m_lafs.size()).append(" lafs into the system. ").toString());
            for(Iterator iter=m_lafs.iterator();iter.hasNext();){
                LookAndFeelWrapper wrapper=(LookAndFeelWrapper)iter.next();
                PWTLookAndFeel laf = (PWTLookAndFeel) wrapper.getObject();
                try{
                    if (!UpgradeConfig.getConfig().isLAFFiltered(laf.getRefID())){

                        // Whether an existing look and feel is overwritten follows the global
                        // XMLLoadConfig overwrite setting.
                        this.m_componentManager.createLookAndFeel(laf, new Boolean(XMLLoadConfig.isOverwriteSet()));

                        // Becomes true once any domain or role is granted; only then are all other
                        // parties denied and the security controls updated. With no grants, no
                        // security call is made for this look and feel.
                        boolean secureExplicitly=false;
                        for(Iterator domainIter=wrapper.getDomainsWithAccess().iterator();domainIter.hasNext();){
                            laf.grantAccessForDomain((Domain)domainIter.next(),this.m_directoryService);
                            secureExplicitly=true;
                        }

                        for(Iterator roleIter=wrapper.getRolesWithAccess().iterator();roleIter.hasNext();){
                            laf.grantAccessForRole((Role)roleIter.next(),this.m_directoryService);
                            secureExplicitly=true;
                        }

                        if(secureExplicitly){
                            laf.denyAllOthers(this.m_directoryService);
                            laf.updateSecurityControls(this.m_directoryService);
                        }

                    }
                }catch(SDSSecurityException sex){
                    System.out.println(new StringBuffer().append(" ** Exception creating lookAndFeel with RefID of ").append(laf.getRefID()).append(", exception: ").append(sex.getMessage()).toString());
                    sex.printStackTrace();
                }catch(UnknownReferenceException uex){
                    System.out.println(new StringBuffer().append(" ** Exception creating lookAndFeel with RefID of ").append(laf.getRefID()).append(", exception: ").append(uex.getMessage()).toString());
                    uex.printStackTrace();
                }catch(Exception ex){
                    System.out.println(new StringBuffer().append(" ** Exception creating lookAndFeel with RefID of ").append(laf.getRefID()).append(", exception: ").append(ex.getMessage()).toString());
                    ex.printStackTrace();
                }
            }
        }else{
            System.out.println("* Warning: No lafs to store, laf holder is null. ");
        }
    }

    /**
     * Collects every LookAndFeel element anywhere in the document, in document order, and queues
     * each one that converts. A null result is reported and makes the method return false, but the
     * remaining elements are still processed and kept.
     */
    public boolean loadXML(Document doc){
        boolean allLoaded=true;
        LookAndFeelWrapper laf;
        NodeList lafNodes = doc.getElementsByTagName("LookAndFeel");
        for (int x = 0; x < lafNodes.getLength(); x++) {
            laf = PWTLookAndFeelSupport.getLAF(lafNodes.item(x),this);
            if (laf != null) {
                addLookAndFeel(laf);
            } else {
                System.out.println("** Exception: Unable to addLookAndFeel, LookAndFeel Object is null... ");
                allLoaded=false;
            }

        }
        return allLoaded;
    }

    public XMLManagerForLAF(PWTComponentManager componentManager, DirectoryService directoryService){
        super();
        m_lafs=new ArrayList();
        m_componentManager=null;
        m_componentManager=componentManager;
        m_directoryService=directoryService;
        setRegisteredType("LookAndFeelDefinitions");
    }

}
