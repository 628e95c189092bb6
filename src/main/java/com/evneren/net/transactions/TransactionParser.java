package com.evneren.net.transactions;

import java.io.InputStream;

/**
 * This interface defines methods that a transaction parser object must
 * implement in order to participate in the Transaction stages.
 */
public interface TransactionParser
{

  
  public void txParserPreConnect(Transaction trans) 
    throws TransactionCancelledException;

  /**
   * This callback will be called *after* the connection has been established.
   */
  public void txParserPostConnect(Transaction trans) 
    throws TransactionCancelledException;

  
  /**
   * Receives the raw input stream for parsers that read the data themselves.
   */
  public void txParserParseStream(Transaction trans, InputStream in) 
    throws TransactionCancelledException;
  
  /**
   * Throwing the checked exception from any of these callbacks cancels the transaction.
   */
  public void txParserNextToken(Transaction trans, int bytesRead, double bytesPerSec, String token) 
    throws TransactionCancelledException;
  
  public void txParserCompleted(Transaction trans);
  
  /**
   * Receives the exception that caused the cancellation.
   */
  public void txParserCancelled(Transaction trans, TransactionCancelledException cancel);
  
  
} //TransactionParser
