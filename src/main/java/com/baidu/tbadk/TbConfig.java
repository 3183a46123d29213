package com.baidu.tbadk;

/** The server address is a setting: the system property tb.server, by default this machine. */
public class TbConfig {
    public static String SERVER_ADDRESS = System.getProperty("tb.server", "http://127.0.0.1:8765/");
}
