/*
 * Drives MainActivity under Robolectric through its three buttons, checking the picker intent, the
 * toasts and what the ImageView ends up showing. picture writes a real PNG into the cache
 * directory and returns a file URI, so setImageURI can decode it. shownWidth then tells stored
 * images apart by their intrinsic width, which is why each test picks different sizes. find types
 * a date and clicks the find button.
 */
package com.syroren.aphotoaday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs the activity through its lifecycle until it is visible, so onCreate has already
     * wired myDb and the buttons.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // A PNG of the given size, made for the test, as the picker would hand it on.
    private static Uri picture(Activity activity, int width, int height) throws IOException {
        File file = File.createTempFile("picked", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The pixels stay blank; only the width and height matter to the tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static int shownWidth(Activity activity) {
        // Throws when no image has been set, so a lookup that shows nothing fails the test.
        return ((ImageView) activity.findViewById(R.id.image)).getDrawable().getIntrinsicWidth();
    }

    private static void find(Activity activity, String date) {
        ((EditText) activity.findViewById(R.id.findDate)).setText(date);
        activity.findViewById(R.id.find).performClick();
    }

    @Test
    public void savesThePickedPhotoAndFindsItByToday() throws IOException {
        MainActivity activity = start();
        activity.findViewById(R.id.add).performClick();
        // The click opens no real picker; the shadow records the intent so the test can check it
        // and answer it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Delivers the picker's answer with a real file URI, going through the same
        // onActivityResult path a user would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(activity, 7, 3)));
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        // A new instance with its own DatabaseHelper, so finding the photo shows it was stored in
        // the database and not held in the first activity.
        MainActivity reopened = start();
        find(reopened, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // Width 7 identifies the picked 7×3 PNG.
        assertEquals(7, shownWidth(reopened));
    }

    @Test
    public void findingADateWithNoPhotoSaysSo() {
        MainActivity activity = start();
        find(activity, "1999-01-01");
        assertEquals(activity.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the ImageView without a drawable.
        assertNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void randomShowsOneOfTheSavedPhotos() throws IOException {
        MainActivity activity = start();
        // Rows are inserted through myDb directly, skipping the picker.
        activity.myDb.insertData("2026-12-01", picture(activity, 5, 5).toString());
        activity.myDb.insertData("2026-12-02", picture(activity, 9, 9).toString());

        activity.findViewById(R.id.random).performClick();
        int width = shownWidth(activity);
        // Either saved image may be chosen; only a width belonging to a saved row passes.
        assertTrue(width == 5 || width == 9);
    }

    @Test
    public void randomAfterACancelledPickerSaysThereAreNoPhotos() {
        MainActivity activity = start();
        activity.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with null data takes the early return, so the table stays empty and the
        // random button reports no photos.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);

        activity.findViewById(R.id.random).performClick();
        assertEquals(activity.getString(R.string.no_photos), ShadowToast.getTextOfLatestToast());
    }
}
