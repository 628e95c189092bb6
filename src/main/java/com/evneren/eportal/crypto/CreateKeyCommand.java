/*
 * Interactive console command that asks for confirmation, makes a new password encryption key with
 * CustomPasswordCrypter and appends it to crypto.properties under the next key number. It then
 * asks whether stored passwords should be updated; main runs UpdatePasswordsCommand only when
 * createKey returns true. Cancelling and every caught failure wait for Enter and return false.
 */
package com.evneren.eportal.crypto;

import com.evneren.eportal.config.Config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * This command will create a new key in the PORTAL_HOME/config/crypto.properties
 * and optionally update all stored passwords to the new key.
 *
 */
public class CreateKeyCommand {
	
    public boolean createKey() {
        System.out.println("This will create a new key for encryption of passwords.  ");
        System.out.println();
        System.out.println("NOTE: If you are running a clustered system with multiple installations ");
        System.out.println("      sharing a database, you must copy the new crypto.properties and ");
        System.out.println("      persist.properties files into the PORTAL_HOME/config directory ");
        System.out.println("      of each portal filesystem to avoid DATA CORRUPTION!");
        System.out.println();
        System.out.print("Do you want to proceed?  Enter 'yes' to create new: ");
        String text = null;
        BufferedReader reader = null;
        try {
        	// One reader over System.in serves all later prompts, including the final 'Press
        	// Enter'.
        	reader = new BufferedReader(new InputStreamReader(System.in));
            text = reader.readLine();
        } catch (IOException e) {
            // ignore.  text will be null
        }

        // Only "yes" in any letter case proceeds; a read failure leaves text null and cancels.
        if (text != null && text.toLowerCase().equals("yes")) {
        	/* do nothing */
        } else {
            System.out.println();
            System.out.println("Key creation canceled.");
            try {
	            System.out.println("Press Enter to continue.");
	            reader.readLine();
	            reader.close();            
            } catch (IOException e) {
            	e.printStackTrace();
            } 
            return false;
        }
        try {
            // The crypter reads the existing keys when it is made, so getLatestKeyNumber below
            // reflects the file before this append.
            CustomPasswordCrypter cryptManager = new CustomPasswordCrypter();
            String fileName = Config.getConfig().getProperty("portal.home") + "/config/crypto.properties";
            String newKey;
            newKey = cryptManager.createNewKey();
            // The file is opened for appending, so earlier keys stay and still decrypt values
            // tagged with their number; with keys 1 to 3 present, the new line is crypto.key.4.
            BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, true));
            writer.write("crypto.key." + (cryptManager.getLatestKeyNumber() + 1) + '=' + newKey);
            writer.newLine();
            writer.close();
            System.out.println();
            System.out.println("Key creation successful.");
            System.out.println();
            System.out.println("Do you want to update stored passwords now?  This requires a running portal.");
            System.out.print("Enter 'yes' to update: ");
            try {
            	text = reader.readLine();
                if (text != null && text.toLowerCase().equals("yes")) {
                    // True means the user wants the update; main then runs UpdatePasswordsCommand
                    // with its own arguments.
                    return true;
                }
            } catch (IOException e) {
                // ignore.  treated as 'no'
            }
        } catch (IOException e) {
        	// Each failure, including a new key that fails its round trip or an unreadable
        	// crypto.properties reported by the crypter's constructor, is printed, and the method
        	// falls through to the Enter prompt and returns false.
        	e.printStackTrace();
        } catch (InvalidKeyException e) {
        	e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
        	e.printStackTrace();
        } catch (BadPaddingException e) {
        	e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
        	e.printStackTrace();
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        }
        System.out.println("Press Enter to continue.");
        try {
			reader.readLine();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return false;
	}

	public static void main(String[] args) {
		if (new CreateKeyCommand().createKey())
			UpdatePasswordsCommand.main(args);
	}
}
