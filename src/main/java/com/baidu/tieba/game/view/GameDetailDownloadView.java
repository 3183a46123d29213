/*
 * A game download control for a detail screen that shows either a text button or a drawn progress
 * bar, depending on the bound game's download state. Binding a game stores it, resets the
 * remembered progress, and registers a download listener and a package listener under the caller's
 * tag. clear() unregisters both listeners; it runs on every rebind and whenever the view leaves
 * the window. refreshState() asks the download manager for a status code and calls one show
 * method, and each show method first picks which child is visible through setButtonVisible. The
 * inner progress view fills a rounded bar to its measured width times the progress and draws
 * centered text whose colors change as the bar grows.
 */
package com.baidu.tieba.game.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.adp.lib.handler.MainHandler;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.download.DownloadData;
import com.baidu.tbadk.game.GameInfoData;
import com.baidu.tieba.R;
import com.baidu.tieba.game.DownloadManager;
import com.baidu.tieba.game.download.RequestAddMygameBatchMessage;

import java.util.ArrayList;
import java.util.List;

public class GameDetailDownloadView extends RelativeLayout {
    private TextView actionButton;
    /**
     * Mirrors which child is visible. It starts true because init leaves the text button shown and
     * the progress view gone, and setButtonVisible only changes visibilities when the requested
     * state differs from this value.
     */
    private boolean buttonVisible = true;
    GameInfoData gameInfo;
    ItemClickCallback itemClickCallback;
    ItemDownloadCallback itemDownloadCallback;
    Context mContext;
    private DownloadProgressView progressView;
    /**
     * Highest progress fraction seen for the current binding. refreshState keeps the larger of
     * this and the new value, so the bar never moves back while the same game stays bound, and
     * bindGameInfo resets it to 0.
     */
    float mProgress = 0.0f;
    /**
     * Last status code read from the download manager. It keeps its old value when the
     * waiting-for-link check or the game type 2 path returns first.
     */
    private int mStatus;
    /**
     * Both listeners hold this view. The package listener is built with command id 0 and is then
     * registered separately under three command ids in bindGameInfo.
     */
    private final CustomMessageListener downloadListener = new GameDownloadListener(this, 2001118);
    private final CustomMessageListener packageListener = new PackageStateListener(this, 0);
    public View.OnClickListener clickListener = new DownloadClickListener(this);

    public void setItemClickCallBack(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    public void setItemDownloadCallBack(ItemDownloadCallback callback) {
        this.itemDownloadCallback = callback;
    }

    public interface ItemClickCallback {
        void onItemClick(GameInfoData gameInfoData, int status);
    }

    public interface ItemDownloadCallback {
        void onItemDownload(GameInfoData gameInfoData, DownloadData downloadData);
    }

    public GameDetailDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GameDetailDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameDetailDownloadView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both children get the same height and side margins, so swapping their visibility keeps the
     * control in the same place; only the progress view is centered in the parent.
     */
    private void init(Context context) {
        this.mContext = context;
        this.actionButton = new TextView(this.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getDimens(this.mContext, R.dimen.ds96));
        lp.leftMargin = DeviceUtils.getDimens(this.mContext, R.dimen.ds20);
        lp.rightMargin = DeviceUtils.getDimens(this.mContext, R.dimen.ds20);
        this.actionButton.setLayoutParams(lp);
        this.actionButton.setGravity(Gravity.CENTER);
        // The dimension value is applied as raw pixels rather than being scaled again as sp.
        this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.getDimens(this.mContext, R.dimen.ds32));
        addView(this.actionButton);
        this.progressView = new DownloadProgressView(this.mContext);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getDimens(this.mContext, R.dimen.ds96));
        lp2.leftMargin = DeviceUtils.getDimens(this.mContext, R.dimen.ds20);
        lp2.rightMargin = DeviceUtils.getDimens(this.mContext, R.dimen.ds20);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.progressView.setLayoutParams(lp2);
        // Hidden until a progress state shows it in the button's place.
        this.progressView.setVisibility(View.GONE);
        addView(this.progressView);
        // The click listener sits on the layout itself, so it receives taps on either child.
        setOnClickListener(this.clickListener);
    }

    /**
     * A null info is ignored, which leaves any earlier game and its listeners in place. Otherwise
     * clear() removes the listeners before they are registered again under the new tag.
     */
    public void bindGameInfo(BdUniqueId tag, GameInfoData info) {
        if (info != null) {
            this.gameInfo = info;
            // The game is also stored as the view's tag, so code that holds only the view can
            // reach it.
            setTag(this.gameInfo);
            clear();
            // the progress of a game bound before does not carry over
            this.mProgress = 0.0f;
            this.downloadListener.setTag(tag);
            this.packageListener.setTag(tag);
            MessageManager.getInstance().registerListener(this.downloadListener);
            MessageManager.getInstance().registerListener(2001263, this.packageListener);
            MessageManager.getInstance().registerListener(2002501, this.packageListener);
            MessageManager.getInstance().registerListener(2002502, this.packageListener);
            // Game type 2 skips the download manager. The button shows the start label and
            // refreshState is not run, so mStatus and the progress view keep their earlier values.
            if (info.getGameType() == 2) {
                setButtonVisible(true);
                this.actionButton.setText(this.mContext.getResources().getString(R.string.game_center_start));
                SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_g, 1);
                this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.game_center_start_btn));
                return;
            }
            refreshState(info);
        }
    }

    /**
     * Runs on bind, from refresh(), and when a package message matches the bound game. A
     * server-type-1 game with no package link shows the waiting button before any status lookup.
     * Otherwise each status code maps to one show method, and an unknown code returns without
     * changing the view.
     */
    final void refreshState(GameInfoData data) {
        if (isWaitingForLink(data)) {
            showWaitingState();
            return;
        }
        // the status code comes from the download manager
        this.mStatus = DownloadManager.getInstance().getDownloadStatus(data);
        switch (this.mStatus) {
            case DownloadManager.STATUS_NONE:
                showDownloadState();
                return;
            case DownloadManager.STATUS_DOWNLOADING:
                float downloadProgress = DownloadManager.getInstance().getDownloadProgress(data);
                // Keeps the higher of the stored and reported fractions. With mProgress at 0.6 and
                // a report of 0.4, the bar still shows 0.6.
                this.mProgress = this.mProgress < downloadProgress ? downloadProgress : this.mProgress;
                showDownloadingProgress(this.mProgress);
                return;
            case DownloadManager.STATUS_WAITING:
                showWaitingProgress();
                return;
            // For a package size of "12.5" the divisor is 12.5 × 1024 × 1024 = 13107200 bytes, so
            // 6553600 downloaded bytes gives 0.5. A size of "0" or one that does not parse gives no
            // divisor, and the bar starts empty.
            case DownloadManager.STATUS_PAUSED:
                // downloaded bytes divided by the package size given in megabytes
                long packageBytes = (long) (NumberParser.parseFloat(data.getPackageSize(), 0.0f) * 1024.0f * 1024.0f);
                float progress = packageBytes > 0 ? ((float) DownloadManager.getInstance().getDownloadedSize(data)) / packageBytes : 0.0f;
                // Uses the same keep-the-higher rule as the downloading case, so a pause never
                // draws a shorter bar than the last downloading frame of this binding.
                this.mProgress = this.mProgress < progress ? progress : this.mProgress;
                showPaused(this.mProgress);
                return;
            case DownloadManager.STATUS_DOWNLOADED:
                showInstallState();
                return;
            case DownloadManager.STATUS_INSTALLED:
                showStartState();
                return;
            case DownloadManager.STATUS_UPDATE:
                showUpdateState();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are registered again only by the next bindGameInfo call, so a view that is
        // reattached without a rebind receives no messages.
        clear();
    }

    /**
     * Unregisters both listeners and clears any animation on the progress view. The null check
     * covers a progress view that has not been built yet.
     */
    public void clear() {
        MessageManager.getInstance().unRegisterListener(this.downloadListener);
        MessageManager.getInstance().unRegisterListener(this.packageListener);
        if (this.progressView != null) {
            this.progressView.abortAnimation();
        }
    }

    /**
     * Refreshes only when the message data is an Intent whose package name matches the bound
     * game's, ignoring case. Messages for other packages, non-Intent data, or no bound game leave
     * the view unchanged.
     */
    final void onPackageMessage(CustomResponsedMessage<?> msg) {
        Object data = msg.getData();
        if (data != null && (data instanceof Intent)) {
            Intent intent = (Intent) data;
            String packageName = getPackageName(intent);
            if (this.gameInfo != null) {
                String gamePkgName = this.gameInfo.getPackageName();
                // A bound game with no package name never matches, even when the intent also
                // yields null.
                if (!StringUtils.isNull(gamePkgName) && gamePkgName.equalsIgnoreCase(packageName)) {
                    refreshState(this.gameInfo);
                }
            }
        }
    }

    private static String getPackageName(Intent intent) {
        String packageName = intent.getDataString();
        // An intent with no data string returns null, which cannot match any game name in
        // onPackageMessage.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // data strings look like "package:<name>"
        String[] array = packageName.split(":");
        // Only an exact two-part split is unpacked. "package:abc.game" gives "abc.game", while a
        // string with no colon, or with more than one, is returned whole.
        return (array == null || array.length != 2) ? packageName : array[1];
    }

    /**
     * Uses the same text color and background as the update state; the install, start and download
     * states share a different pair.
     */
    private void showWaitingState() {
        setButtonVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.game_center_waiting));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_b, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_pop_comment));
    }

    final void showInstallState() {
        setButtonVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.pb_app_install));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_g, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.game_detail_download_btn));
    }

    private void showStartState() {
        setButtonVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.game_detail_start));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_g, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.game_detail_download_btn));
    }

    private void showUpdateState() {
        setButtonVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.theme_need_update));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_b, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_pop_comment));
    }

    /**
     * A fraction strictly between 0 and 1e-6 falls back to the plain download button. Exactly 0
     * and negative values take the paused bar, with negatives clamped to 0. For example, 5e-7
     * shows the download button, while 0 shows an empty paused bar.
     */
    final void showPaused(float progress) {
        if (progress < 1.0E-6d && progress > 0.0f) {
            showDownloadState();
        } else {
            showPausedProgress(Math.max(0.0f, progress));
        }
    }

    /**
     * Status 4 makes the progress view draw its paused text pair over the bar, and invalidate asks
     * for a redraw with the new values.
     */
    private void showPausedProgress(float progress) {
        setButtonVisible(false);
        this.progressView.setStatus(4);
        this.progressView.setProgress(progress);
        this.progressView.invalidate();
    }

    /**
     * Negative progress is drawn as 0, and status 2 selects the percentage drawing.
     */
    final void showDownloadingProgress(float progress) {
        setButtonVisible(false);
        this.progressView.setProgress(progress >= 0.0f ? progress : 0.0f);
        this.progressView.setStatus(2);
        this.progressView.invalidate();
    }

    /**
     * The progress value is not touched here, so the waiting drawing shows the bar and percentage
     * from the last value that was set.
     */
    final void showWaitingProgress() {
        setButtonVisible(false);
        this.progressView.setStatus(3);
        this.progressView.invalidate();
    }

    /**
     * The label depends on whether the active network is Wi-Fi. With no connectivity service or no
     * active network, the button is made visible but keeps whatever text, color and background it
     * had before.
     */
    private void showDownloadState() {
        setButtonVisible(true);
        ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                this.actionButton.setText(this.mContext.getResources().getString(R.string.game_detail_download_wifi));
            } else {
                this.actionButton.setText(this.mContext.getResources().getString(R.string.download_free));
            }
            SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_g, 1);
            this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.game_detail_download_btn));
        }
    }

    /**
     * True only for server type 1 with a null or empty package link; null data gives false.
     */
    final boolean isWaitingForLink(GameInfoData data) {
        return data != null && data.getServerType() == 1 && TextUtils.isEmpty(data.getPackageLink());
    }

    public static void postRefresh(GameInfoData data) {
        // This method is static, so it needs no view instance. The runnable is posted to the main
        // handler with the given data and runs after 1000 ms.
        MainHandler.getInstance().postDelayed(new GameRefreshRunnable(data), 1000L);
    }

    // shows either the text button or the progress view, never both
    private void setButtonVisible(boolean visible) {
        // The guard skips redundant visibility changes and relies on buttonVisible matching the
        // real visibilities set up in init.
        if (this.buttonVisible != visible) {
            this.actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.progressView.setVisibility(!visible ? View.VISIBLE : View.GONE);
            this.buttonVisible = visible;
        }
    }

    /**
     * Draws the bar and text itself. The status set by the outer show methods picks the drawing,
     * and any other status, including the initial 0, draws nothing.
     */
    public class DownloadProgressView extends View {
        private Paint borderPaint;
        private float height;
        private int mFontSize;
        private Paint mPaint;
        private Paint primaryTextPaint;
        private int progressColor;
        /**
         * A fraction from 0 to 1 that sets both the filled width and the percentage text.
         */
        private float progress;
        private Paint secondaryTextPaint;
        private int status;
        private Context mContext = null;
        private float textBaselineY = 0.0f;
        private float textHeight = 0.0f;
        private float textStartX = 0.0f;
        private float textEndX = 0.0f;
        private float width = 0.0f;
        private int radius = 0;
        /**
         * BLUE reads the same color resource as progressColor, so blue text matches the bar color.
         */
        private final int BLUE = SkinManager.getColor(R.color.cp_link_tip_a);
        private final int WHITE = SkinManager.getColor(R.color.cp_cont_g);

        public DownloadProgressView(Context context) {
            super(context);
            this.mContext = context;
            initView();
        }

        private void initView() {
            this.radius = DeviceUtils.getDimens(this.mContext, R.dimen.ds6);
            this.mFontSize = DeviceUtils.getDimens(this.mContext, R.dimen.fontsize32);
            this.progressColor = SkinManager.getColor(R.color.cp_link_tip_a);
            this.mPaint = new Paint();
            this.mPaint.setAntiAlias(true);
            this.borderPaint = new Paint();
            this.borderPaint.setAntiAlias(true);
            this.primaryTextPaint = new Paint();
            this.primaryTextPaint.setAntiAlias(true);
            this.primaryTextPaint.setTextSize(this.mFontSize);
            this.primaryTextPaint.setTextAlign(Paint.Align.CENTER);
            this.secondaryTextPaint = new Paint();
            this.secondaryTextPaint.setAntiAlias(true);
            this.secondaryTextPaint.setTextSize(this.mFontSize);
            this.secondaryTextPaint.setTextAlign(Paint.Align.CENTER);
            // Full line height from the top to the bottom of the font metrics, used in onLayout to
            // center the text vertically.
            this.textHeight = this.primaryTextPaint.getFontMetrics().bottom - this.primaryTextPaint.getFontMetrics().top;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The full bar is the size the view is measured to, so a progress of 0.5 fills half of it.
            this.width = getMeasuredWidth();
            this.height = getMeasuredHeight();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // With height 96, textHeight 40 and a metrics bottom of 8, the text box spans 28 to
            // 68, so the baseline lands at 96 - 28 - 8 = 60.
            this.textBaselineY = getHeight() - ((getHeight() - this.textHeight) / 2.0f);
            this.textBaselineY -= this.primaryTextPaint.getFontMetrics().bottom;
            // Each draw method overwrites these x positions before using them.
            this.textStartX = (getWidth() / 2) - this.mFontSize;
            this.textEndX = (getWidth() / 2) + this.mFontSize;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            switch (this.status) {
                case 2:
                    drawDownloadingProgress(canvas);
                    return;
                case 3:
                    drawWaitingProgress(canvas);
                    return;
                case 4:
                    drawContinueText(canvas);
                    return;
                default:
                    return;
            }
        }

        private void drawDownloadingProgress(Canvas canvas) {
            // The filled rect runs from the left edge to width × progress, so progress 0.25 on a
            // 600 px view fills 150 px, and progress 0 fills nothing.
            RectF rect = new RectF(0.0f, 0.0f, this.width * this.progress, this.height);
            this.mPaint.setColor(this.progressColor);
            canvas.drawRoundRect(rect, this.radius, this.radius, this.mPaint);
            updateTextColors();
            // The percent is truncated, not rounded: 0.456 gives 45.
            String textString = "" + ((int) (this.progress * 100.0f));
            // With center alignment, the number is centered half a font size left of the middle
            // and the percent sign half a font size right of it. For a 600 px width and a 32 px
            // font, that puts them at x = 284 and x = 316.
            this.textStartX = (getWidth() / 2) - (this.mFontSize / 2);
            this.textEndX = (getWidth() / 2) + (this.mFontSize / 2);
            canvas.drawText(textString, this.textStartX, this.textBaselineY, this.primaryTextPaint);
            canvas.drawText("%", this.textEndX, this.textBaselineY, this.secondaryTextPaint);
        }

        private void drawContinueText(Canvas canvas) {
            RectF rect = new RectF(0.0f, 0.0f, this.width * this.progress, this.height);
            this.mPaint.setColor(this.progressColor);
            canvas.drawRoundRect(rect, this.radius, this.radius, this.mPaint);
            updateTextColors();
            // The two text pieces sit a full font size either side of the middle, which is x = 268
            // and x = 332 for the same 600 px width and 32 px font.
            this.textStartX = (getWidth() / 2) - this.mFontSize;
            this.textEndX = (getWidth() / 2) + this.mFontSize;
            canvas.drawText("继续", this.textStartX, this.textBaselineY, this.primaryTextPaint);
            canvas.drawText("下载", this.textEndX, this.textBaselineY, this.secondaryTextPaint);
        }

        /**
         * Draws the same bar and percentage as the downloading state, using whatever progress was
         * last set.
         */
        private void drawWaitingProgress(Canvas canvas) {
            RectF rect = new RectF(0.0f, 0.0f, this.width * this.progress, this.height);
            this.mPaint.setColor(this.progressColor);
            canvas.drawRoundRect(rect, this.radius, this.radius, this.mPaint);
            updateTextColors();
            String textString = "" + ((int) (this.progress * 100.0f));
            this.textStartX = (getWidth() / 2) - (this.mFontSize / 2);
            this.textEndX = (getWidth() / 2) + (this.mFontSize / 2);
            canvas.drawText(textString, this.textStartX, this.textBaselineY, this.primaryTextPaint);
            canvas.drawText("%", this.textEndX, this.textBaselineY, this.secondaryTextPaint);
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        // text turns white once the progress bar reaches beneath it
        private void updateTextColors() {
            // For progress 0.5, the first piece is white and the second is blue; from 0.53 on,
            // both are white.
            if (this.progress < 0.44d) {
                this.primaryTextPaint.setColor(this.BLUE);
                this.secondaryTextPaint.setColor(this.BLUE);
            } else if (this.progress >= 0.44d && this.progress < 0.53d) {
                this.primaryTextPaint.setColor(this.WHITE);
                this.secondaryTextPaint.setColor(this.BLUE);
            } else {
                this.primaryTextPaint.setColor(this.WHITE);
                this.secondaryTextPaint.setColor(this.WHITE);
            }
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Called from clear(). It stops only a view animation, not the drawn progress.
         */
        public void abortAnimation() {
            clearAnimation();
        }
    }

    final boolean checkDownloadLimit() {
        // Returns false and shows a toast once six or more downloads are counted as active, so a
        // caller can stop before starting another one.
        if (DownloadManager.getInstance().getDownloadingCount() >= 6) {
            UtilHelper.showToast(this.mContext, R.string.app_down_size_max);
            return false;
        }
        return true;
    }

    final void addToMyGames(String gameId) {
        // A null or empty id sends nothing. Otherwise a batch message carrying just this one id is
        // sent through the message manager.
        if (!TextUtils.isEmpty(gameId)) {
            List<String> gameIds = new ArrayList<>();
            gameIds.add(gameId);
            RequestAddMygameBatchMessage addBatch = new RequestAddMygameBatchMessage();
            addBatch.setGameIds(gameIds);
            addBatch.setInit(0);
            addBatch.setType(1);
            MessageManager.getInstance().sendMessage(addBatch);
        }
    }

    public void refresh() {
        // Does nothing until a game is bound. It does not check the game type, so a type 2 game
        // goes through the status lookup here, unlike in bindGameInfo.
        if (this.gameInfo != null) {
            refreshState(this.gameInfo);
        }
    }
}
