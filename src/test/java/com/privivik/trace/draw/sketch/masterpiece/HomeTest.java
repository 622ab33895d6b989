/*
 * Robolectric tests of the main flows from home: the category rows and a category grid, the camera
 * and image permissions asked for before a picture opens, the custom gallery over a MediaStore
 * provider defined here, a camera photo through the image picker, the exit screen, and what a
 * refusal does. Most tests end by reading the intent that starts DrawingActivity and checking its
 * image_path, Color_path, title_name or flag extras.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;

/** Jobs 5, 6, 9, 10 and 15: home, a category, the gallery, the camera and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Clicks the whole item view at the position; the row must already be laid out, or the holder
     * lookup gives null.
     */
    private static void tapItem(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Reads the next started activity and checks that it is the trace screen before returning its
     * intent for the extras.
     */
    private static Intent trace(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsTheRowsAndAPictureOpensTheTraceScreenOnceAllowed() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home has seventeen rows, rv_category1 to rv_category17, looked up by id name; each must
        // list exactly two pictures.
        for (int i = 1; i <= 17; i++) {
            RecyclerView row = home.findViewById(home.getResources().getIdentifier("rv_category" + i, "id", home.getPackageName()));
            assertEquals(2, row.getAdapter().getItemCount());
        }
        // Here tv_view3 leads to the category with number 2.
        home.findViewById(R.id.tv_view3).performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(SketchActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("categoryName", -1));

        // Tapping a picture first asks for permissions, the camera first, and opens nothing until
        // they are granted.
        tapItem(home, R.id.rv_category2, 1);
        assertEquals(CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1002 with both granted lets the pending picture open; READ_MEDIA_IMAGES is
        // the image permission that AccessManager asks for from API 33 (TIRAMISU) on.
        Flow.grant(home, 1002, CAMERA, READ_MEDIA_IMAGES);
        Intent trace = trace(home);
        // Position 1 of row 2 is 2.png of the DrawingLesson folder, and its colour twin has the
        // same name under Color_DrawingLesson.
        assertEquals("file:///android_asset/DrawingLesson/2.png", trace.getStringExtra("image_path"));
        assertEquals("file:///android_asset/Color_DrawingLesson/2.png", trace.getStringExtra("Color_path"));
        assertEquals("DrawingLesson", trace.getStringExtra("title_name"));
    }

    @Test
    public void categoryShowsItsGridAndTitleAndOpensThePictureWithItsColourTwin() {
        // Category 16 is the sports category, as its title shows.
        Intent intent = new Intent().putExtra("categoryName", 16);
        SketchActivity category = Robolectric.buildActivity(SketchActivity.class, intent).setup().get();
        assertEquals(category.getString(R.string.sports), ((TextView) category.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView grid = category.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Permissions are granted beforehand, so the tap goes straight to the trace screen without
        // a request.
        shadowOf(category.getApplication()).grantPermissions(CAMERA, READ_MEDIA_IMAGES);
        tapItem(category, R.id.recycler_view, 0);
        Intent trace = trace(category);
        // Position 0 gives 1.png, so file numbers start at 1; unlike the home row, the title extra
        // here is the category's title string, not the folder name.
        assertEquals("file:///android_asset/Sports/1.png", trace.getStringExtra("image_path"));
        assertEquals("file:///android_asset/Color_Sports/1.png", trace.getStringExtra("Color_path"));
        assertEquals(category.getString(R.string.sports), trace.getStringExtra("title_name"));
    }

    /** MediaStore's images, as a device would list them; it answers LIKE on the path as contains. */
    public static class Media extends ContentProvider {
        /**
         * Three images in two folders: two in Camera with bucket id 1 and one in Download with
         * bucket id 2; values are in the order of COLUMNS.
         */
        static final String[][] ROWS = {
                {"/sdcard/DCIM/Camera/a.jpg", "a.jpg", "Camera", "1", "10"},
                {"/sdcard/DCIM/Camera/b.jpg", "b.jpg", "Camera", "1", "20"},
                {"/sdcard/Download/c.png", "c.png", "Download", "2", "30"}};
        static final String[] COLUMNS = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.SIZE};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the requested columns, in the requested order, as a
            // projection asks.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                // With selection args, percent signs are removed from the first arg and the rest
                // must appear in the path, so an arg such as %/sdcard/Download/% keeps only c.png;
                // without args every row is returned.
                if (args == null || row[0].contains(args[0].replace("%", ""))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // Each requested column is found by its index in COLUMNS; a column not
                        // listed gives index -1 and throws.
                        values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(projection[i])];
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert, delete and update change nothing and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryListsImageFoldersAndOpensAPicture() {
        // Registers the provider under MediaStore's authority, so the app's image queries are
        // answered from ROWS.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_gallery).performClick();
        // The gallery button also uses request code 1002; granting both opens the custom gallery.
        Flow.grant(home, 1002, CAMERA, READ_MEDIA_IMAGES);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), intent.getComponent().getClassName());

        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, intent).setup().get();
        RecyclerView folders = gallery.findViewById(R.id.folderRecycler);
        RecyclerView pictures = gallery.findViewById(R.id.recycler);
        // Two folders, Camera and Download, and the grid starts on Camera with a.jpg and b.jpg.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Tapping the folder picture at position 1, Download, narrows the grid to its one picture.
        folders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_folderPic).performClick();
        assertEquals(1, pictures.getAdapter().getItemCount());
        // Lets the grid lay out its new rows before the tap.
        Flow.settle();
        tapItem(gallery, R.id.recycler, 0);
        Intent trace = trace(gallery);
        // Gallery pictures are passed as plain paths from the DATA column and flagged with
        // from_gallery.
        assertEquals("/sdcard/Download/c.png", trace.getStringExtra("image_path"));
        assertTrue(trace.getBooleanExtra("from_gallery", false));
    }

    @Test
    public void cameraPhotoOpensTheTraceScreen() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_camera).performClick();
        // The camera button uses request code 1001; once that is granted, home starts the image
        // picker for a result with request code 103.
        Flow.grant(home, 1001, CAMERA, READ_MEDIA_IMAGES);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(103, pick.requestCode);

        // The picker library's activity is run from home's intent, and it asks a camera app for a
        // capture.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app writes its photo where it was asked to.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A bundled PNG supplies the photo bytes written to that output.
        try (InputStream photo = home.getAssets().open("Color_Car/1.png");
             OutputStream out = home.getContentResolver().openOutputStream(output)) {
            photo.transferTo(out);
        }
        // The capture result goes back to the picker, which finishes with its own result; that
        // result is then delivered to home as the answer to request 103.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent trace = trace(home);
        // The trace screen gets the path of a non-empty .jpg file and the from_camera flag.
        assertTrue(trace.getStringExtra("image_path").endsWith(".jpg"));
        assertTrue(new java.io.File(trace.getStringExtra("image_path")).length() > 0);
        assertTrue(trace.getBooleanExtra("from_camera", false));
    }

    @Test
    public void backOnHomeAsksToExitAndNoReturnsHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on home opens the exit screen rather than closing the app.
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        // Choosing no sends the user back to home.
        exit.findViewById(R.id.tv_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        // A security manager lets everything through except System.exit, which it turns into an
        // exception carrying the status, so the test's JVM keeps running.
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.findViewById(R.id.tv_exit).performClick();
            // Reaching this line means exit was never called.
            throw new AssertionError("the process should end");
        } catch (SecurityException ended) {
            assertEquals("exit 0", ended.getMessage());
        } finally {
            // The earlier security manager is restored even when an assertion fails.
            System.setSecurityManager(system);
        }
        // The exception stops the click handler at the exit call, so the finish seen here came
        // before it.
        assertTrue(exit.isFinishing());
    }

    @Test
    public void refusedPermissionsOpenNothingAndSayWhy() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_gallery).performClick();
        // The gallery button asks for permissions with the camera first, as AccessManager orders
        // them.
        assertEquals(CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Drains any started activity so that the null check below sees only what the refusal
        // starts.
        shadowOf(home).getNextStartedActivity();
        // Camera refused with pictures granted must give AccessManager's camera-only message.
        home.onRequestPermissionsResult(1002, new String[]{CAMERA, READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Camera access was refused"));

        // The trace screen asks for the camera alone with request code 16; refusing it shows
        // camera_permission and closes the screen.
        DrawingActivity trace = Robolectric.buildActivity(DrawingActivity.class).setup().get();
        trace.onRequestPermissionsResult(16, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(trace.getString(R.string.camera_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(trace.isFinishing());

        // A picture tapped after the refused gallery opens that picture once allowed.
        tapItem(home, R.id.rv_category1, 0);
        // Row 1 is the Trend folder, and position 0 gives 1.png.
        Flow.grant(home, 1002, CAMERA, READ_MEDIA_IMAGES);
        assertEquals("file:///android_asset/Trend/1.png", trace(home).getStringExtra("image_path"));
    }
}
