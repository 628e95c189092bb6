package com.evneren.eportal.redirection;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * A back-end web site on loopback: every path answers a small HTML page that links to /next.html
 * and /logo.gif and sets its session cookie (JSESSIONID) and an X-Backend header; paths under /secure/ ask for Basic
 * authentication of user "alice", password "secret"; /moved.html answers a redirect to
 * /next.html?from=moved and /unchanged.html a 304 (Not Modified), neither with a body. The requests
 * it saw, with their Authorization and Cookie headers and their bodies, are kept.
 */
public class BackEnd
{
	public static final String PAGE = "<html><body><a href=\"/next.html\">next</a><img src=\"/logo.gif\"></body></html>";

	private final HttpServer m_server;
	public final List<String> m_requests = new ArrayList<>();
	public final List<String> m_authorizations = new ArrayList<>();
	public final List<String> m_cookies = new ArrayList<>();
	public final List<String> m_bodies = new ArrayList<>();

	public BackEnd() throws IOException
	{
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/", this::answer);
		m_server.start();
	}

	public int port()
	{
		return m_server.getAddress().getPort();
	}

	/**
	 * The coded URL of a path of this back end, for the given component.
	 */
	public String coded(String component, String path)
	{
		return "/codedenportalurl" + component + "/starturl/http/colon/slash/slash127.0.0.1/colon" + port() + "/crsFakeRoot" + path;
	}

	private synchronized void answer(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		m_requests.add(path);
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		m_authorizations.add(authorization);
		m_cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
		m_bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		byte[] body = PAGE.getBytes();
		if (path.startsWith("/secure/") && !("Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes())).equals(authorization))
		{
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"back end\"");
			body = "<html><body>denied</body></html>".getBytes();
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(401, body.length);
		}
		else if (path.equals("/moved.html") || path.equals("/unchanged.html"))
		{
			if (path.equals("/moved.html"))
				exchange.getResponseHeaders().add("Location", "/next.html?from=moved");
			exchange.sendResponseHeaders(path.equals("/moved.html") ? 302 : 304, -1);
			body = new byte[0];
		}
		else
		{
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=backend1; Path=/");
			exchange.getResponseHeaders().add("X-Backend", "page");
			exchange.sendResponseHeaders(200, body.length);
		}
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public void stop()
	{
		m_server.stop(0);
	}
}
