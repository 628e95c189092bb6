/*
 * Keeps POST bodies in a process-wide map under random numeric keys, so a later request can carry
 * the key in its URL and claim the body. Callers store a body through one of the storePostRequest
 * overloads and get the key back; getPostStoreByURL or getPostStore later removes and returns the
 * store, so each key can be claimed once. Instances share the static map.
 */
package com.evneren.eportal.redirection.post;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Stores post requests under generated keys so they can be retrieved later.
 */
public class PostFactory {
    private static PostFactory myFactory = new PostFactory();

    public static final String POST_PREFIX = "_crs_post";

    /**
     * This must stay without an initializer: static fields initialize in textual order, so one
     * here would run after myFactory's constructor has set the map and would overwrite it.
     */
    private static Map postStoreMap;

    /**
     * @return com.evneren.eportal.redirection.post.PostStore
     * @param url
     *                java.net.URL
     */
    public PostStore getPostStoreByURL(URL url) {
        return getPostStoreByURL(url.toString());
    }

    /**
     * @return com.evneren.eportal.redirection.post.PostStore
     * @param urlString
     *                java.lang.String
     */

    public PostStore getPostStoreByURL(String urlString) {
        // Initialize
        String key = "";
        PostStore postStore = null;

        // Get the position of the key
        int index = urlString.indexOf(POST_PREFIX);

        // Debug
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, "POSTFACTORY", "getPostStoreByURL", "Start");
        }

        // Is the key in the URL?
        if (index != -1) {
            // Filter out the key
            int start = index + POST_PREFIX.length();
            // With "?_crs_post=123456&x=1", start points at '=' and end at '&'; with no '&', the
            // key runs to the end of the string.
            int end = urlString.indexOf("&", start);
            if (end == -1)
                end = urlString.length();

            // Let's get the key now
            key = urlString.substring(start + 1, end);

            // Debug
            if (CRSDebug.getDebug().willLog())
                CRSDebug.getDebug().logMessage(DebugError.STATUS, "POSTFACTORY", "getPostStoreByURL",
                        "Looking for hash '" + key + "'");

            // Fetch and remove the stored post
            postStore = getPostStore(key);

            // Debug
            if (CRSDebug.getDebug().willLog())
                CRSDebug.getDebug().logMessage(DebugError.STATUS, "POSTFACTORY", "getPostStoreByURL",
                        "Found '" + postStore + "'");
        }

        // Debug
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, "POSTFACTORY", "getPostStoreByURL", "Stop");
        }

        return postStore;
    }

    public PostStore getPostStore(String key) {
        // Removing rather than reading means a second lookup with the same key returns null, as
        // does an unknown key.
        PostStore thePostStore = removePostStore(key);

        return thePostStore;
    }

    /**
     * @return java.lang.String
     */
    private String generateKey() {
        SecureRandom random = new SecureRandom();
        // Keys range from 0 to 999998 and are written without padding, so 42 becomes "42".
        int theRandomNumber = random.nextInt(999999);
        return new Integer(theRandomNumber).toString();
    }

    /**
     * @return com.evneren.eportal.redirection.post.PostStore
     * @param key
     *                java.lang.String
     */
    private PostStore removePostStore(String key) {
        return (PostStore) (postStoreMap.remove(key));
    }

    /**
     * @param store
     *                com.evneren.eportal.redirection.post.PostStore
     */
    public String storePostRequest(PostStore store) {
        String key = generateKey();
        // A generated key that is already in the map replaces the store held under it.
        postStoreMap.put(key, store);
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "storePostRequest",
                    "Finished storing Post for:'" + key + "'");
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "storePostRequest",
                    "Stored :'" + store + "'");
        return key;
    }

    /**
     * @param proxyData
     *                com.evneren.eportal.redirection.control.data.ProxyData
     */
    public String storePostRequest(ProxyData proxyData) {
        // A null store is stored as well; claiming it later returns null, the same as a missing
        // key.
        PostStore store = proxyData.getPostStore();
        return storePostRequest(store);
    }

    /**
     * @param request
     *                javax.servlet.http.HttpServletRequest
     */
    public String storePostRequest(HttpServletRequest request) {
        PostStore store;
        String key = "";
        // Requests of any other method leave the body unread and return the empty key.
        if (request.getMethod().equalsIgnoreCase("post")) {
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "storePostRequest",
                        "POSTFACTORY - Start ");
            }
            byte[] buf = new byte[255];
            // Starting at -2 only lets the loop run at least once.
            int rres = -2;
            try {
                ByteArrayOutputStream bOs = new ByteArrayOutputStream();
                InputStream iS = request.getInputStream();

                while (rres != -1) {
                    rres = iS.read(buf);
                    if (rres != -1)
                        bOs.write(buf, 0, rres);
                }
                store = new PostStore(bOs);
                key = storePostRequest(store);
            } catch (IOException e) {
                // On a read failure nothing is stored, the partly read body is dropped and the
                // empty key is returned.
                e.printStackTrace();
            }
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "storePostRequest",
                        "POSTFACTORY - Stop: " + key);
            }
        }
        return key;
    }

    protected PostFactory() {
        // The static map is created when myFactory is built during class initialization; building
        // another instance would replace it and drop every stored post.
        postStoreMap = Collections.synchronizedMap(new HashMap(10));
    }

    /**
     * @return com.evneren.eportal.redirection.post.PostFactory
     */
    public static PostFactory getPostFactory() {
        return myFactory;
    }
}
