package com.evneren.eportal.component.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTAppletChannel;
import com.evneren.eportal.component.PWTCRSChannel;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTChannelContainer;
import com.evneren.eportal.component.PWTChannelFrame;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentAlreadyExistsException;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTFunctionChannel;
import com.evneren.eportal.component.PWTHTTPChannel;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.PWTInternalHTTPChannel;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.PWTShellContainer;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.component.impl.GenericPropertyHolder;
import com.evneren.eportal.component.impl.PWTAppletChannelImpl;
import com.evneren.eportal.component.impl.PWTCRSChannelImpl;
import com.evneren.eportal.component.impl.PWTChannelContainerImpl;
import com.evneren.eportal.component.impl.PWTChannelFrameImpl;
import com.evneren.eportal.component.impl.PWTChannelImpl;
import com.evneren.eportal.component.impl.PWTChannelShortcut;
import com.evneren.eportal.component.impl.PWTComponentImpl;
import com.evneren.eportal.component.impl.PWTContainerImpl;
import com.evneren.eportal.component.impl.PWTFunctionChannelImpl;
import com.evneren.eportal.component.impl.PWTHTMLChannelImpl;
import com.evneren.eportal.component.impl.PWTHTTPChannelImpl;
import com.evneren.eportal.component.impl.PWTHTTPProxyChannelImpl;
import com.evneren.eportal.component.impl.PWTInternalHTTPChannelImpl;
import com.evneren.eportal.component.impl.PWTLayoutImpl;
import com.evneren.eportal.component.impl.PWTLookAndFeelImpl;
import com.evneren.eportal.component.impl.PWTPageImpl;
import com.evneren.eportal.component.impl.PWTShellContainerImpl;
import com.evneren.eportal.component.impl.PWTStyleImpl;
import com.evneren.eportal.component.impl.PWTViewImpl;
import com.evneren.eportal.component.impl.PWTWorkflowShortcut;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMDataObject;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ptm.HomeFolderException;
import com.evneren.eportal.component.ptm.PTMException;
import com.evneren.eportal.component.ptm.PWTPackage;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.ptm.TargetNotFoundException;
import com.evneren.eportal.component.ptm.impl.PWTPackageImpl;
import com.evneren.eportal.component.ptm.impl.PWTTargetImpl;
import com.evneren.eportal.component.ptm.xml.ComponentPackageSupport;
import com.evneren.eportal.component.ptm.xml.ComponentTargetSupport;
import com.evneren.eportal.component.ptm.xml.PackageHolder;
import com.evneren.eportal.component.ptm.xml.TargetHolder;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.component.workflow.xml.VirtualPathSupport;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.xml.XMLLoadConfig;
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

/**
 * The <code>XMLManagerForComponent</code> class manages the XML operations that load component
 * information into, and export it from, the PWTComponentManager of this portal.  <br>
 * It marshals and unmarshals the XML that represents portal specific components and resources
 * through a DOM Document.
 * <br>
 * 
 * @see org.w3c.dom.Document
 */
public class XMLManagerForComponent extends AbstractXMLManager {
	/**
	 * Shared by all instances and built on first use. It lists the OCM class names of the built-in
	 * component classes, which the default class export skips.
	 */
	private static List c_systemDefinedClasses = null;
/**
 * Determine if a class is system defined.
 * @return boolean indicating if class is system defined.
 */
private boolean isSystemDefinedClass(String className) {
	if (c_systemDefinedClasses == null) {
		// only populate the list once
		c_systemDefinedClasses = new ArrayList(22);
		c_systemDefinedClasses.add(PWTLayoutImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTStyleImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTLookAndFeelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTComponentImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTChannelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTFunctionChannelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTCRSChannelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTHTMLChannelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTHTTPChannelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTHTTPProxyChannelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTInternalHTTPChannelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTAppletChannelImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTChannelShortcut.getOCMClassName());
		c_systemDefinedClasses.add(PWTWorkflowShortcut.getOCMClassName());
		c_systemDefinedClasses.add(PWTContainerImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTChannelContainerImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTViewImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTShellContainerImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTPageImpl.getOCMClassName());
		c_systemDefinedClasses.add(PWTChannelFrameImpl.getOCMClassName());
	}
	// Matches by exact full OCM class name.
	if (c_systemDefinedClasses.contains(className))
		return true;
	else
		return false;
}
//	------------------------------------------------------------------------
/**
 * This method stores the list of component targets held by this component manager
 * into the system. 
 */
//	------------------------------------------------------------------------
public void storeComponentTargets() {
	// store the channel targets into the system
	if (m_componentTargets != null) {
		System.out.println(" Storing " + m_componentTargets.size() + " component targets into the system. ");
		Iterator iter = m_componentTargets.iterator();
		while (iter.hasNext()) {
			TargetHolder targetHolder = (TargetHolder) iter.next();
			try {
				try {
					// Runs after storeComponentPackages in store(), so the target's package
					// normally exists by now. An existing target is updated in place. When the
					// lookup throws TargetNotFoundException, the target is created from the holder
					// instead. Protocol, port and hostname are kept only when the target name is
					// "sample" in any case and the hostname is exactly "changeme". For example,
					// "Sample" with "changeme" keeps the current host, while "sample" with "srv1"
					// overwrites it.
					PWTTargetImpl target = (PWTTargetImpl) m_packageService.getTarget(targetHolder.getPackageName(), targetHolder.getTargetName());
					// update the setting of the target
					if (!targetHolder.getTargetName().toLowerCase().equals("sample") || !targetHolder.getHostname().equals("changeme")) {
						// don't change the default target setting if it is set to the sample values
						target.setProtocol(targetHolder.getProtocol());
						target.setPort(targetHolder.getPort());
						target.setHostname(targetHolder.getHostname());
					}
					// Base path and meta info are written on every update, even when the sample
					// check left the host settings alone.
					target.setBasePath(targetHolder.getBasePath());
					target.setMetaInfo(targetHolder.getMetaInfo());
					m_packageService.updateTarget(target);
				} catch (TargetNotFoundException e) {
					// create the channel target
					m_packageService.createTarget(targetHolder.getPackageName(), targetHolder.getTargetName(), targetHolder.getProtocol(), targetHolder.getHostname(), targetHolder.getPort(), targetHolder.getBasePath(), targetHolder.getMetaInfo());
				} 
				
			} catch (HomeFolderException hfe) {
				hfe.printStackTrace();
				System.out.println(" ** Exception: " + hfe.getMessage());
			} catch (PackageNotFoundException pnfe) {
				pnfe.printStackTrace();
				System.out.println(" ** Exception: Package " + targetHolder.getPackageName() + " not found. " + pnfe.getMessage());
			} catch (PTMException pe) {
				pe.printStackTrace();
				System.out.println(" ** Exception: " + pe.getMessage());
			} catch (Exception e) {
				System.out.println(" ** Exception creating channel target with name " + targetHolder.getTargetName() + ", exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	} else {
		System.out.println("* Warning: No component targets to store, target holder is null. ");
	}
}

//	------------------------------------------------------------------------
/**
 * This method stores the list of component packages held by this component manager
 * into the system. 
 */
//	------------------------------------------------------------------------
public void storeComponentPackages() {
	// store the channel packages into the system
	if (m_componentPackages != null) {
		System.out.println(" Storing " + m_componentPackages.size() + " component packages into the system. ");
		Iterator iter = m_componentPackages.iterator();
		while (iter.hasNext()) {
			PackageHolder packageHolder = (PackageHolder) iter.next();
			try {
				try {
					PWTPackageImpl pkg= (PWTPackageImpl) m_packageService.getPackage(packageHolder.getPackageName());
					// A holder that only references a package leaves an existing package
					// unchanged. If the package is missing, it is still created from the holder's
					// label, description and meta info.
					if (!packageHolder.isPackageReferenceOnly()) {
						// update the package description
						pkg.setLabel(packageHolder.getLabel());
						pkg.setDescription(packageHolder.getDescription());
						pkg.setMetaInfo(packageHolder.getMetaInfo());
						m_packageService.updatePackage(pkg);
					}
				} catch (PackageNotFoundException e) {
					// create the channel package
					m_packageService.createPackage(packageHolder.getPackageName(), packageHolder.getLabel(), packageHolder.getDescription(), packageHolder.getMetaInfo());
				}
			} catch (HomeFolderException hfe) {
				hfe.printStackTrace();
				System.out.println(" ** Exception: " + hfe.getMessage());
			} catch (PTMException pe) {
				System.out.println(" ** Exception: " + pe.getMessage());
			} catch (Exception e) {
				System.out.println(" ** Exception creating channel package with name " + packageHolder.getPackageName() + ", exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	} else {
		System.out.println("* Warning: No component packages to store, package holder is null. ");
	}
}

//	------------------------------------------------------------------------
/**
 * This method stores the list of containers (Views) held by this component manager
 * into the system. 
 */
//	------------------------------------------------------------------------
public void storeContainers() {
	// store the containers into the system
	if (m_containers != null) {
		System.out.println(" Storing " + m_containers.size() + " containers (views) into the system. ");
		Iterator iter = m_containers.iterator();
		while (iter.hasNext()) {
			// Containers are skipped when their refID is directory-filtered or listed as removed.
			// Every other container is created with the instance overwrite flag.
			PWTComponent pc = (PWTComponent) iter.next();
			// check if we should import this component
			if ((UpgradeConfig.getConfig().isDirectoryFiltered(pc.getReference().getRefID()))
				|| (UpgradeConfig.getConfig().isItemRemoved(pc.getReference().getRefID())))
				continue;
			try {
				m_componentManager.createComponent(pc, new Boolean(m_overwriteFlag));
			} catch (com.evneren.eportal.directory.SDSSecurityException sds) {
				XMLForPWTLogger.logException(this.getClass().toString(), "storeContainers", sds);
			} catch (com.evneren.eportal.datamgr.UnknownReferenceException ure) {
				XMLForPWTLogger.logException(this.getClass().toString(), "storeContainers", ure);
			} catch (Exception e) {
				XMLForPWTLogger.logException(this.getClass().toString(), "storeContainers", e);
			}
		}
		m_containers = new ArrayList();		// reset the container holders
	} else {
		System.out.println("* Warning: No containers (views) to store, container holder is null. ");
	}
}

//	------------------------------------------------------------------------
/**
 * This method stores the list of components held by this component manager
 * into the system. 
 */
//	------------------------------------------------------------------------
public void storeComponents() {
	// store the channels into the system
	if (m_components != null) {
		System.out.println(" Storing " + m_components.size() + " components (channels, pages, & frames) into the system. ");
		Iterator iter = m_components.iterator();
		while (iter.hasNext()) {
			PWTComponent pc = (PWTComponent) iter.next();
			// check if we should import this component
			UpgradeConfig uc = UpgradeConfig.getConfig();
    		// Shell containers are checked against the shell filter and all other components
    		// against the directory filter. Both are skipped when listed as removed.
    		if (!((pc instanceof PWTShellContainer && uc.isShellFiltered(pc.getReference().getRefID())) ||
				  (!(pc instanceof PWTShellContainer) && uc.isDirectoryFiltered(pc.getReference().getRefID()))) &&
				!UpgradeConfig.getConfig().isItemRemoved(pc.getReference().getRefID())) {
				try {
					m_componentManager.createComponent(pc, new Boolean(m_overwriteFlag));
				} catch (com.evneren.eportal.directory.SDSSecurityException sds) {
					XMLForPWTLogger.logException(this.getClass().toString(), "storeComponents", sds);
				} catch (com.evneren.eportal.datamgr.UnknownReferenceException ure) {
					XMLForPWTLogger.logException(this.getClass().toString(), "storeComponents", ure);
				} catch (Exception e) {
					XMLForPWTLogger.logException(this.getClass().toString(), "storeComponents", e);
				}
			}
		}
		// The holder is emptied after storing, so a second call stores nothing unless components
		// are added again.
		m_components = new ArrayList();		// remove the channel holders
	} else {
		System.out.println("* Warning: No components to store, component holder is null. ");
	}
}

//	------------------------------------------------------------------------
/**
 * This method stores the list of shell objects held by this component manager
 * into the system. 
 */
//	------------------------------------------------------------------------
public void storeShellObjects() {
	// store the shell objects into the system
	if (m_shellObjects != null) {
		System.out.println(" Storing " + m_shellObjects.size() + " shell objects into the system. ");
			Iterator iter = m_shellObjects.iterator();
			while (iter.hasNext()) {
				// Shell objects are checked against the shell filter only; the removed-items list
				// is not consulted for them.
				PWTShellContainer cc = null;
				ComponentObjectInfo cInfo = (ComponentObjectInfo) iter.next();
				String componentRef = cInfo.getName();
				String componentClass = cInfo.getOcmClassName();
				// check if we should import this component
				if (!UpgradeConfig.getConfig().isShellFiltered(componentRef)) {
					try {
						cc = (PWTShellContainer) m_componentManager.newComponent(componentRef, componentClass);
					} catch (PWTComponentAlreadyExistsException pcaee) {
						// This is the global load setting, not m_overwriteFlag. Without it, cc
						// stays null and this shell object is skipped. With it, the existing
						// component is deleted and created again under the same refID and class.
						if (XMLLoadConfig.isOverwriteSet())
							// then delete the object
							try {
								ComponentReference compRef = new ComponentReference(componentRef);
								PWTComponent component = m_componentManager.getComponent(compRef);
								if (component != null) {
									// delete the component
									m_componentManager.deleteComponent(component);
									// now try to create the new component again
									cc = (PWTShellContainer) m_componentManager.newComponent(componentRef, componentClass);
								} else
									XMLForPWTLogger.logException(this.getClass().toString(),
																"storeShellObjects",
																"Unable to create component with refID of " + componentRef + " of class " + componentClass + ".");
							} catch (com.evneren.eportal.directory.SDSSecurityException sds) {
								XMLForPWTLogger.logException(this.getClass().toString(), "storeShellObjects", sds);
							} catch (com.evneren.eportal.datamgr.UnknownReferenceException ure) {
								XMLForPWTLogger.logException(this.getClass().toString(), "storeShellObjects", ure);
							} catch (Exception e) {
								XMLForPWTLogger.logException(this.getClass().toString(), "storeShellObjects", e);
							}
					} catch (com.evneren.eportal.component.PWTClassNotFoundException cnfe) {
						System.out.println("** Exception: Failed to create shell object " + componentRef + ", specified class " + componentClass + " does not exist.");
						XMLForPWTLogger.logException(this.getClass().toString(), "storeShellObjects", cnfe);
					}
					// cc is null when the class was not found, when the object already existed and
					// overwrite is off, or when the delete-and-recreate failed. All of these skip
					// the object.
					if (cc != null) {
						// apply the component info values to the component
						ShellObjectSupport.applyCompInfoValues(cc, cInfo);
						// check for any field values
						Iterator fvIter = cInfo.getFieldValues();
						while (fvIter.hasNext()) {
							FieldValue fv = (FieldValue) fvIter.next();
							try {
								IOCMCapable capableObj = (IOCMCapable) cc;
								com.evneren.eportal.component.ocm.IOCMDataObject ocmData = capableObj.getTransientDataObject();
								com.evneren.eportal.component.ocm.IOCMField field = ocmData.getField(fv.getKey());
								// A field not defined by the shell's class is skipped without a
								// message here. Only PWTFieldNotDefinedException from setProperty
								// is reported.
								if (field != null) {
									fv.enforceType(field.getType());			// enforce the data type
									cc.setProperty(fv.getKey(), fv.getValue());
								}
							} catch (com.evneren.eportal.component.PWTFieldNotDefinedException pfnde) {
								System.out.println("** Exception: Unable to set the value for the field " + fv.getKey() + " using the FieldValue element. The field is not defined for shell (channel frame or page) " + cc.getReference() + ".");
							}
						}
						// finally add the component to the component manager
						try {
							m_componentManager.createComponent(cc, new Boolean(m_overwriteFlag));
						} catch (com.evneren.eportal.directory.SDSSecurityException sds) {
							XMLForPWTLogger.logException(this.getClass().toString(), "storeShellObjects", sds);
						} catch (com.evneren.eportal.datamgr.UnknownReferenceException ure) {
							XMLForPWTLogger.logException(this.getClass().toString(), "storeShellObjects", ure);
						} catch (Exception e) {
							XMLForPWTLogger.logException(this.getClass().toString(), "storeShellObjects", e);
						}
					}
				}
			}
	} else {
		System.out.println("* Warning: No shell objects to store, shell object holder is null. ");
	}
}

//	------------------------------------------------------------------------
/**
 * This method stores the list of component (channel) objects held by this component manager
 * into the system. 
 */
//	------------------------------------------------------------------------
public void storeComponentObjects() {
	// store the channel objects into the system
	if (m_componentObjects != null) {
		System.out.println(" Storing " + m_componentObjects.size() + " channel objects into the system. ");
		Iterator iter = m_componentObjects.iterator();
		while (iter.hasNext()) {
			PWTChannel nc = null;
			ComponentObjectInfo cInfo = (ComponentObjectInfo) iter.next();
			String componentRef = cInfo.getName();
			String componentClass = cInfo.getOcmClassName();
			// check if we should import this channel object
    		if (!UpgradeConfig.getConfig().isDirectoryFiltered(componentRef) &&
    			!UpgradeConfig.getConfig().isItemRemoved(componentRef)) {
				try {
					nc = (PWTChannel) m_componentManager.newComponent(componentRef, componentClass);
				} catch (PWTComponentAlreadyExistsException pcaee) {
					// Same recreate rule as for shell objects. The global overwrite setting
					// decides, and without it nc stays null and the channel is skipped.
					if (XMLLoadConfig.isOverwriteSet())
						// then delete the object
						try {
							ComponentReference compRef = new ComponentReference(componentRef);
							PWTComponent component = m_componentManager.getComponent(compRef);
							if (component != null) {
								// delete the component
								m_componentManager.deleteComponent(component);
								// now try to create the new component again
								nc = (PWTChannel) m_componentManager.newComponent(componentRef, componentClass);
							} else
								XMLForPWTLogger.logException(this.getClass().toString(),
															"storeComponentObjects",
															"Unable to create component with refID of " + componentRef + " of class " + componentClass + ".");
						} catch (com.evneren.eportal.directory.SDSSecurityException sds) {
							XMLForPWTLogger.logException(this.getClass().toString(), "storeComponentObjects", sds);
						} catch (com.evneren.eportal.datamgr.UnknownReferenceException ure) {
							XMLForPWTLogger.logException(this.getClass().toString(), "storeComponentObjects", ure);
						} catch (Exception e) {
							XMLForPWTLogger.logException(this.getClass().toString(), "storeComponentObjects", e);
						}
				} catch (com.evneren.eportal.component.PWTClassNotFoundException cnfe) {
					System.out.println("** Exception: Failed to create channel " + componentRef + ", specified class " + componentClass + " does not exist.");
					XMLForPWTLogger.logException(this.getClass().toString(), "storeComponentObjects", cnfe);
				}
				if (nc != null) {
					// apply the component info values to the component
					ComponentObjectSupport.applyComponentInfo(nc, cInfo);
					// check for any field values
					Iterator fvIter = cInfo.getFieldValues();
					while (fvIter.hasNext()) {
						FieldValue fv = (FieldValue) fvIter.next();
						try {
							// try to get the field
							IOCMCapable capableObj = (IOCMCapable) nc;
							IOCMDataObject ocmData = capableObj.getTransientDataObject();
							IOCMField field = ocmData.getField(fv.getKey());
							// The value is set only when the channel's class defines the key.
							// enforceType applies that field's declared type to the value before
							// it is stored.
							if (field != null) {
								fv.enforceType(field.getType());			// enforce the data type
								nc.setProperty(fv.getKey(), fv.getValue());
							} else {
								System.out.println("** Exception: Unable to set the value for the field " + fv.getKey() + " using the FieldValue element. The field is not defined for channel " + nc.getReference() + ".");
							}
						} catch (PWTFieldNotDefinedException pfnde) {
							System.out.println("** Exception: Unable to set the value for the field " + fv.getKey() + " using the FieldValue element. The field is not defined for channel " + nc.getReference() + ".");
						}
					}
					// now check for any generic field values
					Iterator gfvIter = cInfo.getGenericFieldValues();
					// Generic field values create new fields on the channel, rather than setting
					// fields its class already defines. A failure on one is reported and the next
					// is tried.
					while (gfvIter.hasNext()) {
						// try to create a new field
						GenericPropertyHolder gph = (GenericPropertyHolder) gfvIter.next();
						try {
							nc.createField(gph.getName(), gph.getValue(), gph.isReceivable());
						} catch (PWTException pe) {
							System.out.println("** Exception: Unable to store GenericFieldValue for ChannelObject with refID=" + nc.getReference().getRefID() + ". " + pe.getMessage());
						}
					}
					// Target name and help settings are changed only when the XML supplied them,
					// so a missing value keeps whatever the new channel already had.
					if (cInfo.getOcmTargetName() != null)
						nc.setTargetName(cInfo.getOcmTargetName());
					if (cInfo.getHelpURI() != null)
						nc.setHelpURI(cInfo.getHelpURI());
					if (cInfo.getHelpBaseURL() != null)
						nc.setHelpBaseURL(cInfo.getHelpBaseURL());

					// finally add the channel to the component manager
					try {
						m_componentManager.createComponent(nc, new Boolean(m_overwriteFlag));
					} catch (com.evneren.eportal.directory.SDSSecurityException sds) {
						XMLForPWTLogger.logException(this.getClass().toString(), "storeComponentObjects", sds);
					} catch (com.evneren.eportal.datamgr.UnknownReferenceException ure) {
						XMLForPWTLogger.logException(this.getClass().toString(), "storeComponentObjects", ure);
					} catch (Exception e) {
						XMLForPWTLogger.logException(this.getClass().toString(), "storeComponentObjects", e);
					}
				}
			}
		}
	} else {
		System.out.println("* Warning: No channel objects to store, channel object holder is null. ");
	}
}

//	------------------------------------------------------------------------
/**
 * This method stores the list of shell classes held by this component manager
 * into the system. 
 */
//	------------------------------------------------------------------------
public void storeShellClasses() {
	// store the shell classes into the system
	if (m_userExtendedShellClasses != null) {
		System.out.println(" Storing " + m_userExtendedShellClasses.size() + " shell classes into the system. ");

		// Parents come first, then the leftovers in map order. A leftover never extends another
		// leftover, so map order is enough for them.
		List sortedList = sortClassesBySuperclass(m_userExtendedShellClasses);
		List leftover = new ArrayList(m_userExtendedShellClasses.keySet());
		leftover.removeAll(sortedList);

		storeClassDefinitions(sortedList, m_userExtendedShellClasses, "shellClass");
		storeClassDefinitions(leftover, m_userExtendedShellClasses, "shellClass");
		
	} else {
		System.out.println("* Warning: No shell classes to store, shell class holder is null. ");
	}
}

//	------------------------------------------------------------------------
/**
 * This method stores the list of component (channel) classes held by this component manager
 * into the system. 
 */
//	------------------------------------------------------------------------
public void storeComponentClasses() {
	// store the channel classes into the system
	if ((m_userExtendedClasses != null) && (m_userExtendedClasses.values() != null)) {
		System.out.println(" Storing " + m_userExtendedClasses.values().size() + " channel classes into the system. ");

		// Same ordering as for shell classes. The sorted superclasses are stored first, then every
		// remaining key, so each held class is stored after any held parent.
		List sortedList = sortClassesBySuperclass(m_userExtendedClasses);
		List leftover = new ArrayList(m_userExtendedClasses.keySet());
		leftover.removeAll(sortedList);

		storeClassDefinitions(sortedList, m_userExtendedClasses, "channelClass");
		storeClassDefinitions(leftover, m_userExtendedClasses, "channelClass");

	} else {
		System.out.println("* Warning: No channel classes to store, channel class holder is null. ");
	}
}

//	------------------------------------------------------------------------
/**
 * This method iterates over the list of class names and stores
 * these classes using the component manager instance.
 */
//	------------------------------------------------------------------------
private void storeClassDefinitions(List sortedList, HashMap cInfoHolder, String type) {
	Iterator iter = sortedList.iterator();
	while (iter.hasNext()) {
		String className = (String)iter.next();
		// check if we should import this class
		if (UpgradeConfig.getConfig().isClassFiltered(className))
			continue;
		// The name comes from the map's own key set, so the lookup finds the definition stored
		// under that package-qualified name.
		LocalClassDefinition classDef = (LocalClassDefinition)cInfoHolder.get(className);
		try {
			// The instance overwrite flag decides whether an existing class definition is
			// replaced. A storage failure is logged and the loop goes on with the next class.
			if (m_overwriteFlag)
				m_componentManager.storeClass(classDef, Boolean.TRUE);
			else
				m_componentManager.storeClass(classDef, Boolean.FALSE);

		} catch (com.evneren.eportal.component.PWTClassStorageException pcse) {
			XMLForPWTLogger.logException(this.getClass().toString(), pcse.getMessage(), pcse);
			System.out.println(pcse.getMessage());
		}
	}
}

//	------------------------------------------------------------------------
/**
 * This method sorts class names by their parent and returns a list with 
 * the parent classes inserted earlier.   This is used when storing classes,
 * to ensure that the parent class is stored before the child.
 */
//	------------------------------------------------------------------------
private List sortClassesBySuperclass(HashMap cInfoHolder) {
	// create a list with the modifiable version of the classes
	List modifiableClasses = new ArrayList(cInfoHolder.values().size());
	// first populate the list with the superclasses
	Iterator iter = cInfoHolder.values().iterator();
	// Collects every superclass name named by a definition in the holder, with each name once.
	// After the retainAll below, only names that are keys of the holder remain. The result holds
	// just the classes that some other held class extends, ordered so that a parent comes before
	// its children. For example, C extends B, B extends A, and A extends a class outside the
	// holder: the list becomes [B, A] and the result is [A, B].
	while (iter.hasNext()) {
		LocalClassDefinition ld = (LocalClassDefinition) iter.next();
		// don't allow duplicates
		if (ld.getSuperClassName() != null && modifiableClasses.indexOf(ld.getSuperClassName()) < 0)
			modifiableClasses.add(ld.getSuperClassName());
	}
	// now only keep the superclasses that are actually defined in this collection
	modifiableClasses.retainAll(cInfoHolder.keySet());
	// now sort that list
	List orderedList = new ArrayList(modifiableClasses.size());
	// now add the order classes to the class holder
	while (modifiableClasses.size() > 0) {
		// Each pass emits the classes whose superclass is no longer in the list. A removal earlier
		// in a pass can free a child later in the same pass. This assumes the held definitions
		// form no superclass cycle; in a cycle no entry would ever qualify and this loop would not
		// end.
		iter = modifiableClasses.iterator();
		while (iter.hasNext()) {
			String className = (String) iter.next();
			// check if we should remove this class from the list
			String superClass = ((LocalClassDefinition)cInfoHolder.get(className)).getSuperClassName();
			// A superclass outside the holder, or a null superclass, is never in the list, so such
			// a class is emitted on the first pass.
			if (!modifiableClasses.contains(superClass)) {
				// if the super class is not in the list then we know
				// that we can add the current class
				orderedList.add(className);
				// Removing through the iterator keeps the iteration valid while the list shrinks.
				// Removing the class is what lets its children qualify on this pass or the next.
				iter.remove();
			}
		}
	}
	// Classes that no held class extends are not here. Callers store them afterwards as the
	// leftover list. Each leftover's superclass, if it is held at all, is in this list, so every
	// class is still stored after its parent.
	return orderedList;
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified PWTLookAndFeel.
 * @param laf the PWTLookAndFeel to add.
 */
//	------------------------------------------------------------------------
public void addLookAndFeel(PWTLookAndFeel laf) {
	m_lafs.add(laf);
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified PWTComponent (PWTContainer) to the list of containers that will be stored.
 * @param cont the PWTComponent to add.
 */
//	------------------------------------------------------------------------
public void addContainer(PWTComponent cont) {
	m_containers.add(cont);
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified PWTComponent (Channel)to the list of components that will be stored.
 * @param comp the PWTComponent to add.
 */
//	------------------------------------------------------------------------
public void addComponent(PWTComponent comp) {
	m_components.add(comp);
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified ComponentObjectInfo (shell) to the list of shell objects that will be stored.
 * @param shellObj the ComponentObjectInfo to add.
 */
//	------------------------------------------------------------------------
public void addShellObject(ComponentObjectInfo shellObj) {
	m_shellObjects.add(shellObj);
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified ComponentObjectInfo (Channel) to the list of components that will be stored.
 * @param compObj the ComponentObjectInfo to add.
 */
//	------------------------------------------------------------------------
public void addComponentObject(ComponentObjectInfo compObj) {
	m_componentObjects.add(compObj);
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified LocalClassDefinition to the list of 
 * shell classes that will be stored.
 * @param shellClassDef the shell class definition to add.
 */
//	------------------------------------------------------------------------
public void addShellClassInfo(LocalClassDefinition shellClassDef) {
	// Keyed by package-qualified class name, so a later definition with the same name replaces the
	// earlier one.
	m_userExtendedShellClasses.put(shellClassDef.getPackageQualifiedOCMClassName(), shellClassDef);
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified LocalClassDefinition (Channel) to the list of 
 * channel classes that will be stored.
 * @param compClassDef the class definition to add.
 */
//	------------------------------------------------------------------------
public void addComponentClassInfo(LocalClassDefinition compClassDef) {
	// Keyed the same way as shell classes; a duplicate name keeps only the last definition loaded.
	m_userExtendedClasses.put(compClassDef.getPackageQualifiedOCMClassName(), compClassDef);
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified TargetHolder (Channel) to the list of 
 * channel targets that will be stored.
 * @param target the target to add.
 */
//	------------------------------------------------------------------------
public void addComponentTarget(TargetHolder target) {
	m_componentTargets.add(target);
}

//	------------------------------------------------------------------------
/**
 * This method adds the specified PackageHolder (Channel) to the list of 
 * channel packages that will be stored.
 * @param pkg the channel package to add.
 */
//	------------------------------------------------------------------------
public void addComponentPackage(PackageHolder pkg) {
	m_componentPackages.add(pkg);
}

/**
 * This method exports the channel or container found at the given path into a new directory
 * document, held in the directory export items.
 * @param aObj a PWTChannel or PWTContainer to export.
 * @param aSDSPath the path of the component.
 * @see com.evneren.eportal.component.PWTComponent
 * @see org.w3c.dom.Document
 */
public void exportXML(Object aObj, SDSPath aSDSPath) {
	// The directory document is created and registered under the path before it is filled. If a
	// fill fails or returns null, the map still holds a document with only its PathVar element.
	// Exceptions are printed and not rethrown.
	try {
		DocumentImpl pwtDocument = null;
		Element rootElement = null;

		if (aObj instanceof PWTChannel) {
			// create a new document to hold the info
			pwtDocument = createDirectoryDocument(aSDSPath, (PWTChannel) aObj);

			// The object passed in is used only for its type; the exported channel is fetched
			// again through the manager by its names path. Containers below are fetched without
			// actor scoping.
			ComponentReference compRef = new ComponentReference(aSDSPath.toNamesPathString());
			PWTChannel pwtChannelImpl = (PWTChannel)
						m_componentManager.getComponent(compRef);
			// set the property mode
			((PWTComponentImpl)pwtChannelImpl).setPropertyMode(PWTComponentImpl.PROPERTY_MODE_OWN);
			IOCMCapable ocmCap = (IOCMCapable) pwtChannelImpl;
			IOCMDataObject transData = ocmCap.getTransientDataObject();
			OCMClassReference targetClassRef = transData.getClassReference();
			// The full OCM class name of the stored object decides the support used. Only an
			// object whose class is exactly the built-in one uses the dedicated support; other
			// classes go through the generic component object support. The branches are tested in
			// order and the first matching type wins. An object implementing more than one of
			// these interfaces is therefore handled by the earliest branch. A channel whose class
			// is exactly the base channel class gets no root element.
			String targetRefID = targetClassRef.getFullOCMClassName();

			// export using specific class support if possible otherwise use generic
			if (pwtChannelImpl instanceof PWTCRSChannel) {
				// export as crs channel
				if (targetRefID.equals(PWTCRSChannelImpl.getOCMClassName())) 
					rootElement = c_crsChannelSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager);
				else
					rootElement = c_compObjectSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager, false);
			} else if (pwtChannelImpl instanceof PWTInternalHTTPChannel) {
				// export as internal HTTP channel
				if (targetRefID.equals(PWTInternalHTTPChannelImpl.getOCMClassName()))
					rootElement = c_internalHTTPChannelSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager);
				else
					rootElement = c_compObjectSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager, false);
			} else if (pwtChannelImpl instanceof PWTHTTPProxyChannel) {
				// export as HTTP proxy channel
				if (targetRefID.equals(PWTHTTPProxyChannelImpl.getOCMClassName()))
					rootElement = c_httpProxyChannelSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager);
				else
					rootElement = c_compObjectSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager, false);
			} else if (pwtChannelImpl instanceof PWTHTTPChannel) {
				// export as HTTP channel
				if (targetRefID.equals(PWTHTTPChannelImpl.getOCMClassName()))
					rootElement = c_httpChannelSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager);
				else
					rootElement = c_compObjectSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager, false);
			} else if (pwtChannelImpl instanceof PWTAppletChannel) {
				// export the applet channel
				if (targetRefID.equals(PWTAppletChannelImpl.getOCMClassName()))
					rootElement = c_appletChannelSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager);
				else
					rootElement = c_compObjectSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager, false);
			} else if (pwtChannelImpl instanceof PWTFunctionChannel) {
				// export the function channel
				if (targetRefID.equals(PWTFunctionChannelImpl.getOCMClassName()))
					rootElement = c_functionChannelSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager);
				else
					rootElement = c_compObjectSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager, false);
			} else if (pwtChannelImpl instanceof PWTChannel) {
				// a channel of the base channel class itself is not exported
				if (!targetRefID.equals(PWTChannelImpl.getOCMClassName()))
					rootElement = c_compObjectSupport.fillNode(pwtDocument, pwtChannelImpl, m_componentManager, false);
			}
		} else if (aObj instanceof PWTContainer) {
			// obtain the container using the refID
			ComponentReference compRef = new ComponentReference(aSDSPath.toNamesPathString());
			// obtain the component through the component manager
			PWTContainer pwtContainer = (PWTContainer) m_componentManager.getComponentWithoutActorScoping(compRef);
			// create a new document tree based on the refID
			pwtDocument = createDirectoryDocument(aSDSPath, pwtContainer);
			if (pwtContainer instanceof PWTView) {
				rootElement = c_viewSupport.fillNode(pwtDocument, pwtContainer, m_componentManager);
			} else if (pwtContainer instanceof PWTChannelContainer) {
				rootElement = c_channelContainerSupport.fillNode(pwtDocument, pwtContainer, m_componentManager);
			}
		}
		// add the root element to the document
		if (pwtDocument != null && rootElement != null) {
			// The root is looked up by the same names-path key that createDirectoryDocument
			// registered it under.
			Element root = getDirectoryRootElement(aSDSPath);
			root.appendChild(rootElement);
		}
	} catch (Exception exe) {
		System.out.println("** Exception: Error occured when exporting content, " + exe.getMessage());
		exe.printStackTrace();
	}
}

/**
 * This method returns the XML Document Object that holds the export of the LAF,
 * creating it when there is none yet.
 * @return a Document object for this LAF.
 * @see org.w3c.dom.Document
 */
private DocumentImpl getOrCreateLAFDocument(PWTLookAndFeel aObj) {

	DocumentImpl laf_results = null;
	
	// create a new document to hold the info
	String pwtRefID = null;
	// get the refID from the object and use these as the keys

	pwtRefID = aObj.getRefID();
	// "/system" is 7 characters, so "/system/abc" becomes "/abc". A refID of exactly "/system" is
	// kept as it is. LAFs whose refIDs strip to the same key share one document.
	if (pwtRefID.startsWith("/system")) {
		// remove this part of the path information
		if (pwtRefID.length() > 7)
			pwtRefID = pwtRefID.substring(7);
	}
	// Reuses an existing document for this key, so every element for one LAF lands in a single
	// document and root.
	laf_results = (DocumentImpl) getExportItemsByLAF().get(pwtRefID);
	if (laf_results == null) {
	    // there is no document for this LAF
		laf_results = createDocument();
		Element lafRootElement = createRootElement(laf_results);
		getRootElementsByLAF().put(pwtRefID, lafRootElement);
		
		getExportItemsByLAF().put(pwtRefID, laf_results);
	}
	return laf_results;
}

/**
 * This method will return the root element of an XML Document Object that represents the 
 * PWTLookAndFeel.
 * @return the root Element of the LAF document.
 * @see org.w3c.dom.Element
 */
private Element getLAFRootElement(PWTLookAndFeel aObj) {
	String pwtRefID = null;
	// get the refID from the object and use these as the keys
	pwtRefID = aObj.getRefID();
	// Strips the same prefix as getOrCreateLAFDocument so the key matches. Both places must stay
	// in step, or the root lookup returns null.
	if (pwtRefID.startsWith("/system") && pwtRefID.length() > 7)
		//	remove the first element from the path information /system/xxx
		pwtRefID = pwtRefID.substring(7);
	Element laf_root = (Element) getRootElementsByLAF().get(pwtRefID);
	return laf_root;
}

/**
 * This method returns the collection of root elements by refID used on LAF export.
 * @return Map of root elements
 * @see java.util.Map
 */
private Map getRootElementsByLAF() {
	if (m_rootElementsByLAF == null) {
		m_rootElementsByLAF = new HashMap(20);
	}
	return m_rootElementsByLAF;
}
/****
 * This method will return the collection of XML Document items that represent
 * the LAFs.
 * @return a Map containing document objects representing the laf's and other items
 * @see org.w3c.dom.Document
 * @see java.util.HashMap
 * @see java.util.Map
 */
public Map getExportItemsByLAF() {
	if (m_exportItemsByLAF == null) {
		m_exportItemsByLAF = new HashMap(20);
	}
	return m_exportItemsByLAF;
}

/**
 * Builds a new document for one exported directory item and registers it and its root in the
 * directory maps. The key is the item's names path, so exporting the same path again replaces the
 * earlier entries.
 */
private DocumentImpl createDirectoryDocument(SDSPath aStartingPoint, PWTComponent aComp) {
	DocumentImpl channel_results = null;

	// The parent path is written as the "myHome" path variable. A load of this document can then
	// resolve paths relative to where the item lived.
	String myHome = aStartingPoint.getParentPath().toNamesPathString();

	channel_results = createDocument();
	Element rootElement = createRootElement(channel_results);

	// record the parent path as the "myHome" path var
	Element pathVarElement = channel_results.createElement("PathVar");
	pathVarElement.setAttribute("name", "myHome");
	pathVarElement.setAttribute("value", myHome);
	rootElement.appendChild(pathVarElement);

	getRootElementsByDirectory().put(aStartingPoint.toNamesPathString(), rootElement);
	getExportItemsByDirectory().put(aStartingPoint.toNamesPathString(), channel_results);
	
	return channel_results;
}
private Element getDirectoryRootElement(SDSPath aStartingPoint) {
	return (Element) getRootElementsByDirectory().get(aStartingPoint.toNamesPathString());
}

private Map getRootElementsByDirectory() {
	if (m_rootElementsByDirectory == null) {
		m_rootElementsByDirectory = new HashMap(50);
	}
	return m_rootElementsByDirectory;
}
/****
 * This method will return the collection of XML Document items that represent
 * the items to be placed in the directory.
 * @return a Map containing document objects representing the exported directory items
 * @see org.w3c.dom.Document
 * @see java.util.HashMap
 * @see java.util.Map
 */
public Map getExportItemsByDirectory() {
	if (m_exportItemsByDirectory == null) {
		m_exportItemsByDirectory = new HashMap(50);
	}
	return m_exportItemsByDirectory;
}
/****
 * This method will return the collection of XML Document items that represent
 * the exported packages and their classes.
 * @return a Map containing document objects representing the packages and classes
 * @see org.w3c.dom.Document
 * @see java.util.HashMap
 * @see java.util.Map
 */
public Map getExportItemsByPackage() {
	if (m_exportItemsByPackage == null) {
		m_exportItemsByPackage = new HashMap(20);
	}
	return m_exportItemsByPackage;
}
/****
 * This method will return the collection of XML Document items that represent
 * the exported targets.
 * @return a Map containing document objects representing the targets
 * @see org.w3c.dom.Document
 * @see java.util.HashMap
 * @see java.util.Map
 */
public Map getExportItemsByTarget() {
	if (m_exportItemsByTarget == null) {
		m_exportItemsByTarget = new HashMap(20);
	}
	return m_exportItemsByTarget;
}
/**
 * Read once per instance from the "export.legacyFormat" property. Only the exact lowercase string
 * "true" turns legacy format on. A missing property or any other value means false.
 */
private boolean isExportInLegacy() {
	// check if we are exporting to legacy or not
	if (m_exportInLegacy == null) {
		m_exportInLegacy = Boolean.FALSE;
		String exportLegacy = Config.getConfig().getProperty("export.legacyFormat");
		if (exportLegacy != null && exportLegacy.equals("true"))
			m_exportInLegacy = Boolean.TRUE;
	}
	return m_exportInLegacy.booleanValue();
}
/****
 * This method will return the collection of XML Document items that represent
 * some of the portal content, events, and structures.
 * @return a Map containing document objects representing the laf's and other items
 * @see org.w3c.dom.Document
 * @see java.util.HashMap
 * @see java.util.Map
 */
public Map exportXML(String path) {
	// document for the package, target, class and default class exports
	DocumentImpl channel_results = null;
	// this is the pointer to the parent element
	Element channel_root = null;

	// this collection will be used to filter out styles that are
	// used by the LAFs, the styles used by the LAFs are exported in the LAF
	// export files
	Collection lafStyleRefs = new ArrayList(10);
	
	// export the LAFs as they will hold the references to the 
	// pages and channel frames that will be used
	Collection lafs = m_componentManager.getLookAndFeels();
	// Each LAF's own style and the styles of its page and channel frame go into the LAF document
	// and into lafStyleRefs. Those styles are later kept out of styles.xml.
	Iterator iter = lafs.iterator();
	while (iter.hasNext()) {
		PWTLookAndFeel laf = (PWTLookAndFeel) iter.next();

		// obtain the LAF's style, place into filter
		StyleReference lafStyle = laf.getStyleReference();
		StyleReference pageStyle = null;
		StyleReference frameStyle = null;


		// create a new document to hold the info
		DocumentImpl laf_results = null;
		Element laf_root = null;
		// get or create the document
		laf_results = getOrCreateLAFDocument(laf);
		// get the root element
		laf_root = getLAFRootElement(laf);
		
		// now we have the document, create a new LAF element and 
		// add it to the model
		Element lafElement = c_lafSupport.fillNode(laf_results, laf, m_componentManager);
		laf_root.appendChild(lafElement);
		
		// The page and frame are exported into the LAF's document. A page whose class is exactly
		// the built-in page class uses the page support; any other class uses the generic page
		// object support.
		PWTPage pwtPage = null;
		try {
			pwtPage = laf.pageOfRefFrom(m_componentManager);
			// obtain the page's inherited style, place into filter
			pageStyle = pwtPage.getStyleReference();
			// set the property mode
			((PWTComponentImpl)pwtPage).setPropertyMode(PWTComponentImpl.PROPERTY_MODE_OWN);

			// export the page
			Element pageElement = null;
			IOCMCapable ocmCap = (IOCMCapable) pwtPage;
			IOCMDataObject transData = ocmCap.getTransientDataObject();
			OCMClassReference targetClassRef = transData.getClassReference();
			String targetRefID = targetClassRef.getFullOCMClassName();
			
			if (targetRefID.equals(PWTPageImpl.getOCMClassName()))
				pageElement = c_pageSupport.fillNode(laf_results, pwtPage, m_componentManager);
			else
				pageElement = c_pageObjectSupport.fillNode(laf_results, pwtPage, m_componentManager, false);
			if (pageElement != null)
				laf_root.appendChild(pageElement);
		} catch (Exception e) {
			// A failure here also skips the rest of the page export. pageStyle keeps any value set
			// before the failure, so that style can still be exported below.
			;	//	there might not be an reference for this LAF
		}

		PWTChannelFrame pwtChannelFrame = null;
		try {
			pwtChannelFrame = laf.channelFrameOfRefFrom(m_componentManager);
			// obtain the frame's inherited style, place into filter
			frameStyle = pwtChannelFrame.getStyleReference();
			// set the property mode
			((PWTComponentImpl)pwtChannelFrame).setPropertyMode(PWTComponentImpl.PROPERTY_MODE_OWN);

			// export the channel frame
			Element frameElement = null;
			IOCMCapable ocmCap = (IOCMCapable) pwtChannelFrame;
			IOCMDataObject transData = ocmCap.getTransientDataObject();
			OCMClassReference targetClassRef = transData.getClassReference();
			String targetRefID = targetClassRef.getFullOCMClassName();
			
			if (targetRefID.equals(PWTChannelFrameImpl.getOCMClassName()))
				frameElement = c_channelFrameSupport.fillNode(laf_results, pwtChannelFrame, m_componentManager);
			else
				frameElement = c_channelFrameObjectSupport.fillNode(laf_results, pwtChannelFrame, m_componentManager, false);
			if (frameElement != null)
				laf_root.appendChild(frameElement);
		} catch (Exception e) {
			;	//	there might not be an reference for this LAF
		}
		// now add the default LAF styles to the collection
		PWTStyleSupport pwtStyleSupport = new PWTStyleSupport();
		if (lafStyle != null) {
			PWTStyle pwtStyle = m_componentManager.getStyle(lafStyle);
			if (pwtStyle != null) {
				lafStyleRefs.add(lafStyle);
				try {
					Element styleElement = pwtStyleSupport.fillNode(laf_results, pwtStyle, m_componentManager);
					laf_root.appendChild(styleElement);
				} catch (Exception aExc) {
					System.out.println("** Exception: Error occured when exporting styles, " + aExc.getMessage());
					aExc.printStackTrace();
				}
			}
		}
		// The page style is exported only if it differs from the LAF style, and the frame style
		// only if it differs from both. The same style is therefore never written twice into one
		// LAF document.
		if (pageStyle != null && !pageStyle.equals(lafStyle)) {
			PWTStyle pwtStyle = m_componentManager.getStyle(pageStyle);
			if (pwtStyle != null) {
				lafStyleRefs.add(pageStyle);
				try {
					Element styleElement = pwtStyleSupport.fillNode(laf_results, pwtStyle, m_componentManager);
					laf_root.appendChild(styleElement);
				} catch (Exception aExc) {
					System.out.println("** Exception: Error occured when exporting styles, " + aExc.getMessage());
					aExc.printStackTrace();
				}
			}
		}
		if (frameStyle != null && !frameStyle.equals(lafStyle) && !frameStyle.equals(pageStyle)) {
			PWTStyle pwtStyle = m_componentManager.getStyle(frameStyle);
			if (pwtStyle != null) {
				lafStyleRefs.add(frameStyle);
				try {
					Element styleElement = pwtStyleSupport.fillNode(laf_results, pwtStyle, m_componentManager);
					laf_root.appendChild(styleElement);
				} catch (Exception aExc) {
					System.out.println("** Exception: Error occured when exporting styles, " + aExc.getMessage());
					aExc.printStackTrace();
				}
			}
		}
	}

	// create a returnable map, this will be stored when this method ends
	Map exportResults = new HashMap();
	// clean up the path name
	String pathName = null;
	// A path already ending in the platform separator is kept; otherwise "/" is appended, so "out"
	// becomes "out/". The prefix applies only to the defaultClasses.xml and styles.xml keys of the
	// returned map.
	if (path != null) {
		if (path.endsWith(File.separator)) {
			pathName = path;
		} else {
			pathName = path + "/";
		}
	}
	// handle packages, export each of the packages, then the classes and
	// targets of those packages - each will be in its own document
	ComponentPackageSupport pkgSupport = new ComponentPackageSupport();
	ComponentTargetSupport targetSupport = new ComponentTargetSupport();
	OCMClassSupport classSupport = new OCMClassSupport();
	// run through the packages and generate them one at a time
	Collection pkgs = m_packageService.getPackages();
	if (pkgs != null) {
		iter = pkgs.iterator();
		while (iter.hasNext()) {
			// create the XML base for this document
			channel_results = createDocument();
			channel_root = createRootElement(channel_results);
			
			// generate the package export XML
			PWTPackage pwtp = (PWTPackage) iter.next();
			// check if we should skip the system or default package(s)
			if (pwtp.getPackageName().equals("system") || 
				pwtp.getPackageName().equals("default"))
				continue;
			
			// Package, class and target documents go into separate maps under these keys, not into
			// the returned map. For example, package "p1" gives "p1/_package", class "C" in it
			// gives "p1/_class_C", and target "t1" gives "p1/_target_t1".
			getExportItemsByPackage().put(pwtp.getPackageName() + "/_package", channel_results);
			Element pkgElement = pkgSupport.fillNode(channel_results, pwtp, m_packageService, m_componentManager);
			channel_root.appendChild(pkgElement);
			
			// now export the class definitions that belong to this package
			try {
				Collection classRefs = m_componentManager.getOCMClassReferencesInPackage(pwtp.getPackageName());
				if (classRefs != null) {
					Iterator classIter = classRefs.iterator();
					while (classIter.hasNext()) {
						OCMClassReference classRef = (OCMClassReference) classIter.next();
						// obtain the IOCMClass and see if the package name match, 
						// if so, export this class
						IOCMClass ocmClass = m_componentManager.getOCMClass(classRef);
						if (ocmClass == null)
							continue;
						String ocmPkg = ocmClass.getOCMPackageName();
						// A class is exported with this package only when its own package name
						// equals it exactly; any other reference returned for the package is
						// skipped.
						if (ocmPkg != null && ocmPkg.equals(pwtp.getPackageName())) {
							channel_results = createDocument();
							channel_root = createRootElement(channel_results);
							
								Element channelPackageElement = null;
								// The two isExportInLegacy() calls in this block always agree,
								// because the flag is cached on first read. So
								// channelPackageElement is non-null exactly when the non-legacy
								// branch below appends to it.
								if (!isExportInLegacy()) {
									channelPackageElement = channel_results.createElement("ChannelPackage");
									channelPackageElement.setAttribute("packageName", ocmPkg);
									channel_root.appendChild(channelPackageElement);
								}
								Element compClassElement = classSupport.fillChannelClassNode(channel_results, ocmClass, isExportInLegacy(), m_packageService, m_componentManager);
								if (!isExportInLegacy())
									channelPackageElement.appendChild(compClassElement);
								else
									channel_root.appendChild(compClassElement);
								
								getExportItemsByPackage().put(ocmClass.getOCMPackageName() + "/_class_" + ocmClass.getOCMClassName(), channel_results);
						}
					}
				}
				
			} catch (PackageNotFoundException pnfe) {
				// no classes registered in this package
			}
			
			// now export the component (channel) targets that are defined in this package as well
			try {
				// A package with no targets may throw PackageNotFoundException; that only ends the
				// target export for this package.
				Collection targets = m_packageService.getTargets(pwtp.getPackageName());
				if (targets != null) {
					// for each of the targets, generate and xml doc
					Iterator targetIter = targets.iterator();
					while (targetIter.hasNext()) {
						// create the XML base for this document
						channel_results = createDocument();
						channel_root = createRootElement(channel_results);

						PWTTarget target = (PWTTarget) targetIter.next();
						Element targetElement = targetSupport.fillNode(channel_results, target, m_packageService, m_componentManager);
						channel_root.appendChild(targetElement);					
						// now put the target into the list that holds the targets of the packages
						String targetPath = target.getPackageName() + "/_target_" + target.getTargetName();			
						getExportItemsByTarget().put(targetPath, channel_results);					
					}
				}
			} catch (PackageNotFoundException pnfe) {
				// no targets registered in this package
			}

		}
	}
	
	// classes that are not assigned to a package or are in the default package
	// are exported into the defaultClasses.xml file
	channel_results = null;
	channel_root = null;

	try {
		// this should get any class definitions assigned to the default package and those
		// unassigned - serves a dual purpose
		Collection classRefs = m_componentManager.getOCMClassReferencesInPackage(null);
		// Classes whose package is null, "default" or empty go into defaultClasses.xml. The
		// document is created as soon as any reference comes back, so it can end up holding only
		// its root.
		if (classRefs != null) {
			// we have at least one class ref, so create a document and a root now
			channel_results = createDocument();
			channel_root = createRootElement(channel_results);

			// get all the class reference and check if they belong to the default package
			Iterator classIter = classRefs.iterator();
			while (classIter.hasNext()) {
				OCMClassReference classRef = (OCMClassReference) classIter.next();
				// obtain the IOCMClass and see if the package name is null or default, 
				// if so, export this class
				IOCMClass ocmClass = m_componentManager.getOCMClass(classRef);
				if (ocmClass == null)
					continue;
				String ocmPkg = ocmClass.getOCMPackageName();
				// Built-in classes are skipped too, so defaultClasses.xml holds only classes
				// defined on top of the system ones.
				if (ocmPkg != null && !ocmPkg.equals("default") && !"".equals(ocmPkg))
					// not in default package, and not null, so don't export this class to defaultClasses.xml
					continue;
				// don't export any system classes as well
				if (isSystemDefinedClass(ocmClass.getFullOCMClassName()))
					continue;
				
				Element compClassElement = classSupport.fillNode(channel_results, ocmClass, m_packageService, m_componentManager);
				channel_root.appendChild(compClassElement);
			}
		}
	
	} catch (PackageNotFoundException pnfe) {
		// no classes registered in this package
	}
	
	// the styles document may be null, it will be checked when it is added to the HashMap
	DocumentImpl styles_results = null;
	
	// now export the global styles not used by the LAFs
	// get the global list of styles
	Collection styles = m_componentManager.getStyles();
	// Styles already written with a LAF are removed here. styles.xml is produced only when at
	// least one style remains.
	styles.removeAll(lafStyleRefs);
	
	// loop through each of the global styles
	if (styles.size() > 0) {
		iter = styles.iterator();
		styles_results = createDocument();
		Element style_root = createRootElement(styles_results);

		while (iter.hasNext()) {
			PWTStyle pwStyle = (PWTStyle) iter.next();
			try {
				PWTStyleSupport pwtStyleSupport = new PWTStyleSupport();
				Element pwtStyleElement = pwtStyleSupport.fillNode(styles_results, pwStyle, m_componentManager);
				style_root.appendChild(pwtStyleElement);
			} catch (Exception aExc) {
				System.out.println("** Exception: Error occured when exporting styles, " + aExc.getMessage());
				aExc.printStackTrace();
			}
		}
	}
	
	// now place each of the documents into their respective placeholders and then
	// add the default styles
	if (channel_results != null) {
		// set the document in the returnable map
		exportResults.put(pathName + "defaultClasses.xml", channel_results);
	}
	// add the styles to the map
	if (styles_results != null) {
		exportResults.put(pathName + "styles.xml", styles_results);
	}
	return exportResults;
}
/**
 * This method will store the collected PWT Components and Classes into the system.
 * @see com.evneren.eportal.component.PWTComponent 
 * @see com.evneren.eportal.component.ocm.IOCMClass 
 */
public void store() {
	// store the packages first
	storeComponentPackages();
	// store the targets second
	storeComponentTargets();
	// store the classes third
	storeComponentClasses();
	// store the shell classes fourth
	storeShellClasses();
	// store the channels/pages/shells fifth
	storeComponents();
	// store the channel objects sixth
	storeComponentObjects();
	// store the shell objects seventh
	storeShellObjects();
	// store the containers last
	storeContainers();
}

/**
 * This method reads the packages, targets, classes and components defined in the PWT XML
 * Document into this manager, so that they can be stored with {@link #store()}.
 * @param document a Document object representing a delivered PWT structure.
 * @return boolean true if every part was loaded without an exception.
 * @see org.w3c.dom.Document
 */
public boolean loadXML(Document document) {
	// Each section runs in its own try, so a failure in one is logged and the later sections still
	// load. The result is false if any section threw.
	boolean isClean = true;

	WFPathVars pathVars = new WFPathVars();
	// pre-load the PathVar support onto the model
	try {
		// Path variables are read first because every component loader below takes them.
		VirtualPathSupport.loadPathVars(document, pathVars);
	} catch(Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception reading PathVar Elements, exception: " + e.getMessage());
	}
	// import the packages next
	try {
		// Packages and targets are read before classes and objects, the same order in which
		// store() writes them.
		ComponentPackageSupport.loadComponentPackages(document, this);	
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading channel packages, exception: " + e.getMessage());
	}
	// import the targets next
	try {
		ComponentTargetSupport.loadComponentTargets(document, this);	
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading channel targets, exception: " + e.getMessage());
	}
	// import the classes next
	try {
		OCMClassSupport.loadComponentClasses(document, this);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading channel classes, exception: " + e.getMessage());
	}
	// import the shell classes next
	try {
		OCMClassSupport.loadShellClasses(document, this);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading shell classes, exception: " + e.getMessage());
	}
	// import the channel objects next
	try {
		ComponentObjectSupport.loadComponentObjects(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading channel objects, exception: " + e.getMessage());
	}
	// import the page shells next
	try {
		PageShellObjectSupport.loadPageShells(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading page shell objects, exception: " + e.getMessage());
	}
	// import the channel frame objects next
	try {
		ChannelFrameObjectSupport.loadChannelFrameObjects(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading channel frame objects, exception: " + e.getMessage());
	}
	// import the components next
	try {
		PWTChannelSupport.loadChannelComponents(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading channels, exception: " + e.getMessage());
	}
	// import the function channels next
	try {
		PWTFunctionChannelSupport.loadFunctionChannels(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading function channels, exception: " + e.getMessage());
	}
	// import the crs channels next
	try {
		PWTCRSChannelSupport.loadCRSComponents(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading crs channels, exception: " + e.getMessage());
	}
	// import the the http channels next
	try {
		PWTHTTPChannelSupport.loadHTTPComponents(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		XMLForPWTLogger.logException(this.getClass().toString(), "loadXML", e);
		System.out.println(" ** Exception occured when loading http channels, exception: " + e.getMessage());
	}
	// import the the http proxy channels next
	try {
		PWTHTTPProxyChannelSupport.loadHTTPProxyComponents(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		System.out.println(" ** Exception occured when loading http proxy channels, exception: " + e.getMessage());
	}
	// import the the internal http channels next
	try {
		PWTInternalHTTPChannelSupport.loadInternalHTTPComponents(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		System.out.println(" ** Exception occured when loading internal http channels, exception: " + e.getMessage());
	}
	// import the applet channels next
	try {
		PWTAppletChannelSupport.loadAppletComponents(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		System.out.println(" ** Exception occured when loading applet channels, exception: " + e.getMessage());
	}
	// import the pages next
	try {
		PWTPageSupport.loadPageComponents(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		System.out.println(" ** Exception occured when loading pages, exception: " + e.getMessage());
	}
	// import the channel frames next 
	try {
		PWTChannelFrameSupport.loadChannelFrameComponents(document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		System.out.println(" ** Exception occured when loading channel frames, exception: " + e.getMessage());
	}
	// import the views next
	try {
		// Views and channel containers also receive the component manager, unlike the loaders
		// above.
		PWTViewSupport.loadViewComponents(m_componentManager, document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		System.out.println(" ** Exception occured when loading views, exception: " + e.getMessage());
		e.printStackTrace();
	}
	//	import the channel containers
	try {
		PWTChannelContainerSupport.loadChannelContainerComponents(m_componentManager, document, this, pathVars);
	} catch (Exception e) {
		isClean = false;
		System.out.println(" ** Exception occured when loading channel containers, exception: " + e.getMessage());
	}
	return isClean;
}

/**
 * Resolves the class by its full name through the component manager.
 */
public com.evneren.eportal.component.ocm.IOCMClass getOCMClass(String fullClassRef) {
	return m_componentManager.getOCMClassForName(fullClassRef);
}
/**
 * This method is the constructor for this class.
 * @param componentManager a PWTComponentManager, holds the reference to the site component manager.
 * @param packageService a PackageService, this identifies the package service that is associated with the component
 * manager.
 * @param bOverwriteData a boolean flag that indicates whether or not the data already residing in the component
 * manager will be over written.
 * @see com.evneren.eportal.component.PWTComponentManager
 * @see com.evneren.eportal.component.ptm.PackageService
 */
public XMLManagerForComponent(PWTComponentManager componentManager, PackageService packageService, boolean bOverwriteData) {
	// place to hold the component targets are they are loaded
	m_componentTargets = new ArrayList();
	// place to hold the the class definitions as they are loaded
	m_userExtendedClasses = new HashMap();
	// place to hold the the shell class definitions as they are loaded
	m_userExtendedShellClasses = new HashMap();
	// place to hold the the channel object definitions as they are loaded
	m_componentObjects = new ArrayList();
	// place to hold the the shell object definitions as they are loaded
	m_shellObjects = new ArrayList();
	// place to hold the the components as they are loaded
	m_components = new ArrayList();
	// place to hold the the containers as they are loaded
	m_containers = new ArrayList();
	// place to hold the the LAFs as they are loaded
	m_lafs = new ArrayList();
	m_componentManager = null;
	m_packageService = null;
	// place the passed in package service and component manager references
	m_componentManager = componentManager;
	m_packageService = packageService;
	// place the overwrite data flag
	m_overwriteFlag = bOverwriteData;
	// collections used for the legacy export support
	m_exportInLegacy = null;
	// The export maps and the legacy flag start as null and are created on first use by their
	// getters.
	m_exportItemsByTarget = null;
	m_exportItemsByPackage = null;
	m_exportItemsByDirectory = null;
	m_rootElementsByDirectory = null;
	m_exportItemsByLAF = null;
	m_rootElementsByLAF = null;
	// set the registered type
	setRegisteredType("ComponentSpecification");
}

// instance variables used to hold the collections of components as they are being loaded
	// used to hold channel packages created through XML
	private List m_componentPackages = new ArrayList();
	// used to hold channel targets created through XML
	private List m_componentTargets;
	// used to hold class definitions created through XML
	private HashMap m_userExtendedClasses;
	// used to hold shell class definitions created through XML
	private HashMap m_userExtendedShellClasses;
	// used to hold channel objects created through XML
	private List m_componentObjects;
	// used to hold shell objects created through XML
	private List m_shellObjects;
	// used to hold the components that have been created through XML
	private List m_components;
	// used to hold the containers that have been created through XML
	private List m_containers;
	// used to hold the LAFs that will be stored
	private List m_lafs;
	// direct reference to the component manager used by this class
	private PWTComponentManager m_componentManager = null;
	// direct reference to the package service used by this class
	private PackageService m_packageService = null;
	// boolean used to specify if the container manager will be overwriting the loaded data
	private boolean m_overwriteFlag = false;
	// supporting objects used for the export
	private static ComponentObjectSupport c_compObjectSupport;
	private static PWTChannelFrameSupport c_channelFrameSupport;
	private static PWTPageSupport c_pageSupport;
	private static PWTChannelContainerSupport c_channelContainerSupport;
	private static PWTViewSupport c_viewSupport;
	private static PageShellObjectSupport c_pageObjectSupport;
	private static ChannelFrameObjectSupport c_channelFrameObjectSupport;
	private static PWTAppletChannelSupport c_appletChannelSupport;
	private static PWTFunctionChannelSupport c_functionChannelSupport;
	private static PWTCRSChannelSupport c_crsChannelSupport;
	private static PWTHTTPChannelSupport c_httpChannelSupport;
	private static PWTHTTPProxyChannelSupport c_httpProxyChannelSupport;
	private static PWTInternalHTTPChannelSupport c_internalHTTPChannelSupport;
	private static PWTLookAndFeelSupport c_lafSupport = new PWTLookAndFeelSupport();
	// collections used for the legacy export support
	private Boolean m_exportInLegacy = null;
	private Map m_exportItemsByTarget = null;
	private Map m_exportItemsByPackage = null;
	private Map m_exportItemsByDirectory = null;
	private Map m_rootElementsByDirectory = null;
	private Map m_exportItemsByLAF = null;
	private Map m_rootElementsByLAF = null;
	// blank string constant
	private static final String BLANK_STRING = "";

	static {
		// The export supports are created once per class load and shared by all instances;
		// c_lafSupport is created at its declaration.
		c_viewSupport = new PWTViewSupport();
		c_channelContainerSupport = new PWTChannelContainerSupport();
		c_pageSupport = new PWTPageSupport();
		c_channelFrameSupport = new PWTChannelFrameSupport();
		c_pageObjectSupport = new PageShellObjectSupport();
		c_channelFrameObjectSupport = new ChannelFrameObjectSupport();
		c_compObjectSupport = new ComponentObjectSupport();
		c_appletChannelSupport = new PWTAppletChannelSupport();
		c_functionChannelSupport = new PWTFunctionChannelSupport();
		c_httpChannelSupport = new PWTHTTPChannelSupport();
		c_httpProxyChannelSupport = new PWTHTTPProxyChannelSupport();
		c_internalHTTPChannelSupport = new PWTInternalHTTPChannelSupport();
		c_crsChannelSupport = new PWTCRSChannelSupport();
		c_systemDefinedClasses = null;
	}

}
