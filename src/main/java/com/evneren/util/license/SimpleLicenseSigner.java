/*
 * Signs a license with a private key, covering only the properties named in the license's own
 * license.params property. signLicense builds the signed string from the names that
 * _getLicenseParams returns. It then runs the Signature steps getInstance, initSign, update and
 * sign in that order, returning the signature bytes, or null if any step fails. The string it
 * signs must match the one SimpleLicenseVerifier rebuilds.
 */
package com.evneren.util.license;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public final class SimpleLicenseSigner implements ILicenseSigner {
    
    private String m_sigAlgorithm;
    private PrivateKey m_privateKey;
    
    /**
     * Signs a license
     * @param license <CODE>License</CODE> to sign
     * @param definition Definition to sign <CODE>License</CODE> with
     */    
    public byte[] signLicense(License license, LicenseDefinition definition) {
        String signedInfo = "";

        List licenseParams = _getLicenseParams(license);
        for(Iterator iter = licenseParams.iterator(); iter.hasNext(); ){
            String property = (String) iter.next();
            String value = license.getProperty(property);
            // For license.params "a, b" the names are a and b, so the signed string is "a" + value
            // of a + "b" + value of b, with no separators.
            signedInfo += property + value;
        }
        
        Signature sigAlgorithm = null;
        byte[] signature = null;
        try { 
            sigAlgorithm = Signature.getInstance(m_sigAlgorithm);
        }
        catch (NoSuchAlgorithmException algException) { 
            System.out.println("Algorithm not available for license signing");
            return signature; 
        }
        try { sigAlgorithm.initSign(m_privateKey); }
        catch (InvalidKeyException keyException) { System.out.println("Signature key is invalid");
            return signature; }
        try { 
            sigAlgorithm.update(signedInfo.getBytes());
        } 
        catch (SignatureException sigException) { 
            System.out.println("Signature key exception");
        return signature; }
        try {
            signature = sigAlgorithm.sign();
        }
        catch (SignatureException sigException) {
            System.out.println("Signature key exception");
        }
        return signature;
    }
    
    protected List _getLicenseParams(License license){
        String licenseParams = license.getProperty("license.params");
        List params = new ArrayList(10);
        // license.params must be present, because StringTokenizer throws NullPointerException on a
        // null string.
        StringTokenizer strTok = new StringTokenizer(licenseParams,",");
        while(strTok.hasMoreTokens()){
            params.add(strTok.nextToken().trim());
        }
        return params;
    }
    
    public SimpleLicenseSigner(PrivateKey privKey) {
        m_privateKey = privKey;
        // The key's algorithm name, such as DSA from KeyPairTool, also serves as the Signature
        // algorithm name.
        m_sigAlgorithm = privKey.getAlgorithm(); 
    }
}
