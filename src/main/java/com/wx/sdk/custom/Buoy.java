/*
 * Draws a draggable floating icon in its own window, fading it after each touch and snapping it to
 * the left or right screen edge when dropped. init must run before attach or any touch: it gets
 * the WindowManager and layout params, restores the saved x and y from SPutils, takes its top
 * limit from NoticeWindow's content height and starts the fade. Down restores full opacity, moves
 * reposition the window, and up either saves the snapped position or reports a click to the
 * callback.
 */
package com.wx.sdk.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.wx.sdk.callback.FloastCallBack;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.utils.SPutils;

public class Buoy extends ImageView {

	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private FloastCallBack callback;
	/**
	 * Finger position on screen; with downX/downY, the touch point inside the icon, rawX-downX is
	 * the window's left edge.
	 */
	private int rawX;  
    private int rawY; 
    
    private int downX;
    private int downY;
    
    private int screenWidth;
    
    private FadeTimer timer;
    
    /**
     * Smallest y the window may take, replaced in init by the notice text height, which is 0 when
     * the notice has not been set up.
     */
    private int minY=10;
	private int alpha=255;
	private boolean attached=false;

	private int moveCount=0;
	
	public Buoy(Context context){
		super(context);
		this.context=context;
	}
	public Buoy init() {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams=PTools.getLayoutParams();
		setBackgroundColor(Color.TRANSPARENT);
		setMaskPx(NoticeWindow.getInstance().getContentHeight());
		// Positions are saved as strings; the defaults put a first-time icon at x 0, y 200.
		layoutParams.x=Integer.parseInt(SPutils.getUtils(context).getString("x","0"));
		layoutParams.y=Integer.parseInt(SPutils.getUtils(context).getString("y","200"));
		DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Ticks every 200 ms for 3 s, each tick taking 10 off alpha: about 15 ticks bring it from
        // 255 to roughly 105.
        timer=new FadeTimer(3*1000,200);
        timer.start();
		return this;
	}

	public Buoy setIconByName(String name) {
		int resId=PTools.getResId(context, "drawable", name);
		setImageResource(resId);
		return this;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.rawX = (int) event.getRawX();  
        this.rawY = (int) event.getRawY(); 
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touch down stops the fade and restores full opacity; moveCount restarts so only this
			// gesture's moves decide drag versus click.
			alpha=255;
			moveCount=0;
			timer.cancel();
			setAlpha(alpha);
			this.downX=(int)event.getX();
            this.downY=(int)event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveCount++;
			// Moves are skipped while the window sits above the notice strip (a saved spot);
			// updatePosition() keeps y at minY or below it on screen.
			if(layoutParams.y>=minY){
				updatePosition();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The fade restarts from the full opacity set on down. Snap example with screenWidth
			// 1080 and downX 30: raw 400 gives edge 370, which is at most 540, so x becomes 0; raw
			// 800 gives 770, so rawX becomes 1110 and x becomes 1080.
			timer.start();
			// snap to the nearer screen edge
			if((rawX-downX)<=screenWidth/2)rawX=downX;
			else {
				rawX=downX+screenWidth;
			}
			// a few move events mean a drag, otherwise a click
			if(moveCount>5){ 
				// Applies the snapped rawX before x and y are saved for the next init.
				updatePosition();
				SPutils.getUtils(context).putString("x", ""+layoutParams.x);
				SPutils.getUtils(context).putString("y", ""+layoutParams.y);
				downX=0;
            	downY=0;
			}else{
				notifyClick();
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so clicks reach the callback only through notifyClick.
		return true;
	}
	
	private void updatePosition(){
		if(layoutParams.y<minY){
      		layoutParams.y=minY;
      		layoutParams.x=rawX-downX;
      	}else{
      		layoutParams.x=rawX-downX;  
      		// E.g. minY 40, rawY 20, downY 15: rawY-downY is 5, so y is held at 40.
      		layoutParams.y=Math.max(minY, rawY-downY);
      	}
		if(windowManager!=null)windowManager.updateViewLayout(this, layoutParams);
	}

	public void notifyClick() {
		if(callback!=null)callback.onClick();
	}

	public void attach() {
		// The flag is set after the try whether or not addView succeeded, and detach clears it the
		// same way, so each attach/detach pair calls addView and removeView at most once.
		if(layoutParams!=null&&windowManager!=null&&!attached){
			try {
				windowManager.addView(this, layoutParams);
			}catch (Exception e){
				e.printStackTrace();
			}
			attached=true;
		}
	}

	public void detach() {
		if(windowManager!=null&&attached){
			try {
				windowManager.removeView(this);
			}catch (Exception e){
				e.printStackTrace();
			}
			attached=false;
		}
	}

	public Buoy setCallback(FloastCallBack callback) {
		this.callback=callback;
		return this;
	}

	public class FadeTimer extends CountDownTimer{

		public FadeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// setAlpha(int) takes 0 to 255; onFinish leaves the last faded value in place.
			alpha=alpha-10;
			setAlpha(alpha);
		}

		@Override
		public void onFinish() {

		}
	}

	public void setMaskPx(int margintop) {
		this.minY=margintop;
	}

	public void release() {
		// Detaches first, while windowManager is still set, then stops the fade; init cannot run
		// again afterwards because context is gone.
		detach();
		if(timer!=null)timer.cancel();
		timer=null;
		windowManager=null;
		layoutParams = null;
		context = null;
	}
}
