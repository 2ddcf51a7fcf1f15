/*
 * Shows the ad chosen in InitActivity and counts the listener callbacks it receives. onCreate
 * reads the extras and sets AlveLinManager.testMode from ad_mode for types 0 and 1. For type 0 it
 * docks an AlveLinLayout banner at the bottom, for type 1 it shows a button that adds a
 * full-screen AlveLinLayout on each click, and for type 2 it only shows a toast. Each
 * AlveLinListener callback logs and posts a Runnable to handle, which bumps one counter and writes
 * it into its TextView. A separate Runnable reposts itself every second to show elapsed seconds in
 * adList until onDestroy removes it.
 */
package com.alvelin;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Invoker extends Activity implements AlveLinListener {
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity, and everything posted to it runs there.
	 */
	Handler handle = new Handler();
	public TextView reqNum, impNum, clickNum, realClickNum, nullNum, adList;
	private ImageView speedImg;
	private AnimationDrawable speedFrame;

	private AlveLinListener adlistener = this;

	/**
	 * Each counter is changed only inside its own Runnable below, so all updates happen on
	 * handle's thread.
	 */
	private int requestNum = 0;
	private int impressNum = 0;
	private int clickedNum = 0;
	private int realNum = 0;
	private int nulledNum = 0;

	private int adMode;
	private int adType;
	private String mogoID;
	private boolean expressMode;
	private Button showFullAd;
	private AlveLinLayout alveLinLayoutFull;
	/**
	 * Seconds shown by getinfo, starting at 0 and never reset while the activity lives.
	 */
	public int m_nTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoker);
		// Expects the extras written by InitActivity, and any missing key reads as 0, false or
		// null.
		Bundle bunde = this.getIntent().getExtras();
		adMode = bunde.getInt("ad_mode");
		adType = bunde.getInt("ad_type");
		mogoID = bunde.getString("mogo_id");
		expressMode = bunde.getBoolean("express_mode");
		reqNum = (TextView) findViewById(R.id.req_num);
		impNum = (TextView) findViewById(R.id.imp_num);
		clickNum = (TextView) findViewById(R.id.click_num);
		realClickNum = (TextView) findViewById(R.id.real_click_num);
		nullNum = (TextView) findViewById(R.id.null_num);
		adList = (TextView) findViewById(R.id.ad_list);
		
		speedImg = (ImageView) this
				.findViewById(R.id.speed_img);
		// The image's background must be an AnimationDrawable, or this cast throws.
		speedFrame = (AnimationDrawable) speedImg.getBackground();

		showFullAd = (Button) this.findViewById(R.id.show_full_ad);
		
		// seconds counter shown in adList
		handle.postDelayed(getinfo, 1000);

		if (adType == 0) {
			AlveLinLayout alveLinLayoutCode = new AlveLinLayout(this, mogoID,
					expressMode);
			Log.v("adMode", adMode+"");
			// Passes the first spinner's position (0 or 1) to the manager as a static setting.
			AlveLinManager.testMode = adMode;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 0;
			alveLinLayoutCode.setAlveLinListener(this);
			params.gravity = Gravity.BOTTOM;
			addContentView(alveLinLayoutCode, params);
			showFullAd.setVisibility(View.INVISIBLE);
		} else if (adType == 1) {
			AlveLinManager.testMode = adMode;
			showFullAd.setVisibility(View.VISIBLE);
			// Each click builds and adds another full-screen layout, and alveLinLayoutFull keeps a
			// reference only to the latest one.
			showFullAd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 6: full-screen ad type
					alveLinLayoutFull = new AlveLinLayout(Invoker.this, mogoID,
							6);
					alveLinLayoutFull.setAlveLinListener(adlistener);
					FrameLayout.LayoutParams paramsFull = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					addContentView(alveLinLayoutFull, paramsFull);
				}
			});
		} else if(adType == 2) {
			Toast.makeText(Invoker.this, "目前不支持视频广告", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Started here rather than in onCreate because an AnimationDrawable needs an attached
		// window to run, and the check keeps repeated focus changes from restarting it.
		if (!speedFrame.isRunning()) {
			speedFrame.start();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	Runnable getinfo = new Runnable() {
		@Override
		public void run() {
			// Post-increment means the first run, one second after onCreate, shows 0, the next
			// shows 1, and so on.
			adList.setText(""+m_nTime++);
			// Reposting itself makes a one-second loop that only onDestroy stops.
			handle.postDelayed(getinfo, 1000);
		}
	};

	Runnable failed = new Runnable() {
		@Override
		public void run() {
			nulledNum++;
			nullNum.setText(nulledNum + "");
		}
	};

	Runnable request = new Runnable() {
		@Override
		public void run() {
			requestNum++;
			reqNum.setText(requestNum + "");
		}
	};

	Runnable click = new Runnable() {
		@Override
		public void run() {
			clickedNum++;
			clickNum.setText(clickedNum + "");
		}
	};

	Runnable receive = new Runnable() {
		@Override
		public void run() {
			impressNum++;
			impNum.setText(impressNum + "");
		}
	};

	Runnable realClick = new Runnable() {
		@Override
		public void run() {
			realNum++;
			realClickNum.setText(realNum + "");
		}
	};

	@Override
	public void onRequestAd() {
		Log.v("onRequestAd", "=====onRequestAd=====");
		handle.post(request);
	}

	@Override
	public void onRealClickAd() {
		Log.v("onRealClickAd", "=====onRealClickAd=====");
		handle.post(realClick);
	}

	@Override
	public void onReceiveAd() {
		Log.v("onReceiveAd", "=====onReceiveAd=====");
		handle.post(receive);
	}

	@Override
	public void onFailedReceiveAd() {
		Log.v("onFailedReceiveAd", "=====onFailedReceiveAd=====");
		handle.post(failed);
	}

	@Override
	public void onClickAd() {
		Log.v("onClickAd", "=====onClickAd=====");
		handle.post(click);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Only getinfo needs removing, because it is the only Runnable that reposts itself and
		// would otherwise keep running after the activity is gone.
		handle.removeCallbacks(getinfo);
		super.onDestroy();
	}

	@Override
	public void onCloseMogoDialog() {
		Log.v("onCloseMogoDialog", "=====onCloseMogoDialog=====");
	}

	@Override
	public void onCloseAd() {
		Log.v("onCloseAd", "=====onCloseAd=====");
	}
}
