/*
 * Builds a request URL by appending the socket command as a cmd query parameter.
 */
package com.baidu.tieba.tbadkCore.util;

public class HttpUrlHelper {
    /** The path of an HTTP command on the server, with its socket command. */
    public static String buildUrl(String path, int socketCmd) {
        return path + "?cmd=" + socketCmd;
    }
}
