/*
 * Lets the user pick an image with the system document picker, stores its content URI under
 * today's date through DatabaseHelper, and shows stored images either for a typed date or at
 * random. The add button starts the picker, and onActivityResult receives the chosen URI and
 * inserts it. Both lookup buttons hand their cursor to show, which displays the first row's COL_2
 * value and closes the cursor. onCreate must set myDb and the views before any click or result
 * arrives.
 */
package com.syroren.aphotoaday;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Request code checked in onActivityResult so that only the picker's answer is handled.
     */
    static final int PICK_IMAGE = 1;

    DatabaseHelper myDb;
    EditText findDate;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        myDb = new DatabaseHelper(this);
        findDate = findViewById(R.id.findDate);
        image = findViewById(R.id.image);

        findViewById(R.id.add).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
        findViewById(R.id.find).setOnClickListener(v ->
                show(myDb.getImage(findDate.getText().toString()), R.string.no_photo));
        findViewById(R.id.random).setOnClickListener(v -> show(myDb.getRand(), R.string.no_photos));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without a URI returns here, so nothing is saved and
        // nothing is shown.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Keeps read access to the document after this activity and process end, so a later lookup
        // can still load the stored URI.
        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Locale.US keeps the digits ASCII, so the stored key matches text typed in the yyyy-MM-dd
        // form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        boolean saved = myDb.insertData(today, uri.toString());
        // The image is shown even when the insert fails; only the toast differs.
        image.setImageURI(uri);
        Toast.makeText(this, saved ? R.string.saved : R.string.not_saved, Toast.LENGTH_SHORT).show();
    }

    // Shows the image of the cursor's first row, or the message when it has none.
    private void show(Cursor cursor, int emptyMessage) {
        if (cursor.moveToFirst()) {
            image.setImageURI(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COL_2))));
        } else {
            Toast.makeText(this, emptyMessage, Toast.LENGTH_SHORT).show();
        }
        // Closed on both branches, so an empty lookup does not leak the cursor.
        cursor.close();
    }
}
