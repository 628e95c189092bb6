/*
 * Checked IOException signalling an empty file, with an optional message.
 */
package com.evneren.eportal.loginproxy.xml;

import java.io.IOException;

public class EmptyFileException extends IOException {
    public EmptyFileException(String msg) {
        super(msg);
    }

    public EmptyFileException() {
    }
}
