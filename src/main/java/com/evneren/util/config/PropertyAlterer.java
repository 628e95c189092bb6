package com.evneren.util.config;

/**
 * Interface to alter properties whenever a value is fetched from a config object
 */
public interface PropertyAlterer {

        /**
         * Given the name and current value, return a modified value based on some rule.
         * @param name the name of the node
         * @param value the current value of the property    
         */
        public String getAlteredValue(String name, String value);
}
