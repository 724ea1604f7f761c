/*
 * Drives the lease form's photo flow under Robolectric: a ContentProvider registered for the media
 * authority serves image paths, the album screen lists and checks them, and its result is fed back
 * into LeaseActivity. Each test starts ApiServer in start(), points ApiUrls at it and logs in user
 * 602 through the static UserSession fields, which stop() clears again. Other tests cover the
 * album's free-slot limit, BigImgActivity opening at a start index with images served by
 * ApiServer, deleting a photo from GroupFullImageActivity, and cancelling a cell drag in the photo
 * grid. Background work is awaited with waitFor, which advances the paused main looper between
 * real sleeps.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.android.gmacs.album.GmacsAlbumActivity;
import com.obroria.R;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos from the device's album into the lease form. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {
    ApiServer server;
    Application app;

    /**
     * Polls up to 200 rounds: each round sleeps 20 ms of real time so worker threads can progress,
     * then advances the main looper by 100 ms so posted callbacks and delayed work run; the final
     * assert fails the test if the condition never held, after about 4 s of real time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a real 30x20 JPEG so the album gets a decodable image; the caller must create dir
     * first.
     */
    static File photo(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The device's image table: rows come back newest first. */
    public static class Media extends ContentProvider {
        /**
         * Paths in reverse insertion order, because insert puts each new path at index 0.
         */
        final List<String> rows = new ArrayList<>();

        public boolean onCreate() { return true; }
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, values.getAsString(MediaStore.Images.Media.DATA));
            return uri;
        }
        /**
         * Ignores projection, selection and sort order and returns only the DATA column, so every
         * inserted path comes back in the list's order whatever the caller asks.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String row : rows) cursor.addRow(new Object[]{row});
            return cursor;
        }
        /**
         * The remaining abstract methods return null or 0, reporting no type and no changed rows.
         */
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Goes through the app's ContentResolver, so the row reaches Media only because start()
     * registered it under the authority of MediaStore's external images URI.
     */
    void addToMediaStore(File photo) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Before
    public void start() throws Exception {
        // Registers Media under the authority "media", the one MediaStore URIs use, so album
        // queries land on it; this must happen before any activity is built.
        Robolectric.setupContentProvider(Media.class, "media");
        app = RuntimeEnvironment.getApplication();
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        // The static session fields stand for the logged-in user; stop() resets them so later
        // tests start logged out.
        UserSession.token = "t602";
        UserSession.userId = "602";
        // The server accepts token t602 as user 602 only once this user is added.
        server.user.addUser("t602", new JSONObject().put("user_id", "602"));
        // Reports external storage as mounted for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        server.stop();
        UserSession.token = null;
        UserSession.userId = null;
    }

    @Test
    public void photoPickedInTheAlbumGoesToTheLeaseForm() throws Exception {
        // The folder is named Camera, and the album later shows "Camera" as its title, the folder
        // of the listed photos.
        File camera = new File(app.getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        File older = photo(camera, "older.jpg");
        File newer = photo(camera, "newer.jpg");
        // Inserted older first, then newer, so Media lists newer.jpg at position 0 and older.jpg
        // at position 1.
        addToMediaStore(older);
        addToMediaStore(newer);

        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://leaseActivity"))).setup().get();
        lease.openAlbum();
        // openAlbum only records the started intent under Robolectric; it is read back here to
        // check the request code and resolve its target.
        ShadowActivity.IntentForResult started = shadowOf(lease).getNextStartedActivityForResult();
        // Request 4 is the same code the other tests pass to onActivityResult for picked photos.
        assertEquals(4, started.requestCode);
        assertEquals(GmacsAlbumActivity.class.getName(),
                app.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);

        // The album is built from a copy of the recorded intent, so it sees exactly the extras
        // openAlbum sent.
        GmacsAlbumActivity album = Robolectric.buildActivity(GmacsAlbumActivity.class, new Intent(started.intent)).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        // The grid fills asynchronously; a count of 2 means both Media rows have arrived.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Camera", album.getTitle().toString());
        assertEquals("发送照片", ((TextView) album.findViewById(R.id.ok_button)).getText().toString());
        // Pressing send with nothing checked only raises the toast and leaves the album open.
        album.findViewById(R.id.ok_button).performClick();
        assertEquals("请先选择图片！", ShadowToast.getTextOfLatestToast());

        // Position 1 is older.jpg because Media returns newest first; getView builds a fresh cell
        // bound to that row, and clicking its checkbox selects it, so the count reads 1.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.checkbox).performClick();
        assertEquals("1", ((TextView) album.findViewById(R.id.count_info)).getText().toString());
        album.findViewById(R.id.ok_button).performClick();
        assertTrue(album.isFinishing());

        // Delivers the album's result code and intent back to the form as Android would; the
        // form's first photo must be older.jpg, the one that was checked.
        shadowOf(lease).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(older.getPath(), lease.photoList.get(0).path);
    }

    @Test
    public void albumStopsAtTheFreeSlots() throws Exception {
        File dir = new File(app.getCacheDir(), "Pictures");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) addToMediaStore(photo(dir, i + ".jpg"));
        // photoRemain 6 with photoCount 4 leaves 6 - 4 = 2 free slots, and max_num_toast is a
        // format whose %s receives that limit.
        Intent intent = new Intent(app, GmacsAlbumActivity.class).putExtra("photoRemain", 6).putExtra("photoCount", 4)
                .putExtra("max_num_toast", "最多只能上传%s张图片");
        GmacsAlbumActivity album = Robolectric.buildActivity(GmacsAlbumActivity.class, intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // All three checkboxes are clicked: the first two fit the 2 free slots, the third does
        // not, so the count stays at 2 and the formatted toast names 2.
        for (int i = 0; i < 3; i++) grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkbox).performClick();
        assertEquals("2", ((TextView) album.findViewById(R.id.count_info)).getText().toString());
        assertEquals("最多只能上传2张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bigImagesOpenAtTheirStartPosition() throws Exception {
        // Builds three JPEGs of 10, 20 and 30 pixels a side, stores them on ApiServer as 1.jpg to
        // 3.jpg and joins their image URLs with |.
        String urls = "";
        for (int i = 1; i <= 3; i++) {
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            Bitmap.createBitmap(10 * i, 10 * i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            server.post.images.put(i + ".jpg", jpeg.toByteArray());
            urls += (i > 1 ? "|" : "") + server.baseUrl() + "image/" + i + ".jpg";
        }
        // urls is encoded so its | and :// stay inside one query value; startpos=2 is the
        // zero-based index of the third image.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(com.obroria.android.common.util.Navigator.buildUri("bigImgActivity", null)
                + "?urls=" + Uri.encode(urls) + "&startpos=2&from=1")).setPackage(app.getPackageName());
        // setPackage keeps resolution inside the app, so this checks the app's own routing of the
        // deep link to BigImgActivity.
        assertEquals(BigImgActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        BigImgActivity big = Robolectric.buildActivity(BigImgActivity.class, intent).setup().get();
        com.obroria.android.ui.view.LoopViewPager pager = (com.obroria.android.ui.view.LoopViewPager) big.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getRealCount());
        // Only the remainder modulo the real count of 3 is compared, so any whole-loop offset in
        // the current item does not matter.
        assertEquals(2, pager.getCurrentItem() % 3);
        android.widget.ImageView shown = null;
        // The page on screen is the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = (android.widget.ImageView) pager.getChildAt(i);
        }
        // Copied into an effectively final local so the lambda below can read it.
        android.widget.ImageView page = shown;
        // A width of 30 can only be the third image (3 x 10 pixels), so this proves the visible
        // page loaded the start position's picture.
        waitFor(() -> page.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 30);
    }

    @Test
    public void photoDeletedInTheFullImageLeavesTheForm() throws Exception {
        File dir = new File(app.getCacheDir(), "Pictures");
        dir.mkdirs();
        String first = photo(dir, "first.jpg").getPath(), second = photo(dir, "second.jpg").getPath();
        org.robolectric.android.controller.ActivityController<LeaseActivity> form = Robolectric.buildActivity(LeaseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://leaseActivity"))).setup();
        LeaseActivity lease = form.get();
        // The form reads the picked paths from DataCache under the key named by the image_data
        // extra, as the album would hand them back for request 4.
        com.obroria.android.common.util.DataCache.put("two", java.util.Arrays.asList(first, second));
        lease.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("image_data", "two"));
        com.obroria.android.ui.view.PhotoGridView grid = (com.obroria.android.ui.view.PhotoGridView) lease.findViewById(R.id.gv);
        android.widget.GridView cells = (android.widget.GridView) grid.findViewById(R.id.grid_view);
        // Runs posted work so the photo grid lays out its cells before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Sets every upload task's state to 1, so the click on cell 0 takes the path that opens
        // the full-image screen with request 1003.
        for (com.obroria.android.helper.ImageUploader.UploadTask task : grid.photos) task.state = 1;
        cells.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(lease).getNextStartedActivityForResult();
        assertEquals(1003, started.requestCode);
        assertEquals(GroupFullImageActivity.class.getName(),
                app.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);

        // Pauses and stops the form, as happens when the full-image screen covers it, before that
        // screen is created.
        form.pause().stop();
        GroupFullImageActivity full = Robolectric.buildActivity(GroupFullImageActivity.class, new Intent(started.intent)).setup().get();
        TextView title = (TextView) full.findViewById(R.id.center_text);
        // The title counts the current image and the total, here 1 of 2.
        assertEquals("第1张  (共2张)", title.getText().toString());
        // The orange operate button deletes the current image; after the looper runs, the success
        // toast shows and the title total drops to 1.
        full.findViewById(R.id.ui_component_operate_one_button_orange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("第1张  (共1张)", title.getText().toString());
        full.findViewById(R.id.left_image_btn).performClick();
        assertTrue(full.isFinishing());

        // Back on the form, the deleted first path must be gone from grid.photos while the second
        // remains.
        shadowOf(lease).receiveResult(started.intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertTrue(grid.photos.stream().noneMatch(p -> first.equals(p.path)));
        assertTrue(grid.photos.stream().anyMatch(p -> second.equals(p.path)));
    }

    @Test
    public void photoDragCancelledShowsThePhotoAgain() throws Exception {
        File dir = new File(app.getCacheDir(), "Pictures");
        dir.mkdirs();
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://leaseActivity"))).setup().get();
        com.obroria.android.common.util.DataCache.put("one", java.util.Arrays.asList(photo(dir, "one.jpg").getPath()));
        lease.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("image_data", "one"));
        GridView cells = (GridView) lease.findViewById(R.id.gv).findViewById(R.id.grid_view);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View cell = cells.getChildAt(0);
        // The touch point is the centre of cell 0 in the GridView's own coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        cells.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // A second of looper time after ACTION_DOWN passes the long-press timeout, which starts
        // the drag and hides the cell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(android.view.View.INVISIBLE, cell.getVisibility());
        // ACTION_CANCEL must end the drag and show the cell again.
        cells.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_CANCEL, x, y, 0));
        assertEquals(android.view.View.VISIBLE, cell.getVisibility());
    }
}
