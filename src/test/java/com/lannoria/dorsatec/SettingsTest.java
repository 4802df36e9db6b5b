/*
 * Robolectric tests for the settings that LoadActivity fetches from a local SettingsServer, and
 * for what those settings change: the update dialog, the offer wall, activation of the avoid
 * screen, and the ad date and keywords. startServer gives each test a fresh server whose base URL
 * goes into the DES.SERVER_PROPERTY system property, and stopServer removes both. start runs
 * LoadActivity through its whole lifecycle until it finishes, the step after which fetched
 * settings show up, so tests call it before opening screens that should see them. shownWith and
 * click find and press dialogs by their message.
 */
package com.lannoria.dorsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lannoria.dorsatec.util.Constants;
import com.lannoria.dorsatec.util.Utils;
import com.lannoria.shareAD.offer.MainProjectBaseActivty;
import com.lannoria.shareAD.offer.WapsOffer;
import com.lannoria.shareAD.server.SettingsServer;
import com.lannoria.shareAD.util.DateUtil;
import com.lannoria.shareAD.util.SettingUtil;
import com.lannoria.shareAD.util.secret.DES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Replaced when a test serves other properties, so stopServer stops the most recent one.
	 */
	private SettingsServer server;

	@Before
	public void startServer() throws Exception {
		server = serve(SettingsServer.load());
		// Static, so it is put back to true for each test rather than left as an earlier test set
		// it.
		MainProjectBaseActivty.isFirstLaunch = true;
		// With no points, activation fails until a test calls setBalance itself.
		WapsOffer.setBalance(0);
	}

	@After
	public void stopServer() {
		server.stop();
		// Without the property the app has no settings server; the ads-off test relies on that.
		System.clearProperty(DES.SERVER_PROPERTY);
	}

	static SettingsServer serve(Properties settings) throws Exception {
		SettingsServer server = new SettingsServer(0, settings);
		// The property carries the server's address to the code under test, so serve is called
		// again whenever a test starts a new server.
		System.setProperty(DES.SERVER_PROPERTY, server.getBaseUrl());
		return server;
	}

	/** Runs LoadActivity until it has handed on to LaunchActivity, and returns what it started. */
	static Intent start() throws Exception {
		Constants.UPDATE_DB = true;
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// LoadActivity finishes once it has handed on; until returns false on timeout, which fails
		// here.
		assertTrue(Looping.until(() -> load.isFinishing()));
		return shadowOf(load).getNextStartedActivity();
	}

	static AlertDialog shownWith(String message) {
		AlertDialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				found = (AlertDialog) dialog;
			}
		}
		// The last showing match wins; null means no such dialog is showing, which adsOnLaunch
		// asserts.
		return found;
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs what the button's handler posted, such as toasts or started activities,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startFetchesAndKeepsTheServedSettings() throws Exception {
		Intent next = start();
		assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
		// Not set up; only used as a Context for SettingUtil.
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).get();
		assertEquals("2", SettingUtil.getServiceSet(launch).getNewVersion());
		assertEquals("dorsatec", SettingUtil.getServiceSet(launch).getSecKey());
		assertEquals("guanwang!1&anzhi!0", SettingUtil.getOfferable(launch));
		assertTrue(SettingUtil.isShowAd(launch));
	}

	@Test
	public void unknownAppFromOrServerDownKeepsTheOldSettings() throws Exception {
		server.stop();
		// An empty property set serves nothing for this app.
		server = serve(new Properties());
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).get();
		// Stored first, so a fetch that brings nothing must leave it alone.
		SettingUtil.setOfferable(launch, "guanwang!0");
		assertEquals(LaunchActivity.class.getName(), start().getComponent().getClassName());
		assertEquals("guanwang!0", SettingUtil.getOfferable(launch));

		server.stop();
		assertEquals(LaunchActivity.class.getName(), start().getComponent().getClassName());
		assertEquals("guanwang!0", SettingUtil.getOfferable(launch));
		// Neither run stored a service set, so none is found.
		assertNull(SettingUtil.getServiceSet(launch));
	}

	@Test
	public void launchShowsTheUpdateDialogOncePerRun() throws Exception {
		start();
		// Set up after start, so it sees the served newer version and shows the update dialog.
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		AlertDialog update = shownWith("更新内容：\n  新增疾病和食物数据");
		click(update, AlertDialog.BUTTON_POSITIVE);
		Intent download = shadowOf(launch).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("HTTP://localhost/dorsatec.apk", download.getDataString());

		// Counted after the first launch, so the difference below covers only the second one.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// only the offer wall's dialog again, no second update dialog
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void taskWithDialogShowsProgressThenUpdateOrLatest() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).get();
		// Built directly, so the settings task can run several times in one test.
		final MainProjectBaseActivty main = new MainProjectBaseActivty(launch, false);
		main.getSystemSetTaskWithDialog();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(Looping.until(() -> main.isFinishTask));
		assertFalse(progress.isShowing());
		assertTrue(shownWith("更新内容：\n  新增疾病和食物数据").isShowing());

		server.stop();
		Properties latest = SettingsServer.load();
		// Reusing the loaded defaults keeps the other settings; only the served version changes.
		latest.setProperty("dorsatec.newVersion", "1");
		server = serve(latest);
		main.getSystemSetTaskWithDialog();
		assertTrue(Looping.until(() -> main.isFinishTask));
		assertTrue(shownWith("您已经是最新版本").isShowing());

		// version codes compare as numbers: 9 is older than 10
		shownWith("更新内容：\n  新增疾病和食物数据").dismiss();
		// Sets the installed versionCode through Robolectric's package manager shadow.
		shadowOf(launch.getPackageManager()).getInternalMutablePackageInfo(launch.getPackageName()).versionCode = 9;
		server.stop();
		latest.setProperty("dorsatec.newVersion", "10");
		server = serve(latest);
		main.getSystemSetTaskWithDialog();
		assertTrue(Looping.until(() -> main.isFinishTask));
		assertTrue(shownWith("更新内容：\n  新增疾病和食物数据").isShowing());
	}

	@Test
	public void adsOnLaunchShowsTheOfferWall() throws Exception {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Before any start there are no fetched settings, so no offer wall appears.
		assertNull(shownWith("安装推荐的应用即可获得积分"));
		start();
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertTrue(shownWith("安装推荐的应用即可获得积分").isShowing());
	}

	@Test
	public void avoidScreenPastFiftyNeedsActivation() throws Exception {
		start();
		// 肝炎 sits at row 51 of the list, past fifty.
		SickF sickF = ScreensTest.openSickness(ScreensTest.launch(), "肝炎");
		sickF.findViewById(R.id.usercenter_layout02).performClick();
		assertNull(shadowOf(sickF).getNextStartedActivity());
		AlertDialog prompt = shownWith("是否激活所有的内容!");
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals("激活失败，请确保积分足够", ShadowToast.getTextOfLatestToast());
		// The failed spend leaves the app not activated, so the next click prompts again.
		assertFalse(Utils.getActivate(sickF));
		sickF.findViewById(R.id.usercenter_layout02).performClick();
		assertNull(shadowOf(sickF).getNextStartedActivity());

		WapsOffer.setBalance(20);
		// That click showed a new prompt; shownWith returns the latest showing one.
		click(shownWith("是否激活所有的内容!"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("激活成功，请确保积分足够", ShadowToast.getTextOfLatestToast());
		sickF.findViewById(R.id.usercenter_layout02).performClick();
		Intent intent = shadowOf(sickF).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("type", -1));
		assertEquals("禁止饮酒", intent.getStringArrayListExtra("noList").get(0));
	}

	@Test
	public void avoidScreenOpensWithoutPromptAtFiftyOrWithAdsOff() throws Exception {
		// clearProperty returns the old value, kept to restore the served address below.
		String served = System.clearProperty(DES.SERVER_PROPERTY);
		SickF adsOff = ScreensTest.openSickness(ScreensTest.launch(), "肝炎");
		adsOff.findViewById(R.id.usercenter_layout02).performClick();
		assertEquals(1, shadowOf(adsOff).getNextStartedActivity().getIntExtra("type", -1));

		System.setProperty(DES.SERVER_PROPERTY, served);
		start();
		SickF early = ScreensTest.openSickness(ScreensTest.launch(), "糖尿病");
		early.findViewById(R.id.usercenter_layout02).performClick();
		// 糖尿病 opens directly even after a fetch, unlike 肝炎 above.
		assertEquals(1, shadowOf(early).getNextStartedActivity().getIntExtra("type", -1));
	}

	@Test
	public void adFirstDateAndTaobaoKeyword() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).get();
		// No FirstDate is stored yet, which gives false.
		assertFalse(SettingUtil.showADFirstDate(launch));
		assertEquals("女装 韩版", SettingUtil.getTaobaoKeyWord(launch, 0));
		SettingUtil.setFirstDate(launch, DateUtil.getCurrentDate());
		assertFalse(SettingUtil.showADFirstDate(launch));

		start();
		// After a fetch the keywords come from the served settings.
		assertEquals("养生茶", SettingUtil.getTaobaoKeyWord(launch, 0));
		assertTrue(SettingUtil.getTaobaoKeyWord(launch, 1).matches("养生茶|杂粮"));
		LaunchActivity later = Robolectric.buildActivity(LaunchActivity.class).get();
		// Written straight into the app's preferences one day back: 86400000 ms is 24 × 60 × 60 ×
		// 1000.
		later.getSharedPreferences("com.lannoria.dorsatec", 0).edit().putString("FirstDate",
				new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)))
				.commit();
		// A first date a day back shows ads, where today's date gave false above.
		assertTrue(SettingUtil.showADFirstDate(later));
	}
}
