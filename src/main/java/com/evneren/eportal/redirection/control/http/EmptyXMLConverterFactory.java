package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;

/**
 * A converter factory that adds nothing to the base XMLConverterFactory.
 *
 */
public class EmptyXMLConverterFactory extends XMLConverterFactory {

    private void init() {
              
    }
    
    /**
     * Every call creates a new factory, and init registers nothing beyond the base factory.
     */
    public static EmptyXMLConverterFactory getInstance(){
        return new EmptyXMLConverterFactory();
    }

    private EmptyXMLConverterFactory() {
        init();
    }
}
