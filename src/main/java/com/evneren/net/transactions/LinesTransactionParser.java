package com.evneren.net.transactions;

import java.util.Vector;

/**
 * A TransactionParser implementation that creates a vector that
 * contains each line of the text of the transaction.
 */
public class LinesTransactionParser extends TransactionParserAdapter
{
  private Vector lines;
  
  
  public LinesTransactionParser() {
    super();
    
    lines = new Vector(100);
    
  } //LinesTransactionParser():ctor
  
  
  public void txParserCancelled(Transaction trans, TransactionCancelledException cancel) {
    
    // Drops the collected lines, so a completion after this would store null as the results.
    lines = null;
    
  } //txParserCancelled()
  
  
  public void txParserCompleted(Transaction trans) {
    
    trans.setResults(lines);
    
  } //txParserCompleted()
  
  public void txParserNextToken(Transaction trans, int bytesRead, double bytesPerSec, String token)
    throws TransactionCancelledException
  {
    lines.addElement(token);
    
    // The element counter always equals the number of lines collected so far.
    trans.setElementCounter(lines.size());
    
  } //txParserNextToken()
  
  
} //LinesTransactionParser()
