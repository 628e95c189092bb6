package com.evneren.eportal.component;

/**
* <p> An HttpChannel is a channel that delegates rendering responsibilities to an
* HTTP server.
*/

public interface PWTHTTPChannel extends PWTHTMLChannel
{
}
