/*
 * Takes a serialized call bundle from the HTTP body as Base64 text, runs it, and writes the
 * resulting return bundle back in the same encoding. handleBundleRequest decodes and filters the
 * input, then executeRemote marks the bundle as forwarded and wraps dispatch in a push and pop on
 * ExecutivePackageToolkit. dispatchCall answers a few "executive" methods itself and sends every
 * other service name to the registry set up in init. An exception raised while dispatching goes
 * back to the caller inside the return bundle.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveEnabledService;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.util.Base64;
import com.evneren.eportal.util.Status;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TomcatExecutiveServlet extends HttpServlet {
    /**
     * Assigned in init from the default registry, and every service lookup goes through it, so
     * init must run before any call is handled.
     */
    ServiceRegistry m_serviceRegistry;

    private ExecutiveEnabledService findServiceFor(ExecutiveCallBundle bundle)
        throws ServiceNotFoundException {
        return findService(bundle.getServiceName());
    }

    private ExecutiveEnabledService findService(String serviceName)
        throws ServiceNotFoundException {
        return m_serviceRegistry.getService(serviceName);
    }

    public Status getStatus() {
        return com.evneren.eportal.util.Status.getStatus();
    }

    public ServiceAdapterInitializationInfo getAdapterInitializationInfo(
        String serviceName) throws ServiceNotFoundException {
        ExecutiveEnabledService service = findService(serviceName);

        return service.getAdapterInitializationInfo(serviceName);
    }

    public ServiceInitializationInfo getInitializationInfo(String serviceName)
        throws ServiceNotFoundException {
        ExecutiveEnabledService service = findService(serviceName);

        // The executive client itself is asked for info by service name. Any other service returns
        // its own info without an argument.
        return ((service == m_serviceRegistry.getExecutiveClient())
            ? (m_serviceRegistry.getExecutiveClient()).getInitializationInfo(serviceName)
            : service.getInitializationInfo());
    }

    public ExecutiveReturnBundle executeRemote(ExecutiveCallBundle bundle) {
        // The call is pushed before dispatch and popped after it. dispatchCall turns exceptions
        // into a bundle, so the pop still runs when the call fails with an exception.
        bundle.setForwarded(true);
        ExecutivePackageToolkit.pushCall(bundle);

        ExecutiveReturnBundle out = dispatchCall(bundle);
        ExecutivePackageToolkit.popCompletedCall();

        return out;
    }

    private ExecutiveReturnBundle dispatchCall(ExecutiveCallBundle bundle) {
        try {
            // A null service name does not match here, so it goes to the registry lookup.
            if ("executive".equals(bundle.getServiceName())) {
                String methodName = bundle.getMethodName();

                if (methodName.equals("getInitializationInfo")) {
                    // The first parameter must be a String service name. A missing or wrongly
                    // typed parameter throws, and the catch below turns that into an exception
                    // bundle.
                    return ExecutiveReturnBundle.makeObjectBundle(getInitializationInfo(
                            (String) bundle.getParams()[0]));
                } else if (methodName.equals("getAdapterInitializationInfo")) {
                    return ExecutiveReturnBundle.makeObjectBundle(getAdapterInitializationInfo(
                            (String) bundle.getParams()[0]));
                } else if (methodName.equals("getStatus")) {
                    return ExecutiveReturnBundle.makeObjectBundle(getStatus());
                } else if (methodName.equals("ping")) {
                    // Ping returns a bundle wrapping null, so the caller gets an ordinary return
                    // that confirms the servlet answered.
                    return ExecutiveReturnBundle.makeObjectBundle(null);
                } else {
                    throw new RuntimeException("No Executive method named " +
                        methodName);
                }
            } else {
                ExecutiveEnabledService service = findServiceFor(bundle);

                return service.execute(bundle);
            }
        } catch (Exception e) {
            // Unknown executive methods, services that are not found and failures inside services
            // all come back here as an exception bundle, and the HTTP exchange still completes
            // normally.
            return ExecutiveReturnBundle.makeExceptionBundle(e);
        }
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
        throws IOException, ServletException {
        // POST and GET are handled the same way, and both read the bundle from the request body.
        handleBundleRequest(req, res);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws IOException, ServletException {
        handleBundleRequest(req, res);
    }

    private void handleBundleRequest(HttpServletRequest req,
        HttpServletResponse res) throws IOException, ServletException {
        try {
            // The body is Base64 text rather than raw serialized bytes.
            res.setContentType("text/plain");

            ServletInputStream in = req.getInputStream();
            InputStream b64_in = new Base64.InputStream(in);
            ObjectInputStream o_in = new ObjectInputStream(b64_in);
            // A call carries only the portal's own classes and the JDK's; any other class is refused.
            o_in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.evneren.**;java.**;!*"));
            ExecutiveCallBundle bundle = (ExecutiveCallBundle) (o_in.readObject());
            b64_in.close();

            ExecutiveReturnBundle resp_bundle = executeRemote(bundle);

            // The reply is built in memory first so its byte length is known before
            // setContentLength is called.
            ByteArrayOutputStream b_out = new ByteArrayOutputStream(512);
            OutputStream b64_out = new Base64.OutputStream(b_out);
            ObjectOutputStream o_out = new ObjectOutputStream(b64_out);
            o_out.writeObject(resp_bundle);
            // Flushing and closing push all buffered output through the Base64 stream into b_out
            // before its bytes are taken.
            o_out.flush();
            o_out.close();

            byte[] bytes = b_out.toByteArray();
            res.setContentLength(bytes.length);

            OutputStream out = res.getOutputStream();

            out.write(bytes);

            out.close();
        } catch (ClassNotFoundException clnf) {
            // A bundle naming a class that cannot be loaded ends as a RuntimeException. Other
            // IOExceptions pass to the container as they are.
            clnf.printStackTrace();
            throw new RuntimeException("Classpath is incorrect!");
        }
    }

    public String getServletInfo() {
        return "Servlet to receive calls from applet and forward to executive.";
    }

    public void init(ServletConfig config) throws ServletException {
        // The superclass keeps the config, so this call comes before any other setup.
        super.init(config);

        m_serviceRegistry = ServiceRegistry.getDefaultRegistry();
    }
}
