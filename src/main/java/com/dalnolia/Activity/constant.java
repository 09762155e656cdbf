/*
 * Holds package-wide static settings: a preferences name, single and total min/max amounts, a
 * minimum deposit and three base web addresses.
 */
package com.dalnolia.Activity;

public class constant {
    static String prefs="matka";
    static int max_single=10000;
    static int min_single=10;

    static String link = "https://games.example/";
    static String prefix = "https://panel.games.example/api/";
    static String project_root = "https://panel.games.example/";

    static int max_total=10000;
    static int min_total=10;
    static int min_deposit=500;
}
