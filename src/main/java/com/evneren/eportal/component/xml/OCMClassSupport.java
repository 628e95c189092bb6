/*
 * Converts OCM class definitions to DOM XML and reads such XML back into LocalClassDefinition
 * objects. On export, fillNode compares the class's Java class name with the channel-frame and
 * page implementation classes and then calls fillShellClassNode or fillChannelClassNode. Both fill
 * methods set the class attributes, then append request handlers, field definitions and inherited
 * field values, in that order. On import, loadShellClasses and loadComponentClasses find every
 * ShellClass or ChannelClass element, build a definition through the getTemporary methods and the
 * parse helpers, and pass it to the XMLManagerForComponent. Most bad input is reported on standard
 * output and the element is skipped rather than thrown, and many missing attributes are detected
 * by catching the NullPointerException that follows a null getNamedItem result.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.LocalFieldDef;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.impl.PWTAppletChannelImpl;
import com.evneren.eportal.component.impl.PWTCRSChannelImpl;
import com.evneren.eportal.component.impl.PWTChannelFrameImpl;
import com.evneren.eportal.component.impl.PWTChannelImpl;
import com.evneren.eportal.component.impl.PWTHTTPChannelImpl;
import com.evneren.eportal.component.impl.PWTHTTPProxyChannelImpl;
import com.evneren.eportal.component.impl.PWTInternalHTTPChannelImpl;
import com.evneren.eportal.component.impl.PWTPageImpl;
import com.evneren.eportal.component.ocm.AOCMFieldOptions;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.IOCMFieldValue;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ocm.StaticListFieldOptions;
import com.evneren.eportal.component.ocm.UnknownFieldException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;
import com.evneren.type.ETTypeManager;
import com.evneren.type.TypeConversionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instance methods do the export and need an instance only for scope_class; the import side is
 * entirely static and keeps no state between calls.
 */
public class OCMClassSupport
{
	/**
	 * Lazily filled by fillNode with the PWTPageImpl class and shared by all instances, so the
	 * class is loaded by name only once.
	 */
	static Class pageImplClass = null;
	/**
	 * Lazily filled by fillNode with the PWTChannelFrameImpl class; fillNode reads it before
	 * pageImplClass on every call.
	 */
	static Class channelFrameImplClass = null;

	/**
	 * Scope passed to getFieldsForScope in appendInheritedFieldValues to pick the fields whose
	 * values are compared with the parent class.
	 */
	private  int scope_class = 6;

	/**
	 * Element name written by fillShellClassNode and searched for by loadShellClasses; the two
	 * must stay equal for exported shell classes to load again.
	 */
	private static final String SHELL_CLASS = "ShellClass";
	private static final String CHANNEL_CLASS = "ChannelClass";
	/**
	 * Element name used both when writing meta entries in appendFieldDefinitions and when
	 * recognizing them in parseFieldDefinition.
	 */
	private static final String META = "Meta";

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so fillNode needs no
	 * throws clause; that Error is not caught anywhere in this class and ends the export call.
	 */
	static Class loadClass ( String packageQualifiedClassName ) {
		try {
			return Class.forName( packageQualifiedClassName );
		} catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	/**
	 * Reads one FieldValue element into a name/value pair. A value attribute becomes a plain
	 * String holder; without it, CDATA children are parsed by PortalValueHolder.makeFromStringRep.
	 * Returns null when the name is missing or empty, or when no value attribute and no non-empty
	 * CDATA section exist.
	 */
	protected static com.evneren.eportal.component.FieldValue processFieldValue(Node fieldValueElt, String className)
	{
		NamedNodeMap nameValueMap = fieldValueElt.getAttributes();
		String fieldNameString = null;
		String valueString = null;
		Node item = null;
		com.evneren.eportal.component.FieldValue fv = null;

			 // get the name of the field for which the left side of the assignment
			 // operator reflects.
			 try {
				item = nameValueMap.getNamedItem("name");
				// A missing name attribute makes getNamedItem return null, so this call throws and
				// the catch below logs "not found" and returns null.
				fieldNameString = item.getNodeValue();

				if ( (fieldNameString == null) || (fieldNameString.equals("")) ) {
					System.out.println("** Exception: " + CHANNEL_CLASS + " with className = " + className + ", ");
					System.out.println("**            name attribute was empty when processing FieldValue Element. ");
					return fv;
				}

			 // get the value of the field for which the right side of the assignment
			 // operator reflects.
			   item = nameValueMap.getNamedItem("value");

			 // An empty value attribute is still present here, so value="" produces a FieldValue
			 // holding the empty string instead of falling back to CDATA.
			 if ( (item == null) || (item.getNodeValue() == null) ) // there's no attribute
			 {
				NodeList childNodes = fieldValueElt.getChildNodes();

				for ( int i = 0; i < childNodes.getLength(); ++i )
				{
					Node temp = childNodes.item( i );

					// "#cdata-section" is the DOM node name of every CDATA node, so whitespace
					// text nodes and other children are passed over.
					if ( temp.getNodeName().equals("#cdata-section") )
					{
						String cdata = temp.getNodeValue();

						if ( (cdata != null) && (!cdata.equals("")) )
						{
							// The loop keeps going after a match, so with two non-empty CDATA
							// sections the second replaces the first.
							fv = new com.evneren.eportal.component.FieldValue( fieldNameString,
														 PortalValueHolder.makeFromStringRep( cdata ) );
						}
					}
				}

			 } else // attribute exists, let's get the html encoded string and find out
					// what the value is.
			 {
			 	valueString = item.getNodeValue();
				// Attribute text is kept as a String without parsing; this matches
				// appendInheritedFieldValues, which writes only String values as attributes and
				// everything else as CDATA.
				fv = new com.evneren.eportal.component.FieldValue(fieldNameString, new PortalValueHolder( valueString ) );
	 		 }
			 } catch ( NullPointerException npe ) {
			 	System.out.println("** Exception: " + CHANNEL_CLASS + " with className = " + className + ", ");
			 	System.out.println("**            name attribute was not found when processing FieldValue Element. ");
				return fv;
			 }

		return fv;
	}

	/**
	 * Writes a FieldValue element for each inherited field whose value in this class differs from
	 * the parent's. It takes the fields visible at scope_class, removes those defined in the class
	 * itself, finds the parent class and compares values key by key.
	 */
	private void appendInheritedFieldValues( DocumentImpl doc, Element classNode, IOCMClass classIn, PWTComponentManager cm )
	{
		Collection inheritedOCMFields = classIn.getFieldsDefinedInClass( classIn.getClassReference() );

		List fields = new ArrayList( classIn.getFieldsForScope( scope_class ) );
		// removeAll uses the fields' equals, so what remains are the fields that come from an
		// ancestor rather than from this class.
		fields.removeAll( inheritedOCMFields );

		IOCMClass superClass = null;

		// A class without a parent reference gets no FieldValue elements at all.
		if ( classIn.getParentClassReference() == null )
		{
			return;
		}

		// The parent is looked up by reference first and by full class name second; if both fail,
		// the failure is logged and nothing is written.
		superClass = cm.getOCMClass( classIn.getParentClassReference() );

		if ( superClass == null )
		{
			superClass = cm.getOCMClassForName( classIn.getParentClassReference().getFullOCMClassName() );
			if ( superClass == null )
			{
				System.out.println("Failed to retrieve parent class, for ocmRef=" + classIn.getParentClassReference().getFullOCMClassName());
				return;
			}
		}

		if ( fields == null || fields.isEmpty() )
			return;

		// Sorting with OrderComparator fixes the order of the FieldValue elements instead of
		// leaving it to the collection's iteration order.
		Collections.sort( fields, new OrderComparator() );

		for ( Iterator i = fields.iterator() ; i.hasNext(); )
		{
			IOCMField field = (IOCMField) i.next();

			IOCMFieldValue childFieldValue = field.getOCMFieldValue();

			// Fields the parent does not know are skipped, as are the three keys that
			// fillChannelClassNode already writes as attributes of the class element and
			// getTemporaryOCMClassInfo reads back from there.
			if ( superClass.getField( field.getKey() ) == null || field.getKey().equals("builderAccess") || field.getKey().equals("autoBuild") || field.getKey().equals("autoBuildLocation") ) continue;

			// The parent lookup is repeated here; the check above has already shown that it does
			// not return null.
			IOCMFieldValue parentFieldValue = superClass.getField( field.getKey() ).getOCMFieldValue();

		  // Keys starting with "pc_rh." hold request handles, which appendRequestHandlers writes
		  // as RequestHandler elements, so they are not written as values too.
		  if ( !field.getKey().startsWith( "pc_rh." ) ) {
			// A value equal to the parent's value is left out, and so is a null value; for
			// example, a title "News" that the parent also has produces no element.
			if ( !childFieldValue.equals(parentFieldValue) && childFieldValue.getValue() != null )
			{
				Element fieldValue = doc.createElement("FieldValue");
				classNode.appendChild( fieldValue );

				fieldValue.setAttribute("name", field.getKey() );

				PortalValueHolder fieldValueHolder = childFieldValue.getValue();

				// Strings go into the value attribute and other objects into a CDATA section
				// holding their resolved string form, matching the two branches of
				// processFieldValue.
				if ( fieldValueHolder.getValue() instanceof String )
				{
					fieldValue.setAttribute("value", (String) fieldValueHolder.getValue() );
				} else
				{
					CDATASection cdataSection = doc.createCDATASection( fieldValueHolder.getResolvedStringRep() );
					fieldValue.appendChild( cdataSection );
				}
			}
		  }
		}
	}

	/**
	 * Writes one FieldDefinition element for each non-request-handle field defined directly in
	 * this class. Each element gets its description, label, scope, a child element named after its
	 * type with the default value, Meta children and FieldOptions, which is the layout
	 * parseFieldDefinition reads.
	 */
	private void appendFieldDefinitions( DocumentImpl doc, Element className, IOCMClass classIn )
	{
		List fields = new ArrayList( classIn.getFieldsDefinedInClass( classIn.getClassReference() ) );

		if ( fields == null )
			return;

		Collections.sort( fields, new OrderComparator() );

		for ( Iterator i = fields.iterator() ; i.hasNext(); )
		{
			IOCMField field = (IOCMField) i.next();

		  if ( !field.getKey().startsWith( "pc_rh." ) ) {
			Element fieldDefElement = doc.createElement("FieldDefinition");
			className.appendChild( fieldDefElement );

			fieldDefElement.setAttribute("parameterName", field.getKey() );

			String description = field.getDescription();

			if ( description != null )
			{
				description = description.trim();

				// Descriptions are trimmed and given a final period, so "  Shows news " becomes
				// "Shows news."; a description that is empty after trimming is still written as an
				// empty attribute.
				if ( !description.equals("") && !description.endsWith(".") )
				{
					description = description + ".";
				}

				fieldDefElement.setAttribute("description", description );
			}

			if ( field.getLabel() != null )
				fieldDefElement.setAttribute("label", field.getLabel() );

			// SCOPE_CLASS_INHERIT is written as "constant" and SCOPE_CLASS_OVERRIDE as "class". Other scopes get no
			// attribute and reload as "object".
			if ( field.getScope() == ObjectClassManager.SCOPE_CLASS_INHERIT )
			{
				fieldDefElement.setAttribute("scope", "constant");
			} else if ( field.getScope() == ObjectClassManager.SCOPE_CLASS_OVERRIDE )
			{
				fieldDefElement.setAttribute("scope", "class");
			}

			ETType fieldType = field.getType();

			Element elt = null;
			String typeName = null;

			// The "Number" type is written as an Integer element; parseFieldDefinition maps
			// Integer back to "Number", so the type name survives a reload.
			if ( fieldType.getNameOfType().equals("Number") )
			{
				typeName = "Integer";
			} else
			{
				typeName = fieldType.getNameOfType();
			}

			// The type name becomes the element name, for example Boolean or Map;
			// parseFieldDefinition sets a type only for the names in its fixed list.
			elt = doc.createElement( typeName );
			fieldDefElement.appendChild( elt );

			if ( field.getValue() != null )
			{
				if ( field.getValue().getValue() != null )
				{
					// Primitive types carry their default in a defaultValue attribute, which
					// setDefaultValueFromAttribute reads; other types put it in a CDATA section,
					// which the Set, List and Map branches of parseFieldDefinition read through
					// setDefaultValueFromCData.
					if ( fieldType.isPrimitive() )
					{
						try
						{
							// If stringValue throws TypeConversionException, the type element
							// stays in the output without a defaultValue attribute.
							elt.setAttribute("defaultValue", (field.getValue().stringValue())  );
						} catch ( TypeConversionException e ) { }
					} else
					{
						PortalValueHolder fieldValueHolder = field.getValue();

							// The value's own type renders it to text using the shared type
							// manager from PortalValueHolder.
							CDATASection cdataSection = doc.createCDATASection(
									fieldValueHolder.getType().toString( fieldValueHolder.getValue(),
										PortalValueHolder.getTypeManager() ) );

							elt.appendChild( cdataSection );
					}
				}
			}

			PortalValueHolder metaValue = field.getMetaInfo();

			if ( metaValue != null )
			{
				if ( metaValue.getValue() != null )
				{
					try {
					// A meta value that is not a Map throws ClassCastException here; the broad
					// catch below then drops every Meta element for this field.
					Map metaInfoHashtable = (Map) metaValue.getValue();

					List metaInfoKeys = new ArrayList( metaInfoHashtable.keySet() );

					// Keys are sorted and later cast to String; any exception partway through the
					// loop stops further Meta output, but the elements already appended stay in
					// the document.
					Collections.sort( metaInfoKeys, new OrderComparator() );

						for ( Iterator j = metaInfoKeys.iterator(); j.hasNext(); )
						{
							String metaValueKey = (String) j.next();
							Element metaValueElement = doc.createElement( META );
							fieldDefElement.appendChild( metaValueElement );
							Object value = metaInfoHashtable.get(metaValueKey);
							metaValueElement.setAttribute("name", metaValueKey );

							// Strings go into the value attribute and other objects into CDATA,
							// the two forms that parseMetaValue reads back.
							if ( value instanceof String )
							{
								metaValueElement.setAttribute("value", (String) value );
							} else
							{
								ETTypeManager typeManager = PortalValueHolder.getTypeManager();
								// The type is found from the runtime object, so a value that has
								// no registered type fails here and is dropped by the catch below.
								ETType valueType = typeManager.getTypeForObject(value);

								CDATASection cdataSection = doc.createCDATASection( valueType.toStringRep( value, typeManager ) );
								metaValueElement.appendChild( cdataSection );
							}
						}
					} catch ( Exception te ) {} // Just ignore...
				}
			}

			// The FieldOptions element is written whenever an options object exists; each flag is
			// written only when true, because parseFieldOptions treats a missing flag as false.
			AOCMFieldOptions fieldOptions = field.getOptions();

			if ( fieldOptions != null )
			{
				Element fieldOptionsElement = doc.createElement( "FieldOptions" );
				fieldDefElement.appendChild( fieldOptionsElement );

				if ( fieldOptions.allowsCustom() )
				{
					fieldOptionsElement.setAttribute("allowsCustom", "true");
				}

				if ( fieldOptions.allowsMultipleSelections() )
				{
					fieldOptionsElement.setAttribute("allowsMultiple", "true");
				}

				if ( fieldOptions.getOptions() != null )
				{
					List options = new ArrayList( fieldOptions.getOptions() );
					Collections.sort( options, new OrderComparator() );
					for ( Iterator iter = options.iterator(); iter.hasNext(); )
					{
						Element fieldOptionValue = doc.createElement( "FieldOptionValue" );

						// Each option is cast to String; that cast is not inside a try block in
						// this method, so a ClassCastException leaves the whole export call.
						fieldOptionValue.setAttribute("value", (String)iter.next());

						fieldOptionsElement.appendChild( fieldOptionValue );
					}
				}
			}

		  }
		}
	}

	/**
	 * Writes a RequestHandler element for each "pc_rh." field at SCOPE_CLASS_OVERRIDE that has a
	 * value differing from the value the parent class would pass down. Values are compared through
	 * their resolved string forms.
	 */
	private void appendRequestHandlers( DocumentImpl doc, Element element, IOCMClass objectIn, PWTComponentManager cm )
	{
		RequestHandle rh = null;
		boolean addRequestHandler;
		IOCMClass superClass = null;

		if ( objectIn.getParentClassReference() != null )
			superClass = cm.getOCMClass( objectIn.getParentClassReference() );

		// Only SCOPE_CLASS_OVERRIDE fields, which appendFieldDefinitions writes as "class", are checked for
		// request handlers.
		List fields = new ArrayList( objectIn.getFieldsForScope( ObjectClassManager.SCOPE_CLASS_OVERRIDE ) );

		if ( fields == null || fields.isEmpty() )
			return;

		Collections.sort( fields, new OrderComparator() );

		for ( Iterator i = fields.iterator() ; i.hasNext(); )
		{
			IOCMField field = (IOCMField) i.next();

		  if ( field.getKey().startsWith("pc_rh.") ) {
			addRequestHandler = false;

			if ( field.getValue() == null )
				continue;

			if ( superClass == null )
			{
				addRequestHandler = true;
			} else
			{
				try
				{
					IOCMField superField = superClass.getField( field.getKey() );
					if ( superField != null )
					{
						PortalValueHolder value = superClass.getInheritedValue( superField );
						// If the parent passes down a handler with the same resolved string, it is
						// skipped; if the parent has no value or a different one, this class's
						// handler is written.
						if ( value == null || !value.getResolvedStringRep().equals( field.getValue().getResolvedStringRep() ) )
						{
							addRequestHandler = true;
						}
					} else
						addRequestHandler = true;
				} catch ( UnknownFieldException e )
				{
					// A field the parent cannot resolve counts as absent there, so the handler is
					// written.
					addRequestHandler = true;
				}
			}

			if ( addRequestHandler )
			{
				try
				{
					// The cast happens before any element is created, so a value that is not a
					// RequestHandle is logged and leaves nothing in the document.
					rh = (RequestHandle) field.getValue().getValue();

					Element requestHandlerElement = doc.createElement("RequestHandler");

					element.appendChild( requestHandlerElement );

					requestHandlerElement.setAttribute("requestType", rh.getRequestType() );

					if ( rh.getLabel() != null )
						requestHandlerElement.setAttribute("label", rh.getLabel() );

					requestHandlerElement.setAttribute("uri", rh.getURI() );

					// ReceivesAll replaces the parameter list; parseRequestHandler stops reading
					// children when it reaches that element.
					if ( rh.receivesAll() )
					{
						requestHandlerElement.appendChild( doc.createElement("ReceivesAll") );
					} else
					{
						// Parameters are sorted and written as one Receives element each, whose
						// fieldKey attribute parseReceives reads back.
						List params = new ArrayList( rh.getParameters() );

						if ( params != null && !params.isEmpty() )
						{
							Collections.sort( params, new OrderComparator() );

							for ( Iterator j = params.iterator(); j.hasNext() ; )
							{
								String param = (String) j.next();
								Element elt = doc.createElement("Receives");
								elt.setAttribute("fieldKey", param );
								requestHandlerElement.appendChild( elt );
							}
						}
					}

					// Only SUB_FLAG_ON and SUB_FLAG_OFF produce a substitution attribute; the
					// default flag writes none, and parseRequestHandler turns a missing attribute
					// back into SUB_FLAG_DEFAULT.
					if ( rh.getSubstitutionFlag() != RequestHandle.SUB_FLAG_DEFAULT )
					{
						if ( rh.getSubstitutionFlag() == RequestHandle.SUB_FLAG_ON )
						{
							requestHandlerElement.setAttribute("substitution", "on");
						} else if ( rh.getSubstitutionFlag() == RequestHandle.SUB_FLAG_OFF )
						{
							requestHandlerElement.setAttribute("substitution", "off");
						}
					}

					// Written only when true; parseRequestHandler treats a missing attribute, or
					// any text other than exactly "true", as false.
					if ( rh.isPrivate() ) requestHandlerElement.setAttribute("private", "true");
					
				} catch ( ClassCastException cce )
				{
					System.out.println("** Exception: Unable to export the field " + field.getKey() + " as a request handle.");
				}

			}
		  }
		}

	}

	/**
	 * Builds a ShellClass element from an IOCMClass, or returns null when given null; any other
	 * object type throws ClassCastException.
	 */
	public Element fillShellClassNode ( DocumentImpl doc, Object objectIn, PackageService ps, PWTComponentManager cm )
	{
		Element actionElement = null;

		if ( objectIn != null )
		{
			IOCMClass ocmClass = (IOCMClass) objectIn;

			actionElement = doc.createElement( SHELL_CLASS );

			// add shell class name and description
			actionElement.setAttribute( "shellClassName", ocmClass.getOCMClassName() );
			// Description and label come from the class reference and are omitted when null.
			String desc = ocmClass.getClassReference().getDescription();
			if ( desc != null ) actionElement.setAttribute( "description", desc );
			String label = ocmClass.getClassReference().getLabel();
			if ( label != null ) actionElement.setAttribute( "label", label );

			// add shell class inheritance
			String superClassAttrID = "superClass";
			OCMClassReference ocmRef = ocmClass.getParentClassReference();
			if ( ocmRef != null ) {
				String parentClassName = null;
				// A channel-frame parent is written as "channelFrame" and a page parent as "page";
				// any other parent gets its full name when its package is set and not "default",
				// otherwise its short name.
				if ( ocmRef.getFullOCMClassName().equals(PWTChannelFrameImpl.getOCMClassName()) ) {
					parentClassName = "channelFrame";
				} else if ( ocmRef.getFullOCMClassName().equals(PWTPageImpl.getOCMClassName()) ) {
					parentClassName = "page";
				} else if ( ocmRef.getOCMPackageName() != null && !ocmRef.getOCMPackageName().equals("default") ) {
					parentClassName = ocmRef.getFullOCMClassName();
				} else {
					parentClassName = ocmRef.getOCMClassName();
				}
				actionElement.setAttribute( superClassAttrID, parentClassName );
			}

			// The call order fixes the order of child elements in the output; the readers dispatch
			// on element names, so they accept the children in any order.
			appendRequestHandlers(doc,actionElement,ocmClass,cm);

			appendFieldDefinitions(doc,actionElement,ocmClass);

			appendInheritedFieldValues(doc,actionElement,ocmClass,cm);
		}

		return actionElement;
	}
	
	/**
	 * Builds a ChannelClass element from an IOCMClass, or returns null when given null. With
	 * export set, the class name includes its package; otherwise only the short name is written.
	 */
	public Element fillChannelClassNode ( DocumentImpl doc, Object objectIn, boolean export, PackageService ps, PWTComponentManager cm )
	{
		Element actionElement = null;

		if ( objectIn != null )
		{
			IOCMClass ocmClass = (IOCMClass) objectIn;

			actionElement = doc.createElement( CHANNEL_CLASS );

			// add package and class name
			if ( export )
			{
				actionElement.setAttribute( "channelClassName", ocmClass.getFullOCMClassName() );
			} else
			{
				actionElement.setAttribute( "channelClassName", ocmClass.getOCMClassName() );
			}

			// add description information
			String desc = ocmClass.getDescription();
			if ( desc != null )
			{
				desc = desc.trim();

				if ( !desc.equals("") && !desc.endsWith(".") )
				{
					desc = desc + ".";
				}

				actionElement.setAttribute( "description", desc );
			}

			// add label information
			String label = ocmClass.getClassReference().getLabel();
			if ( label != null ) actionElement.setAttribute( "label", label );

			// add specialized information
			try
			{
				// Each of the three values has its own try block, so a missing field or a value of
				// the wrong type drops only that attribute and the export goes on.
				PortalValueHolder pvh = ocmClass.getValue("builderAccess");
				if (pvh != null) {
					String builderAccess = (String) pvh.getValue();
					if (builderAccess != null && !builderAccess.equals("")) {
						// getTemporaryOCMClassInfo accepts only "public", "protected" and
						// "private" when reading, so any other text written here is dropped on
						// reload.
						actionElement.setAttribute( "builderAccess", builderAccess );
					}
				}
			}
			catch ( Exception e ) { }

			// add specialized information
			try
			{
				PortalValueHolder pvh = ocmClass.getValue("autoBuild");
				if (pvh != null) {
					// The Boolean is written as "true" or "false", the only two texts
					// getTemporaryOCMClassInfo turns back into an autoBuild value.
					Boolean autoBuild = (Boolean) pvh.getValue();
					if (autoBuild != null && !autoBuild.equals("")) {
						actionElement.setAttribute( "autoBuild", autoBuild.toString() );
					}
				}
			}
			catch ( Exception e ) { }

			// add specialized information
			try
			{
				PortalValueHolder pvh = ocmClass.getValue("autoBuildLocation");
				if (pvh != null) {
					String autoBuildLocation = (String) pvh.getValue();
					if (autoBuildLocation != null && !autoBuildLocation.equals("")) {
						actionElement.setAttribute( "autoBuildLocation", autoBuildLocation );
					}
				}
			}
			catch ( Exception e ) { }

			// add class inheritance
			String superClassAttrID = "superClass";
			OCMClassReference ocmRef = ocmClass.getParentClassReference();
			if ( ocmRef != null )
			{
				String parentClassName = null;

				// Built-in channel base classes are written as short aliases; a parent that
				// matches none of them gets its full name when its package is set and not
				// "default", otherwise its short name.
				if ( ocmRef.getFullOCMClassName().equals(PWTAppletChannelImpl.getOCMClassName()) )
				{
					parentClassName = "applet";
				}
				else if ( ocmRef.getFullOCMClassName().equals(PWTCRSChannelImpl.getOCMClassName()) )
				{
					parentClassName = "crs";
				}
				else if ( ocmRef.getFullOCMClassName().equals(PWTHTTPProxyChannelImpl.getOCMClassName()) )
				{
					parentClassName = "httpProxy";
				} else if ( ocmRef.getFullOCMClassName().equals(PWTInternalHTTPChannelImpl.getOCMClassName()) )
				{
					parentClassName = "internalHTTP";
				} else if ( ocmRef.getFullOCMClassName().equals(PWTHTTPChannelImpl.getOCMClassName()) )
				{
					parentClassName = "http";
				} else if ( ocmRef.getFullOCMClassName().equals(PWTChannelImpl.getOCMClassName()) )
				{
					parentClassName = "channel";
				} else if ( ocmRef.getOCMPackageName() != null && !ocmRef.getOCMPackageName().equals("default") )
				{
					parentClassName = ocmRef.getFullOCMClassName();
				}
				else
				{
					parentClassName = ocmRef.getOCMClassName();
				}

				actionElement.setAttribute( superClassAttrID, parentClassName );
			}

			appendRequestHandlers(doc,actionElement,ocmClass,cm);

			appendFieldDefinitions(doc,actionElement,ocmClass);

			appendInheritedFieldValues(doc,actionElement,ocmClass,cm);
		}

		return actionElement;
	}

	/**
	 * Exports one IOCMClass. If its Java class name equals the channel-frame or page
	 * implementation class name, the class is written as a ShellClass; otherwise it is written as
	 * a ChannelClass with export set, so the full name is used.
	 */
	public Element fillNode ( DocumentImpl doc, Object objectIn, PackageService ps, PWTComponentManager cm )
	{
		Element actionElement = null;

		if ( objectIn != null )
		{
			String className = ( (IOCMClass) objectIn ).getJavaClassName();

			Class tmp = null;

			if (channelFrameImplClass != null) {
				tmp = channelFrameImplClass;
			} else {
				// The first call loads the class by name and stores it in the static field, so
				// later calls skip loadClass.
				tmp = channelFrameImplClass = loadClass("com.evneren.eportal.component.impl.PWTChannelFrameImpl");
			}

			if ( tmp.getName().equals( className ) )
			{
				actionElement = fillShellClassNode( doc, objectIn, ps, cm );
			} else
			{
				tmp = null;
				if (pageImplClass != null) {
					tmp = pageImplClass;
				} else {
					tmp = pageImplClass = loadClass("com.evneren.eportal.component.impl.PWTPageImpl");
				}
				if ( tmp.getName().equals( className ) )
				{
					actionElement = fillShellClassNode( doc, objectIn, ps, cm );
				} else
				{
					actionElement = fillChannelClassNode( doc, objectIn, true, ps, cm );
				}
			}
		}

		return actionElement;
	}

	/**
	 * Uses the first CDATA child as the field's default. The done flag stops the search at that
	 * first CDATA section even when it is empty, so a later non-empty section is never used.
	 */
	private static void setDefaultValueFromCData( Node classChildNode, LocalFieldDef def )
	{
		boolean done = false;

		if ( classChildNode == null ) return;

		NodeList nodeList = classChildNode.getChildNodes();

		if ( nodeList == null ) return;

		Node item = null;

		for ( int i = 0; i < nodeList.getLength(); ++i )
		{
			if ( done ) return;

			item = nodeList.item(i);

			if ( item.getNodeName().equals("#cdata-section") )
			{
				String value = item.getNodeValue();

				if ( value != null && !value.equals("") )
				{
					def.setDefaultValue( value );
				}

				done = true;
			}
		}
	}

	/**
	 * Copies the defaultValue attribute into the field; when the attribute is missing, the
	 * NullPointerException is caught and the default is left unchanged, while defaultValue="" sets
	 * an empty default.
	 */
	private static void setDefaultValueFromAttribute ( Node classChildNode, LocalFieldDef def )
	{
		NamedNodeMap nodeMap = classChildNode.getAttributes();
		if ( nodeMap == null )
			return;

		try
		{
			Node item = nodeMap.getNamedItem("defaultValue");
			def.setDefaultValue( item.getNodeValue() );
		} catch ( NullPointerException e )
		{
			return;
		}

	}

	/**
	 * Builds StaticListFieldOptions from a FieldOptions element. Each flag is true only for the
	 * exact text "true". Every FieldOptionValue child with a value attribute is added in document
	 * order, and options are set on the field even when the list is empty.
	 */
	private static void parseFieldOptions( Node fieldOptions, LocalFieldDef field )
	{
		boolean allowsCustom = false, allowsMultipleSelections = false;

		NamedNodeMap optionsAttributes = fieldOptions.getAttributes();
		if ( optionsAttributes != null )
		{
			Node item = null;
			try
			{
				item = optionsAttributes.getNamedItem("allowsCustom");
				String value = item.getNodeValue();

				if ( value != null && value.equals("true") )
					allowsCustom = true;
			} catch ( NullPointerException e ) { }

			try
			{
				item = optionsAttributes.getNamedItem("allowsMultiple");
				String value = item.getNodeValue();

				if ( value != null && value.equals("true") )
					allowsMultipleSelections = true;
			} catch ( NullPointerException e ) { }
		}

		List staticValues = null;

		NodeList optionValues = fieldOptions.getChildNodes();
		// A child list with no elements leaves staticValues empty but not null; the message in the
		// else branch appears only when getChildNodes returns null.
		if ( optionValues != null )
		{
			staticValues = new ArrayList( optionValues.getLength() );

			for ( int i = 0; i < optionValues.getLength(); ++i )
			{
				Node option = optionValues.item(i);
				if ( option.getNodeName().equals("FieldOptionValue"))
				{
					NamedNodeMap nnm = option.getAttributes();
					if ( nnm != null )
					{
						try
						{
							Node value = nnm.getNamedItem("value");
							String valueString = value.getNodeValue();

							if ( valueString != null )
							{
								staticValues.add( valueString );
							}
						} catch ( NullPointerException e ) { }
					}
				}
			}
		} else
		{
			System.out.println("There are no FieldOptionValue elements defined for this field " + field.getKey() + "...");
		}

		StaticListFieldOptions options = new StaticListFieldOptions(
										staticValues,
										allowsCustom,
										allowsMultipleSelections);

		field.setFieldOptions( options );
	}

	/**
	 * Reads a Meta element into the field's meta map, following processFieldValue: a value
	 * attribute is stored as a String, otherwise each non-empty CDATA section is parsed by
	 * makeFromStringRep and added under the same key. A missing or empty name, or CDATA that fails
	 * to parse, is logged and skipped.
	 */
	private static void parseMetaValue ( Node metaValue, String className,
							String fieldKey, LocalFieldDef field )
	{
		NamedNodeMap meta = metaValue.getAttributes();
			String key = null;
			String value = null;

		Node item = null;

		// get the name of the meta value
		try {
			item = meta.getNamedItem("name");
			 key = item.getNodeValue();

			if ( (key == null) || (key.equals("")) )
			{
				System.out.println("** Exception: Field  " + fieldKey + " of class " + className + " contains a MetaValue, whose name is empty." );
				return;
			}

		// get the value for the meta tag, if it exists.
			   item = meta.getNamedItem("value");

		if ( (item == null) || (item.getNodeValue() == null) ) // there's no attribute
		{
			NodeList children = metaValue.getChildNodes();
			for ( int i = 0; i < children.getLength(); ++i )
			{
				Node tmp = children.item(i);
				if ( tmp.getNodeName().equals("#cdata-section") )
				{
					String cdata = tmp.getNodeValue();

					if ( (cdata != null) && (!cdata.equals("")) )
					{
						try {
							PortalValueHolder holder = PortalValueHolder.makeFromStringRep( cdata );
							// addMeta runs once for each non-empty CDATA section, so several
							// sections under one Meta element add the same key several times.
							field.addMeta(key, holder.getValue());
						} catch ( Exception e )
						{
							System.out.println("** Exception: meta value for field " + fieldKey + " defined in class " + className + " is invalid.");
						}
					}
				}
			}

		} else // attribute exists, let's get the html encoded string and find out
				// what the value is.
		{
			value = item.getNodeValue();
			field.addMeta(key, value);
		}

		} catch ( NullPointerException npe ) {
		 	System.out.println("** Exception: Field  " + fieldKey + " of class " + className + " contains a MetaValue, whose " );
		 	System.out.println("**            name attribute was not found when processing MetaValue Element. ");
			return;
		}
	}

	/**
	 * Constraint elements are accepted so that such files still parse, but they have no effect on
	 * the field.
	 */
	private static void parseConstraint( Node constraintNode, LocalFieldDef field )
	{
		// do nothing right now... just allow this construct in the XML file, but ignore
		// it.
	}

	/**
	 * Builds one LocalFieldDef from a FieldDefinition element and adds it to the class. A missing
	 * or empty parameterName rejects the field. A missing, empty or unknown scope falls back to
	 * "object". Description and label are optional. Child elements then set meta, options, type
	 * and default value.
	 */
	private static void parseFieldDefinition( Node classChildNode, LocalClassDefinition classDef )
	{
		NamedNodeMap nodeMap = classChildNode.getAttributes();
		if ( nodeMap == null )
		{
			System.out.println("** Exception: No field attributes defined for the " + CHANNEL_CLASS + " were " +
					"className = " + classDef.getPackageQualifiedOCMClassName() + "... " );
			return;
		}

		Node item = null;
		String parameterName = null;
		String scopeString = null;
		LocalFieldDef field = null;

		// retrieve the parameterName  (the key) of the field.
		try {
			item = nodeMap.getNamedItem("parameterName");
			parameterName = item.getNodeValue();
			if ( (parameterName == null) || (parameterName.equals("")) ) {
				System.out.println("** Exception: For " + CHANNEL_CLASS + " " + classDef.getPackageQualifiedOCMClassName() + " parameterName attribute was not set. " );
				return;
			}
		} catch ( NullPointerException e ) {
			System.out.println("** Exception: For " + CHANNEL_CLASS + " " + classDef.getPackageQualifiedOCMClassName() + " parameterName attribute was not found. ");
			return;
		}

		// get the scope value for the field
		try {
			item = nodeMap.getNamedItem("scope");

			scopeString = item.getNodeValue();

			if ( ( scopeString == null ) || (scopeString.equals("")) )
			{
				System.out.println("** Exception: For " + CHANNEL_CLASS + " " + classDef.getPackageQualifiedOCMClassName() + " scope attribute was not set. " );
				System.out.println("**            defaulting to object scoped. " );
				scopeString = "object";
			} else if ( ( !(scopeString.equals("constant")) ) && ( !(scopeString.equals("class")) ) && !(scopeString.equals("object")) )
			{
				System.out.println("** Exception: Invalid Scope specified for field being defined for field " + parameterName + " of " + CHANNEL_CLASS + " " + classDef.getPackageQualifiedOCMClassName() + ". " );
				scopeString = "object";
			}
		} catch ( NullPointerException npe ) {
			System.out.println("** Exception: For " + CHANNEL_CLASS + " " + classDef.getPackageQualifiedOCMClassName() + " scope attribute was not found. " );
			System.out.println("**            defaulting to object scoped. " );
			scopeString = "object";
		}

		field = new LocalFieldDef( parameterName, scopeString );

		try {
			item = nodeMap.getNamedItem("description");
			field.setDescription( item.getNodeValue() );
		} catch ( NullPointerException e ) { }

		try {
			item = nodeMap.getNamedItem("label");
			field.setLabel( item.getNodeValue() );
		} catch ( NullPointerException e ) { }

		NodeList properties = classChildNode.getChildNodes();

		if ( properties != null )
		{
			for ( int i = 0; i < properties.getLength(); ++i )
			{
				// Children are dispatched by name; text nodes and unknown element names match no
				// branch and are ignored. Each type element calls setType again and reads its own
				// default.
				Node propertyDesc = properties.item(i);

				if ( propertyDesc.getNodeName().equals("Constraint") ) {

					parseConstraint(propertyDesc,field);

				} else if ( propertyDesc.getNodeName().equals(META) ) {

					parseMetaValue( propertyDesc, classDef.getPackageQualifiedOCMClassName(), parameterName, field );

				} else if ( propertyDesc.getNodeName().equals("FieldOptions") ) {

					parseFieldOptions( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("String") ) {

					field.setType("String");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("Boolean") ) {

					field.setType("Boolean");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("Integer") ) {

					// An Integer element maps to the "Number" type, the reverse of the renaming in
					// appendFieldDefinitions.
					field.setType("Number");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("Long") ) {

					field.setType("Long");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("Float") ) {

					field.setType("Float");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("URL") ) {

					field.setType("URL");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("Color") ) {

					field.setType("Color");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("Date") ) {

					field.setType("Date");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("Set") ) {

					field.setType("Set");
					// Set, List and Map read their default from CDATA; every other type reads the
					// defaultValue attribute.
					setDefaultValueFromCData( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("List") ) {

					field.setType("List");
					setDefaultValueFromCData( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("Map") ) {

					field.setType("Map");
					setDefaultValueFromCData( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("TargetReference") ) {

					field.setType("TargetReference");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("PackageReference") ) {

					field.setType("PackageReference");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("DirectoryReference") ) {

					field.setType("DirectoryReference");
					setDefaultValueFromAttribute( propertyDesc, field );

				} else if ( propertyDesc.getNodeName().equals("LAFReference") ) {

					field.setType("LAFReference");
					setDefaultValueFromAttribute( propertyDesc, field );
				}
			}
		} else
		{
			System.out.println("There is no constraint or type information defined for this field " + parameterName +
						" of class " + classDef.getPackageQualifiedOCMClassName() + "...");
		}


		// Options that forbid custom values without a default only trigger a message; the field is
		// still added below.
		if ( ( field.getFieldOptions() != null ) && ( !field.getFieldOptions().allowsCustom() ) &&
				( field.getDefaultValue() == null ) )
		{
			System.out.println("** Exception: A default value must be defined when FieldOptions that do not allow " +
					"custom values are defined, see field " + parameterName + " of class " +
					classDef.getPackageQualifiedOCMClassName() + "...");
		}

		classDef.addFieldDef( parameterName, field );
	}

	/**
	 * Adds the fieldKey of one Receives element to the handler; a missing or empty fieldKey is
	 * logged and nothing is added.
	 */
	private static void parseReceives( Node receivesNode, RequestHandle rh )
	{
		NamedNodeMap receivesNodeMap = receivesNode.getAttributes();

		if ( receivesNodeMap == null )
		{
			System.out.println("** Exception: No attributes defined for the " + "Receives" + " Element. ");
			return;
		}

		Node item = null;
		String field = null;

		try {
			item = receivesNodeMap.getNamedItem("fieldKey");
			field = item.getNodeValue();
			if ( (field == null) || (field.equals("")) ) {
				System.out.println("** Exception: Receive Element is invalid, fieldKey attribute was not set. ");
				return;
			}
		}
		catch ( NullPointerException nullPointer )
		{
			System.out.println("** Exception: Receive Element is invalid, fieldKey attribute was not found. ");
			return;
		}

		rh.addParameter( field );
	}

	/**
	 * Builds a RequestHandle from a RequestHandler element. A missing label, requestType or uri is
	 * logged, but the handle is still created with that value null. It returns null only when the
	 * element has no attribute map.
	 */
	private static RequestHandle parseRequestHandler( Node classChildNode, String className )
	{
		RequestHandle rh = null;

		NamedNodeMap nodeMap = classChildNode.getAttributes();
		if ( nodeMap == null )
		{
			System.out.println("** Exception: No request handler attributes defined for the " + CHANNEL_CLASS + " " +
					"were className = " + className + "... " );
			return rh;
		}

		Node item = null;
		String label = null;
		String requestType = null;
		String uri = null;
		String substitutionFlagStr = null;
		int substitutionFlag = RequestHandle.SUB_FLAG_DEFAULT;
		boolean privateFlag = false;

		// get the label of the request handler
		try {
			item = nodeMap.getNamedItem("label");
			label = item.getNodeValue();

			if ( (label == null ) || (label.equals("")) ) {
				System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + " label attribute was not set. ");
			}
		} catch ( NullPointerException npe )
		{
			System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + " label attribute was not found. ");
		}

		// get the request type of the request handler
		try {
			item = nodeMap.getNamedItem("requestType");
			requestType = item.getNodeValue();

			if ( (requestType == null) || (requestType.equals("")) ) {
				System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + " requestType attribute was not set. ");
			}
		} catch ( NullPointerException npe )
		{
			System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + " requestType attribute was not set. ");
		}

		// get the uri of the request handler
		try {
			item = nodeMap.getNamedItem("uri");
			uri = item.getNodeValue();

			if ( (uri == null) || (uri.equals("")) ) {
				System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + " uri attribute was not set. ");
			}
		} catch ( NullPointerException npe )
		{
			System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + " uri attribute was not found. ");
		}

		try {
			item = nodeMap.getNamedItem("substitution");
			substitutionFlagStr = item.getNodeValue();
			if (substitutionFlagStr != null && !substitutionFlagStr.equals("")) {
				// The match is case-insensitive, so "ON" and "Off" are accepted; any other text
				// keeps SUB_FLAG_DEFAULT.
				if (substitutionFlagStr.equalsIgnoreCase("on")) {
					substitutionFlag = RequestHandle.SUB_FLAG_ON;
				} else if (substitutionFlagStr.equalsIgnoreCase("off")) {
					substitutionFlag = RequestHandle.SUB_FLAG_OFF;
				}
			}
		} catch ( NullPointerException npe ) {
			// The substitution attribute is optional; when it is missing, this message is printed
			// and the flag stays at its default.
			System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + " substitution attribute was not found. ");
		}

		// get the private flag of the request handler
		try {
			item = nodeMap.getNamedItem("private");

			String tmp = item.getNodeValue();
			if (tmp != null) {
				privateFlag = tmp.equals("true");
			}

		} catch ( NullPointerException npe )
		{	/* ignore if private flag isn't found */	}

		// The handle is built before the children are scanned, so parseReceives can add parameters
		// to it.
		rh = new RequestHandle(
		   	   uri,
			   requestType,
			   label,
			   null,
			   false,
			   substitutionFlag,
			   privateFlag);

		// find out the request handler's parameters ...
		NodeList properties = classChildNode.getChildNodes();
		if ( properties != null )
		{
			for ( int i = 0; i < properties.getLength(); ++i )
			{
				Node propertyDesc = properties.item(i);

				if ( propertyDesc.getNodeName().equals("Receives") )
				{
					parseReceives( propertyDesc, rh );
 				} else if ( propertyDesc.getNodeName().equals("ReceivesAll") )
				{
					rh.setReceivesAll(true);
					// Returning here ignores any Receives element after ReceivesAll, while those
					// before it have already been added.
					return rh;
				}
			}
		}

		return rh;
	}


	public Node getNode ( IOCMClass cls )
	{
		return null;
	}

	/**
	 * Builds a LocalClassDefinition from a ShellClass element. shellClassName and superClass are
	 * both required, and a missing or empty one returns null. Label, description and the
	 * RequestHandler, FieldDefinition and FieldValue children are then added.
	 */
	public static LocalClassDefinition getTemporaryShellClassInfo(Node node, XMLManagerForComponent xmlManager)
	{
		LocalClassDefinition localClassDef = null;

		NamedNodeMap nodeMap = node.getAttributes();
		if ( nodeMap == null )
		{
			System.out.println("** Exception: No attributes defined for the " + SHELL_CLASS + " " +
					"Element... " );
			return localClassDef;
		}

		Node item = null;

		String className = null;
		String superClassName = null;

		// retrieve the shellClassName (the key), superClass names of the shell class.
		try {
			item = nodeMap.getNamedItem("shellClassName");
			className = item.getNodeValue();
			if ( (className == null) || (className.equals("")) ) {
				System.out.println("** Exception: For " + SHELL_CLASS + ", shellClassName attribute was not set (null or empty). " );
				return localClassDef;
			}
		} catch ( NullPointerException npe ) {
			System.out.println("** Exception: For " + SHELL_CLASS + ", shellClassName attribute was not found. ");
			return localClassDef;
		}

		try {
			item = nodeMap.getNamedItem("superClass");
			superClassName = item.getNodeValue();
			if ( (superClassName == null) || (superClassName.equals("")) ) {
				System.out.println("** Exception: For " + SHELL_CLASS + ", superClass attribute was not set (null or empty). " );
				return localClassDef;
			}
		} catch ( NullPointerException npe ) {
			System.out.println("** Exception: For " + SHELL_CLASS + ", superClass attribute was not set. ");
			return localClassDef;
		}

		// A non-empty specificShellClass attribute is allowed only when superClass is literally
		// "specificShellClass"; for example, superClass="page" together with that attribute
		// returns null.
		if ( !superClassName.equals("specificShellClass") )
		{
			try {
				item = nodeMap.getNamedItem("specificShellClass");

				if ( (item != null) && (item.getNodeValue() != null) && (!item.getNodeValue().equals("")))
				{
					System.out.println("** Exception: For " + SHELL_CLASS + ", superClass attribute was set to '" + superClassName + "', but the 'specificShellClass' attribute was also specified. ");
					return localClassDef;
				}

			} catch ( Exception e ) {};
		}

		localClassDef = new LocalClassDefinition( className, superClassName );

		try {
			item = nodeMap.getNamedItem("label");
			String label = item.getNodeValue();
			if ( label != null )
				localClassDef.setLabel( label );
		} catch ( NullPointerException e ) { }

		try {
			item = nodeMap.getNamedItem("description");
			String description = item.getNodeValue();
			if ( description != null )
				localClassDef.setDescription( description );
		} catch ( NullPointerException e ) { }

		// Get and associate all request handlers and properties with the shell class.
		NodeList properties = node.getChildNodes();
		if ( properties != null )
		{
			for ( int i = 0; i < properties.getLength(); ++i )
			{
				Node classChildNode = properties.item(i);
				// Children are handled in document order; a null handle or a null field value is
				// skipped rather than added.
				if ( classChildNode.getNodeName().equals("RequestHandler") )
				{
					RequestHandle handle = parseRequestHandler( classChildNode, className );

					if ( handle != null )
					{
						localClassDef.addRequestHandle( handle );
					}
				} else if ( classChildNode.getNodeName().equals("FieldDefinition") )
				{
					parseFieldDefinition( classChildNode, localClassDef );
				} else if ( classChildNode.getNodeName().equals("FieldValue") )
				{
					FieldValue fv = null;
					fv = processFieldValue( classChildNode, className );
					if ( fv != null ) localClassDef.addFieldValue( fv );

				}
			}
		} else {
			System.out.println("*  Warning: There are no requestHandlers or fields defined for this class " +
							className + "... ");
		}

		return localClassDef;
	}

	/**
	 * Builds a LocalClassDefinition from a ChannelClass element. It reads the same required name
	 * and superClass as the shell version, turns builderAccess, autoBuild and autoBuildLocation
	 * attributes into field values, and takes the package name from an enclosing ChannelPackage
	 * element.
	 */
	public static LocalClassDefinition getTemporaryOCMClassInfo(Node node, XMLManagerForComponent xmlManager)
	{
		LocalClassDefinition localClassDef = null;

		NamedNodeMap nodeMap = node.getAttributes();
		if ( nodeMap == null )
		{
			System.out.println("** Exception: No attributes defined for the " + CHANNEL_CLASS + " " +
					"Element... " );
			return localClassDef;
		}

		Node item = null;

		String className = null;
		String superClassName = null;

		// retrieve the channelClassName (the key), superClass names of the channel class.
		try {
			item = nodeMap.getNamedItem("channelClassName");
			className = item.getNodeValue();
			if ( (className == null) || (className.equals("")) ) {
				System.out.println("** Exception: For " + CHANNEL_CLASS + ", channelClassName attribute was not set (null or empty). " );
				return localClassDef;
			}
		} catch ( NullPointerException npe ) {
			System.out.println("** Exception: For " + CHANNEL_CLASS + ", channelClassName attribute was not found. ");
			return localClassDef;
		}

		try {
			item = nodeMap.getNamedItem("superClass");
			superClassName = item.getNodeValue();
			if ( (superClassName == null) || (superClassName.equals("")) ) {
				System.out.println("** Exception: For " + CHANNEL_CLASS + ", superClass attribute was not set (null or empty). " );
				return localClassDef;
			}
		} catch ( NullPointerException npe ) {
			System.out.println("** Exception: For " + CHANNEL_CLASS + ", superClass attribute was not set. ");
			return localClassDef;
		}

		localClassDef = new LocalClassDefinition( className, superClassName );

		// add description information if it exists
		try {
			item = nodeMap.getNamedItem("description");
			String description = item.getNodeValue();
			if ( description != null )
				localClassDef.setDescription( description );
		} catch ( NullPointerException e ) { }

		// add label information if it exists
		try {
			item = nodeMap.getNamedItem("label");
			String label = item.getNodeValue();
			if ( label != null )
				localClassDef.setLabel( label );
		} catch ( NullPointerException e ) { }

		// add specialized information if it exists
		try {
			item = nodeMap.getNamedItem("builderAccess");
			String builderAccess = item.getNodeValue();

			// The comparison is case-sensitive, and any other value, such as "Public", is silently
			// dropped.
			if ( "public".equals(builderAccess) ||
				 "protected".equals(builderAccess) ||
				 "private".equals(builderAccess)
			   )
			{
				localClassDef.addFieldValue( new FieldValue("builderAccess", builderAccess) );
			}

		} catch ( NullPointerException e ) { }

		// add specialized information if it exists
		try {
			item = nodeMap.getNamedItem("autoBuild");
			String autoBuild = item.getNodeValue();

			if ( "true".equals(autoBuild) ||
				 "false".equals(autoBuild)
			   )
			{
				// Only the exact texts "true" and "false" get here, stored as a Boolean to match
				// the cast in fillChannelClassNode.
				Boolean autoBuildObj = Boolean.valueOf(autoBuild);
				localClassDef.addFieldValue( new FieldValue("autoBuild", autoBuildObj) );
			}

		} catch ( NullPointerException e ) { }

		// add specialized information if it exists
		try {
			item = nodeMap.getNamedItem("autoBuildLocation");
			String autoBuildLocation = item.getNodeValue();

			if ( autoBuildLocation != null && !autoBuildLocation.equals("") )
			{
				localClassDef.addFieldValue( new FieldValue("autoBuildLocation", autoBuildLocation) );
			}

		} catch ( NullPointerException e ) { }
		
		// retrieve the name of the channel class' package, if any, and set
		// the value of the package in the channel class definition.
		try {
			// A node without a parent makes getParentNode return null; the outer catch reports
			// that, and the class is left without a package.
			if ( node.getParentNode().getNodeName().equals( "ChannelPackage" ) )
			{
				nodeMap = node.getParentNode().getAttributes();
				try {
					item = nodeMap.getNamedItem("packageName");
					String packagename = item.getNodeValue();
					// The package name is stored before it is checked, so a null or empty name is
					// still set on the definition and only logged.
					localClassDef.setPackageName( packagename );
					if ( (packagename == null) || (packagename.equals("")) )
					{
						System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + ", packageName attribute for the package this class was defined in was not set. ");
					}
				} catch ( NullPointerException npe )
				{
					System.out.println("** Exception: For " + CHANNEL_CLASS + " " + className + ", Failed to retrieve the packageName attribute of the package this class was defined in. ");
				}
			}
		} catch ( NullPointerException npe )
		{
			System.out.println("*  Warning: For " + CHANNEL_CLASS + ", could not determine if the parent xml Element was a ChannelPackage. ");
			System.out.println("* \t\t\tThis class will not reference any package. ");
		}


		// Get and associate all request handlers and properties with the channel class.
		NodeList properties = node.getChildNodes();
		if ( properties != null )
		{
			for ( int i = 0; i < properties.getLength(); ++i )
			{
				Node classChildNode = properties.item(i);
				if ( classChildNode.getNodeName().equals("RequestHandler") )
				{
					RequestHandle handle = parseRequestHandler( classChildNode, className );

					if ( handle != null )
					{
						localClassDef.addRequestHandle( handle );
					}
				} else if ( classChildNode.getNodeName().equals("FieldDefinition") )
				{
					parseFieldDefinition( classChildNode, localClassDef );
				} else if ( classChildNode.getNodeName().equals("FieldValue") )
				{
					FieldValue fv = null;
					fv = processFieldValue( classChildNode, className );
					if ( fv != null ) localClassDef.addFieldValue( fv );
				}
			}
		} else {
			System.out.println("*  Warning: There are no requestHandlers or fields defined for this class " +
							className + "... ");
		}

		return localClassDef;
	}

	/**
	 * getElementsByTagName finds ShellClass elements at any depth in document order; each one is
	 * parsed separately, and one that fails is logged without stopping the others.
	 */
	public static void loadShellClasses ( Document doc, XMLManagerForComponent xmlManager ) throws Exception
	{
		NodeList shellClasses = doc.getElementsByTagName("ShellClass");
		LocalClassDefinition ocmClass = null;

		for ( int i = 0; i < shellClasses.getLength(); ++i ) {

			ocmClass = getTemporaryShellClassInfo( shellClasses.item(i), xmlManager );

			if ( ocmClass != null )
				xmlManager.addShellClassInfo( ocmClass );
			else {
				System.out.println("** Exception: Unable to add Shell Class, Shell Class is null... ");
			}
		}
	}

	/**
	 * Same loop for ChannelClass elements; the package comes from each element's direct parent, so
	 * nesting decides which package a class gets.
	 */
	public static void loadComponentClasses ( Document doc, XMLManagerForComponent xmlManager ) throws Exception
	{
		NodeList channelClasses = doc.getElementsByTagName("ChannelClass");
		LocalClassDefinition ocmClass = null;

		for ( int i = 0; i < channelClasses.getLength(); ++i ) {

			ocmClass = getTemporaryOCMClassInfo( channelClasses.item(i), xmlManager );

			if ( ocmClass != null )
				xmlManager.addComponentClassInfo( ocmClass );
			else {
				System.out.println("** Exception: Unable to add Channel Class, Channel Class is null... ");
			}
		}
	}

}
