/*
 * Separates capturing a screenshot from reading back the captured Bitmap.
 */
package com.dalsano.interfaces;

import android.graphics.Bitmap;

public interface ScreenShotable {

	void takeScreenShot();
	Bitmap getBitmap();
}
