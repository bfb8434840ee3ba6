/*
 * Parses a PROPS row into public fields, dropping the device field, and prints name, size, format
 * name and description.
 */
package de.pellerio.tine.queryUtils;

import de.pellerio.tine.definitions.TFormat;

/** What a server tells of one property, from a PROPS row: property, device, size, format, description. */
public class TPropertyQuery {
    public String prpName, prpDescription;
    public int prpSize, prpFormat;

    public TPropertyQuery(String[] row) {
        prpName = row[0];
        prpSize = Integer.parseInt(row[2]);
        prpFormat = Integer.parseInt(row[3]);
        prpDescription = row[4];
    }

    @Override
    public String toString() {
        // Size 32 with format 7 prints as [32 NAME64].
        return prpName + " [" + prpSize + " " + TFormat.toString((short) prpFormat) + "] " + prpDescription;
    }
}
