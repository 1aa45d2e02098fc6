// Stand-in for the vendor device layer's UserInfoResult (not served by any registry).
package sdk.ble.core.link;

/**
 * Result of a change to a device's user information.
 */
public class UserInfoResult {
}
