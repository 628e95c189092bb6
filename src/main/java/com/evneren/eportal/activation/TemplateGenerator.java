/*
 * Copies a template stream to an output stream line by line, trimming each line. Non-comment lines
 * have their embedded properties resolved against the global configuration. Both streams are
 * closed when the copy finishes.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class TemplateGenerator
    implements Generator
{

    java.io.InputStream m_in;

    public TemplateGenerator(java.io.InputStream inputStream)
    {
        m_in = null;
        m_in = inputStream;
    }

    public void generate(java.io.OutputStream out)
    {
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(m_in));
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
            for(String line; (line = reader.readLine()) != null;)
            {
                String output = line.trim();
                // A trimmed line starting with "#" is copied without resolution; empty lines still
                // go through the resolver.
                if(output.equals("") || output.charAt(0) != '#')
                {
                    output = Config.getConfig().resolveEmbeddedProperties(output);
                }
                writer.write(output);
                writer.newLine();
            }

            // Closes the caller's streams as well; FileSystemPreprocessor closes them again in its
            // finally blocks.
            reader.close();
            writer.close();
        }
        catch(java.io.IOException e)
        {
            throw new RuntimeException("IOException encountered while generating file from template: " + e.getClass().getName() + ": " + e.getMessage());
        }
    }
}
