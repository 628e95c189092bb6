/*
 * Console command that deletes all Portal data once a password matches the database password,
 * decrypted from what PersistenceManager holds. The password comes from the single command-line
 * argument or else from a prompt on standard input, and flushDatabase runs only on an exact match.
 */
package com.evneren.eportal.persistence;

import com.evneren.eportal.crypto.CustomPasswordCrypter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBFlush {
  public static void main(String[] args) {

    String password = null;
    // Zero arguments, or two or more, fall back to the interactive prompt.
    if (args.length == 1) {
      password = args[0];
    }
    if (password == null) {
      System.out.println("This will destroy all data stored for Portal!");
      System.out
          .print("You must enter the password for the database connection to proceed:");
      try {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        password = in.readLine();
        in.close();
      } catch (IOException e) {}
    }
    // Still null when the prompt hit end of input or the read threw.
    if (password == null) {
      System.out
          .println("Could not read input stream...send password via command line argument.");
      return;
    }
    if (password.equals(new CustomPasswordCrypter().decrypt(PersistenceManager
        .getManager().getDBPassword()))) {
      System.out.println("Data deletion commencing...");
      PersistenceManager.getManager().flushDatabase();
      System.out.println("Data deletion complete.");
    } else {
      System.out.println("Password mismatch.  Data deletion cancelled.");
    }
  }
}
