/*
 * Builds the picker from two adapters that share one selection limit. The incoming list is split
 * by kind into keyed maps that seed the album and emotion adapters, and both adapters ask this
 * activity before a choice and tell it afterwards. The album and emotion lists load on their own
 * background threads and are swapped in on the UI thread, where showTab refreshes the visible tab
 * and its empty text. Reading pictures waits for the storage permission when the platform requires
 * one. returnChoosed rebuilds the result from both adapters' keyed selections.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.imageManager.CollectEmotionHelper;
import com.baidu.tbadk.img.ImageFileInfo;
import com.baidu.tieba.R;
import com.baidu.tieba.face.data.EmotionImageData;
import com.baidu.tieba.face.data.FaceData;
import com.baidu.tieba.faceshop.CollectEmotionData;
import com.baidu.tieba.faceshop.CollectEmotionManager;
import com.baidu.tieba.faceshop.EmotionGroupUtils;
import com.baidu.tieba.faceshop.MyEmotionGroupData;
import com.baidu.tieba.faceshop.MyEmotionGroupManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Chooses the pictures of an emotion group: an album tab over the device's pictures and an
 * emotion tab over the user's collected and downloaded emotions, 24 at most in all. Done returns
 * the choice as "choosed_list": the pictures chosen before in their places, then the new ones.
 */
public class PickFaceTabActivity extends BaseFragmentActivity implements ItemSelectListener {
    /**
     * The limit covers both tabs together, so 20 album pictures leave room for 4 emotions.
     */
    private static final int MAX_COUNT = 24;
    private static final int REQUEST_READ_PICTURES = 25023;

    private NavigationBar navigationBar;
    private TextView doneView;
    private TextView albumTab;
    private TextView emotionTab;
    private TextView emptyText;
    private GridView albumGrid;
    private ListView emotionList;
    private final List<ImageFileInfo> pictures = new ArrayList<>();
    private final List<EmotionImageData> emotions = new ArrayList<>();
    private AlbumGridAdapter albumAdapter;
    private EmotionGridAdapter emotionAdapter;
    private ArrayList<FaceData> choosedList;
    /**
     * The tab currently shown, kept so that a background load finishing later redraws the same
     * tab.
     */
    private boolean albumShown = true;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_face_tab_activity);
        // A missing list starts the picker with nothing chosen.
        choosedList = (ArrayList<FaceData>) getIntent().getSerializableExtra("choosed_list");
        if (choosedList == null) {
            choosedList = new ArrayList<>();
        }
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        navigationBar.setTitleText(R.string.face_pick_title);
        doneView = navigationBar.addTextButton(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChoosed();
            }
        });
        albumTab = (TextView) findViewById(R.id.tab_album);
        emotionTab = (TextView) findViewById(R.id.tab_emotion);
        emptyText = (TextView) findViewById(R.id.empty_text);
        albumGrid = (GridView) findViewById(R.id.album_grid);
        emotionList = (ListView) findViewById(R.id.emotion_list);

        albumAdapter = new AlbumGridAdapter(this, pictures);
        emotionAdapter = new EmotionGridAdapter(emotions, 20);
        // Album pictures are keyed by file path and emotions by pic url. returnChoosed uses the
        // same keys to match the old entries.
        LinkedHashMap<String, ImageFileInfo> albumChosen = new LinkedHashMap<>();
        LinkedHashMap<String, EmotionImageData> emotionChosen = new LinkedHashMap<>();
        // A face with neither part set goes into neither map, so it is left out of the result.
        for (FaceData face : choosedList) {
            if (face.imageFileInfo != null) {
                albumChosen.put(face.imageFileInfo.getFilePath(), face.imageFileInfo);
            } else if (face.emotionImageData != null) {
                emotionChosen.put(face.emotionImageData.getPicUrl(), face.emotionImageData);
            }
        }
        albumAdapter.addSelectedItems(albumChosen);
        emotionAdapter.addSelected(emotionChosen);
        albumAdapter.setListener(this);
        emotionAdapter.setListener(this);
        albumGrid.setAdapter(albumAdapter);
        emotionList.setAdapter(emotionAdapter);
        albumGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pictures are not decoded during a fling; they are when it stops.
                albumAdapter.setScrolling(scrollState == SCROLL_STATE_FLING);
                if (scrollState == SCROLL_STATE_IDLE) {
                    albumAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Tab taps reach onClick through the activity's own click listener.
        albumTab.setOnClickListener(this);
        emotionTab.setOnClickListener(this);
        // The done label starts at the count seeded from the incoming list, before any tap.
        updateDone();
        showTab(true);

        // From API 33 the app asks for READ_MEDIA_IMAGES, and below that for
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below API 23 permissions are granted at install, so the album loads at once.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadAlbum();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_READ_PICTURES);
        }
        // Emotions load whatever the permission answer is.
        loadEmotions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial leaves the album empty, with its empty text showing.
        if (requestCode == REQUEST_READ_PICTURES && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbum();
        }
    }

    /** The pictures in the device's camera and pictures folders (and their folders), newest first. */
    private void loadAlbum() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                // Depth 2 scans each folder and one level of subfolders, so DCIM/Camera is scanned
                // but DCIM/Camera/x is not.
                collectPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files, 2);
                collectPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, 2);
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Comparing b against a puts newer modification times first.
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                final List<ImageFileInfo> found = new ArrayList<>();
                for (File file : files) {
                    ImageFileInfo info = new ImageFileInfo();
                    info.setFilePath(file.getPath());
                    info.setModifyTime(String.valueOf(file.lastModified()));
                    found.add(info);
                }
                // The lists and the adapter are only changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pictures.clear();
                        pictures.addAll(found);
                        albumAdapter.notifyDataSetChanged();
                        // Reapplies the current tab so its empty text matches the new list.
                        showTab(albumShown);
                    }
                });
            }
        }).start();
    }

    private static void collectPictures(File dir, List<File> into, int depth) {
        File[] children = dir.listFiles();
        // listFiles gives null for a folder that can't be listed, and the loop condition then ends
        // the scan.
        for (int i = 0; children != null && i < children.length; i++) {
            String name = children[i].getName().toLowerCase();
            // Folders whose names start with a dot are skipped, and at depth 1 no folder is
            // entered. Other entries are kept when their lower-cased name ends in a listed picture
            // extension.
            if (children[i].isDirectory() && depth > 1 && !name.startsWith(".")) {
                collectPictures(children[i], into, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".webp")) {
                into.add(children[i]);
            }
        }
    }

    /** The account's collected emotions, then the emotions of its downloaded packages. */
    private void loadEmotions() {
        // The account is read once, before the worker starts, so the whole load uses one account.
        final String uid = TbadkCoreApplication.getCurrentAccount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<EmotionImageData> found = new ArrayList<>();
                File collectDir = CollectEmotionManager.getCollectDir();
                for (CollectEmotionData collected : CollectEmotionManager.getInstance().getCollectEmotionList(uid)) {
                    // Each collected emotion is read from its pid.jpg, with pid_s.jpg as the
                    // thumbnail. Entries with the reserved sharp text, or without a picture file,
                    // are skipped.
                    File picture = new File(collectDir, collected.pid + ".jpg");
                    if (!CollectEmotionHelper.RESERVED_SHARP_TEXT.equals(collected.sharpText) && picture.isFile()) {
                        found.add(emotion(picture.getPath(), new File(collectDir, collected.pid + "_s.jpg").getPath()));
                    }
                }
                for (MyEmotionGroupData group : MyEmotionGroupManager.getInstance().getMyEmotionGroups(uid)) {
                    File dir = EmotionGroupUtils.getGroupDir(group.getGroupId());
                    String[] names = dir.list();
                    // Sorting by name keeps each package's emotions in a stable order. A null
                    // listing is replaced by an empty array only for the sort, and the loop
                    // condition then skips it.
                    Arrays.sort(names == null ? new String[0] : names);
                    for (int i = 0; names != null && i < names.length; i++) {
                        // list.png is left out, and every other file is offered with itself as its
                        // thumbnail.
                        if (!names[i].equals("list.png")) {
                            found.add(emotion(new File(dir, names[i]).getPath(), new File(dir, names[i]).getPath()));
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emotions.clear();
                        emotions.addAll(found);
                        emotionAdapter.notifyDataSetChanged();
                        showTab(albumShown);
                    }
                });
            }
        }).start();
    }

    private static EmotionImageData emotion(String picUrl, String thumbUrl) {
        EmotionImageData emotion = new EmotionImageData();
        emotion.setPicUrl(picUrl);
        emotion.setThumbUrl(thumbUrl);
        return emotion;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other click is handled only by the base class.
        if (v == albumTab || v == emotionTab) {
            showTab(v == albumTab);
        }
    }

    private void showTab(boolean album) {
        albumShown = album;
        albumGrid.setVisibility(album ? View.VISIBLE : View.GONE);
        emotionList.setVisibility(album ? View.GONE : View.VISIBLE);
        // The empty text follows the visible tab's list, so it also shows before that list has
        // loaded.
        boolean empty = album ? pictures.isEmpty() : emotions.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyText.setText(album ? R.string.face_pick_album_empty : R.string.face_pick_emotion_empty);
        SkinManager.setViewTextColor(albumTab, album ? R.color.face_pick_tab_selected : R.color.face_pick_tab_normal);
        SkinManager.setViewTextColor(emotionTab, album ? R.color.face_pick_tab_normal : R.color.face_pick_tab_selected);
    }

    private int choosedCount() {
        // Sums both adapters' selections, so the limit spans both tabs.
        return albumAdapter.getSelectedItems().size() + emotionAdapter.getSelectedMap().size();
    }

    private void updateDone() {
        doneView.setText(getString(R.string.face_pick_done, choosedCount()));
    }

    @Override
    public boolean canSelectMore() {
        // The comparison is strict, so selection stops at exactly 24.
        return choosedCount() < MAX_COUNT;
    }

    @Override
    public void onItemSelected() {
        updateDone();
    }

    @Override
    public void onItemUnselected() {
        updateDone();
    }

    private void returnChoosed() {
        // These are copies, so removing matched keys below leaves the adapters' selections
        // untouched.
        LinkedHashMap<String, ImageFileInfo> albumChosen = new LinkedHashMap<>(albumAdapter.getSelectedItems());
        LinkedHashMap<String, EmotionImageData> emotionChosen = new LinkedHashMap<>(emotionAdapter.getSelectedMap());
        ArrayList<FaceData> result = new ArrayList<>();
        // Keeps the incoming faces that are still chosen, in their old order. remove takes each
        // matched key so it is not added again as new. For example, incoming A and B with B and C
        // chosen gives B, then C.
        for (FaceData face : choosedList) {
            if (face.imageFileInfo != null ? albumChosen.remove(face.imageFileInfo.getFilePath()) != null
                    : face.emotionImageData != null && emotionChosen.remove(face.emotionImageData.getPicUrl()) != null) {
                result.add(face);
            }
        }
        for (ImageFileInfo info : albumChosen.values()) {
            FaceData face = new FaceData();
            face.imageFileInfo = info;
            result.add(face);
        }
        for (EmotionImageData emotion : emotionChosen.values()) {
            FaceData face = new FaceData();
            // Emotion faces get type 1, while album faces keep FaceData's default.
            face.type = 1;
            face.emotionImageData = emotion;
            result.add(face);
        }
        // The result replaces the caller's whole list, so old faces that are no longer chosen are
        // dropped.
        setResult(Activity.RESULT_OK, new Intent().putExtra("choosed_list", result));
        finish();
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        navigationBar.onChangeSkinType(getPageContext(), skinType);
    }
}
