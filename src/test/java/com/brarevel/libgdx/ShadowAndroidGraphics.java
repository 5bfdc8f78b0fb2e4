/*
 * Loaded through GameTestBase's @Config, which also instruments AndroidGraphics so these methods
 * run in place of the backend's own.
 */
package com.brarevel.libgdx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * EGL has no stand-in under Robolectric: the GL check passes and destroy waits for no frame.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
