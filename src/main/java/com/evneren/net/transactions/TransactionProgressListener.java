package com.evneren.net.transactions;

/**
 * This interface defines methods that an object must implement in order to
 * monitor some Transaction.
 */
public interface TransactionProgressListener
{

  /**
   * This callback will be called when a Transaction is about to execute.
   */
  public void txPreConnect(Transaction trans);
  
  /**
   * This callback will be called *after* the connection has been established.
   */
  public void txPostConnect(Transaction trans) throws TransactionCancelledException;
  
  /**
   * This callback will be called when data is read from a Transaction.
   */
  public void txDataRead(Transaction trans);
  
  /**
   * This callback will be called when a Transaction processes data
   * by using its TransactionParser.
   */
  public void txDataProcessed(Transaction trans);
  
  /**
   * This callback will be called when a Transaction completes.
   */
  public void txCompleted(Transaction trans);
  
  /**
   * This callback will be called when a Transaction is cancelled.
   */
  public void txCancelled(Transaction trans, TransactionCancelledException cancel);
  
  
} //TransactionProgressListener
