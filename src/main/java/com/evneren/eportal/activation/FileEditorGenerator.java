/*
 * Rewrites a properties-style text so that each declared property whose name the config node can
 * resolve gets that node's value. The constructor reads the whole input into memory, so the input
 * stream may be closed before generate runs. generate groups backslash-continued lines into one
 * logical entry and passes each group to substituteProperty. That method removes every name it
 * replaces from a shared set of the node's property names. Names still left in that set are
 * appended at the end, either as live lines or commented out, as the constructor flag selects.
 */
package com.evneren.eportal.activation;

import com.evneren.util.config.IConfigNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.LinkedList;

public class FileEditorGenerator
    implements Generator
{

    /**
     * Only read during construction; later calls work from m_textList.
     */
    private java.io.InputStream m_in;
    private IConfigNode m_configNode;
    /**
     * When true, names the file never declared are appended as real assignments; when false, they
     * are appended behind "## " so they stay inert.
     */
    private boolean m_generateUnfoundProperties;
    /**
     * Every input line, in order, without line terminators.
     */
    private java.util.List m_textList;

    /**
     * Any IOException is rethrown as a RuntimeException, so a failed read surfaces at construction
     * time rather than in generate.
     */
    public FileEditorGenerator(java.io.InputStream inputStream, IConfigNode configNode, boolean generateUnfoundProperties)
    {
        m_in = null;
        m_configNode = null;
        m_textList = null;
        m_in = inputStream;
        m_configNode = configNode;
        m_generateUnfoundProperties = generateUnfoundProperties;
        try
        {
            m_textList = readLines(m_in);
        }
        catch(java.io.IOException e)
        {
            throw new RuntimeException("IOException while reading from input stream: " + e.getClass().getName() + ": " + e.getMessage());
        }
    }

    public FileEditorGenerator(java.io.InputStream inputStream, IConfigNode configNode)
    {
        this(inputStream, configNode, true);
    }

    private java.util.List readLines(java.io.InputStream in)
        throws java.io.IOException
    {
        java.util.List lines = new LinkedList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(m_in));
        String line;
        while((line = reader.readLine()) != null) 
        {
            lines.add(line);
        }
        return lines;
    }

    private void writeLines(BufferedWriter out, java.util.List list)
        throws IOException
    {
        String line;
        // newLine runs after each write, so every line, the last included, ends with the platform
        // line separator.
        for(java.util.Iterator iter = list.iterator(); iter.hasNext(); out.newLine())
        {
            line = (String)iter.next();
            out.write(line);
        }

    }

    /**
     * Only the first line of a group is parsed, and the part after "#" is dropped, so "#a=1"
     * becomes empty and is returned untouched. A group is kept as it was when it has no "=", when
     * the node has no value, or when the lookup throws. Otherwise the whole group, continuation
     * lines included, collapses into one "name=value" line. For example, "a=1 \" followed by "2"
     * becomes just "a=9" when the node maps a to 9.
     */
    private java.util.List substituteProperty(java.util.List textList, java.util.Set propertyNameSet)
    {
        String firstLine = (String)textList.iterator().next();
        firstLine = firstLine.trim();
        int indexOfComment = firstLine.indexOf("#");
        if(indexOfComment != -1)
        {
            firstLine = firstLine.substring(0, indexOfComment);
        }
        int indexOfEquals = firstLine.indexOf("=");
        if(indexOfEquals == -1)
        {
            return textList;
        }
        String propertyName = firstLine.substring(0, indexOfEquals);
        String propertyValue;
        try
        {
            propertyValue = m_configNode.getProperty(propertyName);
            if(propertyValue == null)
            {
                return textList;
            }
        }
        catch(Exception ignored)
        {
            return textList;
        }
        // Marks the name as handled so it is not appended again at the end of the file.
        propertyNameSet.remove(propertyName);
        java.util.List newList = new LinkedList();
        newList.add(propertyName + "=" + propertyValue);
        return newList;
    }

    public void generate(java.io.OutputStream out)
    {
        try
        {
            java.util.Iterator propertyNameIter = m_configNode.getPropertyNames();
            java.util.Set propertyNameSet = new HashSet();
            String toAdd;
            // The loop's update clause adds each name after it is read, so the set ends up holding
            // every name the node reports.
            for(; propertyNameIter.hasNext(); propertyNameSet.add(toAdd))
            {
                toAdd = (String)propertyNameIter.next();
            }

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
            String line;
            for(java.util.Iterator textIter = m_textList.iterator(); textIter.hasNext();)
            {
                java.util.List textList = new LinkedList();
                // A line whose trimmed text ends in a backslash pulls the next line into the same
                // group, matching properties-file continuation.
                do
                {
                    line = (String)textIter.next();
                    textList.add(line);
                } while(line.trim().endsWith("\\"));
                writeLines(writer, substituteProperty(textList, propertyNameSet));
            }

            // A blank line separates the original content from the appended properties, and is
            // written only if any remain.
            if(!propertyNameSet.isEmpty())
            {
                writer.newLine();
            }
            java.util.Iterator propertyIter;
            for(propertyIter = propertyNameSet.iterator(); propertyIter.hasNext();)
            {
                String prefix;
                String propertyName;
                String comment;
                if(m_generateUnfoundProperties)
                {
                    comment = "##Editor: this property was not declared in original file; imported.";
                    prefix = "";
                } else
                {
                    comment = "##Editor: this property was not declared in original file; disabled.";
                    prefix = "## ";
                }
                propertyName = (String)propertyIter.next();
                String propertyLine = propertyName + "=" + m_configNode.getProperty(propertyName);
                writer.write(comment);
                writer.newLine();
                writer.write(prefix + propertyName + "=" + m_configNode.getProperty(propertyName));
                writer.newLine();
            }

            // Closing flushes the buffered output and also closes the caller's stream through the
            // wrapper chain.
            writer.close();
        }
        catch(java.io.IOException e)
        {
            throw new RuntimeException("IOException encountered while editing file: " + e.getClass().getName() + ": " + e.getMessage());
        }
    }
}
