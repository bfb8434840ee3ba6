/*
 * Returns field 4 of the first name server row that matches the FEC as third input word, or null;
 * a non-null list from TQuery.getRows is never empty.
 */
package de.pellerio.tine.addrUtils;

import de.pellerio.tine.queryUtils.TQuery;

import java.util.List;

/** What the name server registers of a front end computer. */
public class TFecEntry {
    public static String getImportance(String fec) {
        List<String[]> rows = TQuery.getRows("/SERVICE/ENS", "SERVERS", "*", "*", fec);
        return rows == null ? null : rows.get(0)[4];
    }
}
