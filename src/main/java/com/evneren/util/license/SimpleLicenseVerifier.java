/*
 * Checks a license's signature with a public key by rebuilding the same signed string as
 * SimpleLicenseSigner, from the comma-separated names in the license's license.params property.
 * Each listed name and its value are joined in list order and also stored in a map. The Signature
 * steps getInstance, initVerify, update and verify then run in that order. A matching signature
 * returns a VerifiedLicense holding just the listed properties, while a missing license.params or
 * any failed step returns null.
 */
package com.evneren.util.license;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public final class SimpleLicenseVerifier implements ILicenseVerifier {
    
    private String m_sigAlgorithm;
    private PublicKey m_publicKey;
    
    /**
     * Verifies a license
     * @param license License to verify
     * @param definition Definition to verify license against
     * @return <CODE>VerifiedLicense</CODE> if the license has not been tampered with,
     * or null otherwise
     */    
    public VerifiedLicense verifyLicense(License license, LicenseDefinition definition) {
        VerifiedLicense ret = null;
        String signedInfo = "";
        // Properties not named in license.params are left out, so the VerifiedLicense holds only
        // signed values.
        Map verifiedProperties = new HashMap();

        List licenseParams = _getLicenseParams(license);
        if(licenseParams==null){
            return ret;
        }
        
        for(Iterator iter = licenseParams.iterator(); iter.hasNext(); ){
            String property = (String) iter.next();
            String value = license.getProperty(property);
            verifiedProperties.put(property, value);
            signedInfo += property + value;
        }
        
        Signature sigAlgorithm = null;
        try { sigAlgorithm = Signature.getInstance(m_sigAlgorithm); }
        catch (NoSuchAlgorithmException algException) { 
            System.out.println("Algorithm not available for license verification");
            return ret; }
        try { sigAlgorithm.initVerify(m_publicKey); }
        catch (InvalidKeyException keyException) { 
            System.out.println("License key is invalid");
            return ret; }
        // These bytes must equal the ones the signer passed to update, including the platform
        // default charset, or verify returns false.
        try { sigAlgorithm.update(signedInfo.getBytes()); } 
        catch (SignatureException sigException) { 
            System.out.println("Signature key exception");
            return ret; }
        
        try {
            if (sigAlgorithm.verify(license.getSignature()) )
                ret = new VerifiedLicense(verifiedProperties);
        }
        catch (SignatureException sigException) {
            System.out.println("Signature key exception");
        }
            
        return ret;
    }
    
    protected List _getLicenseParams(License license){
        List params = null;
        String licenseParams = license.getProperty("license.params");

        // A missing license.params gives null, which verifyLicense treats as unverifiable. An
        // empty value gives an empty list and an empty signed string.
        if(licenseParams!=null){
            params = new ArrayList(10);
            StringTokenizer strTok = new StringTokenizer(licenseParams,",");

            while(strTok.hasMoreTokens()){
                // Names are trimmed, so "a, b" and "a,b" produce the same list.
                params.add(strTok.nextToken().trim());
            }
        }
        return params;
    }
    
    public SimpleLicenseVerifier(PublicKey pubKey) {
        m_publicKey = pubKey;
        m_sigAlgorithm = pubKey.getAlgorithm(); 
    }
}
