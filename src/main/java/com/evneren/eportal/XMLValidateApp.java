/*
 * Validates each XML file named on the command line, printing every parser warning and error as
 * "path:line: kind: message" and then a valid or invalid summary for that file. The instance is
 * its own SAX error handler, so validate and the three callbacks share the current file name and
 * error count. validate resets both before each parse, so one instance can check many files in
 * turn.
 */
package com.evneren.eportal;

import com.evneren.eportal.xml.DOMParser;
import com.evneren.eportal.xml.DOMParserWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Validates XML files against the DTDs their document types name (portal XMLValidate FILE...),
 * with the parser the XML loader uses; the DTDs come from the portal home's DTD folder.
 */
public class XMLValidateApp implements ErrorHandler
{
    private static final String VALIDATION_FEATURE = "http://xml.org/sax/features/validation";

    private String m_fileName = null;
    /**
     * Counts errors and fatal errors, plus I/O failures, for the current file; warnings are never
     * counted.
     */
    private int m_errors = 0;

    private static void printUsage()
    {
        System.out.println();
        System.out.println("usage: $thisCommand FILE ...");
        System.out.println();
        System.out.println("  Validates each XML file against the DTD its DOCTYPE names.");
        System.out.println();
    }

    private void report(String kind, SAXParseException e)
    {
        System.out.println(m_fileName + ":" + e.getLineNumber() + ": " + kind + ": " + e.getMessage());
    }

    /**
     * Warnings are printed but not counted, so a file with only warnings is still reported valid.
     */
    public void warning(SAXParseException e)
    {
        report("warning", e);
    }

    public void error(SAXParseException e)
    {
        m_errors++;
        report("error", e);
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
        m_errors++;
        report("fatal error", e);
        // Rethrowing stops the parse; validate catches the SAXException silently because this
        // error was already counted and printed.
        throw e;
    }

    /**
     * Prints each error with its line, then whether the file is valid.
     *
     * @return true when the file is valid
     */
    public boolean validate(File file)
    {
        m_fileName = file.getPath();
        m_errors = 0;
        try
        {
            DOMParserWrapper parser = new DOMParser();
            parser.setFeature(VALIDATION_FEATURE, true);
            parser.setEntityResolver();
            parser.setErrorHandler(this);
            InputStream in = new FileInputStream(file);
            try
            {
                InputSource source = new InputSource(in);
                // Setting the system id lets relative references in the document, such as a
                // relative DTD path, resolve against the file's own location.
                source.setSystemId(file.toURI().toString());
                parser.parse(source);
            }
            finally
            {
                // Closing in finally releases the file even when parsing stops with a fatal error.
                in.close();
            }
        }
        catch (SAXException e)
        {
            // a fatal error, already reported
        }
        catch (IOException e)
        {
            m_errors++;
            System.out.println(m_fileName + ": " + e.getMessage());
        }
        // For two counted errors this prints, for example, "a.xml: invalid, 2 error(s)"; with none
        // it prints "a.xml: valid".
        System.out.println(m_fileName + ((m_errors == 0) ? ": valid" : ": invalid, " + m_errors + " error(s)"));
        return m_errors == 0;
    }

    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            printUsage();
            return;
        }
        XMLValidateApp app = new XMLValidateApp();
        for (int i = 0; i < args.length; i++)
        {
            // One instance serves every file, which works because validate resets the name and
            // count first.
            app.validate(new File(args[i]));
        }
    }
}
