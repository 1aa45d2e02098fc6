// Stand-in for the vendor device layer's PairedState (not served by any registry).
package sdk.ble.core.link;

/**
 * Outcome of a pairing.
 */
public enum PairedState {
    PAIR_SUCCESSFULLY
}
