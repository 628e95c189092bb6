/*
 * Cookie worker that keeps no cookies: every setter and remover does nothing and every getter
 * returns null. Because the base class's writeCookiesToServer returns early on a null string, no
 * Cookie request header is added.
 */
package com.evneren.eportal.redirection.cookie.worker;

import com.evneren.eportal.redirection.cookie.Cookie;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Set;

/**
 * A cookie worker which does not carry any cookie information.
 *
 */
public class NoCacheCookieWorker extends CookieWorker{

    @Override
    public List getCookieByDomain(String domain) {
        // Callers get null, not an empty collection, so they must check before iterating.
        return null;
    }

    @Override
    public Set getDomains() {
        return null;
    }

    @Override
    public String getCookie(URI uri) {
        return null;
    }

    /**
     * readCookiesFromServer passes each Set-Cookie header here, so they are all discarded.
     */
    @Override
    public void setACookie(URI uri, String sereCookie) {

    }

    @Override
    public void setACookie(Cookie cookie) {

    }

    @Override
    public String getACookie(String uri, String cookieName) throws URISyntaxException {
        return null;
    }

    @Override
    public String getCookie(String uri) throws URISyntaxException {
        return null;
    }

    @Override
    public void removeACookie(URI url, String cookieName) {

    }

    @Override
    public void removeACookie(String url, String cookieName) throws URISyntaxException {

    }

    @Override
    public void setCookie(URI url, String cookie) {

    }

    @Override
    public void setCookie(String uri, String cookie) throws URISyntaxException {

    }

}
