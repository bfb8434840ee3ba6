/*
 * Six server statistics held in one fixed-length int array and printed with their labels.
 */
package de.pellerio.tine.server;

/** A server's statistics, as its SRVSTATS property delivers them. */
public class TStatsStruct {
    /** Calls/s, errors/s, bytes/s, cycle ms, clients, contracts. */
    public int[] payload = new int[6];

    @Override
    public String toString() {
        // Reads all six slots, so payload must keep at least six entries.
        return "calls/s " + payload[0] + ", errors/s " + payload[1] + ", bytes/s " + payload[2] + ", cycle ms "
                + payload[3] + ", clients " + payload[4] + ", contracts " + payload[5];
    }
}
