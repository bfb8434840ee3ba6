/*
 * Keeps a CLIENTS row from a server and prints its fields joined by commas.
 */
package de.pellerio.tine.server.connections;

/** A client of a server: user, host, contracts. */
public class TClientStruct {
    private final String[] row;

    public TClientStruct(String[] row) {
        this.row = row;
    }

    @Override
    public String toString() {
        return String.join(", ", row);
    }
}
