package com.brarevel.funnygif;

import org.androidannotations.annotations.EActivity;

import android.app.Activity;

/**
 * Shows one gif. Started through the generated GifDetailPage_.
 */
@EActivity(R.layout.gif_detail_page)
public class GifDetailPage extends Activity {
}
