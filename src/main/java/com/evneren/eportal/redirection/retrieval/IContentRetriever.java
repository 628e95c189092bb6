package com.evneren.eportal.redirection.retrieval;

/**
 * Interface describes the general functionality and data control for any retriever, the common data is stored in this
 * interface.
 */
public interface IContentRetriever {

  /**
   * Interface fields are implicitly public static final, so every implementing retriever shares
   * these path segment strings.
   */
  static final String COLONSLASHSLASH  = "/colon/slash/slash";
  static final String SLASH            = "/slash";
  static final String COLON            = "/colon";
  static final String FAILEDJSPREFIX  = "/timeoutRedirect";
  static final String POSTPREFIX       = "/post";
  static final String URLPREFIX        = "/starturl";
  static final String CODEDPREFIX      = "/codedenportalurl";

  /** These methods represent common interactions for all retrievers.
   *
   */
  void getOutputStream();
  void outputContent();

}
