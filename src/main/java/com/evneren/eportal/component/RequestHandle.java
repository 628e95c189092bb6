package com.evneren.eportal.component;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.ocm.IOCMField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A request handler represents the information needed for the client to
 * construct a call to the UserAgent. This handler contains information on the:
 * <ul>
 * <li>uri associated with this handle
 * <li>requestName or tag that identifies this handle
 * <li>label that describes the function of this handle.
 * <li>receivedQueryTerms that are appended to the uri when the handle is used.
 * Only fields in this collection will be appended to the callback from other
 * requests
 * <li>receivesAll specifies whether all query fields should be received
 * </ul>
 * 
 * 
 */
public class RequestHandle implements Serializable {

    private boolean m_private;

    /**
     * Holds SUB_FLAG_ON (0), SUB_FLAG_OFF (1) or SUB_FLAG_DEFAULT (2). Constructors start from
     * SUB_FLAG_ON unless given a flag, and the value is stored as passed, without a range check.
     */
    private int m_substitution;

    private boolean m_receivesAll;

    /**
     * Holds field keys. toString casts each entry to String, so a collection of other element
     * types passed to a constructor makes toString throw ClassCastException. It is a plain list,
     * so duplicates are kept.
     */
    private Collection m_receivableFields = null;

    private String m_label;

    private String m_requestType;

    private String m_uri;

    public static final int SUB_FLAG_DEFAULT = 2;

    public static final int SUB_FLAG_OFF = 1;

    public static final int SUB_FLAG_ON = 0;

    /**
     * Prefix for the internal field key, e.g. request type "edit" gives "pc_rh.edit".
     */
    public static final String REQUEST_HANDLE_KEY_PREFIX = "pc_rh.";

    /**
     * Compares this handle's request type, ignoring case, with the reference
     * id of the other object; any failure yields false.
     * 
     * @param o
     * @return
     */
    public boolean equals(Object o) {
    
        try {
            boolean isEqual = false;
            String requestType = null;
            if (this == o) {
                isEqual = true;
            } else {
                if (o instanceof RequestHandle) {
                    requestType = ((ReferencableComponent) o).getReference().getRefID();
                }
                // With a non-RequestHandle argument, requestType stays null and equalsIgnoreCase
                // returns false. A null request type on this handle throws, and the catch turns
                // that into false.
                isEqual = this.getRequestType().equalsIgnoreCase(requestType);
            }
            return isEqual;
        } catch (Exception e) {
            return false;
        }
    }

    public String toString() {
    
        StringBuffer sBuffer = new StringBuffer("Request Handler: ");
        sBuffer.append(new StringBuffer().append("Uri: ").append(getURI()).toString());
        sBuffer.append(new StringBuffer().append("Request Type: ").append(getRequestType()).toString());
        sBuffer.append(new StringBuffer().append("Label: ").append(getLabel()).toString());
        // Parts are appended with no separator between them.
        Iterator iter = getParameters().iterator();
        int i = 1;
        while (iter.hasNext()) {
            String param = (String) iter.next();
            sBuffer.append(new StringBuffer().append(" Param ").append(i++).append(": ").append(param).toString());
        }
        return sBuffer.toString();
    }

    /**
     * Returns a copy of the external fields that this requestHandler can
     * receive.
     * 
     * @return a copy of parameter names
     */
    public Collection getParameters() {
    
        // Returns a copy, so callers cannot change the receivable fields through it; use
        // addParameter to add one.
        return new ArrayList(m_receivableFields);
    }

    /**
     * Returns the subFlag
     * 
     * @return
     */
    public int getSubstitutionFlag() {
    
        return m_substitution;
    }

    /**
     * Sets whether the receivesAllField is to be utilized
     * 
     * @param receivesAll
     */
    public void setReceivesAll(boolean receivesAll) {
    
        m_receivesAll = receivesAll;
    }

    /**
     * Whether this handle accepts all external variables
     * 
     * @return
     */
    public boolean receivesAll() {
    
        return m_receivesAll;
    }

    /**
     * Adds the field's key to the list of receivable fields
     * 
     * @param field
     */
    public void addParameter(IOCMField field) {
    
        // field must not be null; only its key is stored.
        String key = field.getKey();
        addParameter(key);
    }

    /**
     * Adds a parameter to the list of fields that this handler can receive.
     * 
     * @param fieldKey
     */
    public void addParameter(String fieldKey) {
    
        // No duplicate or null check: a key added twice appears twice.
        m_receivableFields.add(fieldKey);
    }

    /**
     * Sets whether this handler is private and cannot be requested directly
     * 
     * @param privateRequest
     */
    public void setPrivate(boolean privateRequest) {
    
        m_private = privateRequest;
    }

    /**
     * Returns true if the handler is private and cannot be requested directly.
     * 
     * @return
     */
    public boolean isPrivate() {
    
        return m_private;
    }

    /**
     * @return Returns the label.
     */
    public String getLabel() {
    
        return m_label;
    }

    /**
     * @return Returns the requestType.
     */
    public String getRequestType() {
    
        return m_requestType;
    }

    /**
     * @return Returns the webapp path.
     */
    public String getURI() {
    
        return m_uri;
    }

    /**
     * convenience method to return the field key used internally for RH
     * 
     * @return
     */
    public String getInternalFieldKey() {
    
        // A null request type yields "pc_rh.null", since StringBuffer appends null as that text.
        return new StringBuffer().append(REQUEST_HANDLE_KEY_PREFIX).append(getRequestType()).toString();
    }

    /**
     * Returns the fieldKey used by this RequestHandle to tag any information
     * for the substitutable
     * 
     * @param requestType
     * @return
     */
    public static String getInternalFieldKey(String requestType) {
    
        return new StringBuffer().append(REQUEST_HANDLE_KEY_PREFIX).append(requestType).toString();
    }

    /**
     * Constructs a request handler
     * 
     * @param uri
     *            specifies the uri for this handler
     * @param requestType
     *            specifies the requestType (must be unique within parent
     *            channel)
     * @param label
     *            specifies a label that describes this handle
     * @param fields
     *            specifies fields that this request handle can receive
     * @param receivesAll
     *            specifies whether this handler should receive all parameters
     * @param substitution
     *            specifies whether this handler is a potential byproduct for
     *            the OCM
     * @param isPrivate
     *            specifies whether this handler can be requested directly
     */
    public RequestHandle(String uri, String requestType, String label, Collection fields, boolean receivesAll,
            int substitution, boolean isPrivate) {
    
        // The delegated constructor creates the field list first, so addAll never meets a null
        // list. A null fields collection leaves the list empty.
        this(uri, requestType, label, receivesAll);
        if (fields != null) {
            m_receivableFields.addAll(fields);
        }
        // Overrides the SUB_FLAG_ON and non-private defaults set by the delegated constructor.
        m_substitution = substitution;
        m_private = isPrivate;
    }

    /**
     * Constructs a request handler.
     * 
     * @param uri
     *            specifies the uri for this handler
     * @param requestType
     *            specifies the requestType (must be unique within parent
     *            channel)
     * @param label
     *            specifies a label that describes this handle
     * @param fields
     *            specifies fields that this request handle can receive
     * @param receivesAll
     *            specifies whether this handler should receive all parameters
     * @param subFlag
     *            specifies whether this handler is a potential byproduct for
     *            the OCM
     */
    public RequestHandle(String uri, String requestType, String label, Collection fields, boolean receivesAll,
            int subFlag) {
    
        this(uri, requestType, label, receivesAll);
        if (fields != null) {
            m_receivableFields.addAll(fields);
        }
        m_substitution = subFlag;
    }

    /**
     * Constructs a request handler.
     * 
     * @param uri
     *            specifies the uri for this handler
     * @param requestType
     *            specifies the requestType (must be unique within parent
     *            channel)
     * @param label
     *            specifies a label that describes this handle
     * @param fields
     *            specifies fields that this request handle can receive
     * @param subFlag
     *            specifies whether this handler is a potential byproduct for
     *            the OCM
     */
    public RequestHandle(String uri, String requestType, String label, Collection fields, int subFlag) {
    
        // Delegates to the three-argument constructor, so receivesAll stays false.
        this(uri, requestType, label);
        if (fields != null) {
            m_receivableFields.addAll(fields);
        }
        m_substitution = subFlag;
    }

    /**
     * Constructs a request handler
     * 
     * @param uri
     *            specifies the uri for this handler
     * @param requestType
     *            specifies the requestType (must be unique within parent
     *            channel)
     * @param label
     *            specifies a label that describes this handle
     * @param receivesAll
     *            specifies whether this handler should receive all parameters
     * @param subFlag
     *            specifies whether this handler is a potential byproduct for
     *            the OCM
     */
    public RequestHandle(String uri, String requestType, String label, boolean receivesAll, int subFlag) {
    
        this(uri, requestType, label, receivesAll);
        m_substitution = subFlag;
    }

    /**
     * Constructs a request handler
     * 
     * @param uri
     *            specifies the uri for this handler
     * @param requestType
     *            specifies the requestType (must be unique within parent
     *            channel)
     * @param label
     *            label specifies the label
     * @param receivesAll
     *            specifies whether this handler should receive all parameters
     */
    public RequestHandle(String uri, String requestType, String label, boolean receivesAll) {
    
        m_receivesAll = false;
        m_substitution = SUB_FLAG_ON;
        m_private = false;
        m_uri = uri;
        m_requestType = requestType;
        m_label = label;
        // Every constructor runs this one or the three-argument one, so m_receivableFields is
        // never null.
        m_receivableFields = new ArrayList(10);
        m_receivesAll = receivesAll;
    }

    /**
     * Constructs a request handler without any details about external fields
     * that this handler can receive. Fields can be added later using the
     * addParameter(String) method.
     * 
     * @param uri
     *            specifies the uri for this handler
     * @param requestType
     *            specifies the requestType (must be unique within parent
     *            channel)
     * @param label
     *            specifies a label that describes this handle
     */
    public RequestHandle(String uri, String requestType, String label) {
    
        m_receivesAll = false;
        m_substitution = SUB_FLAG_ON;
        m_private = false;
        m_uri = uri;
        m_requestType = requestType;
        m_label = label;
        // Same invariant as the four-argument constructor: the field list always exists after
        // construction.
        m_receivableFields = new ArrayList(10);
        m_receivesAll = false;
    }
}
