/*
 * Pairs a front end computer name with its name server row, or null, and prints either the joined
 * row or a not-registered note.
 */
package de.pellerio.tine.addrUtils;

/** A front end computer as the name server registers it. */
public class FECInfo {
    private final String fecName;
    private final String[] row;

    public FECInfo(String fecName, String[] row) {
        this.fecName = fecName;
        this.row = row;
    }

    @Override
    public String toString() {
        return row == null ? fecName + " not registered" : String.join(", ", row);
    }
}
