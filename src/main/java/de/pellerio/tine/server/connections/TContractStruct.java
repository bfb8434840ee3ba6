/*
 * Keeps a CONTRACTS row from a server and prints its fields joined by commas.
 */
package de.pellerio.tine.server.connections;

/** A contract of a server: property, device, access, poll ms, clients. */
public class TContractStruct {
    private final String[] row;

    public TContractStruct(String[] row) {
        this.row = row;
    }

    @Override
    public String toString() {
        return String.join(", ", row);
    }
}
