/*
 * Decides what a tap on a theme does and carries it out: using a stored theme, downloading one,
 * sending the user to login, member pay or the cashier, or deleting the stored file. Downloads run
 * on one shared background thread, store the server's data object as skins/<id>.json and report
 * progress back on the main thread through changed, which refreshes the row and the listener.
 * sDownloading is static, so a theme being fetched shows as downloading on every page. The static
 * block registers the 2001361 task once, when the class loads.
 */
package com.baidu.tieba.themeCenter;

import android.graphics.Color;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.SkinDetailActivityConfig;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tieba.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads, uses and deletes themes. A downloaded theme is a file skins/<id>.json on the device
 * (the theme and its colours); it answers 2001361 with those themes. Using a theme sets the skin
 * type (0 the default theme -1, 1 the night theme -2, the theme's id for a downloaded one, ids from
 * 2) and re-skins the page; 2001362 tells the lists to mark the one in use.
 */
public class SkinItemController {
    public interface OnSkinChangedListener {
        void onSkinChanged(SkinData skin, float progress);
    }

    /**
     * A single thread, so downloads run one after another in the order they were asked for.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * An id is added before its download starts and removed on the main thread when it ends,
     * whether it worked or failed; stateOf checks it first.
     */
    private static final Set<Integer> sDownloading = new HashSet<>();
    private final TbPageContext<?> mPageContext;
    private OnSkinChangedListener mListener;

    static {
        CustomMessageTask task = new CustomMessageTask(2001361, new CustomMessageTask.CustomRunnable<Object>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<Object> message) {
                return new CustomResponsedMessage<>(2001361, getDownloadedSkins());
            }
        });
        // Asynchronous, so reading and parsing every stored file does not run on the thread that
        // sent the message.
        task.setType(CustomMessageTask.TASK_TYPE.ASYNCHRONIZED);
        MessageManager.getInstance().registerTask(task);
    }

    public SkinItemController(TbPageContext<?> pageContext) {
        mPageContext = pageContext;
    }

    public void setOnSkinChangedListener(OnSkinChangedListener listener) {
        mListener = listener;
    }

    private static File skinFile(int id) {
        // All theme files sit in one skins folder under the app's files dir; getDownloadedSkins
        // finds that folder as the parent of id 0's file.
        return new File(new File(TbadkCoreApplication.getInst().getFilesDir(), "skins"), id + ".json");
    }

    private static JSONObject readSkinFile(int id) {
        // Any failure, such as a missing file or bad JSON, gives null, which callers treat as not
        // downloaded.
        try (InputStream in = new java.io.FileInputStream(skinFile(id))) {
            return new JSONObject(new String(readAll(in, 0, null), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** The id of the theme in use. */
    public static int currentSkinId() {
        int skinType = TbadkCoreApplication.getInst().getSkinType();
        // Maps skin type to theme id: 0 gives -1, 1 gives -2, and any other type is the id itself,
        // so type 7 gives theme 7.
        return skinType == 0 ? -1 : skinType == 1 ? -2 : skinType;
    }

    /** The theme's state on this device (SkinData.STATE_*). */
    public static int stateOf(SkinData skin) {
        // Downloading is checked before in use, so re-fetching the theme in use still shows
        // progress.
        if (sDownloading.contains(skin.getId())) {
            return SkinData.STATE_DOWNLOADING;
        }
        if (skin.getId() == currentSkinId()) {
            return SkinData.STATE_IN_USE;
        }
        // Negative ids are the built-in themes and count as downloaded without a file; other ids
        // need skins/<id>.json.
        return skin.getId() < 0 || skinFile(skin.getId()).exists() ? SkinData.STATE_DOWNLOADED : SkinData.STATE_NONE;
    }

    /** The version of the theme on this device, -1 when it is not downloaded. */
    public static int localVersion(int id) {
        JSONObject json = readSkinFile(id);
        return json == null ? -1 : json.optJSONObject("skin").optInt("version");
    }

    /** The downloaded themes, by id. */
    public static ArrayList<SkinData> getDownloadedSkins() {
        ArrayList<SkinData> skins = new ArrayList<>();
        File[] files = skinFile(0).getParentFile().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // The id comes from the file name, so 12.json gives 12; a file whose JSON fails to
            // read is skipped.
            JSONObject json = readSkinFile(Integer.parseInt(files[i].getName().replace(".json", "")));
            if (json != null) {
                SkinData skin = SkinData.parse(json.optJSONObject("skin"));
                // The state is computed now, so the theme in use or one being fetched is marked in
                // the result.
                skin.setDownloadState(stateOf(skin));
                skins.add(skin);
            }
        }
        java.util.Collections.sort(skins, new java.util.Comparator<SkinData>() {
            @Override
            public int compare(SkinData a, SkinData b) {
                return a.getId() - b.getId();
            }
        });
        return skins;
    }

    /** Opens the theme's detail page. */
    public void handleItemClick(SkinData skin) {
        mPageContext.sendMessage(new CustomMessage<>(2002001, new SkinDetailActivityConfig(mPageContext.getPageActivity(), skin.getId())));
    }

    /**
     * Uses a downloaded theme; downloads one that is not there or has an update, when the user may
     * have it: signed in, the event still on, a member of the level it needs (else member pay
     * opens) and, for a paid one, bought (else the cashier opens).
     */
    public void handleProgressClick(SkinItemView itemView, SkinData skin) {
        // The order of checks matters. A tap on a theme in use or downloading is ignored, and a
        // stored theme with no update is used without login. Only downloads go through the login,
        // event, level and price checks.
        int state = stateOf(skin);
        if (state == SkinData.STATE_IN_USE || state == SkinData.STATE_DOWNLOADING) {
            return;
        }
        // A theme with an update still needs login and the member level, but the ended event and
        // the price are checked only for a theme not yet stored.
        if (state == SkinData.STATE_DOWNLOADED && skin.getUpdateState() != 1) {
            use(skin);
        } else if (!TbadkCoreApplication.isLogin()) {
            LoginHelper.startLogin(mPageContext.getPageActivity());
        } else if (state == SkinData.STATE_NONE && skin.getActivityFinish() == 1) {
            UtilHelper.showToast(mPageContext.getPageActivity(), R.string.skin_activity_finished);
        } else if (skin.getRequiredLevel() > TbadkCoreApplication.getCurrentMemberType()) {
            BackgroundPayHelper.startPay(mPageContext, 4, "theme", skin.getRequiredLevel(), "theme_detail", "theme_download_button");
        } else if (state == SkinData.STATE_NONE && skin.getPrice() > 0) {
            // The order name is the theme title put into the skin_order_name string.
            BackgroundPayHelper.startPay(mPageContext, 4, mPageContext.getPageActivity().getString(R.string.skin_order_name, skin.getTitle()), 0);
        } else {
            download(skin, itemView);
        }
    }

    /** Deletes a downloaded theme; when it was in use, the default theme is used again. */
    public void handleDeleteClick(SkinData skin) {
        // Switches to the default theme first, so the skin type never points at a file that is
        // about to be deleted.
        if (stateOf(skin) == SkinData.STATE_IN_USE) {
            SkinData defaultSkin = new SkinData();
            defaultSkin.setId(-1);
            use(defaultSkin);
        }
        // The list refresh 2001361 is asked for only when a file was really removed; with no file,
        // nothing more happens.
        if (skinFile(skin.getId()).delete()) {
            MessageManager.getInstance().sendMessage(new CustomMessage<>(2001361));
        }
    }

    public void onDestroy() {
        mListener = null;
    }

    /**
     * Refreshes the stored state, then updates the row only if it still shows this same theme
     * object, since rows are reused while a download runs.
     */
    private void changed(SkinData skin, float progress, SkinItemView itemView) {
        skin.setDownloadState(stateOf(skin));
        if (itemView != null && itemView.getSkinData() == skin) {
            itemView.setProgress(progress);
        }
        if (mListener != null) {
            mListener.onSkinChanged(skin, progress);
        }
    }

    private void use(SkinData skin) {
        Map<String, Integer> colors = null;
        // Only downloaded themes have colours; the built-in -1 and -2 pass null colours.
        if (skin.getId() > 0) {
            JSONObject json = readSkinFile(skin.getId());
            if (json == null) {
                UtilHelper.showToast(mPageContext.getPageActivity(), R.string.skin_broken);
                return;
            }
            colors = new HashMap<>();
            JSONObject colorJson = json.optJSONObject("colors");
            for (Iterator<String> it = colorJson.keys(); it.hasNext(); ) {
                String name = it.next();
                colors.put(name, Color.parseColor(colorJson.optString(name)));
            }
        }
        // The reverse of currentSkinId: -1 gives 0, -2 gives 1, and other ids stay as they are.
        int skinType = skin.getId() == -1 ? 0 : skin.getId() == -2 ? 1 : skin.getId();
        SkinManager.setThemeColors(colors);
        TbadkCoreApplication.getInst().setSkinType(skinType);
        if (mPageContext.getOrignalPage() instanceof BaseActivity) {
            ((BaseActivity<?>) mPageContext.getOrignalPage()).changeSkinType(skinType);
        }
        // Sent after the skin type changes, so lists that mark the theme in use see the new id.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2001362));
        changed(skin, 0f, null);
    }

    /** Fetches the theme's package from the server with its progress, and keeps it on the device. */
    private void download(final SkinData skin, final SkinItemView itemView) {
        final int id = skin.getId();
        // Marked before the first changed call, so the row shows downloading at once.
        sDownloading.add(id);
        changed(skin, 0f, itemView);
        final String bduss = TbadkCoreApplication.getCurrentBduss();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(TbConfig.SERVER_ADDRESS + "c/e/theme/getPackage?props_id="
                            + id + "&BDUSS=" + URLEncoder.encode(bduss, "UTF-8")).openConnection();
                    JSONObject json;
                    try (InputStream in = connection.getInputStream()) {
                        // The content length drives progress. When the server sends none (-1),
                        // readAll reports nothing and the row stays at 0 until the end.
                        json = new JSONObject(new String(readAll(in, connection.getContentLength(), new Progress() {
                            @Override
                            public void onProgress(final float progress) {
                                TbadkCoreApplication.getInst().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        changed(skin, progress, itemView);
                                    }
                                });
                            }
                        }), StandardCharsets.UTF_8));
                    } finally {
                        connection.disconnect();
                    }
                    if (json.optInt("error_code") != 0) {
                        error = json.optString("error_msg");
                    } else {
                        File file = skinFile(id);
                        file.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // Only the data object is stored; readSkinFile later reads its skin
                            // and colors objects.
                            out.write(json.getJSONObject("data").toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, whether from the network, the JSON or the file, shows the
                    // generic network error.
                    error = TbadkCoreApplication.getInst().getString(R.string.neterror);
                }
                final String message = error;
                TbadkCoreApplication.getInst().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sDownloading.remove(id);
                        if (!StringUtils.isNull(message)) {
                            UtilHelper.showToast(mPageContext.getPageActivity(), message);
                        } else {
                            // On success the update flag is cleared and 2001361 is asked for the
                            // fresh list; a failure leaves any earlier file in place.
                            skin.setUpdateState(0);
                            MessageManager.getInstance().sendMessage(new CustomMessage<>(2001361));
                        }
                        // Progress 1 is sent either way, so the row leaves the downloading text.
                        changed(skin, 1f, itemView);
                    }
                });
            }
        });
    }

    private interface Progress {
        void onProgress(float progress);
    }

    /**
     * Reads until the stream ends and reports the share read so far, capped at 1; for example, 512
     * of 1024 bytes reports 0.5. Without a positive length or a callback it only reads.
     */
    private static byte[] readAll(InputStream in, int length, Progress progress) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            if (progress != null && length > 0) {
                progress.onProgress(Math.min(1f, out.size() / (float) length));
            }
        }
        return out.toByteArray();
    }
}
