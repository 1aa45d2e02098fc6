// Stand-in for the vendor device layer's UploadInfo (not served by any registry).
package sdk.ble.core.link;

/**
 * Details of a data upload. This device layer uploads nothing.
 */
public class UploadInfo {
}
