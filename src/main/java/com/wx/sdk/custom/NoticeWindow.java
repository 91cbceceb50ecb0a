/*
 * Shows a one-line scrolling notice across the top of the screen in its own window, as a single
 * shared instance. setup must run first: it builds the view, moves it below the status bar when
 * the activity is fullscreen, sets the text and creates the reshow timer. show and hide add and
 * remove the view, guarded by the shown flag. The close icon hides the strip and starts the timer,
 * and closedByUser keeps show from acting until the timer ends and shows the strip again.
 */
package com.wx.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.wx.sdk.utils.PTools;

public class NoticeWindow {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private ScrollTextView scrollText;
	private View rootView;
	private boolean shown = false;
	/**
	 * Set by the close icon; show does nothing while it is true.
	 */
	private boolean closedByUser=false;
	private static NoticeWindow instance = null;
	private ReshowTimer timer;

	/** 这样就已经写好了单利模式 **/
	public static NoticeWindow getInstance() {
		if (instance == null) {
			synchronized (NoticeWindow.class) {
				if (instance == null) {
					instance = new NoticeWindow();
				}
			}
		}
		return instance;
	}

	private NoticeWindow() {
	}

	public void setup(Activity context, String normal, String special, int delay) {

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = PTools.getLayoutParams();
		if (isFullScreen(context))
			layoutParams.y = getStatusBarHeight(context);
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		rootView = View.inflate(context,PTools.getResId(context, "layout", "p_notice_main"), null);
		ImageView closeIcon = rootView.findViewById(PTools.getResId(context, "id", "p_notice_close"));
		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
				if(timer!=null){
					closedByUser=true;
					timer.start();
				}
			}
		});
		scrollText=rootView.findViewById(PTools.getResId(context, "id", "p_notice_roll"));
		scrollText.setSpeed(3);
		scrollText.setTextX(closeIcon.getX());
		scrollText.setText(normal);
		scrollText.setTextColor(context.getResources().getColor(PTools.getResId(context, "color", "p_text")));
		scrollText.stopScroll();
		// delay is given in minutes
		timer=new ReshowTimer(delay*60*1000,delay*60*1000);
	}

	public void show(){
		// shown becomes true even if addView throws; a later hide clears it.
		if (scrollText!=null&&rootView != null && windowManager != null && !shown&&!closedByUser) {
			try {
				scrollText.startScroll();
				windowManager.addView(rootView, layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shown = true;
		}
	}

	public void hide() {
		if (scrollText!=null&&rootView != null && windowManager != null && shown) {
			try {
				scrollText.stopScroll();
				windowManager.removeView(rootView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shown = false;
		}
	}

	public int getContentHeight() {
		int h = 0;
		if (scrollText != null) {
			// measure(0, 0) passes unspecified specs, so the height is the text's own height,
			// available before the window is laid out; Buoy uses it as its top limit.
			scrollText.measure(0, 0);
			h = scrollText.getMeasuredHeight();
		}
		return h;
	}

	public void release() {
		// Cancels the timer so no reshow fires later, then drops the singleton so getInstance
		// makes a new one.
		if(timer!=null)timer.cancel();
		if(scrollText!=null){
			scrollText.stopScroll();
			scrollText.destroy();
		}
		timer = null;
		windowManager = null;
		layoutParams = null;
		scrollText = null;
		rootView = null;
		shown = false;
		closedByUser=false;
		instance = null;
	}

	private int getStatusBarHeight(Context context) {
		Resources rs = context.getResources();
		// Reads the platform's status_bar_height dimension; getDimensionPixelSize throws if the
		// identifier lookup returns 0.
		return rs.getDimensionPixelSize(rs.getIdentifier("status_bar_height", "dimen", "android"));
	}

	private boolean isFullScreen(Activity context) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		return (lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}

	public class ReshowTimer extends CountDownTimer{

		public ReshowTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
		@Override
		public void onFinish() {
			// The flag is cleared before show, because show does nothing while it is set.
			closedByUser=false;
			show();
		}
	}
}
