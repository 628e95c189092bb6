/*
 * Runs file-generation commands taken from one argument string in the config files. The string is
 * split by CommandLineTokenizer and may hold any number of "-generateFromTemplate TEMPLATE OUTPUT"
 * or "-generateUsingClass CLASS OUTPUT" commands, which run in order. Template commands feed the
 * template file to a TemplateGenerator. Class commands load a Generator reflectively through its
 * no-argument constructor. Any malformed or unknown token stops processing with a RuntimeException
 * that carries usage text. Outputs written by earlier commands stay in place when that happens.
 */
package com.evneren.eportal.activation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSystemPreprocessor
    implements Preprocessor
{

    public FileSystemPreprocessor()
    {
    }

    /**
     * Command names match without regard to case, and each command consumes exactly its two
     * following tokens.
     */
    public void preprocess(String preprocessChar)
        throws java.io.IOException
    {
        try
        {
            CommandLineTokenizer clt = new CommandLineTokenizer(preprocessChar);
            while(clt.hasNext()) 
            {
                String command = clt.nextToken();
                if(command.equalsIgnoreCase("-generateFromTemplate"))
                {
                    if(!clt.hasNext())
                    {
                        throw new BadArgumentsException("-generateFromTemplate takes arguments!");
                    }
                    File templateFile = new File(clt.nextToken());
                    if(!clt.hasNext())
                    {
                        throw new BadArgumentsException("-generateFromTemplate takes two arguments!");
                    }
                    File outputFile = new File(clt.nextToken());
                    // The template stream is opened before the output file, and each is closed in
                    // its own finally block, so a failure while generating still releases both.
                    InputStream stream = new FileInputStream(templateFile);
                    try
                    {
                        Generator gen = new TemplateGenerator(stream);
                        OutputStream outputStream = new FileOutputStream(outputFile);
                        try
                        {
                            gen.generate(outputStream);
                        }
                        finally
                        {
                            outputStream.close();
                        }
                    }
                    finally
                    {
                        stream.close();
                    }
                    // Continues with the next command instead of falling through to the
                    // unknown-argument error.
                    continue;
                }
                if(command.equalsIgnoreCase("-generateUsingClass"))
                {
                    if(!clt.hasNext())
                    {
                        throw new BadArgumentsException("-generateUsingClass takes arguments!");
                    }
                    String generatorClassName = clt.nextToken();
                    if(!clt.hasNext())
                    {
                        throw new BadArgumentsException("-generateUsingClass takes two arguments!");
                    }
                    File outputFile = new File(clt.nextToken());
                    Generator gen;
                    try
                    {
                        // Any failure to load, instantiate or cast the class becomes a
                        // RuntimeException naming the class; it does not go to the usage message.
                        gen = (Generator)csg3ReflImpl.forName(generatorClassName).newInstance();
                    }
                    catch(Exception e)
                    {
                        throw new RuntimeException("Unable to create an instance of class " + generatorClassName + " (" + e.getClass().getName() + ": " + e.getMessage() + ").");
                    }
                    // The output file is opened only after the generator was created, so a bad
                    // class name leaves any existing output untouched.
                    OutputStream stream = new FileOutputStream(outputFile);
                    try
                    {
                        gen.generate(stream);
                    }
                    finally
                    {
                        stream.close();
                    }
                    continue;
                }
                // Reached by any token that is neither command, including a stray third argument.
                throw new BadArgumentsException("Bad argument " + command + " given to FileSystemPreprocessor.");
            }
        }
        catch(BadArgumentsException e)
        {
            // The usage text echoes the whole original argument string to help locate the bad
            // config entry.
            throw new RuntimeException(e.getMessage() + "  " + "The arguments for FileSystemPreprocessor were specified incorrectly in the config files.  " + "The two allowed arguments are [-generateFromTemplate TEMPLATE_FILE OUTPUT_FILE] and " + "[-generateUsingClass CLASS_NAME OUTPUT_FILE].  (Your incorrect arguments: " + preprocessChar + ")");
        }
    }
}
