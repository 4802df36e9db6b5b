/*
 * Robolectric tests for the app's helper layer: packed image loading and caching, SD-card loading,
 * request encoding with a key sent by the server, phone values in requests, the encrypted image
 * table, text and blob utilities, and the no-network and id-based dialogs. Tests share the
 * application object and static state such as the image cache and the server property, so several
 * of them reset that state themselves.
 */
package com.lannoria.dorsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.lannoria.dorsatec.image.AssetBitmapLoader;
import com.lannoria.dorsatec.image.SdCardBitmapLoader;
import com.lannoria.dorsatec.sql.ImageDBHelper;
import com.lannoria.dorsatec.util.Constants;
import com.lannoria.dorsatec.util.Encrypt;
import com.lannoria.dorsatec.util.NetIOUtils;
import com.lannoria.dorsatec.util.Utils;
import com.lannoria.shareAD.http.ShareAccessor;
import com.lannoria.shareAD.offer.DialogManager;
import com.lannoria.shareAD.server.SettingsServer;
import com.lannoria.shareAD.util.CommTools;
import com.lannoria.shareAD.util.SettingUtil;
import com.lannoria.shareAD.util.secret.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void packedImagesLoadAndCache() {
		for (int i = 1; i <= 15; i++) {
			Bitmap bitmap = AssetBitmapLoader.loadBitmap(app, i);
			assertEquals(24, bitmap.getWidth());
			// Getting the same instance on the second call proves the cache answers repeat loads.
			assertSame(bitmap, AssetBitmapLoader.loadBitmap(app, i));
		}
		// Different first pixels show that each index reads its own image.
		assertTrue(AssetBitmapLoader.loadBitmap(app, 1).getPixel(0, 0)
				!= AssetBitmapLoader.loadBitmap(app, 2).getPixel(0, 0));
		BitmapDrawable drawable = (BitmapDrawable) AssetBitmapLoader.getDrawable(app, 3);
		// getDrawable wraps the cached bitmap, not a copy.
		assertSame(AssetBitmapLoader.loadBitmap(app, 3), drawable.getBitmap());
		assertNull(AssetBitmapLoader.getNinePatchDrawable(app, 3));
	}

	@Test
	public void taskLauncherLoadsAllImages() throws Exception {
		// The static cache is private, so reflection reaches it; clearing it makes the count
		// reflect only this launch.
		Field field = AssetBitmapLoader.class.getDeclaredField("cache");
		field.setAccessible(true);
		final Map<?, ?> cache = (Map<?, ?>) field.get(null);
		cache.clear();
		TaskLauncher.getInstance().startLoad(app, 3, 5);
		// 3 columns by 5 rows is 15 images; the background task needs real time, hence
		// Looping.until.
		assertTrue(Looping.until(() -> cache.size() == 15));
	}

	@Test
	public void sdCardImagesLoadOnlyWhenMounted() throws Exception {
		File file = new File(app.getCacheDir(), "food.png");
		FileOutputStream out = new FileOutputStream(file);
		// Writes a real PNG so the mounted case has a decodable file.
		AssetBitmapLoader.loadBitmap(app, 4).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// While storage reads as unmounted, the loader returns null even for an existing file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(SdCardBitmapLoader.loadBitmap(app, file.getPath()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A missing path gives null too.
		assertNull(SdCardBitmapLoader.loadBitmap(app, file.getPath() + ".missing"));
		assertEquals(24, SdCardBitmapLoader.loadBitmap(app, file.getPath()).getWidth());
	}

	@Test
	public void encodeStringUsesTheServedKey() throws Exception {
		String byDefault = CommTools.encodeStringByBase64(app, "imei=1");
		assertNotNull(byDefault);
		// The same input gives the same output before any server key is known, and different input
		// changes it.
		assertEquals(byDefault, CommTools.encodeStringByBase64(app, "imei=1"));
		assertNotEquals(byDefault, CommTools.encodeStringByBase64(app, "imei=2"));

		SettingsServer server = SettingsTest.serve(SettingsServer.load());
		try {
			// Fetching the service set stores the server's settings, including the key.
			ShareAccessor.getServiceSet(app);
		} finally {
			server.stop();
			// Clearing the property keeps later tests from reaching the stopped server.
			System.clearProperty(DES.SERVER_PROPERTY);
		}
		assertEquals("dorsatec", SettingUtil.getServiceSet(app).getSecKey());
		// Once a key from the server is stored, the same input encodes differently.
		assertNotEquals(byDefault, CommTools.encodeStringByBase64(app, "imei=1"));
	}

	@Test
	public void systemRequestCarriesThePhoneValues() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567890");
		SettingUtil.setPhoneNumber(app, "13800000000");
		SettingUtil.setPhonePass(app, "secret");
		// The expected order is imei, userPhone, imsi, then model from Build.MODEL.
		String req = "imei=860000000000001&userPhone=13800000000&imsi=460001234567890&model="
				+ Build.MODEL;
		assertEquals(req, ShareAccessor.getSystemReq(app));
		// The pass variant appends phonePass to the same string.
		assertEquals(req + "&phonePass=secret", ShareAccessor.getSystemReqForPass(app));
	}

	@Test
	public void imageHelperStoresTheAssetWithEncryptedNames() throws Exception {
		ScreensTest.launch();
		ImageDBHelper helper = new ImageDBHelper(app);
		// One name is backed by an asset and one is not, so the stored blobs can be compared.
		long stored = helper.insert("dorsatec1", "数据", app);
		long missing = helper.insert("missing", "没有", app);
		Encrypt en = new Encrypt(Constants.key);
		Cursor c = helper.getReadableDatabase().rawQuery("select * from sick_image where _id in (?, ?) order by _id",
				new String[] { String.valueOf(stored), String.valueOf(missing) });
		assertTrue(c.moveToFirst());
		// Columns 1 and 2 hold the name and the text encrypted with Constants.key; column 3 holds
		// the asset's bytes.
		assertEquals("dorsatec1", en.decryptData(c.getBlob(1)));
		assertEquals("数据", en.decryptData(c.getBlob(2)));
		assertEquals(app.getAssets().open("dorsatec1.jpg").available(), c.getBlob(3).length);
		assertTrue(c.moveToNext());
		assertEquals("没有", en.decryptData(c.getBlob(2)));
		// With no matching asset the row is still inserted, with a null image column.
		assertTrue(c.isNull(3));
		c.close();
		helper.close();
	}

	@Test
	public void readTextStopsAtTheFirstEmptyLine() {
		assertEquals(Arrays.asList("first", "second"), Utils.readTextByLine("test/lines.txt", app));
		// A missing file yields an empty list rather than an exception.
		assertTrue(Utils.readTextByLine("test/none.txt", app).isEmpty());
	}

	@Test
	public void objectsRoundTripThroughABlob() {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		// create(null) gives an in-memory database, so nothing is left on disk.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("create table t (b blob)");
		ContentValues cv = new ContentValues();
		cv.put("b", Utils.fromObjectToByte(list));
		db.insert("t", null, cv);
		cv.put("b", new byte[] { 1, 2, 3 });
		db.insert("t", null, cv);
		Cursor c = db.rawQuery("select b from t", null);
		c.moveToFirst();
		assertEquals(list, Utils.fromBlobToObject(c, 0));
		c.moveToNext();
		// Bytes that are not a serialized object come back as null.
		assertNull(Utils.fromBlobToObject(c, 0));
		c.close();
		db.close();
	}

	@Test
	public void noNetDialogsOnlyWhenOffline() {
		Activity online = Robolectric.buildActivity(JifenActivity.class).setup().get();
		// The dialog count before the calls proves that the online calls add none.
		int shown = ShadowDialog.getShownDialogs().size();
		assertTrue(NetIOUtils.showNoNetDialog(online));
		NetIOUtils.showNoNetToast(online);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertNull(ShadowToast.getLatestToast());

		// From here the default network reads as inactive, so new activities start offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(false);
		Activity offline = Robolectric.buildActivity(JifenActivity.class).setup().get();
		// Building an activity while offline is enough to show the no-network dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您的网络连接不正常！", shadowOf(dialog).getMessage().toString());
		// showNoNetDialog returns true when the network is up and false when it is not.
		assertFalse(NetIOUtils.showNoNetDialog(online));
		SettingsTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
		// The positive button of this dialog finishes its activity.
		assertTrue(offline.isFinishing());
		NetIOUtils.showNoNetToast(online);
		assertEquals("您的网络连接不正常！", ShadowToast.getTextOfLatestToast());
		NetIOUtils.showNoNetDialog2(online);
		SettingsTest.click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		// The second variant's positive button leaves the activity running.
		assertFalse(online.isFinishing());
	}

	@Test
	public void dialogManagerBuildsTheDialogsById() {
		Activity activity = Robolectric.buildActivity(JifenActivity.class).setup().get();
		// Each id maps to its own dialog: a loading dialog, a network dialog that finishes the
		// activity, and a second network dialog that does not.
		activity.showDialog(DialogManager.LOADING_DIALOG);
		AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在加载，请稍候…", shadowOf(loading).getMessage().toString());
		activity.showDialog(DialogManager.NO_Network_DIALOG2);
		SettingsTest.click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(activity.isFinishing());
		activity.showDialog(DialogManager.NO_Network_DIALOG);
		AlertDialog network = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("网络连接不可用，请检查网络设置", shadowOf(network).getMessage().toString());
		SettingsTest.click(network, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
