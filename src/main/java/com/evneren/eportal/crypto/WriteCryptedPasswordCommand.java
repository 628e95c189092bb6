/*
 * Command-line tool that prints the encrypted form of a single password argument.
 */
package com.evneren.eportal.crypto;

public class WriteCryptedPasswordCommand {
    public static void main(String[] args) { 
        new WriteCryptedPasswordCommand();
        // Exactly one argument is required; zero or several arguments print the usage text instead
        // of encrypting anything.
        if (args.length == 1) {
            String cryptedPassword = 
                (new CustomPasswordCrypter()).encrypt(args[0]);
            System.out.println();
            System.out.println("Encrypted form of the password is:");
            System.out.println(cryptedPassword);
            System.out.println();
            return;
        }
        System.out.println();
        System.out.println("usage: $thisCommand <password to be crypted.>");        
        System.out.println();
    }
}
