package com.baidu.tbadk.core.util;

/** State of the whole app that its parts set and read. */
public class TbGlobalState {
    /** Set once the game centre is wired in (its listeners, task and link). */
    public static boolean gameCenterReady;
}
