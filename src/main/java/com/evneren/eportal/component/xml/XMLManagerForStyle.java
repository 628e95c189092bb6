package com.evneren.eportal.component.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.xml.XMLLoadConfig;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manages loading style definitions through xml.
 */
public class XMLManagerForStyle extends AbstractXMLManager { 

	private PWTComponentManager m_componentManager = null;
	private List m_styles = new ArrayList();
   /**
    * Adds a style to be stored.
	* @param style the style to add
	*/
	public void addStyle(PWTStyle style) {
		m_styles.add(style);
	}

	/** 
	  * exportXML
	  *
	  * @param directory String
	  * @return always null; styles are not exported
	  */
	public Map exportXML(String directory) {
		return null;
	}

	// Stores the styles
	public void store() {
		if(m_styles != null) {
			System.out.println(" Storing " + m_styles.size() + " styles into the system. ");
			for(Iterator iter = m_styles.iterator(); iter.hasNext(); ) {
			PWTStyle style = (PWTStyle) iter.next();
			try {
				// Is this specific style filtered or should we save it?
				if(!UpgradeConfig.getConfig().isStyleFiltered(style.getStyleReference().
					getRefID())) {
					// The overwrite flag is read from the global load config once for each style.
					m_componentManager.createStyle(style,
						new Boolean(XMLLoadConfig.isOverwriteSet()));
				}
			} catch(Exception e) {
				System.out.println(" ** Exception creating style with RefID of " 
					+ style.getStyleReference().getRefID() + ", exception: "
					+ e.getMessage());
				e.printStackTrace();					
			}
			}
		} else {
			System.out.println("* Warning: No styles to store, style holder is null. ");
		}
	}

	/**
	 * Loads the xml document into the data holders
	 *
	 */
	public boolean loadXML(Document docToLoad) {
		boolean success = true;
		// Load all of the Style elements
		NodeList styles = docToLoad.getElementsByTagName("Style");
		for (int i = 0; i < styles.getLength(); i++) {
			Node styleNode = styles.item(i);
			PWTStyle s = PWTStyleSupport.getStyle(styleNode);
			// A style that could not be read marks the load as failed.
			if(s != null) {
				this.addStyle(s);	
			} else {
				success = false;
			}
		}
		return success;
	}

   /**
	* Creates the manager and registers it for the StyleDefinitions type.
	*/
	
	public XMLManagerForStyle(PWTComponentManager pm) {
		m_componentManager = pm;
		setRegisteredType("StyleDefinitions");
	}

}
