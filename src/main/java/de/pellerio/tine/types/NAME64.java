/*
 * Holds a name string as given and prints it unchanged.
 */
package de.pellerio.tine.types;

/** A name of up to 64 characters. */
public class NAME64 {
    private final String name;

    public NAME64(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
