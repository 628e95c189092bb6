/*
 * Abstract retriever base that adds an empty getPostRequest and leaves IContentRetriever's
 * getOutputStream and outputContent to subclasses.
 */
package com.evneren.eportal.redirection.retrieval;

public abstract class AContentRetriever implements IContentRetriever {
/**
 * Empty body, so calling it has no effect unless a subclass overrides it.
 */
public void getPostRequest(){
}
}
