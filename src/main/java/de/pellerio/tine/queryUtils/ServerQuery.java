/*
 * Keeps a raw name server SERVERS row and prints its fields joined by commas.
 */
package de.pellerio.tine.queryUtils;

/** A server as the name server registers it. */
public class ServerQuery {
    private final String[] row;

    public ServerQuery(String[] row) {
        this.row = row;
    }

    @Override
    public String toString() {
        return String.join(", ", row);
    }
}
