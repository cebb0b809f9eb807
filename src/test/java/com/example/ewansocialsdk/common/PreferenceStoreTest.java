/*
 * Checks that PreferenceStore gives back a saved string unchanged, even with non-ASCII text,
 * spaces, '=' and '~'. A missing key reads as an empty string, or as the default when one is
 * given. A stored empty string reads the same way, so it also yields the given default.
 */
package com.example.ewansocialsdk.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void valuesRoundTripEncodedAndDefaultsApply() {
		PreferenceStore store = PreferenceStore.getInstance(context);
		store.saveString("k", "分享 text=1~x");
		assertEquals("分享 text=1~x", store.getString("k"));
		assertEquals("分享 text=1~x", store.getString("k", "def"));

		assertEquals("", store.getString("missing"));
		assertEquals("def", store.getString("missing", "def"));

		store.saveString("k", "");
		assertEquals("", store.getString("k"));
		assertEquals("def", store.getString("k", "def"));
	}
}
