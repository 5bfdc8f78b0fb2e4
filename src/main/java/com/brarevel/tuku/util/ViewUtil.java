/*
 * Starts the gif detail activity through the builder generated for GifDetailPage by
 * AndroidAnnotations.
 */
package com.brarevel.tuku.util;

import android.content.Context;

import com.brarevel.funnygif.GifDetailPage_;

public class ViewUtil {

	/**
	 * Opens the dynamic (gif) image page.
	 */
	public static void dynamicImagePage(Context context){
		GifDetailPage_.intent(context).start();
	}
}
