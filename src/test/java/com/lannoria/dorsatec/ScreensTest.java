/*
 * Robolectric tests that drive the app's screens from the sickness list down to the food lists,
 * reading results off views and the Intents each screen starts. launch prepares the bundled data
 * through LoadActivity and opens LaunchActivity; openSickness clicks a named row and builds the
 * SickF from the Intent that click queued, so most tests chain launch, openSickness and a click on
 * SickF. getNextStartedActivity takes each queued Intent off the shadow's queue, so every click is
 * read once. The exit test inspects the static activity list in CommTools by reflection.
 */
package com.lannoria.dorsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.dorsatec.sql.AllSickDBHelper;
import com.lannoria.dorsatec.util.Constants;
import com.lannoria.shareAD.util.CommTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Copies the shipped data as LoadActivity does on a new version, then opens the list. */
	static LaunchActivity launch() {
		// The flag is static, so it is set right before the LoadActivity it should affect.
		Constants.UPDATE_DB = true;
		// Only create runs, not the rest of LoadActivity's lifecycle; the list screen is then
		// built on its own rather than reached through LoadActivity, unlike SettingsTest.start.
		Robolectric.buildActivity(LoadActivity.class).create();
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	/** Clicks the list row with this sickness and starts the SickF that it asks for. */
	static SickF openSickness(LaunchActivity launch, String name) throws Exception {
		ListView list = (ListView) launch.findViewById(R.id.launch_explist);
		int position = -1;
		// The last row whose text equals the name wins; if none does, position stays -1 and is
		// clicked as is.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				position = i;
			}
		}
		// The position also serves as the row id, and no row view is passed.
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(launch).getNextStartedActivity();
		// Building SickF from that Intent hands it the sickName and position extras the list set.
		final SickF sickF = Robolectric.buildActivity(SickF.class, intent).setup().get();
		// Waits until the title is non-empty so callers can read the counts at once; a timeout
		// fails here through assertTrue.
		assertTrue(Looping.until(() -> text(sickF, R.id.sick_f_title).length() > 0));
		return sickF;
	}

	static String text(android.app.Activity activity, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// activity has no view with that id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void secondStartOnTheSameVersionCopiesNothing() {
		launch();
		// Never created; it only serves as a Context for getDatabasePath.
		LoadActivity again = Robolectric.buildActivity(LoadActivity.class).get();
		// With the copied file gone, any copy by the second LoadActivity would show up as a new
		// file.
		again.getDatabasePath("dorsatec2.db").delete();
		Constants.UPDATE_DB = true;
		Robolectric.buildActivity(LoadActivity.class).create();
		assertFalse(again.getDatabasePath("dorsatec2.db").exists());
		// the list's helper makes the new file, and the sickness helper still finds its table
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// select throws if the table is missing, so reaching close is the check here.
		new AllSickDBHelper(again).select().close();
	}

	@Test
	public void launchListsDepartmentsAndOpensSicknesses() {
		LaunchActivity launch = launch();
		ListView list = (ListView) launch.findViewById(R.id.launch_explist);
		// The 60 rows hold department headings as well as sicknesses; row 0 is a heading.
		assertEquals(60, list.getAdapter().getCount());
		assertEquals("常见疾病", list.getAdapter().getItem(0));
		assertEquals("感冒", list.getAdapter().getItem(1));
		assertEquals("肝炎", list.getAdapter().getItem(51));

		list.performItemClick(null, 0, 0);
		// Clicking the heading queued no Intent.
		assertNull(shadowOf(launch).getNextStartedActivity());
		list.performItemClick(null, 51, 51);
		Intent intent = shadowOf(launch).getNextStartedActivity();
		assertEquals(SickF.class.getName(), intent.getComponent().getClassName());
		assertEquals("肝炎", intent.getStringExtra("sickName"));
		assertEquals(51, intent.getIntExtra("position", 0));
	}

	@Test
	public void exitDialogFinishesTheOpenActivities() throws Exception {
		LaunchActivity launch = launch();
		launch.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定要退出吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launch.isFinishing());
		Field field = CommTools.class.getDeclaredField("mainActivity");
		field.setAccessible(true);
		// Another LaunchActivity is created before the list is read, so the check holds with a new
		// screen up.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertFalse(((List<?>) field.get(null)).contains(launch));
	}

	@Test
	public void sickFShowsCountsAndGalleryAndOpensTheSuitList() throws Exception {
		SickF sickF = openSickness(launch(), "糖尿病");
		assertEquals("糖尿病 怎么吃", text(sickF, R.id.sick_f_title));
		assertEquals("6中相宜食物", text(sickF, R.id.yi_food_num));
		assertEquals("2条适宜饮食建议", text(sickF, R.id.yi_advise_num));
		assertEquals("5中相克食物", text(sickF, R.id.ji_food_num));
		assertEquals("2条相克饮食提示", text(sickF, R.id.ji_advise_num));
		// 11 equals the 6 suitable plus the 5 avoided foods counted above.
		assertEquals(11, ((Gallery) sickF.findViewById(R.id.sick_f_gallery)).getAdapter().getCount());

		sickF.findViewById(R.id.usercenter_layout01).performClick();
		Intent intent = shadowOf(sickF).getNextStartedActivity();
		assertEquals(SickS.class.getName(), intent.getComponent().getClassName());
		// Type 0 asks SickS for the suitable foods; the avoid button sends 1, as SettingsTest
		// shows.
		assertEquals(0, intent.getIntExtra("type", -1));
		assertEquals(2, intent.getStringArrayListExtra("yesList").size());
	}

	@Test
	public void sickFWithoutDataShowsZeros() throws Exception {
		SickF sickF = openSickness(launch(), "发烧");
		assertEquals("0中相宜食物", text(sickF, R.id.yi_food_num));
		assertEquals("0条相克饮食提示", text(sickF, R.id.ji_advise_num));
	}

	@Test
	public void sickSLaysOutFoodsThreePerRowWithTheirBadge() throws Exception {
		SickF sickF = openSickness(launch(), "糖尿病");
		sickF.findViewById(R.id.usercenter_layout01).performClick();
		SickS sickS = Robolectric.buildActivity(SickS.class, shadowOf(sickF).getNextStartedActivity())
				.setup().get();
		assertEquals("糖尿病 宜吃的食物", text(sickS, R.id.sick_s_title1));
		ViewGroup layout = (ViewGroup) sickS.findViewById(R.id.sick_s_layout);
		// One section per entry in yesList: two advice items give two children.
		assertEquals(2, layout.getChildCount());
		ViewGroup second = (ViewGroup) layout.getChildAt(1);
		assertEquals("多吃绿叶蔬菜和豆制品",
				((TextView) second.findViewById(R.id.sick_s_title)).getText().toString());
		// the title, then four foods in rows of three and one
		assertEquals(3, second.getChildCount());
		assertEquals(3, ((ViewGroup) second.getChildAt(1)).getChildCount());
		assertEquals(1, ((ViewGroup) second.getChildAt(2)).getChildCount());
		View food = ((ViewGroup) second.getChildAt(1)).getChildAt(0);
		assertEquals("芹菜", ((TextView) food.findViewById(R.id.food_item_title)).getText().toString());
		assertTrue(food.findViewById(R.id.food_item_image2).getBackground() != null);

		// A second click queues a fresh Intent, as the first was taken off the queue above.
		sickF.findViewById(R.id.usercenter_layout01).performClick();
		Intent noAdvice = shadowOf(sickF).getNextStartedActivity();
		// Putting the same key again replaces the list, so this SickS gets an empty yesList and
		// builds no sections.
		noAdvice.putStringArrayListExtra("yesList", new ArrayList<String>());
		sickS = Robolectric.buildActivity(SickS.class, noAdvice).setup().get();
		assertEquals(0, ((ViewGroup) sickS.findViewById(R.id.sick_s_layout)).getChildCount());
	}

	@Test
	public void jifenShowsPointsAndButton() {
		JifenActivity jifen = Robolectric.buildActivity(JifenActivity.class).setup().get();
		// Only the beginning of the text up to the points value is compared.
		assertTrue(text(jifen, R.id.jifentext).startsWith("您目前的积分为： 0"));
		assertTrue(jifen.findViewById(R.id.jifenBtnBack).isEnabled());
	}
}
