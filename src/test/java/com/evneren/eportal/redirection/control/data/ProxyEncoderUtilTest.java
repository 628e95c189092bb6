/*
 * Checks that a channel name and a back-end URL come out of a coded URL unchanged. It also checks
 * that a relative link resolves against a ProxyRequest's protocol, host and port. The last tests
 * cover how ProxyResponse keeps a body and how ProxyRequest keeps its URL. Each test builds its
 * own objects and shares no state.
 */
package com.evneren.eportal.redirection.control.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;

/**
 * Coded proxy URLs: a back-end URL and its channel go in, the same URL and channel come out.
 */
public class ProxyEncoderUtilTest
{
	@Test
	public void encodeAndDecode()
	{
		// The channel holds a slash and a space and the URL a query with &, so both must survive
		// encoding untouched.
		String coded = ProxyEncoderUtil.proxyEncodeURL("Portal/My Channel", "http://127.0.0.1:8123/app/page.jsp?a=1&b=2");
		assertTrue(coded, coded.startsWith(ProxyEncoderUtil.CODEDPREFIX));
		assertEquals("Portal/My Channel", ProxyEncoderUtil.getComponentFromString(coded));
		assertEquals("http://127.0.0.1:8123/app/page.jsp?a=1&b=2", ProxyEncoderUtil.proxyDecodeURL(coded));
		// An https URL without a port decodes with :443 added and its trailing slash kept.
		assertEquals("https://back.end:443/", ProxyEncoderUtil.proxyDecodeURL(ProxyEncoderUtil.proxyEncodeURL("c", "https://back.end/")));
		// A path without the coded prefix passes through decoding unchanged, and its channel is
		// DEFAULT_COMPONENT.
		assertEquals("/plain/path", ProxyEncoderUtil.proxyDecodeURL("/plain/path"));
		assertEquals(ProxyEncoderUtil.DEFAULT_COMPONENT, ProxyEncoderUtil.getComponentFromString("/plain/path"));
	}

	@Test
	public void relativeLinksResolveAgainstTheRequest()
	{
		ProxyRequest request = new ProxyRequest();
		request.setComponent("chan");
		request.setProtocol("http");
		request.setHost("back.end");
		request.setPort(8080);
		SubstituterData data = new VariableData();
		data.setVarInput(request);
		String coded = ProxyEncoderUtil.proxyEncodeURL("/login.do", data);
		assertEquals("chan", ProxyEncoderUtil.getComponentFromString(coded));
		assertEquals("http://back.end:8080/login.do", ProxyEncoderUtil.proxyDecodeURL(coded));
		assertFalse(ProxyEncoderUtil.isFailedJsRequest(coded));
		// Everything up to and including _crs_timeout is removed, leaving /x.
		assertEquals("/x", ProxyEncoderUtil.trimJsHeader("abc_crs_timeout/x"));
	}

	@Test
	public void aResponseKeepsTheBodyReadBeforeTheRemoteStreamFailed()
	{
		ProxyResponse response = new ProxyResponse();
		// The stream yields the six bytes of "<html>" and then throws; getByteArray must keep what
		// was read before the failure instead of failing.
		response.setInputStream(new SequenceInputStream(new ByteArrayInputStream("<html>".getBytes()), new InputStream() {
			public int read() throws IOException
			{
				throw new IOException("connection reset");
			}
		}));
		assertEquals("<html>", new String(response.getByteArray()));
		// Appending adds to the stored body instead of replacing it.
		response.appendInputStream(new ByteArrayInputStream("</html>".getBytes()));
		assertEquals("<html></html>", new String(response.getByteArray()));
	}

	@Test
	public void aNewPathShowsInTheRequestUrl()
	{
		ProxyRequest request = new ProxyRequest();
		request.setHost("back.end");
		request.setPath("/one");
		// With no protocol or port set, the URL shows http and :80; the second setPath must show
		// in the string as well, not only the first.
		assertEquals("http://back.end:80/one", request.toUrlString());
		request.setPath("/two");
		assertEquals("http://back.end:80/two", request.toUrlString());
	}
}
