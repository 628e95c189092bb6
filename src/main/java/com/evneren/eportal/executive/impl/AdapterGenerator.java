/*
 * Generates Java source for an adapter class that implements a given interface: each public method
 * of the interface becomes a method that packs its arguments into an ExecutiveCallBundle, sends it
 * through getBaseService().execute, and then unwraps the return value or rethrows a declared
 * exception. writeSource drives the run. It writes the package line, a sorted import block
 * gathered from every method signature, the class declaration, the constructors and
 * getServiceName, then one method per reflected Method, into a file named after the interface plus
 * "Adapter.java" in the working directory. All write methods share the m_indent counter, so each
 * block opener must be paired with its closer. m_imports and m_methodNames keep growing for the
 * life of the instance.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.activation.csg3ReflImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Writes the source of a service adapter class for a given service interface.
 */
public class AdapterGenerator {

  /**
   * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so
   * callers such as the objectClass lookup need no checked-exception handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Fully qualified names to import, kept sorted by the TreeSet so that names from one package sit
   * together and writeImports can separate packages with blank lines; the constructor seeds it
   * with the types every adapter uses.
   */
  private SortedSet m_imports;
  /**
   * Method names whose name constant has already been written, so overloads of one name share a
   * single constant.
   */
  private Set m_methodNames = new HashSet();
  /**
   * Current tab depth used by indent; raised on entering each generated block and lowered on
   * leaving it.
   */
  private int m_indent = 0;

  public void indent(PrintWriter out) {
    for (int i = 0; i < m_indent; ++i) {
      out.print('\t');
    }
  }

  /**
   * Writes the body of the generated catch for TargetServiceException. With no declared exceptions
   * it wraps e in an InvocationException; otherwise it tests e.getPreviousException against each
   * declared type in getExceptionTypes order and rethrows the first match.
   */
  public void writeExceptionBlock(PrintWriter out, Class[] exceptionTypes) {
    if (exceptionTypes.length == 0) {
      indent(out);
      out.println("throw new InvocationException(" +
                  "ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, " +
                  "e);");
      return;
    } else {
      indent(out);
      out.println("Throwable targetException = e.getPreviousException();");
    }

    for (int i = 0; i < exceptionTypes.length; ++i) {
      indent(out);
      out.println("if (targetException instanceof " +
                  getClassName(exceptionTypes[i]) + ") {");
      ++m_indent;

      indent(out);
      out.println("throw (" + getClassName(exceptionTypes[i]) +
                  ") targetException;");

      --m_indent;
      indent(out);
      out.println('}');
    }
    // In the generated code this line is reached only when no declared type matched the cause.
    indent(out);
    out.println("throw new InvocationException(" +
                "ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, " +
                "e);");
  }

  /**
   * Void methods get no return statement, boolean is unboxed from Boolean, and every other type is
   * written as a plain cast of getReturnValue to its short name.
   */
  public void writeReturnLine(PrintWriter out,
                              Class returnType) {
    if (returnType.equals(Void.TYPE)) return;

    indent(out);
    if (returnType == Boolean.TYPE) {
      out.println("return ((Boolean) returnBundle.getReturnValue())." +
                 "booleanValue();");
    } else {
      out.println("return (" + getClassName(returnType) +
                 ") returnBundle.getReturnValue();");
    }
  }

  /**
   * Packs the generated parameters into one array, e.g. three parameters give "Object[] params =
   * new Object[] {p0, p1, p2};"; the names p0..pn match the ones writeParams declares.
   */
  public void writeParamArray(PrintWriter out, Class[] params) {
    indent(out);
    out.print("Object[] params = new Object[] {");
    String comma = "";
    for (int i = 0; i < params.length; ++i) {
      out.print(comma);
      out.print('p');
      out.print(i);
      comma = ", ";
    }
    out.println("};");
  }

  /**
   * Returns the short source name of a type. For example, String[][] has the name
   * "[[Ljava.lang.String;", whose last '[' is at index 1, so the element name "java.lang.String"
   * gets two "[]" and becomes "String[][]". Short names are enough because addImport imports every
   * class outside java.lang.
   */
  public String getClassName(Class c) {
    String name = c.getName();
    int lastIndex = name.lastIndexOf("[");
    if (lastIndex >= 0) {
      // Takes the name of the element type, then appends one "[]" per leading '['.
      Class element = c;
      while (element.isArray()) {
        element = element.getComponentType();
      }
      name = element.getName();
      for (int i = 0; i <= lastIndex; ++i) {
        name = name + "[]";
      }
    }
    // A name with no dot, such as "int", has lastIndexOf -1 and is returned whole.
    return name.substring(name.lastIndexOf(".") + 1);
  }

  /**
   * Writes the parameter list with generated names, e.g. (int, String) becomes "(int p0, String
   * p1)".
   */
  public void writeParams(PrintWriter out, Class[] params) {
    out.print('(');
    String comma = "";
    for (int i = 0; i < params.length; ++i) {
      out.print(comma);
      out.print(getClassName(params[i]));
      out.print(" p");
      out.print(i);
      comma = ", ";
    }
    out.print(')');
  }

  public void writeReturnType(PrintWriter out, Class returnType) {
    if (returnType == null) out.print("void");
    else out.print(getClassName(returnType));
    out.print(' ');
  }

  /**
   * Writes the generated body. It builds the params array and an ExecutiveCallBundle from this
   * adapter, its session token, its service name, the method's name constant and the params, then
   * executes it through the base service inside a try. TargetServiceException is mapped by
   * writeExceptionBlock, and any ExecutiveException becomes an InvocationException.
   */
  public void writeBody(PrintWriter out,
                        String method,
                        Class[] params,
                        Class[] exceptionTypes,
                        Class returnType) {
    indent(out);
    out.println('{');
    ++m_indent;

    writeParamArray(out, params);

    indent(out);
    out.println("ExecutiveCallBundle callBundle = " +
                "new ExecutiveCallBundle(this,");
    indent(out);
    // The run of spaces lines the continuation arguments up under the constructor call in the
    // generated code.
    out.println("                                                         " +
                "getSessionToken(),");
    indent(out);
    out.println("                                                         " +
                "getServiceName(), ");
    indent(out);
    out.print("                                                         ");
    writeNameConstant(out, method);
    out.println(",");
    indent(out);
    out.println("                                                         " +
                "params);");
    indent(out);
    out.println("try {");
    ++m_indent;

    indent(out);
    out.println("ExecutiveReturnBundle returnBundle = " +
                "getBaseService().execute(callBundle);");
    writeReturnLine(out, returnType);

    --m_indent;
    indent(out);
    out.println("} catch (TargetServiceException e) {");
    ++m_indent;

    writeExceptionBlock(out, exceptionTypes);

    --m_indent;
    indent(out);
    out.println("} catch (ExecutiveException e) {");
    ++m_indent;

    indent(out);
    out.println("throw new InvocationException(ExecutiveException." +
                "EXECUTIVE_SHOULD_CATCH_MESSAGE, e);");

    --m_indent;
    indent(out);
    out.println('}');

    --m_indent;
    indent(out);
    out.println('}');
  }

  /**
   * Writes the throws clause on its own line below the signature, e.g. "    throws IOException,
   * ParseException"; methods that declare no exceptions get nothing.
   */
  public void writeExceptions(PrintWriter out, Class[] exceptions) {
    if (exceptions.length <= 0) return;

    indent(out);
    out.print("    throws");
    String comma = " ";
    for (int i = 0; i < exceptions.length; ++i) {
      out.print(comma);
      out.print(getClassName(exceptions[i]));
      comma = ", ";
    }
    out.println();
  }

  public void writeSignature(PrintWriter out,
                             String method,
                             Class[] params,
                             Class returnType) {
    indent(out);
    out.print("public ");
    writeReturnType(out, returnType);
    out.print(method);
    writeParams(out, params);
    out.println();
  }

  /**
   * The constant name is the upper-cased method name plus "_NAME", e.g. getUser gives
   * GETUSER_NAME; writeBody refers to the constant by this name.
   */
  public void writeNameConstant(PrintWriter out, String method) {
    String constName = method.toUpperCase() + "_NAME";
    out.write(constName);
  }

  /**
   * Declares the constant only once per name, so a later overload skips the declaration and reuses
   * the first one.
   */
  public void writeNameConstantLine(PrintWriter out, String method) {
    if (m_methodNames.contains(method)) return;
    m_methodNames.add(method);

    indent(out);
    out.print("private final static String ");
    writeNameConstant(out, method);
    out.println(" = \"" + method + "\";");
  }

  /**
   * Emits one adapter method as its name constant, signature, throws clause and body, in that
   * order.
   */
  public void writeMethod(PrintWriter out,
                          String method,
                          Class[] params,
                          Class[] exceptions,
                          Class returnType) {
    writeNameConstantLine(out, method);
    writeSignature(out, method, params, returnType);
    writeExceptions(out, exceptions);
    writeBody(out, method, params, exceptions, returnType);
  }

  /**
   * Writes the two-argument constructor delegating to BaseServiceAdapter, then a one-argument
   * constructor whose lines all start with "//" so it is commented out in the output, then
   * getServiceName, which calls a ServiceRegistry getter built from the short interface name, e.g.
   * ServiceRegistry.getFooName() for Foo.
   */
  public void writeBaseAdapterMethods(PrintWriter out, Class cls) {
    indent(out);
    out.print("public ");
    writeAdapterClassName(out, cls);
    out.println("(Executive service, AuthenticationToken sessionToken) {");
    ++m_indent;

    indent(out);
    out.println("super(service, sessionToken);");

    --m_indent;
    indent(out);
    out.println('}');
    out.println();
    // The "//" is printed before the indentation, so it lands at column zero of the generated
    // line.
    out.print("//");

    indent(out);
    out.print("public ");
    writeAdapterClassName(out, cls);
    out.println("(Executive service) {");
    ++m_indent;

    out.print("//");
    indent(out);
    out.println("this(service, null);");

    --m_indent;
    out.print("//");
    indent(out);
    out.println('}');
    out.println();

    indent(out);
    out.println("public String getServiceName() {");
    ++m_indent;
    indent(out);
    out.print("return ServiceRegistry.get");
    out.print(getClassName(cls));
    out.println("Name();");
    --m_indent;
    indent(out);
    out.println('}');
    out.println();
  }

  /**
   * Strips the last dotted segment, e.g. "java.util.List" gives "java.util"; a name without a dot
   * is returned unchanged.
   */
  private String packageNameOf(String className) {
    int lastDot = className.lastIndexOf(".");
    if (lastDot >= 0) {
      className = className.substring(0, lastDot);
    }
    return className;
  }

  /**
   * Collects imports from every parameter, exception and return type, then prints m_imports in
   * sorted order with a blank line whenever the package changes. Because packageName starts empty,
   * the first import is always preceded by a blank line.
   */
  public void writeImports(PrintWriter out, Method[] methods) {
    for (int i = 0; i < methods.length; ++i) {
      Method method = methods[i];
      addImports(method.getParameterTypes());
      addImports(method.getExceptionTypes());
      addImport(method.getReturnType());
    }

    String packageName = "";
    for (Iterator i = m_imports.iterator(); i.hasNext(); ) {
      String importName = (String) i.next();
      String newPackageName = packageNameOf(importName);
      if (!newPackageName.equals(packageName)) {
        packageName = newPackageName;
        out.println();
      }
      indent(out);
      out.println("import " + importName + ";");
    }
  }

  public void writeAdapterClassName(PrintWriter out, Class cls) {
    String name = getClassName(cls);
    out.print(name + "Adapter");
  }

  public void writeClassDeclaration(PrintWriter out, Class cls) {
    indent(out);
    out.print("public class ");
    writeAdapterClassName(out, cls);
    out.println(" extends BaseServiceAdapter implements " +
                getClassName(cls) +
                " {");
    ++m_indent;
  }

  /**
   * The adapter goes into the ".impl" subpackage of the interface's package.
   */
  public void writePackageLine(PrintWriter out, Class cls) {
    String packageName = cls.getPackage().getName();
    indent(out);
    out.println("package " + packageName + ".impl;");
  }

  public void writeSource(Class cls) {
    addImport(cls);
    String fileName = getClassName(cls) + "Adapter.java";
    File file = new File(fileName);
    try {
      PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
      try {
      // Reset so each file starts at column zero; writeClassDeclaration raises the depth once, and
      // the decrement before the final brace lowers it again.
      m_indent = 0;

      writePackageLine(out, cls);

      // getMethods lists public methods, including those inherited from superinterfaces, and the
      // same array drives both the imports and the generated methods.
      Method[] methods = cls.getMethods();
      writeImports(out, methods);

      out.println();
      writeClassDeclaration(out, cls);
      writeBaseAdapterMethods(out, cls);
      for (int i = 0; i < methods.length; ++i) {
        Method method = methods[i];
        writeMethod(out,
                    method.getName(),
                    method.getParameterTypes(),
                    method.getExceptionTypes(),
                    method.getReturnType());
        indent(out);
        out.println();
      }

      --m_indent;
      indent(out);
      out.println('}');
      } finally {
        out.close();
      }

    } catch (IOException e) {
      // The IOException is printed and not rethrown, so writeSource returns normally either way.
      e.printStackTrace();
    }
  }

  private void addImports(Class[] arr) {
    for (int i = 0; i < arr.length; ++i) {
      addImport(arr[i]);
    }
  }

  /**
   * Arrays are reduced to their element class, primitives and primitive arrays add nothing, and
   * types in the same package as java.lang.Object are skipped.
   */
  private void addImport(Class cls) {
    if (cls.isArray()) {
      // strip the "[...L" prefix and ";" suffix to get the element class name
      String name = cls.getName();
      // Example: "[[Ljava.util.Date;" has its last '[' at 1, charAt(2) is 'L', and substring(3,
      // length - 1) gives "java.util.Date"; "[I" has 'I' after the '[' and returns.
      int lastIndex = name.lastIndexOf("[");
      // primitive element types need no import
      if (name.charAt(lastIndex + 1) != 'L') return;
      String className = name.substring(lastIndex + 2, name.length() - 1);
      try {
        // If the element class is not found, cls stays the array class.
        cls = csg3ReflImpl.forName(className);
      } catch (ClassNotFoundException e) {
      }
    }

    if (!cls.isPrimitive()) {
      // classes in java.lang need no import
      if ((objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")))
          .getPackage().equals(cls.getPackage())) return;
      String className = cls.getName();
      m_imports.add(className);
    }
  }

  /**
   * java.lang.Object's class, loaded on first use in addImport; its package stands for java.lang.
   */
  static Class objectClass = null;

  /**
   * Takes the fully qualified interface name as the first argument; if that class is not found, a
   * message goes to standard error and nothing is written.
   */
  static public void main(String[] args) {
    AdapterGenerator g = new AdapterGenerator();

    String className = args[0];
    try {
      Class cls = csg3ReflImpl.forName(className);
      g.writeSource(cls);
    } catch (ClassNotFoundException e) {
      System.err.println("Class " + className + " not found.");
    }
  }

  /**
   * Imports every generated adapter needs regardless of the interface: base class, registry, call
   * and return bundles, exception types and AuthenticationToken.
   */
  public AdapterGenerator() {
    m_imports = new TreeSet();
    m_imports.add("com.evneren.eportal.executive.impl.BaseServiceAdapter");
    m_imports.add("com.evneren.eportal.executive.ServiceRegistry");
    m_imports.add("com.evneren.eportal.executive.Executive");
    m_imports.add("com.evneren.eportal.executive.TargetServiceException");
    m_imports.add("com.evneren.eportal.executive.ExecutiveException");
    m_imports.add("com.evneren.eportal.executive.ExecutiveCallBundle");
    m_imports.add("com.evneren.eportal.executive.ExecutiveReturnBundle");
    m_imports.add("com.evneren.eportal.executive.InvocationException");
    m_imports.add("com.evneren.eportal.session.AuthenticationToken");
  }

}
