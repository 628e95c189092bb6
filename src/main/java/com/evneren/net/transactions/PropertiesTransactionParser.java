/*
 * Turns a transaction's input stream into a java.util.Properties object and stores it as the
 * transaction's results. A cancellation is only reported on standard output, with the
 * transaction's own dump and the stack trace.
 */
package com.evneren.net.transactions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A TransactionParser implementation that creates a Property object
 * from the transaction data.
 */
public class PropertiesTransactionParser extends TransactionParserAdapter
{
  
  public void txParserCancelled(Transaction trans, TransactionCancelledException cancel) {
    
    System.out.println("PropertiesTransactionParser:txParserCancelled(): ");
    trans.toStream(System.out);
    cancel.printStackTrace();
    
  } //txParserCancelled()
  
  
  public void txParserParseStream(Transaction trans, InputStream in)
    throws TransactionCancelledException {
    
    Properties p = new Properties();
    
    try {
      p.load(in);
      
    } catch(IOException ioe) {
      
      System.out.println("PropertiesTransactionParser:txParserParseStream(): ");
      ioe.printStackTrace();
      
    } //catch
    
    // This runs even after a read error, so the results may hold only the pairs loaded before the
    // failure.
    trans.setResults(p);
    
  } //txParserParseStream()
  
  
  
} //PropertiesTransactionParser()
