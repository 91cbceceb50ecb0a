/*
 * Moves a single-line text left by speed pixels every 30 ms by reposting run on the view's own
 * queue; startScroll and stopScroll set the flag and drop any queued run.
 */
package com.wx.sdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text scrolling from right to left, starting again once it has left the view.
 */
public class ScrollTextView extends TextView implements Runnable {

	private int speed = 1;
	private float textX = 0;
	private boolean scrolling = false;

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setTextX(float textX) {
		this.textX = textX;
	}

	public void startScroll() {
		scrolling = true;
		removeCallbacks(this);
		post(this);
	}

	public void stopScroll() {
		scrolling = false;
		removeCallbacks(this);
	}

	public void destroy() {
		stopScroll();
		setText("");
	}

	@Override
	public void run() {
		if (!scrolling) {
			return;
		}
		int x = getScrollX() + speed;
		// Once scrolled past the text's width it jumps to -textX; with textX 300 the text starts
		// again 300 px in from the left edge.
		if (x > getPaint().measureText(getText().toString())) {
			x = (int) -textX;
		}
		scrollTo(x, 0);
		postDelayed(this, 30);
	}
}
