package com.valvotix.utilities;

/**
 * One device entry from the WAP config file. Strings start empty and cookie support starts false,
 * so a device whose entry lacks a setting keeps these defaults.
 */
public class WapDevice {
    
    private String name = "";
    private String language = "";
    private String requestIdentifier = "";
    private boolean cookieSupport = false;
    private String methodPrefix = "";
    private String xslDirectory = "";
    

    /** Getter for property cookieSupport.
     * @return Value of property cookieSupport.
     */
    public boolean getCookieSupport() {
        return cookieSupport;
    }

    /** Setter for property cookieSupport.
     * @param cookieSupport New value of property cookieSupport.
     */
    public void setCookieSupport(boolean cookieSupport) {
        // When loaded from the config, this is true only when the cookies attribute reads "true"
        // in any case.
        this.cookieSupport = cookieSupport;
    }

    /** Getter for property xslDirectory.
     * @return Value of property xslDirectory.
     */
    public String getXslDirectory() {
        return xslDirectory;
    }

    /** Setter for property xslDirectory.
     * @param xslDirectory New value of property xslDirectory.
     */
    public void setXslDirectory(String xslDirectory) {
        this.xslDirectory = xslDirectory;
    }

    /** Getter for property methodPrefix.
     * @return Value of property methodPrefix.
     */
    public String getMethodPrefix() {
        return methodPrefix;
    }

    /** Setter for property methodPrefix.
     * @param methodPrefix New value of property methodPrefix.
     */
    public void setMethodPrefix(String methodPrefix) {
        this.methodPrefix = methodPrefix;
    }

    /** Getter for property requestIdentifier.
     * @return Value of property requestIdentifier.
     */
    public String getRequestIdentifier() {
        return requestIdentifier;
    }

    /** Setter for property requestIdentifier.
     * @param requestIdentifier New value of property requestIdentifier.
     */
    public void setRequestIdentifier(String requestIdentifier) {
        // WapConfig uses this value as the device table key and compares it, ignoring case,
        // against the User-Agent header. Changing it after loading does not move the device to a
        // new key.
        this.requestIdentifier = requestIdentifier;
    }

    /** Getter for property language.
     * @return Value of property language.
     */
    public String getLanguage() {
        return language;
    }

    /** Setter for property language.
     * @param language New value of property language.
     */
    public void setLanguage(String language) {
        this.language = language;
    }
    
    /** Getter for property name.
     * @return Value of property name.
     */
    public String getName() {
        return name;
    }
    
    /** Setter for property name.
     * @param name New value of property name.
     */
    public void setName(String name) {
        this.name = name;
    }
    
}
