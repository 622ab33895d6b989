/*
 * Robolectric tests of the saved-creations screens. Files are made in Pictures/sketch_app of
 * shared storage with chosen modification times, then opened from home, previewed, shared through
 * the app's FileProvider and deleted. The list is also checked for which extensions it shows and
 * in what order. ShowImageActivity is built from the intent that a tapped tile starts.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

/** Job 11: the creations list, its preview, sharing and deleting, reached from home. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /**
     * Each created file first resets the static state left by earlier tests, so FileProvider
     * builds its roots again for this storage.
     */
    private static File creation(String name, long modified) throws IOException {
        // A device has one shared storage; Robolectric needs to be told which.
        Flow.forgetEarlierTests();
        // Points the public directories at the external storage directory, so Pictures resolves
        // under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sketch_app");
        folder.mkdirs();
        File file = new File(folder, name);
        // createNewFile gives false if the name already exists, which would mean two files of one
        // test share a name.
        assertTrue(file.createNewFile());
        // The modification time is set explicitly because the list is ordered by it, and files
        // made moments apart would otherwise have nearly equal times.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static Intent tile(CreationActivity list, int position) {
        RecyclerView tiles = list.findViewById(R.id.rcv_list);
        // The tile's holder must already be laid out, or findViewHolderForAdapterPosition gives
        // null; the activity's setup lays out the first rows.
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click is not followed; the started intent is read back and checked to target the
        // preview screen.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeOpensTheCreationsWhichPreviewShareAndDelete() throws IOException {
        File drawing = creation("drawing.jpg", 1_000_000L);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_creation).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CreationActivity> controller = Robolectric.buildActivity(CreationActivity.class, intent).setup();
        CreationActivity list = controller.get();
        // With one file present, the empty-state picture is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.iv_no_image).getVisibility());

        ShowImageActivity preview = Robolectric.buildActivity(ShowImageActivity.class, tile(list, 0)).setup().get();
        assertEquals(View.VISIBLE, preview.ivPreview.getVisibility());
        preview.ivShare.performClick();
        // The share is wrapped in a chooser, so the real share intent is its EXTRA_INTENT.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content uri of the app's own provider, whose authority is the
        // package name plus .provider.
        assertEquals(preview.getPackageName() + ".provider", stream.getAuthority());

        preview.ivDelete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes the file and closes the preview.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.settle();
        assertFalse(drawing.exists());
        assertTrue(preview.isFinishing());

        // Pausing and resuming makes the list read the folder again, which is now empty.
        controller.pause().resume();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rcv_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_no_image).getVisibility());
    }

    @Test
    public void onlyPicturesAndVideosAreListedNewestFirst() throws IOException {
        // Five files, but only three are listed: note.png is left out, and so is upper.JPG, whose
        // extension differs only in case.
        creation("old.jpg", 1_000_000L);
        creation("newest.jpeg", 3_000_000L);
        creation("middle.mp4", 2_000_000L);
        creation("note.png", 4_000_000L);
        creation("upper.JPG", 5_000_000L);
        CreationActivity list = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rcv_list)).getAdapter().getItemCount());
        // Newest first by modification time: 3,000,000 ms, then 2,000,000, then 1,000,000.
        String[] expected = {"newest.jpeg", "middle.mp4", "old.jpg"};
        for (int i = 0; i < expected.length; i++) {
            // Each tile sends its File in the KEY_PUSH_DATA extra.
            assertEquals(expected[i], ((File) tile(list, i).getSerializableExtra("KEY_PUSH_DATA")).getName());
        }
        // The mp4 at position 1 opens the preview with its picture view gone.
        ShowImageActivity video = Robolectric.buildActivity(ShowImageActivity.class, tile(list, 1)).setup().get();
        assertEquals("a video is not previewed", View.GONE, video.ivPreview.getVisibility());
    }
}
