package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTHTTPChannel;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.executive.ServiceRegistry;

import java.util.Collection;

/**
 * All URL and query behaviour is inherited. This class only registers its own OCM class under the
 * HTML channel's class.
 */
public class PWTHTTPChannelImpl extends PWTHTMLChannelImpl implements PWTHTTPChannel
{


	public static final String	OCM_CLASS_NAME			= "system.PWTHTTPChannel";

	static Class			httpChannelImplClass	= null;

	/**
	 * Hides PWTHTMLChannelImpl.c_ocmClass, so the two types cache their OCM classes separately.
	 * Static calls in this class reach the HTTP versions below.
	 */
	protected static IOCMClass	c_ocmClass				= null;


	/**
	 * Loads the java class with the given name.
	 * <P>
	 * @param name fully qualified name of the java class
	 * @return <code>Class</code> the loaded class
	 * @exception NoClassDefFoundError if the class cannot be found
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException cnf)
		{
			throw new NoClassDefFoundError(cnf.getMessage());
		} // try

	} // loadClass

	/**
	 * Always re-queries the service and replaces the cache, even with null.
	 */
	private static IOCMClass loadOCMClass()
	{
		IOCMClass tmpClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		c_ocmClass = tmpClass;
		return tmpClass;
	} // loadOCMClass

	private static IOCMClass lookupOCMClass()
	{

		// Only queries while the cache is empty, so a failed lookup is retried on the next call.
		if (c_ocmClass == null)
		{
			c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		} // if

		return c_ocmClass;
	} // lookupOCMClass

	/**
	* PWT Component Class.
	* Get an HTTP Channel OCM class from the PWT component repository.
	* <P>
	* @return IOCMClass channel object.
	*/
	public static IOCMClass getOCMClass()
	{
		c_ocmClass = lookupOCMClass();
		// Only prints; callers receive null and fail with a NullPointerException.
		if (c_ocmClass == null)
		{
			System.out.println("** Exception: Unable to retrieve the system class... ");
		} // if

		return c_ocmClass;
	} // getOCMClass

	/**
	 * PWT Component Class.
	 * Get the OCM Class Name from the HTTP channel Class definition.
	 * <P>
	 * @return <code>String</code> name of the OCM class.
	 */
	public static String getOCMClassName()
	{
		return OCM_CLASS_NAME;
	} // getOCMClassName

	/**
	 * PWT Component Class.
	 * This <code>method</code> returns the fully qualified name of the java channel implementation class (this is this class).
	 *
	 * @return <code>String</code>		name of the java channel class.
	 */
	private static String getJavaClassName()
	{
		if (httpChannelImplClass == null)
		{
			httpChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTHTTPChannelImpl");
		} // if
		return httpChannelImplClass.getName();
	} // getJavaClassName


	/**
	* PWT Component Class.
    * Get the OCMClass reference for the PWTHTMLChannel Class object.
    * <P>
    * @return <code>OCMClassReference</code> object for this class definition.
    */
	private static OCMClassReference getOCMClassReference()
	{
		// The parent is the HTML channel's OCM class, which must be defined before this one.
		return PWTHTMLChannelImpl.getOCMClass().getClassReference();
	} // getOCMClassReference


	/**
    * PWT Component Class.
    * This static method is called to get the collection of <code>IOCMField</code> objects defined for this class.
    * <P>
    * @return	<code>Collection</code> of field definition objects.
    */
	public static Collection getFieldDefs()
	{
		return PWTHTTPChannelImpl.getOCMClass().getFields();
	} // getFieldDefs


	/**
	 * PWT Component Class.
	 * This private class static method defines the HTTP Channel OCM class in the channel class hierarchy.
	 *
	 * When PWT is installed and the OCM Class is defined, this <code>method</code> is called to create the OCM Class
	 * and store it in the PWT component repository.
	 *
	 * @return	<code>IOCMClass</code> an object with the class attributes.
	 * @exception	PWTException
	 */
	synchronized static IOCMClass defineOCMClass(PWTComponentManagerImpl componentMgr) throws PWTException
	{

		LocalClassDefinition	localOCMClass; 	// OCM Class object for HTTP Channel.


		// initialize the HTTP Channel OCM class definition object.
		localOCMClass  = new LocalClassDefinition(PWTHTTPChannelImpl.getOCMClassName(), PWTHTTPChannelImpl. getOCMClassReference());

		if (httpChannelImplClass == null)
		{
			httpChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTHTTPChannelImpl");
		} // if

		localOCMClass.setJavaClassName(httpChannelImplClass.getName());

		// Only the HTTP class gets this value; the HTML class definition sets no builderAccess.
		localOCMClass.addFieldValue(new FieldValue("builderAccess", "public"));


		// add this OCM class to the PWT component repository
		c_ocmClass = componentMgr.storeClass(null, localOCMClass, Boolean.TRUE);

		return c_ocmClass;
	} // defineOCMClass

	/**
	 * The constructor for the <code>PWTHTTPChannelImpl</code> class. It takes as the only
	 * parameter the component reference.
	 */
	public PWTHTTPChannelImpl(ComponentReference cRef)
	{
		// The implicit super() is the empty HTML constructor, so only the HTTP class's data object
		// is created.
		IOCMObject dataObject;

		// get the OCM Class object, reloading it from the component service if the lookup fails.
		try
		{
			// On a RuntimeException, loadOCMClass forces one fresh lookup. A second failure
			// propagates.
			dataObject = getOCMClass().createInstance(null);
		}
		catch (RuntimeException e)
		{
			dataObject = loadOCMClass().createInstance(null);
		} // try
		setTransientDataObject(dataObject);

		setReference(cRef);
	} // PWTHTTPChannelImpl

	/**
	 * Creates a channel without a data object or component reference.
	 */

	public PWTHTTPChannelImpl()
	{
	} // PWTHTTPChannelImpl

} // PWTHTTPChannelImpl
