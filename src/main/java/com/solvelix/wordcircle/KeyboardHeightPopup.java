/*
 * Popup that measures how far the visible window area is shrunk, such as by the soft keyboard, and
 * stores the gap in keyboardHeight. It needs a layout resource named keyboardheight. Without one,
 * layoutFound is false and showAtAnchor does nothing.
 */
package com.solvelix.wordcircle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

class KeyboardHeightPopup extends PopupWindow {
	private View v;
	private int keyboardHeight;
	private boolean layoutFound;

	public KeyboardHeightPopup(Activity activity) {
		super(activity);
		Context context = activity.getApplicationContext();
		int layoutId = context.getResources().getIdentifier("keyboardheight", "layout", context.getPackageName());
		if (layoutId != 0) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(layoutId, null, false);
			setContentView(layout);
			// Resize mode lets the popup's layout shrink with the keyboard, which the listener
			// below measures.
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			v = activity.getWindow().getDecorView().getRootView();
			// Zero width keeps the popup out of sight while its height follows the root view.
			setWidth(0);
			setHeight(v.getHeight());
			layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (layout != null) {
						Rect rect = new Rect();
						layout.getWindowVisibleDisplayFrame(rect);
						int mScreenHeight = layout.getHeight();
						// Layout height 2000 with a visible frame from 0 to 1200 gives 800.
						keyboardHeight = mScreenHeight - (rect.bottom - rect.top);

						Point realScreenSize = new Point();
						activity.getWindowManager().getDefaultDisplay().getSize(realScreenSize);
					}
				}
			});
			layoutFound = true;
		} else {
			layoutFound = false;
		}
	}

	public void showAtAnchor() {
		if (layoutFound) {
			if (!this.isShowing()) {
				// A null window token means the root view is not attached yet, so showing is
				// skipped.
				if (v.getWindowToken() != null) {
					setBackgroundDrawable(new ColorDrawable(0));
					showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
				}
			}
		}
	}
}
