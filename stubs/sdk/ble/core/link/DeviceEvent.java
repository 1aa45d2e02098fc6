// Stand-in for the vendor device layer's DeviceEvent (not served by any registry).
package sdk.ble.core.link;

/**
 * An event of a device connection. This device layer raises none.
 */
public class DeviceEvent {
}
