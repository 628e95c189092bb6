/*
 * Builds in-memory Document instances: a byte array is wrapped directly, while a file is first
 * read fully into a byte array in fixed-size chunks and then passed to the byte-array overload.
 */
package com.evneren.eportal.document;

import com.evneren.eportal.document.dm.DocumentImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class DocumentFactory {

  /**
   * Creates an in-memory document.
   */
  public static Document createDocument(byte[] data) {
    return new DocumentImpl(data);
  }

  /**
   * Creates a document by copying a file into an in-memory document.
   */
  public static Document createDocument(File file)
      throws IOException, FileNotFoundException {
    final int BUFFER_SIZE = 256 * 1024;
    byte[] documentData;

    FileInputStream inputStream = new FileInputStream(file);

    ByteArrayOutputStream documentDataStream = new ByteArrayOutputStream();
    int numBytesRead;
    byte[] buffer = new byte[BUFFER_SIZE];

    try {
      // read returns -1 at end of file, so looping while the count is non-negative copies every
      // chunk, writing only the bytes actually read.
      while ((numBytesRead = inputStream.read(buffer)) >= 0) {
        documentDataStream.write(buffer, 0, numBytesRead);
      }
    } finally {
      inputStream.close();
    }

    documentData = documentDataStream.toByteArray();

    return createDocument(documentData);
  }
}
