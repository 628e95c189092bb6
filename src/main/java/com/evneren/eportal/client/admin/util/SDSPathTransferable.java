/*
 * Wraps one SDSPath so it can be handed over through AWT data transfer, such as a clipboard or
 * drag and drop, under either of two flavors. getTransferData and isDataFlavorSupported both check
 * the requested flavor against the shared static array that getTransferDataFlavors returns, and
 * any match yields the same stored path.
 */
package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.directory.SDSPath;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SDSPathTransferable implements ClipboardOwner, Transferable {

  private SDSPath path;
  /**
   * Index 0 is built from the SDSPath class and index 1 from a JVM-local object reference type;
   * the two public constants below are taken from these indices, so reordering the array swaps
   * them.
   */
  private static final DataFlavor[] flavors = {
    new DataFlavor(
        SDSPath.class,
        "SDSTree Path"),
    new DataFlavor(
        "application/x-java-jvm-local-objectref; class=com.evneren.eportal.directory.SDSPath",
        "Local SDSTree Path")
  };
  
  public static final DataFlavor localSDSPathFlavor = flavors[1];
  public static final DataFlavor SDSPathFlavor = flavors[0];

  /**
   * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }

  /**
   * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
   */
  public Object getTransferData(DataFlavor flavor)
  throws IOException, UnsupportedFlavorException {
    // Scanned from the last entry down; either match returns the stored path, so the order only
    // decides which flavor is tested first.
    DataFlavor[] flavors = getTransferDataFlavors();
    for(int i=flavors.length-1; i>=0; i--) {
      if (flavors[i].equals(flavor))
        return path;
    }
    // Reached when nothing matched, including a null request.
    throw new UnsupportedFlavorException(flavor);
  }
  
  /**
   * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    if (flavor==null)
      return false;

    DataFlavor[] flavors = getTransferDataFlavors();
    for(int i=flavors.length-1; i>=0; i--) {
      if (flavors[i].equals(flavor))
        return true;
    }
    return false;
  }
  
  /**
   * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
   */
  public DataFlavor[] getTransferDataFlavors() {
    // The shared static array itself is returned, so every instance reports the same flavors.
    return flavors;
  }

  /*
   * Overrides toString of Object 
   */
  
  public String toString() {
    StringBuffer retVal = new StringBuffer();
    retVal.append(getClass().getName()).append("[");
    retVal.append("path=").append(path);
    retVal.append("]");
    return retVal.toString();
  }

  /**
   * The path is stored as given, and it may be null; that same value is returned for any supported
   * flavor.
   */
  public SDSPathTransferable(SDSPath p) {
    super();
    path = p;
  }
}
