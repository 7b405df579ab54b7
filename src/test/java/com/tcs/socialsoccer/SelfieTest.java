/*
 * Checks the selfie flow: picking a gallery picture, choosing a match, adding a caption and
 * sharing. The picture comes back through a content Uri whose bytes are registered on the shadow
 * ContentResolver. After that, the test polls the selfie activity until the picture, the team
 * flags and the list adapters are loaded, then checks the Intent handed to SoccerSharePopUp. The
 * helpers shown and text read ImageView bitmaps and TextView strings by view id.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.fragments.SelfieSelectionFragment;
import com.tcs.socialsoccer.host.Host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Selfie: a gallery picture shown with a chosen match's teams and flags, a caption, and the share hand-off. */
@RunWith(RobolectricTestRunner.class)
public class SelfieTest {

	/**
	 * Returns null when the view or its drawable is missing, so it can be polled while images are
	 * still loading.
	 */
	private static Bitmap shown(Activity a, int id) {
		ImageView v = (ImageView) a.findViewById(id);
		return v == null || v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedPictureIsShownWithTheChosenMatchAndHandedToSharing() throws Exception {
		Host.server();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.navigateToRootFragment(SelfieSelectionFragment.class);
		Host.idle(100);
		home.findViewById(R.id.btGallery).performClick();
		// The intent the fragment started for a result, expected to be a GET_CONTENT pick.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// The gallery answers with a content Uri of a 40x30 picture.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The JPEG bytes of a blank 40 by 30 bitmap are what the gallery Uri will return.
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		final byte[] bytes = jpeg.toByteArray();
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The supplier returns a new stream each time, so the app can open the Uri more than once.
		shadowOf(home.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(bytes));
		// Sends RESULT_OK with the Uri back to the home screen, which then opens the selfie
		// activity.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

		final Activity selfie = Host.next();
		assertTrue(Host.waitFor(() -> shown(selfie, R.id.contentImage) != null, 10000));
		// A width of 40 shows that the picked picture is the one on screen.
		assertEquals(40, shown(selfie, R.id.contentImage).getWidth());
		assertTrue(((ViewPager) selfie.findViewById(R.id.viewPage1)).getAdapter().getCount() > 0); // recent matches

		// Opens the match list; the wait below covers the list loading from the server.
		selfie.findViewById(R.id.select).performClick();
		assertTrue(Host.waitFor(() -> selfie.findViewById(R.id.listView1) != null
				&& ((ListView) selfie.findViewById(R.id.listView1)).getAdapter() != null, 10000));
		ListView matches = (ListView) selfie.findViewById(R.id.listView1);
		// The first match is kept so its team names can be compared with the labels after it is
		// chosen.
		MatchSchedule match = (MatchSchedule) matches.getAdapter().getItem(0);
		matches.performItemClick(null, 0, 0);
		assertTrue(Host.waitFor(() -> shown(selfie, R.id.item_image1) != null && shown(selfie, R.id.item_image2) != null
				&& shown(selfie, R.id.contentImage) != null, 10000));
		assertEquals(match.getTeamName1(), text(selfie, R.id.Team1Name));
		assertEquals(match.getTeamName2(), text(selfie, R.id.Team2Name));
		// After the match is chosen, the picture itself is still shown at width 40.
		assertEquals(40, shown(selfie, R.id.contentImage).getWidth());
		// The flags are the teams' pictures from the server, not the placeholder shown when loading fails.
		assertNotEquals(R.drawable.avtar, shadowOf(shown(selfie, R.id.item_image1)).getCreatedFromResId());
		assertNotEquals(R.drawable.avtar, shadowOf(shown(selfie, R.id.item_image2)).getCreatedFromResId());

		selfie.findViewById(R.id.captionimageView1).performClick();
		Dialog caption = ShadowDialog.getLatestDialog();
		((EditText) caption.findViewById(R.id.searchView1)).setText("Come on Brazil!");
		caption.findViewById(R.id.btnok).performClick();
		assertEquals("Come on Brazi", text(selfie, R.id.captionText)); // 13 characters at most

		selfie.findViewById(R.id.menu_header_share).performClick();
		// A one-element array so the polling lambda can keep the intent it found.
		final Intent[] share = new Intent[1];
		assertTrue(Host.waitFor(() -> (share[0] = shadowOf(selfie).peekNextStartedActivity()) != null
				&& share[0].getComponent() != null, 10000));
		assertEquals(SoccerSharePopUp.class.getName(), share[0].getComponent().getClassName());
		// The imageUri extra has to point to a file that is not empty.
		assertTrue(new File(Uri.parse(share[0].getStringExtra("imageUri")).getPath()).length() > 0);
	}
}
