/*
 * Rule checks: input validators and null defaults, key splitting, the channel rule for ads, day
 * margins, encryption round trips, native-backed strings, and nine-patch chunk parsing from a
 * hand-built byte buffer.
 */
package com.lannoria.dorsatec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lannoria.NDKString;
import com.lannoria.dorsatec.image.NinePatchChunk;
import com.lannoria.dorsatec.util.Encrypt;
import com.lannoria.dorsatec.util.Utils;
import com.lannoria.shareAD.util.DateUtil;
import com.lannoria.shareAD.util.SettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void validators() {
		assertTrue(Utils.isWord("abc_1 汉字"));
		// A hyphen is not a word character, and null is rejected rather than throwing.
		assertFalse(Utils.isWord("a-b"));
		assertFalse(Utils.isWord(null));
		assertTrue(Utils.isName("张三"));
		assertTrue(Utils.isName("John Smith"));
		// Mixed scripts are rejected, and so are seven characters.
		assertFalse(Utils.isName("张三John"));
		assertFalse(Utils.isName("一二三四五六七"));
		assertTrue(Utils.isPrice("12.50"));
		assertFalse(Utils.isPrice("12元"));
		assertFalse(Utils.isPrice(null));
		assertEquals("", Utils.toNull(null));
		// toNull maps null to an empty string, and toZero maps it to 0.
		assertEquals("0", Utils.toZero(null));
	}

	@Test
	public void taobaoKeySplitsOnAt() {
		assertArrayEquals(new String[] { "a", "b", "c" }, SettingUtil.gettaobaoKey("a@b@c"));
		// Without an @, the single value is returned twice.
		assertArrayEquals(new String[] { "a", "a" }, SettingUtil.gettaobaoKey("a"));
	}

	@Test
	public void adsFollowTheChannelInOfferable() {
		Application app = RuntimeEnvironment.getApplication();
		// Nothing stored means no ads; only the guanwang entry decides, and only when its flag is
		// 1.
		assertFalse(SettingUtil.isShowAd(app));
		SettingUtil.setOfferable(app, "anzhi!1&guanwang!0");
		assertFalse(SettingUtil.isShowAd(app));
		SettingUtil.setOfferable(app, "anzhi!1");
		assertFalse(SettingUtil.isShowAd(app));
		SettingUtil.setOfferable(app, "anzhi!0&guanwang!1");
		assertTrue(SettingUtil.isShowAd(app));
	}

	@Test
	public void dayMargin() {
		// Across a 29-day February, the 1st of March is 3 days after the 27th of February; an
		// earlier first date gives a negative count.
		assertEquals(3, DateUtil.getMargin("2012-03-01", "2012-02-27"));
		assertEquals(-1, DateUtil.getMargin("2012-01-01", "2012-01-02"));
	}

	@Test
	public void encryptRoundTripAndRefusals() {
		Encrypt en = new Encrypt("378713378");
		assertEquals("糖尿病", en.decryptData(en.encryptData("糖尿病")));
		// A different key, or a 3-byte input that is not a whole 16-byte block, makes decryption
		// throw inside decryptData, which returns null.
		assertNull(en.decryptData(new Encrypt("other").encryptData("糖尿病")));
		assertNull(en.decryptData(new byte[] { 1, 2, 3 }));
		assertNull(en.decryptData(null));
		assertNull(en.encryptData(null));
	}

	@Test
	public void nativeKeyAndStringChange() {
		ScreensTest.launch();
		Utils utils = new Utils();
		// unimplementedString joins the character codes with commas.
		assertEquals("100,102,115", utils.unimplementedString(new char[] { 100, 102, 115 }));
		String key = utils.getTheString();
		// The native key is nine digits and is the same on each call.
		assertTrue(key.matches("[0-9]{9}"));
		assertEquals(key, utils.getTheString());
		assertEquals("cba", new NDKString().changeString("abc"));
	}

	private static byte[] chunk(int xDivs) {
		ByteBuffer b = ByteBuffer.allocate(32 + 4 * 4 + 4 * (xDivs + 2 + 1)).order(ByteOrder.nativeOrder());
		// The header bytes are a flag of 1, the x-div count, 2 y divs and 1 color, followed by two
		// skipped ints, then the padding left, right, top and bottom.
		b.put((byte) 1).put((byte) xDivs).put((byte) 2).put((byte) 1);
		b.putInt(0).putInt(0);
		b.putInt(1).putInt(2).putInt(3).putInt(4);
		b.putInt(0);
		for (int i = 0; i < xDivs + 2; i++) {
			b.putInt(i + 5);
		}
		b.putInt(0xff00ff00);
		return b.array();
	}

	@Test
	public void ninePatchChunk() {
		NinePatchChunk chunk = NinePatchChunk.parse(chunk(2));
		assertEquals(1, chunk.padding.left);
		assertEquals(4, chunk.padding.bottom);
		// With 2 x divs the div ints are 5, 6, 7, 8: the first two go to xDivs and the rest to
		// yDivs.
		assertArrayEquals(new int[] { 5, 6 }, chunk.xDivs);
		assertArrayEquals(new int[] { 7, 8 }, chunk.yDivs);
		assertArrayEquals(new int[] { 0xff00ff00 }, chunk.colors);
		// An all-zero 32-byte chunk parses to null.
		assertNull(NinePatchChunk.parse(new byte[32]));
		try {
			// With three x divs, parse must throw with an invalid nine-patch message.
			NinePatchChunk.parse(chunk(3));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("invalid nine-patch"));
		}
	}
}
