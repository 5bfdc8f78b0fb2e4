/*
 * Opens the market details page for the package of the context passed in, so the id follows
 * whichever app calls it.
 */
package com.brarevel.tuku.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

	/**
	 * Opens this app's page in the market.
	 */
	public static void goMarket(Context context){
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}
}
