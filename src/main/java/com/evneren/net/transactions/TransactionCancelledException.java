/*
 * Exception that carries the cancelled transaction and the object that cancelled it; the
 * no-argument constructor leaves both null. The parser and listener callbacks declare it so a
 * stage can stop the transaction.
 */
package com.evneren.net.transactions;

public class TransactionCancelledException extends Exception
{
  
  private Transaction transaction;
  private Object canceller;

  
  public TransactionCancelledException() {
    super();
    
    transaction = null;
    
  } //TransactionCancelledException():ctor
  
  
  public TransactionCancelledException(Transaction aTransaction, Object aCanceller, String message) {
    super(message);
    
    transaction = aTransaction;
    canceller = aCanceller;
    
  } //TransactionCancelledException():ctor

  
  public Object getCanceller() { return canceller; }
  
  public Transaction getTransaction() { return transaction; }

  
} //TransactionCancelledException
