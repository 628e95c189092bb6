/*
 * Pairs a name with an object value and keeps the RequestWrapper it was built for; the getters
 * return the stored fields unchanged.
 */
package com.evneren.eportal.redirection.control.http.util;

/**
 * This simply hold a name and a value pair
 */
class NameValuePair
{
        public Object getValue()
        {
            return m_value;
        }

        public String getName()
        {
            return m_name;
        }

        public NameValuePair(RequestWrapper context, String name, Object value)
        {
            super();
            wrapper = context;
            m_name="";
            m_value=null;
            m_name = name;
            m_value = value;
        }

        String m_name;
        Object m_value;
        
        /**
         * Set once in the constructor and never reassigned.
         */
        final RequestWrapper wrapper;

}
