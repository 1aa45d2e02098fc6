// Stand-in for the vendor device layer's BleManagerStatus (not served by any registry).
package sdk.ble.core.link;

/**
 * What the manager is busy with; FREE when it is doing nothing.
 */
public enum BleManagerStatus {
    FREE
}
