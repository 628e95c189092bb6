package com.evneren.net.transactions;

import java.io.InputStream;

/**
 * This adapter for the TransactionParser interface provides default,
 * that do nothing, implementations of the TransactionParser methods
 * so that users of TransactionParser do not need to implement
 * unwanted methods.
 */
public class TransactionParserAdapter implements TransactionParser
{

  public void txParserPreConnect(Transaction trans) 
    throws TransactionCancelledException {
    // Nothing to do here.  The instances that implement the adapter need to override this.
  }
  
  public void txParserPostConnect(Transaction trans) 
    throws TransactionCancelledException {
    // Nothing to do here.  The instances that implement the adapter need to override this.
  }
  
  public void txParserCancelled(Transaction trans, TransactionCancelledException cancel) {
    // Nothing to do here.  The instances that implement the adapter need to override this.
  }
  
  /**
   * Since nothing is stored here, a transaction using the bare adapter ends with no results from
   * its parser.
   */
  public void txParserCompleted(Transaction trans) {
    // Nothing to do here.  The instances that implement the adapter need to override this.
  }


  /**
   * The default leaves the stream unread and sets no results.
   */
  public void txParserParseStream(Transaction trans, InputStream in) 
    throws TransactionCancelledException {
    // Nothing to do here.  The instances that implement the adapter need to override this.
  }

  /**
   * The default ignores each token, so a subclass must override this or the stream callback to
   * gather data.
   */
  public void txParserNextToken(Transaction trans, int bytesRead, double bytesPerSec, String token) 
    throws TransactionCancelledException {
    // Nothing to do here.  The instances that implement the adapter need to override this.
  }
  
  
} //TransactionParserAdapter
