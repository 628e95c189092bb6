package com.evneren.util.license;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Factory class for reading, writing, loading, and saving instances
 * of <CODE>{@link License}</CODE>
 */
public class LicenseFactory{	

    /**
     * Writes a signed license to the given <CODE>OutputStream</CODE> using the given 
     * <CODE>ILicenseSigner</CODE> class.
     * @param target OutputStream to write to
     * @param lic License to sign
     * @param signer Signer used to sign the license
     * @param def License definition of the license being written
     */    
    private static void writeSignedLicense(OutputStream target, License lic, ILicenseSigner signer, LicenseDefinition def, String comments) throws IOException{
        //sign using signer
        byte[] signed = signer.signLicense(lic,def);
        
        //encode signature
        String signature = Util.encode(signed);
        
        //name of definition
        String licDefName = def.getName();

        //create Properties to load values in
        Properties lProp = new Properties();

        for(Iterator iter = def.getSettings().iterator(); iter.hasNext();){
            String settingName = (String) iter.next();

            lProp.setProperty(settingName, lic.getProperty(settingName));
        }

        Properties dProp = new Properties(); //to keep ordering in Properties file
        dProp.setProperty("license.def",licDefName);
        dProp.setProperty("license.sig",signature);

        lProp.store(target, comments);
        dProp.store(target, "");
        target.close();
    }
    
    /**
     * Writes a signed license to the given <CODE>OutputStream</CODE>
     * @param target OutputStream to write to
     * @param lic License to sign
     * @param signer Signer used to sign the license
     * @param def License definition of the license being written
     */    
    public static void writeLicense(OutputStream target, License lic, ILicenseSigner signer, LicenseDefinition def,String comments){
        try{
            writeSignedLicense(target,lic,signer,def,comments);
        }
        catch (IOException io){
            System.err.println("LicenseFactory: Error writing to OutputStream");
            System.err.println(io.getMessage());
            return;
        }
    }
    
    /**
     * Writes a signed license to the given <CODE>File</CODE>
     * @param target File to write to
     * @param lic License to sign
     * @param signer Signer used to sign the license
     * @param def License definition of the license being written
     */    
    public static void writeLicense(File target, License lic,  ILicenseSigner signer, LicenseDefinition def, String comments){
        try{
            OutputStream targetStream = new FileOutputStream(target);
            writeSignedLicense(targetStream,lic,signer,def, comments);
        }
        catch (IOException io){
            System.err.println("LicenseFactory: Error writing to file: " + target.getAbsoluteFile());
            System.err.println(io.getMessage());
            return;
        }
    }
    private static String valueAfterEquals(String s){
		String value = null;
		int index = s.indexOf("=");
		value = s.substring(index+1);
		return value;
    }
	private static License parseFeatureLine(String line){
		HashMap props = new HashMap(5); //5 fields
		StringTokenizer st = new StringTokenizer(line,",");
		st.nextToken(); //throwaway - = "FEATURE"
		props.put("server.ip",valueAfterEquals(st.nextToken()));
		props.put("expirationDate",valueAfterEquals(st.nextToken()));
		String auxStr = st.nextToken();
		props.put(auxStr.substring(0,auxStr.indexOf("=")),valueAfterEquals(auxStr));
		byte[] signature = Util.decode(valueAfterEquals(st.nextToken()));
		return new License("enPortal.4",signature, props);
	}
    /**
     * Loads a list of signed licenses from the given <CODE>File</CODE> and returns a <CODE>License</CODE> list.
     * @param lic <code>File</code> to load licenses from
     * @return <CODE>ArrayList</CODE> containing the licenses read before any read problem.
     */    
	public static ArrayList loadLicenses(File lic)  throws LicenseFormatException{
		ArrayList licenses = new ArrayList();
		FileInputStream licenseFile = null;
		boolean foundFeature = false;
		try{
			licenseFile = new FileInputStream(lic);
			BufferedReader bin = new BufferedReader(new InputStreamReader(licenseFile));
			String lic_line = null;

			while(( lic_line = bin.readLine()) != null){
				if(lic_line.startsWith("FEATURE")){
					foundFeature = true;
					StringTokenizer st = new StringTokenizer(lic_line,",");
					if(st.countTokens()==5)
						licenses.add(parseFeatureLine(lic_line));
				}
			}
		}
		catch (FileNotFoundException fnf){
			System.err.println("LicenseFactory: Cannot find file: " + lic.getAbsoluteFile());
			System.err.println(fnf.getMessage());
		}
		catch (IOException io){
			System.err.println("LicenseFactory: Error reading from file: " + lic.getAbsoluteFile());
			System.err.println(io.getMessage());
		}
		finally{
			try{
				if(licenseFile!=null)
					licenseFile.close();
			}
			catch(IOException io){
				System.err.println("LicenseFactory: Error closing license file stream: " + lic.getAbsoluteFile());
				System.err.println(io.getMessage());
			}
		}
		if(!foundFeature){
			throw new LicenseFormatException();
		}
		return licenses;
	}
    /**
     * Loads a license from the given <CODE>File</CODE> and returns a <CODE>License</CODE>
     * @param lic <code>File</code> to load license from
     * @return <CODE>License</CODE> object, or <code>null</code> if there was a problem.
     */    
    public static License loadLicense(File lic){
        try{
            FileInputStream licenseFile = new FileInputStream(lic);
            Properties licProp = new Properties();
            licProp.load(licenseFile);
            licenseFile.close();
            String definitionName = licProp.getProperty("license.def");
            byte[] signature = Util.decode(licProp.getProperty("license.sig"));
            HashMap properties = new HashMap(licProp);
            return new License(definitionName,signature,properties);            
        }
        catch (FileNotFoundException fnf){
            System.err.println("LicenseFactory: Cannot find file: " + lic.getAbsoluteFile());
            System.err.println(fnf.getMessage());
            return null;
        }
        catch (IOException io){
            System.err.println("LicenseFactory: Error reading from file: " + lic.getAbsoluteFile());
            System.err.println(io.getMessage());
            return null;
        }
    }   
}
