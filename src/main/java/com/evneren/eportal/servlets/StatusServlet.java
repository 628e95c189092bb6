package com.evneren.eportal.servlets;

import com.evneren.eportal.executive.ExecutiveClient;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.util.Status;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class implements a HttpServlet for EDGE Portal.  It is
 * used to handle requests for system status information and writes
 * a list of name/value pairs, including the status of each executive
 * server, to the response.  POST requests are handled like GET requests.
 */

public class StatusServlet extends HttpServlet {
	
	/**
	 * Handle HTTP Get methods.
	 * @param req represents the request sent by the client to the server
	 * @param res represents the response sent from the server to the client
	 * @throws IOException
	 * @throws ServletException
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) 
        throws IOException, ServletException {
			
			// Set the content type before the output stream is fetched and written at line 50,
			// because once the response is committed the header can no longer change.
			res.setContentType("text/html");			
			ExecutiveClient eportalClient = ServiceRegistry.getExecutiveClient();
			int count = eportalClient.getServerCount();
            Status myStatus = Status.getStatus();

			// Server indices run from 0 to count - 1. A server whose status is null is skipped, so
			// the output can have gaps in its numbering. For example, with servers 0 and 2
			// present, only "enp.0" and "enp.2" appear.
			for(int i = 0; i < count; i++) {
				Status status = eportalClient.getStatus(i);
				if(status!=null) {
					String prefix = "enp." + i;
					myStatus.addChildProperties(prefix, status);
				}
			}

			ServletOutputStream os = res.getOutputStream();
            myStatus.store(os, null);
	}
			
	/**
	 * Handle HTTP Post methods.
	 * @param req represents the request sent by the client to the server
	 * @param res represents the response sent by the server to the client
	 * @throws IOException
	 * @throws ServletException
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) 
        throws IOException, ServletException {
		// POST is answered exactly like GET, and the request body is not read.
		doGet(req, res);
	}

	/**
	 * Initialize servlet by calling
	 * <PRE>super.init(config);</PRE>
	 * @param config represents the ServletConfig object associated with the
     * application
	 * @throws ServletException
	 */
	public void init(ServletConfig config) throws ServletException {
		 super.init( config );
	}			
}
