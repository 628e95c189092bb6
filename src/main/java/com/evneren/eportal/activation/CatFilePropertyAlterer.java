package com.evneren.eportal.activation;

import com.evneren.util.config.PropertyAlterer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Implements PropertyAlterer to display the contents of a file, for use by the
 * Activator.
 *  
 */
public class CatFilePropertyAlterer implements PropertyAlterer
{
    /**
     * Returns only the first line of the file, or null for an empty file. If the file cannot be
     * read, the label "using" makes that an error; any other label is returned in place of the
     * contents.
     */
    public String getAlteredValue(String fileLabel, String propertyValue)
    {
        String result = null;
        File theFile = new File(propertyValue);
        BufferedReader breader = null;

        try
        {
            /*
             * We just get the first line...
             */
            breader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(theFile)));
            result = breader.readLine();
        }
        catch (Exception e)
        {
            /*
             * Unable to open it... should we get mad? Only if the file is
             * marked as required.
             */
            if (fileLabel.equalsIgnoreCase("using"))
            {
                throw new RuntimeException(e.getMessage());
            }
            else
            {
                result = fileLabel;
            }

        }
        finally
        {
            if (breader != null)
            {
                try
                {
                    breader.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return result;
    }
}
