/*
 * Checks a license's signature against a public key, for licenses that carry exactly three
 * properties: expirationDate, server.ip and one more property. _getLicenseParams fixes the order
 * of the property names. verifyLicense joins each name with its value in that order and checks the
 * bytes of the result against the license's stored signature, using a Signature named by the key's
 * algorithm. On success the three name/value pairs become a VerifiedLicense, and any failure
 * returns null.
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

public final class FeatureLicenseVerifier implements ILicenseVerifier {
    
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
        // Collects only the properties covered by the signature, and these become the
        // VerifiedLicense contents.
        Map verifiedProperties = new HashMap();

        List licenseParams = _getLicenseParams(license);
        if(licenseParams==null){
            return ret;
        }
        
        for(Iterator iter = licenseParams.iterator(); iter.hasNext(); ){
            String property = (String) iter.next();
            String value = license.getProperty(property);
            verifiedProperties.put(property, value);
            // Names and values are joined with no separator, so expirationDate=E, server.ip=S and
            // feature=F give "expirationDateEserver.ipSfeatureF". The signer must build the same
            // string in the same order or verification fails.
            signedInfo += property + value;
        }
        
        Signature sigAlgorithm = null;
        try { 
            sigAlgorithm = Signature.getInstance(m_sigAlgorithm);
        }
        catch (NoSuchAlgorithmException algException) { 
            System.out.println("Algorithm not available for license verification");
            return ret; 
        }

        try { sigAlgorithm.initVerify(m_publicKey); }
        catch (InvalidKeyException keyException) { 
            System.out.println("License key is invalid");
            return ret; 
        }

        // getBytes uses the platform default charset, so the signer and verifier need matching
        // charsets for non-ASCII values.
        try { sigAlgorithm.update(signedInfo.getBytes()); } 
        catch (SignatureException sigException) { 
            System.out.println("Signature key exception");
            return ret; 
        }
        
        try {
            if (sigAlgorithm.verify(license.getSignature()) ) {
                ret = new VerifiedLicense(verifiedProperties);
            }
        }
        catch (SignatureException sigException) {
            System.out.println("Signature key exception");
        }
        return ret;
    }
    
    protected List _getLicenseParams(License license){
        // Any property count other than three returns null, which verifyLicense turns into a null
        // result.
        if(license.getProperties().size()!=3){
            return null;
        }
            
        List licenseParams = new ArrayList(3);
        licenseParams.add("expirationDate");//0th element
        licenseParams.add("server.ip");//1st element
        List remainingProps = new ArrayList(license.getProperties());
        remainingProps.remove("expirationDate");
        remainingProps.remove("server.ip");
        // The third signed name is whichever name comes first after the two fixed names are
        // removed.
        licenseParams.add(remainingProps.get(0));//2nd element
        return licenseParams;
    }
    
    public FeatureLicenseVerifier(PublicKey pubKey) {
        m_publicKey = pubKey;
        m_sigAlgorithm = pubKey.getAlgorithm(); 
    }
}
