/*
 * Reports whether the device has a usable network; AdOptimizationNew checks it before requesting
 * some banners.
 */
package com.midetix.editstudio.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectionDetector
{

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet(){
		// From API 23 on, only the active network counts, and it must be validated; having no
		// capabilities for it gives false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ConnectivityManager connMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network network = connMgr.getActiveNetwork();
			NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
			if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
				return true;
			} else {
				return false;
			}
		}else {
			// Older releases accept any network in the CONNECTED state without a validation check,
			// and a missing manager or network list gives false.
			ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}
}
