// Stand-in for the vendor device layer's UploadState (not served by any registry).
package sdk.ble.core.link;

/**
 * Outcome of a data upload.
 */
public enum UploadState {
    UPLOAD_SUCCESSFULLY,
    UPLOAD_FAILED
}
