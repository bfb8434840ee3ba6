/*
 * Run on the call's own thread after an asynchronous TLink.execute has finished.
 */
package de.pellerio.tine.client;

/** Told when a link's call made with a callback has ended. */
public interface TLinkCallback {
    void callback(TLink link);
}
