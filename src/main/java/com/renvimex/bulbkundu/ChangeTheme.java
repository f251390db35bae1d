/*
 * Holds one theme index that every screen reads: setsTheme stores it, and getColor returns the tab
 * colour at that index.
 */
package com.renvimex.bulbkundu;

import java.util.Arrays;
import java.util.List;

/**
 * The app's five colour themes: a dark shade for the status bar and a lighter one for the app bar
 * and tabs. SplashScreen picks one at start.
 */
public class ChangeTheme {

    public static List<Integer> statusColor = Arrays.asList(0xFF303F9F, 0xFFC2185B, 0xFF388E3C, 0xFFE64A19, 0xFF512DA8);
    public static List<Integer> tabColor = Arrays.asList(0xFF3F51B5, 0xFFE91E63, 0xFF4CAF50, 0xFFFF5722, 0xFF673AB7);
    /**
     * Stays 0 until setsTheme runs; a value outside the lists' indexes 0 to 4 makes getColor throw
     * IndexOutOfBoundsException.
     */
    private static int theme;

    public static void setsTheme(int position) {
        theme = position;
    }

    public static int getColor() {
        return tabColor.get(theme);
    }
}
