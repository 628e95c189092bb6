package com.evneren.eportal.loginproxy.xml;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * IXMLConverter Description: Central Class for running translating to this
 * centralized parameter data for internal parameters.
 *
 */
public interface IXMLConverter {

    /*
     * Convert any object to XML Document
     */
    InputStream toXML(Object theObject);

    /*
     * Process XMLDocument into Objects
     */
    Object fromXML() throws Exception;

    /*
     * Set the xml document to be processed
     */
    void setInputStream(InputStream is);

    /*
     * Set the xml document file to be processed Can return document that is empty
     */
    void setDocumentFile(String filename) throws EmptyFileException,
            FileNotFoundException;
}
