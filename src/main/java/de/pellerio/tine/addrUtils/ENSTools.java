/*
 * Reads group names and group members from the GENS GROUPS property through TQuery, each as a
 * column without repeats, or null when the query fails.
 */
package de.pellerio.tine.addrUtils;

import de.pellerio.tine.queryUtils.TQuery;

/** Queries of the group name server /SERVICE/GENS. */
public class ENSTools {
    public static String[] getGroupsFromGENS(String ctx) {
        return TQuery.getColumn(TQuery.getRows("/SERVICE/GENS", "GROUPS", ctx), 1);
    }

    public static String[] getGroupMembersFromGENS(String ctx, String group) {
        return TQuery.getColumn(TQuery.getRows("/SERVICE/GENS", "GROUPS", ctx, group), 2);
    }
}
