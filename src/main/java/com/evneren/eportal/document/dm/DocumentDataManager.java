/*
 * Stores Document objects as files under one root folder, one file per reference. create picks a
 * fresh name with newFileName and copies the document's stream into that file through write; put
 * overwrites the file named by an existing reference. get rebuilds a document from the file, and
 * cloneObject chains get and create. m_lastNumber is the only mutable state and is read and
 * updated only inside the synchronized newFileName.
 */
package com.evneren.eportal.document.dm;

import com.evneren.eportal.datamgr.DataManagerAbstract;
import com.evneren.eportal.datamgr.DataReference;
import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnmanagedReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.document.Document;
import com.evneren.eportal.document.DocumentFactory;
import com.evneren.eportal.document.DocumentRuntimeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps documents as files in one folder (dm.rootpath). A reference's object is the file name;
 * new files are numbered from the current time upward, skipping names already taken.
 */
public class DocumentDataManager extends DataManagerAbstract {

  public static final String DM_NAME = "DocumentDataManager";

  private File m_root;

  private long m_lastNumber;

  public String getDataManagerName() {
    return DM_NAME;
  }

  public Class[] getSupportedTypes() {
    return new Class[] { Document.class };
  }

  private File fileOf(IDataReference ref) {
    return new File(m_root, (String) ref.getReferenceObject());
  }

  private synchronized String newFileName() {
    // Math.max keeps names increasing even when the clock stalls or steps back: with m_lastNumber
    // 1000 and the time 1000, the number is 1001, or 1002 if doc1001 exists.
    long number = Math.max(m_lastNumber + 1, System.currentTimeMillis());
    while (new File(m_root, "doc" + number).exists()) {
      number++;
    }
    m_lastNumber = number;
    return "doc" + number;
  }

  private void write(File file, Document document) {
    try {
      InputStream in = document.getInputStream();
      OutputStream out;
      // If the output file cannot be opened, the input stream is closed before rethrowing, because
      // the finally below only covers streams that were both opened.
      try {
        out = new FileOutputStream(file);
      }
      catch (IOException e) {
        in.close();
        throw e;
      }
      try {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) >= 0) {
          out.write(buffer, 0, read);
        }
      }
      finally {
        out.close();
        in.close();
      }
    }
    catch (IOException e) {
      // Every IOException, including one from close, becomes an unchecked
      // DocumentRuntimeException.
      throw new DocumentRuntimeException("Unable to write the document " + file + ": " + e.getMessage());
    }
  }

  /**
   * The document read from its file, or null when there is none.
   */
  public Object get(IDataReference ref) {
    File file = fileOf(ref);
    // A missing file or a directory gives null, not an exception.
    if (!file.isFile()) {
      return null;
    }
    try {
      return DocumentFactory.createDocument(file);
    }
    catch (IOException e) {
      throw new DocumentRuntimeException("Unable to read the document " + file + ": " + e.getMessage());
    }
  }

  public IDataReference put(IDataReference ref, Object original) throws UnsupportedTypeException {
    if (!(original instanceof Document)) {
      // A null object is rejected with a null type name.
      throw new UnsupportedTypeException(original == null ? null : original.getClass().getName());
    }
    write(fileOf(ref), (Document) original);
    return ref;
  }

  public IDataReference create(Object obj) throws UnsupportedTypeException {
    if (!(obj instanceof Document)) {
      throw new UnsupportedTypeException(obj == null ? null : obj.getClass().getName());
    }
    IDataReference ref = new DataReference(newFileName(), DM_NAME);
    write(fileOf(ref), (Document) obj);
    return ref;
  }

  public void remove(IDataReference ref) {
    // A missing file raises nothing here.
    fileOf(ref).delete();
  }

  public boolean isManaging(IDataReference ref) {
    // Once its file is deleted, a reference stops counting as managed.
    return DM_NAME.equals(ref.getDataManagerName()) && fileOf(ref).isFile();
  }

  public IDataReference cloneObject(IDataReference ref) throws UnmanagedReferenceException {
    Object document = get(ref);
    if (document == null) {
      // The copy is written under a new file name, so the clone's reference differs from the
      // original's.
      throw new UnmanagedReferenceException("No document " + ref);
    }
    try {
      return create(document);
    }
    catch (UnsupportedTypeException e) {
      throw new UnmanagedReferenceException(e.getMessage());
    }
  }

  public boolean doesRefEqualObject(IDataReference ref, Object obj) {
    // Only the type and the managed state are checked; the document's bytes are not compared.
    return obj instanceof Document && isManaging(ref);
  }

  public DocumentDataManager(File root) {
    m_root = root;
  }
}
