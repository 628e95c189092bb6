package com.evneren.eportal.packageinstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

/**
 * This class is responsible for opening and extracting a JAR archive.
 *
 */
public class JarExtractor extends FileAction {
    /**
     * Stored without a trailing separator. Null or empty means extraction into the portal home.
     */
    private String m_extractionBase;
    private static final int BYTE_ARRAY_SIZE = 1024;

/**
 * This routine will performs the JarExtractors specialized actions.
 *
 * @param myModel the InstallerModel containing all the data that we can get
 *        information about our location, contents,...
 */
    public void DoAction(InstallerModel myModel) throws Exception {
        FileInputStream istream = null;
        JarInputStream jarstream = null;

        // ok we have something for the model, find the file and extract it
        try {
            istream = new FileInputStream(MakePathAbsolute(getJarFileName(myModel), myModel));
        }
        catch (SecurityException e) {
            // Only SecurityException is wrapped. A missing file propagates as
            // FileNotFoundException.
            throw new JarFileNotAccessableException(e, new File(getJarFileName(myModel)));
        }

        try {
        try {
            jarstream = new JarInputStream(istream);
        }
        catch (Exception e) {
            throw e;
        }

        ZipEntry entry = null;
        String currentHome = null;

        // The default constructor sets "", so extraction falls back to the portal home unless a
        // base is configured.
        if((m_extractionBase != null) && (m_extractionBase.length() > 0)) {
            currentHome = getExtractionBase();
        } else {
            currentHome = myModel.getPortalHome();
        }

        PIWriter.debug("current home: " + currentHome);

        while((entry = jarstream.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                // read our packages contents
                byte[] fileContents = null;
                FileOutputStream ostream = null;

                // first step read in the filename
                File filename = null;

                // check for workdir
                if ((new File(entry.getName())).getParentFile() != null && (new File(entry.getName())).getParentFile().toString().equalsIgnoreCase("PlaceHolderDir")) {
                    // Entries whose parent folder is named PlaceHolderDir, in any case, go flat
                    // into the model's working directory and skip the containment check below.
                    filename = new File(myModel.getWorkingDirectory() + "/" + ((new File(entry.getName())).getName()));
                }
                else {
                    filename = new File(currentHome + "/" + entry.getName());
                    // Canonical paths resolve ".." and links, so an entry like "../x" that leaves
                    // the base fails the whole action. Files already written stay on disk.
                    if (!isInsideDirectory(new File(currentHome + "/"), filename)) {
                        throw new IOException("Jar entry is outside of the extraction directory: " + entry.getName());
                    }
                }

                // Directory entries are skipped above, so each file's parent folders are created
                // here.
                filename.getParentFile().mkdirs();
                filename.createNewFile();

                try {
                    ostream = new FileOutputStream(filename);
                }
                catch (SecurityException e) {
                    throw new FileNotAccessableException(e, filename);
                }

                // empty byte array for transfer
                fileContents = new byte[BYTE_ARRAY_SIZE];

                int bytesRead = 0;

                Vector extractedBytes = new Vector();

                try {
                    while ((bytesRead = jarstream.read(fileContents, 0, BYTE_ARRAY_SIZE)) > 0) {
                        ostream.write(fileContents, 0, bytesRead);
                        collectBytes(fileContents, bytesRead, extractedBytes);
                    }
                }
                finally {
                    ostream.close();
                }
            }
        }

        }
        finally {
            istream.close();
        }
    }

    /**
     * Tells whether a file lies within a directory once both paths are resolved.
     *
     * @param base the directory
     * @param file the file to test
     * @return true if the file is located below the directory
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            // Without the trailing separator, a base "/opt/app" would also accept "/opt/apps/x".
            // The base directory itself does not count as inside.
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Compares the contents of a file with the collected bytes.
     *
     * @param d the file to read
     * @param v the bytes to compare against
     * @return true if the contents match
     */
    private boolean fileMatchesBytes(File d, Vector v) {
        boolean match = true;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(d);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Enumeration e = v.elements();

        int t = 0;


        t = readByte(fis);


        if((t != -1) && (e.hasMoreElements()) && match) {
            int z = ((Byte) e.nextElement()).intValue();
            if (t != z) {
                match = false;
            }

            t = readByte(fis);
        }

        if ((t != -1) || (e.hasMoreElements())) {
            match = false;
        }

        return match;
    }

    /**
     * Appends the first bytes of a buffer to a vector.
     *
     * @param buf the buffer to read from
     * @param bytes the number of bytes to append
     * @param fileData the vector receiving the bytes
     */
    private void collectBytes(byte[] buf, int bytes, Vector fileData) {
        for(int k = 0; k < bytes; k++) {
            fileData.add(new Byte(buf[k]));
        }
    }

    /**
     * Compares two streams byte by byte.
     *
     * @param a the first stream
     * @param b the second stream
     * @return true if both streams have the same contents
     */
    private boolean streamsEqual(InputStream a, InputStream b) {
        boolean equal = true;
        int t = 0, z = 0;

        t = readByte(a);
        z = readByte(b);

        while((t != -1) && (z != -1) && equal) {
            if (t != z) {
                equal = false;
            }

            t = readByte(a);
            z = readByte(b);
        }

        // At least one side is -1 here, so equality means both streams ended together.
        if (t != z) {
            equal = false;
        }

        return equal;
    }

    /**
     * Reads a single byte, printing any error.
     *
     * @param a the stream to read from
     * @return the byte read, -1 at end of stream, or 0 on error
     */
    private int readByte(InputStream a) {
        int t = 0;

        try {
            t = a.read();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

/**
 * This routine will return the configured jar file location if it names an
 * existing file, otherwise the package file name.
 *
 */
    public String getJarFileName(InstallerModel model) {
        String fullName = null;
        fullName = getFileLocation().toString();

        // Falls back to the package file when the configured location is empty or does not name an
        // existing file.
        if (fullName instanceof String && fullName.length() > 0) {
            if (new File(fullName).isFile()) {
                return fullName;
            }
        }
        return model.getPackageFileName();
    }

/**
 * This routine will performs the JarExtractors specialized actions.
 *
 * @param filename sets the location of the jar file to extract
 */
    public void DoAction(InstallerModel model, File filename) throws Exception {
        // The location stays set on this instance after the call.
        setFileLocation(filename);

        try {
            DoAction(model);
        }
        catch (Exception e) {
            throw e;
        }
    }

/**
 * This routine sets the base location that the jar file is to be extracted to.
 *
 * @param newLocation the base directory, a trailing slash is removed
 */
    public void setExtractionBase(String newLocation) {
        // Only one trailing separator is trimmed. A null location throws NullPointerException.
        if (newLocation.endsWith("/") || newLocation.endsWith("\\")) {
            m_extractionBase = newLocation.substring(0, newLocation.length() - 1);
        } else {
            m_extractionBase = newLocation;
        }
    }

/**
 * This routine returns the base location that the jar file is to be extracted to.
 *
 */
    public String getExtractionBase() {
        return m_extractionBase;
    }

/**
 * Constructor sets jar file name and destination directory.
 *
 * @param fileName the path to the Jar file.
 * @param destination the directory to extract into
 */
    public JarExtractor(String fileName, String destination) {
        setFileLocation(fileName);
        setExtractionBase(destination);
    }

/**
 * Default constructor sets the destination directory to "".
 *
 */
    public JarExtractor() {
        setExtractionBase("");
    }
}
