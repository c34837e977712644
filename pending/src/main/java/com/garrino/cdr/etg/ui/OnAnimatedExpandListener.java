/*
 * Click listener that spins the clicked view half a turn about its centre over 500 ms, then calls
 * onExpanded or onCollapsed in turn. A flag holds the expanded or collapsed state and flips on
 * each click.
 */
package com.garrino.cdr.etg.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public abstract class OnAnimatedExpandListener implements View.OnClickListener {

	/**
	 * Picks the next click's outcome: true plays the reverse turn and reports a collapse.
	 */
	private boolean isRotated;

	protected OnAnimatedExpandListener() {
		this.isRotated = false;
	}

	protected OnAnimatedExpandListener(boolean isRotated) {
		this.isRotated = isRotated;
	}

	@Override
	public void onClick(View v) {
		int currentRotation = (int) v.getRotation();
		if (isRotated) {
			rotateExpand(v, currentRotation + 180, currentRotation);
			// REVERSE
			onCollapsed();
		} else {
			rotateExpand(v, currentRotation, currentRotation + 180);
			onExpanded();
		}

		isRotated = !isRotated;
	}

	private void rotateExpand(View view, int currentDegree, int newDegree) {
		RotateAnimation rotate = new RotateAnimation(currentDegree, newDegree,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(500);
		// Keeps the end angle drawn after the animation stops, instead of snapping back.
		rotate.setFillAfter(true);
		view.setAnimation(rotate);
	}

	public abstract void onExpanded();

	public abstract void onCollapsed();
}
