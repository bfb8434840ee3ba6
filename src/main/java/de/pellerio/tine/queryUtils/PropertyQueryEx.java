/*
 * Parses the same PROPS row as TPropertyQuery and adds nothing to it.
 */
package de.pellerio.tine.queryUtils;

/** What a server tells of one property of a device. */
public class PropertyQueryEx extends TPropertyQuery {
    public PropertyQueryEx(String[] row) {
        super(row);
    }
}
