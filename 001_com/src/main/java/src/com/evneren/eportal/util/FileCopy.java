package com.evneren.eportal.util;

import gnu.regexp.RE;
import gnu.regexp.REFilterReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File Copy utility.
 */
public class FileCopy {
    /**
     * Copy src file into dest file, replacing all the occurrences
     * of the re pattern with the given String and return true if
     * the copy was successful. Otherwise an exception is thrown.
     * @param src source file
     * @param dest destination file
     * @param re pattern to replace
     * @param replastr replacement text
     * @return true if the copy was ok
     * @exception IOException input/output error
     */
    public static boolean copyTemplate(File src, File dest, RE re,
        String replastr) throws IOException {
        // Returns true or throws; it never returns false.
        FileReader frd = null;
        FileWriter fw = null;
        REFilterReader rer = null;
        char buffer[] = null;
        int i = 0;

        try {
            // FileReader and FileWriter use the platform default charset for both files.
            frd = new FileReader(src);
            rer = new REFilterReader(frd, re, replastr);
            // An existing destination file is truncated.
            fw = new FileWriter(dest);
            buffer = new char[4096];
            // read() may fill only part of the buffer, so only the first i characters are written;
            // -1 marks end of input.
            while ((i = rer.read(buffer)) != -1) {
                fw.write(buffer, 0, i);
                }
            fw.flush();
            return true;
        } catch (IOException e) {
            throw e;
        } finally {
            if (frd != null) {
                try {
                    frd.close();
                } catch (IOException e2) {
                }
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * Copy src file into dest file and return true if the copy was
     * successful. Otherwise an exception is thrown.
     * @param src source file
     * @param dest destination file
     * @return true if the copy was ok
     * @exception IOException input/output error
     */
    public static boolean copy(File src, File dest) throws IOException {
        FileInputStream fin = null;
        FileOutputStream fw = null;
        byte buffer[] = null;
        int i = 0;

        try {
            // A byte-for-byte copy with no charset conversion, so binary files are copied
            // unchanged.
            fin = new FileInputStream(src);
            fw = new FileOutputStream(dest);
            buffer = new byte[4096];
            while ((i = fin.read(buffer)) != -1) {
                fw.write(buffer, 0, i);
                }
            return true;
        } catch (IOException e) {
            throw e;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e2) {
                }
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e2) {
                }
            }
        }
    }
}
