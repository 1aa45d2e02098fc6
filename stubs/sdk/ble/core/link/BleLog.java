// Stand-in for the vendor device layer's BleLog (not served by any registry).
package sdk.ble.core.link;

import android.util.Log;

/**
 * Logs under the caller's class name. level is an android.util.Log priority (3 is DEBUG).
 */
public class BleLog {
    public static void log(Object caller, String message, int level) {
        Log.println(level, caller.getClass().getSimpleName(), message);
    }
}
