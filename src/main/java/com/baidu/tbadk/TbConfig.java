/*
 * Both fields are read once, when the class loads, from the tb.server and tb.socket system
 * properties. They are public and not final, so other code can replace them later.
 */
package com.baidu.tbadk;

/** The server addresses are settings: system properties, by default this machine. */
public class TbConfig {
    public static String SERVER_ADDRESS = System.getProperty("tb.server", "http://127.0.0.1:8765/");
    /** host:port of the long connection; empty for none. */
    public static String SOCKET_ADDRESS = System.getProperty("tb.socket", "127.0.0.1:8766");

    /** The app's folder on the device's shared storage. */
    public static String getTempDirName() {
        return "tieba";
    }
}
