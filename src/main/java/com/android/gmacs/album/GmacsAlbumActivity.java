/*
 * Grid screen that shows the images of one album directory, lets the user tick up to a limit, and
 * returns the ticked paths. initViews wires up the title bar and finds the views. initData reads
 * the intent extras, builds ImageAdapter over the shared dirImages and selectedImages lists, and
 * then calls loadAlbum, which starts LoadDirTask to fill dirImages. Tapping a cell or preview
 * opens GmacsPhotoBrowseActivity (request 1001), and back opens GmacsImgDirsActivity (request
 * 1000); onActivityResult handles both replies. The result list is saved through ImageCacheUtil
 * under a generated key, and only that key is put into the Intent.
 */
package com.android.gmacs.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.util.ChatUtil;
import com.android.gmacs.util.ImageCacheUtil;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GmacsAlbumActivity extends BaseActivity {

    /**
     * Paths in the shown directory. ImageAdapter holds this same list object, so it is refilled in
     * place and never reassigned.
     */
    ArrayList<String> dirImages = new ArrayList<String>();
    /**
     * Ticked paths in the order they were picked. The adapter shares this list to draw checkmarks,
     * and the listeners read it.
     */
    ArrayList<String> selectedImages = new ArrayList<String>();
    String dirPath = null;
    String dirName = null;
    ImageAdapter adapter;
    String sendButtonName;
    /**
     * Format string whose %1$s is replaced by the remaining allowance, photoRemain - photoCount.
     */
    String maxNumToast;
    /**
     * SelectCallback caps the selection at photoRemain - photoCount. For example, 9 and 3 allow 6
     * picks.
     */
    int photoRemain = 0;
    int photoCount = 0;
    int fromId = 0;
    private GridView gridView;
    private TextView previewButton;
    private TextView okButton;
    private TextView countInfo;

    @Override
    protected void initViews() {
        setTitle("");
        titleBar.setBackListener(new BackClickListener(this));
        titleBar.setRightText("取消");
        titleBar.setRightTextListener(new CancelClickListener(this));
        findViews();
    }

    @Override
    protected void initData() {
        dirPath = getIntent().getStringExtra("dirPath");
        photoRemain = getIntent().getIntExtra("photoRemain", 0);
        photoCount = getIntent().getIntExtra("photoCount", 0);
        sendButtonName = getIntent().getStringExtra("RequestSetSendBtnName");
        maxNumToast = getIntent().getStringExtra("max_num_toast");
        if (maxNumToast == null) {
            maxNumToast = "最多只能上传%1$s张图片";
        }
        fromId = getIntent().getIntExtra("from_id", 0);

        // setupGrid must run before loadAlbum, because LoadDirTask notifies the adapter that
        // setupGrid creates.
        setupGrid();
        loadAlbum();
    }

    private void findViews() {
        gridView = (GridView) findViewById(R.id.myGrid);
        okButton = (TextView) findViewById(R.id.ok_button);
        countInfo = (TextView) findViewById(R.id.count_info);
        previewButton = (TextView) findViewById(R.id.preview_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_album_choose);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Reply from the directory chooser. "cancel" closes this screen as well, and "update"
            // reloads the grid with the chosen directory.
            if (requestCode == 1000) {
                if (data != null) {
                    if ("cancel".equals(data.getStringExtra("func"))) {
                        finish();
                    } else if ("update".equals(data.getStringExtra("func"))) {
                        dirPath = data.getStringExtra("dirPath");
                        loadAlbum();
                    }
                }
            } else if (requestCode == 1001) {
                // Reply from the photo browser, which returns its whole selection under a key. The
                // current selection is always dropped first: "ok" finishes with the returned list,
                // and "update" adopts it.
                if (data != null) {
                    List<String> imgs = (List<String>) ImageCacheUtil.loadList(data
                            .getStringExtra("selected_img_data"), true);
                    selectedImages.clear();
                    if ("ok".equals(data.getStringExtra("func"))) {
                        finishWithImages(imgs);
                    } else if ("update".equals(data.getStringExtra("func"))) {
                        if (imgs != null) {
                            selectedImages.addAll(imgs);
                        }
                        adapter.notifyDataSetChanged();
                        // -1 means no position came back, so the grid is not scrolled.
                        int index = data.getIntExtra("img_position", -1);
                        if (index != -1) {
                            try {
                                gridView.smoothScrollToPosition(index);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }
                        updateCount(selectedImages.size());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null or empty dirPath leaves dirName as it was; LoadDirTask then scans and falls back to
     * the default directory. Switching albums always drops the current selection.
     */
    private void loadAlbum() {
        if (!TextUtils.isEmpty(dirPath)) {
            try {
                // Takes the last path segment as the name; for example, "/sdcard/DCIM/Camera"
                // gives "Camera".
                dirName = dirPath.substring(dirPath.lastIndexOf("/") + 1, dirPath.length());
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }
        }
        dirImages.clear();
        selectedImages.clear();
        // Resetting the count to 0 also disables the preview button until the user picks something
        // again.
        updateCount(0);
        loadImages(dirPath);
    }

    /**
     * Dereferences the views located by findViews, so initViews must already have run.
     */
    private void setupGrid() {
        if (okButton != null) {
            if (!TextUtils.isEmpty(sendButtonName)) {
                okButton.setText(sendButtonName);
            }
        }
        // The adapter gets the activity's own lists rather than copies, so changes here appear
        // after notifyDataSetChanged.
        adapter = new ImageAdapter(this, dirImages, selectedImages);
        gridView.setAdapter(adapter);
        adapter.setSelectListener(new SelectCallback(this));
        gridView.setOnItemClickListener(new ItemClickListener(this));
        okButton.setOnClickListener(new ConfirmClickListener(this));
        previewButton.setOnClickListener(new PreviewClickListener(this));
    }

    /**
     * Returns true only when the path was selected; null, empty or unselected paths leave the
     * state as it is and return false.
     */
    boolean removeImage(String image) {
        if (!TextUtils.isEmpty(image)) {
            if (selectedImages.contains(image)) {
                removeFromList(selectedImages, image);
                updateCount(selectedImages.size());
                return true;
            }
        }
        return false;
    }

    void updateCount(int size) {
        // The preview button is enabled only when the count is above zero.
        countInfo.setText(String.valueOf(size));
        if (size > 0) {
            previewButton.setEnabled(true);
        } else {
            previewButton.setEnabled(false);
        }
    }

    /**
     * Removes only the first equal entry; the break stops the loop right after removal, so no
     * index is skipped.
     */
    private void removeFromList(ArrayList<String> list, String element) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(element)) {
                list.remove(i);
                break;
            }
        }
    }

    private void loadImages(String dirPath) {
        // The lookup runs off the main thread, and LoadDirTask writes the result back into this
        // activity.
        LoadDirTask task = new LoadDirTask(this);
        task.execute(dirPath);
    }

    final void updateTitle() {
        // Falls back to a fixed default-album title when no directory name has been set.
        setTitle(dirName == null ? "默认相册" : dirName);
    }

    final void openDirChooser() {
        ToastUtils.cancelToast();
        Intent intent = new Intent(this, GmacsImgDirsActivity.class);
        // Request code 1000 is the one matched by the directory-chooser branch of
        // onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared AlbumImageLoader cache when the album screen goes away.
        AlbumImageLoader.getInstance().clearCache();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the directory chooser instead of closing; the chooser's
        // "cancel" reply is what finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openDirChooser();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    void finishWithImages(List<String> images) {
        ToastUtils.cancelToast();
        Intent intent = new Intent();
        // The list goes into ImageCacheUtil under a freshly generated id, and only that id travels
        // as "image_data" for the caller to load.
        String savePath = "" + ChatUtil.generateId();
        ImageCacheUtil.saveList(savePath, images);
        intent.putExtra("image_data", savePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Linear scan with equals, so the cost grows with the number of selected images.
     */
    final boolean isSelected(String img) {
        boolean is = false;
        for (int j = 0; j < selectedImages.size(); j++) {
            String current = selectedImages.get(j);
            if (current.equals(img)) {
                is = true;
                break;
            }
        }
        return is;
    }
}
