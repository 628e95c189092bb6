/*
 * Console command that asks on standard input for confirmation and, only when the reply is exactly
 * Yes, has the shared PersistenceManager create the Portal tables.
 */
package com.evneren.eportal.persistence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBBuilder {

  public static void main(String[] args) {
    System.out.println("This will build the tables for Portal.");
    System.out
        .println("You must type 'Yes' (no quotes, but case sensitive) to proceed");
    System.out.print("Continue? ");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String answer = null;
    try {
      answer = in.readLine();
      // A null reply at end of input, or any other text such as lowercase yes, takes the cancel
      // branch.
      if ("Yes".equals(answer)) {
        System.out.println("Table creation commencing..");
        PersistenceManager.getManager().initializeDatabase();
        System.out.println("Table creation complete.");
      } else {
        System.out.println("Table creation cancelled");
      }
      in.close();
    } catch (IOException e) {}
  }
}
