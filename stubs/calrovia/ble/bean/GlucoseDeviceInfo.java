// Stand-in for the vendor BLE layer's GlucoseDeviceInfo (not served by any registry).
package calrovia.ble.bean;

/**
 * The device information of a glucose meter, the one kind the layer passes on to the app.
 */
public class GlucoseDeviceInfo extends LSDeviceInfo {
}
