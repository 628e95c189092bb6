package com.evneren.eportal.component.type;

import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.type.ETList;
import com.evneren.type.ETTypeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>ETRequestHandle is an implementation of <code>ETType</code> for reading and writing 
 * <code>RequestHandle</code> objects to XML. This class uses the superclass <code>ETPortalComplex</code>,
 * where the child class implements valueOf(..) and toString(..).
 * </p><p>
 * <code>ETRequestHandle</code> is implemented to construct a <code>RequestHandle</code> by calling
 * <code>valueOf(  )</code> and dissect a <code>RequestHandle</code> into an XML string by calling
 * <code>toString(  )</code>
 * </p>
 */
public class ETRequestHandle extends ETPortalComplex {

     /**
     * Used to read and write the list of parameters for a request handle
     */
    private static final ETList c_ListType = new ETList();

    /**
     * These are flags used to read from and write to the XML respectively.  Note that
     * a <code>RequestHandle</code> could contain a list of parameters, which is read
     * and written by the <code>ETList</code> type.
     */ 
    protected static final String PRIVATE_FLAG = "</Private>";
    protected static final String END_SUB_FLAG = "</Sub>";
    protected static final String BEGIN_SUB_FLAG = "<Sub>";
    protected static final String RECEIVES_ALL_FLAG = "<RecAll/>"; 
    protected static final String END_LABEL = "</Label>";
    protected static final String BEGIN_LABEL = "<Label>";
    protected static final String END_REQUEST_TYPE = "</ReqType>";
    protected static final String BEGIN_REQUEST_TYPE = "<ReqType>";
    protected static final String END_URI = "</Uri>";
    protected static final String BEGIN_URI = "<Uri>";
    
    
    /**
     * Constructs and returns a <code>RequestHandle</code> that was read from the XML.
     *
     * @param   handleString  A <code>String</code>read from an XML file
     * @return The RequestHandle object, or null if the string holds no request type
     */ 
    public Object valueOf(/* @name = "handleString" */ String handleString, /* @name = "typeManager" */ ETTypeManager typeManager ) {
       
        String uri = null;
        String requestType = null;
        String label = null;
        List params = null;
        int substitution = 0;
        boolean receivesAll = false;
        //handle uri
        int startIndex, endIndex;
        // When a tag is absent, indexOf gives -1, so startIndex becomes the tag length minus one
        // (4 for "<Uri>") and endIndex is -1. The check then fails and the field stays null.
        startIndex = handleString.indexOf(BEGIN_URI) + (BEGIN_URI).length();
        endIndex = handleString.indexOf(END_URI);
        if(startIndex < endIndex)
            uri = handleString.substring(startIndex, endIndex);
        //Handle requestType
        startIndex = handleString.indexOf(BEGIN_REQUEST_TYPE) + (BEGIN_REQUEST_TYPE).length();
        endIndex = handleString.indexOf(END_REQUEST_TYPE);
        // A request type is required. Without one, the whole handle decodes to null.
        if(startIndex < endIndex)
            requestType = handleString.substring(startIndex, endIndex );  
      else return (RequestHandle) null;
        //handle label
        startIndex = handleString.indexOf(BEGIN_LABEL) + (BEGIN_LABEL).length();
        endIndex = handleString.indexOf(END_LABEL);
        if(startIndex < endIndex)
            label = handleString.substring(startIndex, endIndex);
        //handle substitutionFlag
        startIndex = handleString.indexOf(BEGIN_SUB_FLAG) + (BEGIN_SUB_FLAG).length();
        endIndex = handleString.indexOf(END_SUB_FLAG);
        if(startIndex < endIndex)
            substitution = Integer.parseInt(handleString.substring(startIndex, endIndex));
        //handle receivesAll.
        receivesAll = (handleString.indexOf(RECEIVES_ALL_FLAG) > 0);
        //get parameter list.
        startIndex = handleString.indexOf(c_ListType.getBeginElement()) + (c_ListType.getBeginElement()).length();
        endIndex = handleString.indexOf(c_ListType.getEndElement());
        if(handleString.indexOf(c_ListType.getBeginElement()) >= 0 && startIndex < handleString.length()) {
            String listString = handleString.substring(startIndex);
            params = (List) c_ListType.valueOf(listString, typeManager );
        } else
            params = new ArrayList(0);
        //handle private
        boolean isPrivate = false;
        // The Private flag is a lone closing-style tag. It is matched anywhere in the string.
        if (handleString.indexOf(PRIVATE_FLAG) >= 0)
        isPrivate = true;

        return new RequestHandle(uri, requestType, label, params, receivesAll, substitution , isPrivate );
    }

    /**
     * This method is used to write the XML code that encapsulates the <code>RequestHandle</code>.
     * @param handle the <code>RequestHandle</code> to encode for xml
     * @return the string rep of the value.. will not be null
     */
    public String toString(/* @name = "handle" */ Object handle,  /* @name = "typeManager" */ ETTypeManager typeManager ) {
        StringBuffer buf = new StringBuffer();
        // This cast throws ClassCastException for anything else, so callers check
        // isObjectSupported first.
        RequestHandle reqHandle = (RequestHandle) handle;

        //URI
        buf.append(BEGIN_URI);
        // A null URI or label is written as an empty element, which valueOf reads back
        // as null.
        buf.append(reqHandle.getURI() == null ? "" : reqHandle.getURI());
        buf.append(END_URI);
        //request type
        buf.append(BEGIN_REQUEST_TYPE);
        buf.append(reqHandle.getRequestType());
        buf.append(END_REQUEST_TYPE);
        //label
        buf.append(BEGIN_LABEL);
        buf.append(reqHandle.getLabel() == null ? "" : reqHandle.getLabel());
        buf.append(END_LABEL);
        //receives all
        if(reqHandle.receivesAll())
            buf.append(RECEIVES_ALL_FLAG);
        //parameter list . . .
        Collection params = reqHandle.getParameters();
        // A null or empty parameter collection writes no list element at all.
        if(params != null && params.size() > 0)
            buf.append( c_ListType.toStringRep(reqHandle.getParameters() , typeManager));
        //substitution
        buf.append(BEGIN_SUB_FLAG);
        buf.append(reqHandle.getSubstitutionFlag());
        buf.append(END_SUB_FLAG);
        //private
        if (reqHandle.isPrivate())
          buf.append(PRIVATE_FLAG);

        return buf.toString();
    }


    
    
    /**
     * How to check if the type is supported for writing.
     * @param object to check if this class can handle writing to string rep
     * @return true if the object can be parsed, false if not
     */
    public boolean isObjectSupported(Object object) {
        if(object instanceof RequestHandle) {
            return true;
        }
        return false;
    }
    
    
    /**
     *  Get the name of this type.
     *
     *  @return The name of this type.
     */
    public String getNameOfType() {
        return "RequestHandle";
    }
  

    
    
    /**
     *  The class that this type handles, loaded on first use.
     */
    static Class  requestHandleClass;
    public Class getClassOfType() {
        if (requestHandleClass  == null) {
            // The class is cached in a static field without locking. Concurrent first calls only
            // repeat the load.
            requestHandleClass  =  loadClass("com." + "evneren"  + ".eportal.component" + ".RequestHandle");
        }
        return requestHandleClass ;
    }

    /**
     * Loads a class by name.
     *
     * @param   type   the fully qualified name of the class to load
     * @throws  NoClassDefFoundError
     *          if the class named <code>type</code> cannot be found.
     */
    static Class loadClass(/*@name="type"*/String type) {
        try {
            return Class.forName(type);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
  

    
}
