/*
 * Holds one shared instance whose debug level, when above zero, makes every TLink print its
 * device, property and completion code.
 */
package de.pellerio.tine.client;

/** The settings all links share. */
public class TLinkFactory {
    private static final TLinkFactory instance = new TLinkFactory();
    private int debugLevel;

    public static TLinkFactory getInstance() {
        return instance;
    }

    public void setDebugLevel(int debugLevel) {
        this.debugLevel = debugLevel;
    }

    public int getDebugLevel() {
        return debugLevel;
    }
}
