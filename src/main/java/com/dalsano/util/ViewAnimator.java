package com.dalsano.util;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalsano.interfaces.Resourceble;
import com.dalsano.interfaces.ScreenShotable;

import java.util.List;

/**
 * Builds the side menu's views, one per item, and hands each tap to the listener. The listener
 * decides what the tapped item shows and returns the screen that is current after the switch.
 */
public class ViewAnimator<T extends Resourceble> {
	private final AppCompatActivity activity;
	private final List<T> list;
	private ScreenShotable screenShotable;
	private final ViewAnimatorListener animatorListener;

	/**
	 * The drawer is closed by the listener's enableHomeButton, so it is not kept here.
	 */
	public ViewAnimator(AppCompatActivity activity, List<T> items, ScreenShotable screenShotable,
						DrawerLayout drawerLayout, ViewAnimatorListener animatorListener) {
		this.activity = activity;
		this.list = items;
		this.screenShotable = screenShotable;
		this.animatorListener = animatorListener;
	}

	/**
	 * Adds one view per item, its icon beside its name, in list order.
	 */
	public void showMenuContent() {
		for (final T item : list) {
			TextView view = new TextView(activity);
			view.setText(item.getName());
			view.setCompoundDrawablesWithIntrinsicBounds(item.getImageRes(), 0, 0, 0);
			view.setCompoundDrawablePadding(16);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setPadding(16, 16, 16, 16);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchItem(item, v.getTop());
				}
			});
			animatorListener.addViewToContainer(view);
		}
	}

	private void switchItem(Resourceble item, int topPosition) {
		animatorListener.disableHomeButton();
		screenShotable = animatorListener.onSwitch(item, screenShotable, topPosition);
		animatorListener.enableHomeButton();
	}

	public interface ViewAnimatorListener {

		ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position);

		void disableHomeButton();

		void enableHomeButton();

		void addViewToContainer(View view);
	}
}
