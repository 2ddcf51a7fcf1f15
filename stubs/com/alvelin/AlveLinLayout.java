// Stand-in for the AlveLin ad SDK: fetches no ad, shows a placeholder bar naming the ID, the
// kind and the server, and reports its events to the listener as the SDK does.
package com.alvelin;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AlveLinLayout extends FrameLayout {
	private final String id;
	private final String kind;
	private final int color;
	private AlveLinListener listener;

	/** A banner. */
	public AlveLinLayout(Activity activity, String id, boolean expressMode) {
		this(activity, id, expressMode ? "Banner广告 (Express)" : "Banner广告", 0xFF1565C0);
	}

	/** 6: full screen. */
	public AlveLinLayout(Activity activity, String id, int adType) {
		this(activity, id, adType == 6 ? "全屏广告" : "Banner广告", 0xFF6A1B9A);
	}

	private AlveLinLayout(Activity activity, String id, String kind, int color) {
		super(activity);
		this.id = id;
		this.kind = kind;
		this.color = color;
	}

	public void setAlveLinListener(AlveLinListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		listener.onRequestAd();
		if (id.trim().length() == 0) {
			listener.onFailedReceiveAd();
			return;
		}
		TextView ad = new TextView(getContext());
		ad.setBackgroundColor(color);
		ad.setTextColor(Color.WHITE);
		ad.setPadding(16, 16, 16, 16);
		ad.setText(kind + " · " + id + " · "
				+ (AlveLinManager.testMode == 1 ? "测试服务器" : "正式服务器"));
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickAd();
				listener.onRealClickAd();
			}
		});
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listener.onReceiveAd();
	}
}
