package com.evneren.net.transactions;

/**
 * A default implementation of the TransactionProgressListener interface, that does nothing
 */
public class TransactionProgressListenerAdapter implements TransactionProgressListener {
  
  public void txPreConnect(Transaction trans) {
    // Nothing to do here.  The instances that implement the Adapter need to override this.
  }
  
  /**
   * This is the only callback here that may throw TransactionCancelledException. The others
   * cannot, as it is a checked exception.
   */
  public void txPostConnect(Transaction trans) throws TransactionCancelledException {
    // Nothing to do here.  The instances that implement the Adapter need to override this.
  }
  
  public void txDataRead(Transaction trans) {
    // Nothing to do here.  The instances that implement the Adapter need to override this.
  }
  
  public void txDataProcessed(Transaction trans) {
    // Nothing to do here.  The instances that implement the Adapter need to override this.
  }
  
  public void txCompleted(Transaction trans) {
    // Nothing to do here.  The instances that implement the Adapter need to override this.
  }
  
  public void txCancelled(Transaction trans, TransactionCancelledException cancel) {
    // Nothing to do here.  The instances that implement the Adapter need to override this.
  }
  
  
} //TransactionProgressListenerAdapter
