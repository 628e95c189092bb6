/*
 * Keeps process-wide static flags that tell which runtime the code runs in: an applet, a server, a
 * servlet engine or a plain application. Setters record the environment, and the queries read
 * those flags. Servlet-engine status can also be detected lazily from the class loader and is then
 * remembered. Every field is static, so one setting holds for all callers in the class loader.
 */
package com.evneren.eportal.executive.impl;

import java.net.URL;

public abstract class Location {
   private static boolean c_isServer = false;
   private static boolean c_isServletEngine = false;
   private static int c_regPort;
   private static int c_execPort;
   private static String c_execURI;
   private static URL c_documentBase;
   /**
    * Filled on the first detection call and reused afterwards.
    */
   static Class locationClassCache;

   /**
    * Turns the checked lookup failure into an unchecked error, so callers need no try block.
    */
   static Class loadClassByName(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public static String getExecURI() {
      return c_execURI;
   }

   public static URL getDocumentBase() {
      return c_documentBase;
   }

   /**
    * A null document base is refused because isApplet treats a non-null base as the applet marker;
    * execURI may be null.
    */
   public static void setAppletParams(URL documentBase, String execURI) {
      if (documentBase == null) {
         throw new RuntimeException("Applet params may not be null");
      } else {
         c_documentBase = documentBase;
         c_execURI = execURI;
      }
   }

   public static void setServer() {
      c_isServer = true;
   }

   public static void setServletEngine() {
      c_isServletEngine = true;
   }

   /**
    * May trigger servlet-engine detection as a side effect.
    */
   public static boolean isApplication() {
      return !isApplet() && !isServer() && !isServletEngine();
   }

   public static boolean isServer() {
      return c_isServer;
   }

   public static boolean isServletEngine() {
      if (c_isServletEngine) {
         return true;
      } else {
         // Detect Tomcat by the package of the class loader that loaded this class
         Class l = locationClassCache == null ? (locationClassCache = loadClassByName("com.evneren.eportal.executive.impl.Location")) : locationClassCache;
         ClassLoader cl = l.getClassLoader();
         Class cl_cl = cl.getClass();
         String package_name = cl_cl.getPackage().getName();
         if (package_name.startsWith("org.apache.catalina")) {
            // Caches a positive detection; a negative result is not stored, so it is checked again
            // on each call.
            setServletEngine();
            return true;
         } else {
            return false;
         }
      }
   }

   public static boolean isApplet() {
      return c_documentBase != null;
   }
}
