/*
 * Maps a format code to its name by array index, so 4 gives FLOAT; codes outside 0 to 8 throw.
 */
package de.pellerio.tine.definitions;

/** The names of the data format codes. */
public class TFormat {
    private static final String[] NAMES = {"NULL", "SHORT", "INT", "LONG", "FLOAT", "DOUBLE", "CHAR", "NAME64",
        "STRUCT"};

    public static String toString(short code) {
        return NAMES[code];
    }
}
