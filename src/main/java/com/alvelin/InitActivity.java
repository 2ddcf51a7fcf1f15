/*
 * Collects launch settings for the ad test screen (server choice, ad type, an express flag and an
 * ID string), restores the first three from shared preferences, and on the start button saves them
 * and opens Invoker with them as intent extras. The spinner and checkbox listeners keep the
 * ad_mode, ad_type and express_mode fields in step with the widgets, and the click handler sends
 * those fields. The ID is written from mogoIDStr on creation and on each ad-type change, and it is
 * never saved to preferences.
 */
package com.alvelin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

public class InitActivity extends Activity {

	private Spinner adMode;
	private Spinner adType;
	private CheckBox expressMode;
	private Button button;
	private Button btnExit;
	private EditText mogoID;
	/**
	 * ad_mode and ad_type mirror the spinner positions through the item-selected listeners, and
	 * these fields, not getSelectedItemPosition, are what go into the intent.
	 */
	private int ad_mode;
	private int ad_type;
	private int ad_modal;
	private boolean express_mode;
	private SharedPreferences preferences;
	/**
	 * Default text for the ID field, written into it on creation and on every ad-type selection.
	 */
	private String mogoIDStr = "YOUR_MOGO_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		adMode = (Spinner) this.findViewById(R.id.ad_mode);
		adType = (Spinner) this.findViewById(R.id.ad_type);
		expressMode = (CheckBox) this.findViewById(R.id.express_mode);
		mogoID = (EditText) this.findViewById(R.id.mogo_id);
		button = (Button) this.findViewById(R.id.button);
		btnExit = (Button) this.findViewById(R.id.btn_exit);
		preferences = getSharedPreferences("MogoSDK", MODE_WORLD_READABLE);

		ArrayAdapter<String> adapter_m = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter_m
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The order of these entries fixes the position saved as adModeSelected and sent as
		// ad_mode, which Invoker assigns to AlveLinManager.testMode.
		adapter_m.add("正式服务器");
		adapter_m.add("测试服务器");
		adMode.setAdapter(adapter_m);

		ArrayAdapter<String> adapter_t = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter_t
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Positions 0, 1 and 2 become ad_type: Invoker docks a banner for 0, offers a full-screen
		// ad behind a button for 1, and only shows a toast for 2.
		adapter_t.add("Banner广告");
		adapter_t.add("全屏广告");
		adapter_t.add("视频广告");
		adType.setAdapter(adapter_t);

		// Restores the last launched choices, and with nothing saved both spinners fall back to
		// position 0 and the checkbox to unchecked.
		adMode.setSelection(preferences.getInt("adModeSelected", 0));
		adType.setSelection(preferences.getInt("adTypeSelected", 0));
		express_mode = preferences.getBoolean("expressModeSelected", false);
		expressMode.setChecked(express_mode);
		mogoID.setText(mogoIDStr);

		adMode.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				ad_mode = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		adType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				ad_type = position;
				// Any ad-type change overwrites whatever the user typed with mogoIDStr, so the ID
				// has to be entered after the type is chosen.
				mogoID.setText(mogoIDStr);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		expressMode
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						express_mode = isChecked;
					}
				});
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.exit(0);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty ID stops the launch before anything is saved or started.
				if (TextUtils.isEmpty(mogoID.getText().toString()))
					return;		
				
				
				// The saved positions are read from the spinners directly, while the extras below
				// use the listener-updated fields, and both normally hold the same value.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("adModeSelected", adMode
						.getSelectedItemPosition());
				editor.putInt("adTypeSelected", adType
						.getSelectedItemPosition());
				editor.putBoolean("expressModeSelected", express_mode);
				// commit writes synchronously, so the choices are stored before Invoker starts.
				editor.commit();

				Intent intent = new Intent(InitActivity.this, Invoker.class);
				Bundle bunder = new Bundle();
				bunder.putString("mogo_id", mogoID.getText().toString());
				bunder.putInt("ad_mode", ad_mode);
				bunder.putInt("ad_type", ad_type);
				bunder.putInt("ad_modal", ad_modal);
				bunder.putBoolean("express_mode", express_mode);
				intent.putExtras(bunder);
				startActivity(intent);				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// A configuration change also destroys the activity, but only to recreate it.
		if (isFinishing())
			System.exit(0);
		super.onDestroy();
	}

}
