/*
 * Writes the generated httpd configuration fragment of JkMount lines for the JSP servers listed in
 * the host configuration. The header and the note that the file is regenerated are always written.
 * The mount block is added only when more than one JSP server is configured; its "${_n}"
 * placeholder is expanded per server by the inherited per-server writer, using the same suffix
 * string.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.util.hostconfiggui.HostConfig;
import com.evneren.eportal.util.hostconfiggui.Server;

public class EnportalExtraMountsHttpdConfGenerator extends AbstractSpecializedGenerator
{

    public void generate(java.io.OutputStream out)
    {
        Server ajpServersToMountTo[];

        HostConfig hostConfig = getHostConfig();
        String suffix = "_n";
        String block[] = {
            "JkMount /enportal${" + suffix + "}/servlet/* worker${" + suffix + "}"
        };
        java.io.PrintStream printer = writeHeader(out, "enportal-thissystem-httpd.conf");
        printer.println("# This file is generated from scratch before each execution of the web server.");
        printer.println("");
        ajpServersToMountTo = hostConfig.getServersOfType(HostConfig.JSP_SERVER_INDEX);
        // A null result or a single JSP server leaves the file with only its header and note.
        if(ajpServersToMountTo != null && ajpServersToMountTo.length > 1)        {
            writeCommentAboutBlock(printer, block);
            writeBlockPerJSPServer(printer, block, ajpServersToMountTo, suffix);
        }
    }

}
