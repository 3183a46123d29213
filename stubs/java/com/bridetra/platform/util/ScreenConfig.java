// Stand-in for the game-centre SDK's screen settings: the orientation its screens are laid out for.
package com.bridetra.platform.util;

public class ScreenConfig {
    public static int orientation;
}
