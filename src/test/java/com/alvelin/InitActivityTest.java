/*
 * Drives the setup screen under Robolectric. launch() finds the launcher activity through the
 * package manager and runs it through its lifecycle. preferences() opens the "MogoSDK" store the
 * screen saves its choices to. start() fills in the form, presses the button and returns the
 * intent that was started, or null if none was. The tests check the default spinner contents, that
 * saved choices are restored, the extras handed on, that an empty ID is refused, and that the ID
 * resets when the ad type changes.
 */
package com.alvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

// InitActivity is never finished here: its onDestroy then calls System.exit(0).
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

	/** Opens the activity that the manifest names as the launcher, as the home screen does. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Taking the intent from the package manager means the tests also check that the manifest
		// names InitActivity as the launcher. If no launcher were declared, the intent would be
		// null and the next line would throw.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.alvelin");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the views are inflated
		// and the saved choices applied before any test reads them.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MogoSDK", Context.MODE_PRIVATE);
	}

	/** Picks the server and ad type, ticks express mode when asked, types the ID, presses 开始. */
	static Intent start(Activity init, int mode, int type, boolean express, String id) {
		((Spinner) init.findViewById(R.id.ad_mode)).setSelection(mode);
		((Spinner) init.findViewById(R.id.ad_type)).setSelection(type);
		CheckBox expressMode = (CheckBox) init.findViewById(R.id.express_mode);
		// A click toggles the box, so it clicks only when the current state differs from the one
		// requested. This leaves the box at that state whatever the screen restored.
		if (expressMode.isChecked() != express)
			expressMode.performClick();
		((EditText) init.findViewById(R.id.mogo_id)).setText(id);
		init.findViewById(R.id.button).performClick();
		// Returns null when the button started nothing, which the empty-ID test relies on.
		return Shadows.shadowOf(init).getNextStartedActivity();
	}

	@Test
	public void launcherOpensSetupScreen() throws Exception {
		Activity init = launch();

		assertTrue(init instanceof InitActivity);
		Spinner adMode = (Spinner) init.findViewById(R.id.ad_mode);
		assertEquals(2, adMode.getCount());
		assertEquals("正式服务器", adMode.getItemAtPosition(0));
		assertEquals("测试服务器", adMode.getItemAtPosition(1));
		Spinner adType = (Spinner) init.findViewById(R.id.ad_type);
		assertEquals(3, adType.getCount());
		assertEquals("Banner广告", adType.getItemAtPosition(0));
		assertEquals("全屏广告", adType.getItemAtPosition(1));
		assertEquals("视频广告", adType.getItemAtPosition(2));
		assertEquals(0, adMode.getSelectedItemPosition());
		assertEquals(0, adType.getSelectedItemPosition());
		assertFalse(((CheckBox) init.findViewById(R.id.express_mode)).isChecked());
		assertEquals("YOUR_MOGO_ID",
				((EditText) init.findViewById(R.id.mogo_id)).getText().toString());
	}

	@Test
	public void restoresTheChoicesSavedByTheLastStart() throws Exception {
		// The values are committed synchronously before launch, so the activity finds them when it
		// starts up.
		preferences().edit().putInt("adModeSelected", 1).putInt("adTypeSelected", 2)
				.putBoolean("expressModeSelected", true).commit();

		Activity init = launch();

		assertEquals(1, ((Spinner) init.findViewById(R.id.ad_mode))
				.getSelectedItemPosition());
		assertEquals(2, ((Spinner) init.findViewById(R.id.ad_type)).getSelectedItemPosition());
		assertTrue(((CheckBox) init.findViewById(R.id.express_mode)).isChecked());
	}

	@Test
	public void startButtonSavesTheChoicesAndOpensInvoker() throws Exception {
		Intent intent = start(launch(), 1, 1, true, "my-id");

		assertEquals(Invoker.class.getName(), intent.getComponent().getClassName());
		assertEquals("my-id", intent.getStringExtra("mogo_id"));
		assertEquals(1, intent.getIntExtra("ad_mode", -1));
		assertEquals(1, intent.getIntExtra("ad_type", -1));
		// start() has no control for ad_modal, so 0 is the value the screen always sends.
		assertEquals(0, intent.getIntExtra("ad_modal", -1));
		assertTrue(intent.getBooleanExtra("express_mode", false));
		assertEquals(1, preferences().getInt("adModeSelected", -1));
		assertEquals(1, preferences().getInt("adTypeSelected", -1));
		assertTrue(preferences().getBoolean("expressModeSelected", false));
	}

	@Test
	public void startButtonWithAnEmptyIdSavesAndOpensNothing() throws Exception {
		assertNull(start(launch(), 1, 1, true, ""));
		// The absent key shows the refused start wrote no choices at all, not only that no
		// activity was opened.
		assertFalse(preferences().contains("adModeSelected"));
	}

	@Test
	public void pickingAnAdTypeResetsTheId() throws Exception {
		Activity init = launch();
		EditText mogoID = (EditText) init.findViewById(R.id.mogo_id);
		mogoID.setText("typed");

		((Spinner) init.findViewById(R.id.ad_type)).setSelection(2);

		// Picking another ad type replaces the typed text with the default placeholder ID.
		assertEquals("YOUR_MOGO_ID", mogoID.getText().toString());
	}
}
