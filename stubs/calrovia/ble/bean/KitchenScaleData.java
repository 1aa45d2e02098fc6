// Stand-in for the vendor BLE layer's KitchenScaleData (not served by any registry).
package calrovia.ble.bean;

/**
 * A kitchen-scale reading. The device layer here has no kitchen scale, so none is produced.
 */
public class KitchenScaleData {
}
