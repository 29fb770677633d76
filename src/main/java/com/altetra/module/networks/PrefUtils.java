/*
 * Holds three public static strings that are not final, so any code can reassign them.
 */
package com.altetra.module.networks;

public class PrefUtils {

    public static String File = "FILE";

    public static String save_country_city = "SAVE";

    public static String Explore_Courses = "Explore Courses";
}
