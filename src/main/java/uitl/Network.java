/*
 * Reports whether the device has a connected network, using the active network info from
 * ConnectivityManager, and warns the user with a toast when it has none.
 */
package uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Network {

    /**
     * True when a network is connected; otherwise a toast says so and the answer is false.
     */
    public static boolean HttpTest(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
        return false;
    }
}
