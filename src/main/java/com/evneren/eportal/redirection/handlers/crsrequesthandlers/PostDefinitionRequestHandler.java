package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.PostDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.post.PostStore;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.retrieval.ProxyRequestSubmitter;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Handles post requests
 */
public class PostDefinitionRequestHandler extends CRSRequestHandler {

    /**
     * Applies the post definition to the post data and content type of the
     * targeted request(s).
     *
     * @param input the input request
     * @param output the output request
     * @return always true
     */
	@Override
    public boolean run(ProxyRequest input, ProxyRequest output) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Start-Handler");
        }
        // The handler always reports the request as handled; a thrown CRSException is its only
        // other outcome.
        boolean handled = true;

        PostStore data = null;
        // With TARGET_BOTH the store is read from the input request, so whatever post data the
        // output request held is replaced, not merged.
        if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_INPUT) {
            data = input.getPostStore();
        } else {
            data = output.getPostStore();
        }

        // With no existing store, an empty PostStore is created and edited, so the find/replace
        // can still produce a body or a content type from nothing.
        if (data == null) {
            //no post data
            //
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Creating a new Post Store");
            }
            data = new PostStore();

        }

        //Get the content type
        //
        String contentType = data.getContentType();

        //Modify the Post Data contents
        //
        processPost(data);

        //Modify the Post content Type
        //
        data.setContentType(modifyContentType(contentType));

        //set the new data
        //
        if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_OUTPUT) {
            // With TARGET_BOTH this same PostStore instance is set on both requests, so a later
            // change made through one request is seen through the other.
            output.setPostStore(data);
        }
        if (getTarget() == CRSHandler.TARGET_BOTH || getTarget() == CRSHandler.TARGET_INPUT) {
            input.setPostStore(data);
        }
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Stop-Handler");
        }
        return handled;

    } //end run

    //this method modifies the actual post data
    //
    private void processPost(PostStore data) {

        //create a buffer
        StringBuffer buf = new StringBuffer();

        //convert to string
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "processPost", "Post Data is " + data.getPostData());
        }
        // The body bytes are decoded with the platform default charset here and re-encoded the
        // same way below, so only text bodies come back byte for byte.
        buf.append(new String(data.getPostData()));

        //send to processor
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "processPost",
            "Post processing commencing: post values should be text, binary data will be corrupted");
        }
        // The body uses the definition's find/replace value pair; the content type uses its
        // separate mime pair in modifyContentType.
        PostDefinition def = (PostDefinition) getDefinition();
        String find = def.getFindValue();
        String replace = def.getReplaceValue();

        //create a "Comparison" object
        //
        Comparison c = Comparison.getInstance(find, replace);

        //Set the substitute definition
        //
        c.setSecondaryProcessor(myDef.getSubstituter());
        c.setSubstituteFlag(myDef.getSubstituteFlag());
        c.setMatchCase(myDef.getMatchCase());

        //if debuging
        //
        if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "processPost", "Post Data before processing: " + buf.toString().replaceAll(ProxyRequestSubmitter.PASSWORD_FIELD, "$1****"));
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "processPost", "Finding Pattern .... " + find);
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "processPost", "Replacing ..... " + replace);
        }

        //do the replacements
        //
        c.doReplacements(buf);

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "processPost", "Post Data after processing: " + buf.toString().replaceAll(ProxyRequestSubmitter.PASSWORD_FIELD, "$1****"));
        }

        //set the data return a byte[]
        //
        byte[] outdata = buf.toString().getBytes();

        //reset the post data
        //
        data.setPostDataOs(outdata);

    } //end Process post


    /**
     * Applies the mime find/replace pattern to the post content type.
     *
     * @param old the current content type
     * @return the modified content type
     */
    private String modifyContentType(String old) {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "modifyMime",
            "checking pattern: against POST Mime:" + old);
        }
        PostDefinition def = (PostDefinition) getDefinition();
        // The mime find/replace pair applies only to the content type, never to the body.
        String find = def.getFindMime();
        String replace = def.getReplaceMime();

        //create a "Comparison" object
        //
        Comparison c = Comparison.getInstance(find, replace);

        //Set the substitute definition
        //
        c.setSecondaryProcessor(myDef.getSubstituter());
        c.setSubstituteFlag(myDef.getSubstituteFlag());
        c.setMatchCase(myDef.getMatchCase());

        //Do the replacement
        //
        String newvalue = c.doReplacements(old);

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "modifyMime", "POST mime value changed to :" + newvalue);
        }
        return newvalue;
    } //end modifyContentType

    /**
     * Constructor for the PostDefinitionRequestHandler object
     *
     * @param def the definition this handler applies
     */
    public PostDefinitionRequestHandler(ReplacementObjectDefinition def) {
        super(def);
    }

}
