/*
 * Five public int counters that TDataType's reflective branch can fill from the first row of a
 * reply; toString labels each one.
 */
package de.pellerio.tine.server;

/** A server's activity, as its ACTIVITY property delivers it. */
public class TActivityStruct {
    public int calls, errors, clients, contracts, uptime;

    @Override
    public String toString() {
        return "calls " + calls + ", errors " + errors + ", clients " + clients + ", contracts " + contracts
                + ", uptime " + uptime;
    }
}
