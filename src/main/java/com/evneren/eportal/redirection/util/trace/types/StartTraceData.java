/*
 * Abstract RootTraceData subtype whose constructor forwards the context object and always passes 1
 * as the parent's second argument.
 */
package com.evneren.eportal.redirection.util.trace.types;

public abstract class StartTraceData extends RootTraceData {

    public StartTraceData(Object contextObject) {
        super(contextObject, 1);
    }

}
