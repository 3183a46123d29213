/*
 * Shows one game's action as either a text button (download, install, start, update or go-to-see)
 * or a circular progress ring, picking one from the bound GameInfoData and the status
 * DownloadManager reports for it. bindGame stores the game, drops earlier listener registrations,
 * tags and registers the two message listeners with the page id, then either shows a fixed start
 * button for game type 2 or calls refreshState. refreshState maps the status to one show method,
 * and each show method switches between button and ring through setActionVisible. onPackageChanged
 * and refresh run refreshState again for the bound game. The nested DownloadProgressView draws
 * from a numeric status that the outer view sets: 2 is an arc with a pause icon, 3 is a loading
 * arc spun by a Scroller, and 4 is an arc with a play icon.
 */
package com.baidu.tieba.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;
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

public class GameDownloadView extends RelativeLayout {
    /**
     * Shown for every state except downloading, waiting and paused-with-progress. In those states
     * progressView is shown in its place.
     */
    private TextView actionButton;
    ItemClickCallback itemClickCallback;
    ItemDownloadCallback itemDownloadCallback;
    Context mContext;
    private boolean actionVisible = true;
    GameInfoData gameInfo;
    /**
     * Set only in refreshState. It keeps its old value when a pending-link game or a type 2 game
     * is bound.
     */
    private int mStatus;
    private DownloadProgressView progressView;
    /**
     * downloadListener is built with command 2001118 and registered by itself. installListener is
     * built with 0 and registered under three explicit ids in bindGame.
     */
    private final CustomMessageListener downloadListener = new DownloadMessageListener(this, 2001118);
    private final CustomMessageListener installListener = new PackageChangedListener(this, 0);
    /**
     * Set on the whole view in init, not on the button, so taps on the ring are caught too.
     */
    public View.OnClickListener clickListener = new GameDownloadClickListener(this);

    public interface ItemClickCallback {
        void onItemClick(GameInfoData gameInfoData, int status);
    }

    public interface ItemDownloadCallback {
        void onItemDownload(GameInfoData gameInfoData, DownloadData downloadData);
    }

    public void setItemClickCallBack(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setItemDownloadCallBack(ItemDownloadCallback itemDownloadCallback) {
        this.itemDownloadCallback = itemDownloadCallback;
    }

    /**
     * Each constructor ends in init, so the two child views exist however the view is created.
     */
    public GameDownloadView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    public GameDownloadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public GameDownloadView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.actionButton = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtils.getDimens(context, R.dimen.ds120), DeviceUtils.getDimens(context, R.dimen.ds60));
        this.actionButton.setLayoutParams(lp);
        this.actionButton.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX makes the dimension value apply as it is, the same way the layout sizes
        // above use it.
        this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.getDimens(context, R.dimen.ds26));
        addView(this.actionButton);
        this.progressView = new DownloadProgressView(context);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(DeviceUtils.getDimens(context, R.dimen.ds58), DeviceUtils.getDimens(context, R.dimen.ds58));
        // Only the ring is centred. The button has no position rule, so it sits at the top-left of
        // the layout.
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.progressView.setLayoutParams(lp2);
        // Hidden at start to match actionVisible being true.
        this.progressView.setVisibility(View.GONE);
        addView(this.progressView);
        setOnClickListener(this.clickListener);
    }

    /**
     * A null game is ignored, which leaves the earlier game and its registrations in place. clear
     * runs before registering, so binding the same view again does not register a listener twice.
     */
    public void bindGame(BdUniqueId pageId, GameInfoData gameInfo) {
        if (gameInfo != null) {
            this.gameInfo = gameInfo;
            setTag(this.gameInfo);
            clear();
            this.downloadListener.setTag(pageId);
            this.installListener.setTag(pageId);
            MessageManager.getInstance().registerListener(this.downloadListener);
            MessageManager.getInstance().registerListener(2001263, this.installListener);
            MessageManager.getInstance().registerListener(2002501, this.installListener);
            MessageManager.getInstance().registerListener(2002502, this.installListener);
            // For type 2 the start button is fixed and refreshState is skipped. The listeners are
            // still registered, so a matching package message or refresh() later runs refreshState
            // for this game as well.
            if (gameInfo.getGameType() == 2) {
                setActionVisible(true);
                this.actionButton.setText(this.mContext.getResources().getString(R.string.game_center_start));
                SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_g, 1);
                this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.game_center_start_btn));
                return;
            }
            refreshState(gameInfo);
        }
    }

    /**
     * The pending-link check comes first, so such a game shows go-to-see without asking
     * DownloadManager. A status not listed in the switch leaves the display as it was.
     */
    final void refreshState(GameInfoData gameInfo) {
        if (isPendingLink(gameInfo)) {
            showGoToSee();
            return;
        }
        this.mStatus = DownloadManager.getInstance().getDownloadStatus(gameInfo);
        switch (this.mStatus) {
            case DownloadManager.STATUS_NONE:
                showDownload();
                return;
            case DownloadManager.STATUS_DOWNLOADING:
                // The progress goes in unchecked. showDownloadingProgress replaces a negative
                // value with zero.
                showDownloadingProgress(DownloadManager.getInstance().getDownloadProgress(gameInfo));
                return;
            case DownloadManager.STATUS_WAITING:
                showWaiting();
                return;
            case DownloadManager.STATUS_PAUSED:
                // downloaded amount divided by the package size, which is given in MB
                float downloadedSize = DownloadManager.getInstance().getDownloadedSize(gameInfo);
                // For a package size of "2.5" the divisor is 2621440 bytes, so 1310720 bytes
                // downloaded gives 0.5. A size that is empty, does not parse or is under a byte
                // gives no divisor and no progress.
                long packageBytes = (long) ((NumberParser.parseFloat(gameInfo.getPackageSize(), 0.0f) * 1024.0f) * 1024.0f);
                showPaused(packageBytes > 0 ? downloadedSize / packageBytes : 0.0f);
                return;
            case DownloadManager.STATUS_DOWNLOADED:
                showInstall();
                return;
            case DownloadManager.STATUS_INSTALLED:
                showStart();
                return;
            case DownloadManager.STATUS_UPDATE:
                showNeedUpdate();
                return;
            default:
                return;
        }
    }

    /**
     * Unregistering here stops a detached view from getting messages. Attaching it again does not
     * register again; only bindGame does that.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    /**
     * Stopping the animation also clears the flag that lets computeScroll restart the spin.
     */
    private void clear() {
        MessageManager.getInstance().unRegisterListener(this.downloadListener);
        MessageManager.getInstance().unRegisterListener(this.installListener);
        this.progressView.stopAnimation();
    }

    /**
     * Only Intent payloads count. The package name is compared without regard to case, and a null
     * name from getPackageName never matches.
     */
    final void onPackageChanged(CustomResponsedMessage<?> responseMsg) {
        Object data = responseMsg.getData();
        if (data != null && (data instanceof Intent)) {
            String packageName = getPackageName((Intent) data);
            if (this.gameInfo != null) {
                String currentPackage = this.gameInfo.getPackageName();
                if (!StringUtils.isNull(currentPackage) && currentPackage.equalsIgnoreCase(packageName)) {
                    refreshState(this.gameInfo);
                }
            }
        }
    }

    /**
     * For the data string "package:com.example.game" the split gives two parts and returns
     * "com.example.game". A string with no colon, or with more than one, comes back whole. An
     * empty or missing string gives null.
     */
    private static String getPackageName(Intent intent) {
        String uriString = intent.getDataString();
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        String[] split = uriString.split(":");
        if (split != null && split.length == 2) {
            return split[1];
        }
        return uriString;
    }

    /**
     * Like the other text states, this shows the button and sets text, colour and background.
     * Colour and drawable are fetched from SkinManager at the time of the call.
     */
    private void showGoToSee() {
        setActionVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.go_to_seee));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_b, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_pop_comment));
    }

    /**
     * Uses the same colour and background as the start state; only the text differs.
     */
    final void showInstall() {
        setActionVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.install));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_g, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.game_center_start_btn));
    }

    private void showStart() {
        setActionVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.game_center_start));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_g, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.game_center_start_btn));
    }

    private void showNeedUpdate() {
        setActionVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.theme_need_update));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_b, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_pop_comment));
    }

    /**
     * A progress under 1e-6, including the 0 given for a missing package size, shows the download
     * button instead of an empty ring. For example, 0.5 shows a 180-degree arc with the play icon.
     */
    final void showPaused(float progress) {
        if (progress < 1.0E-6d) {
            showDownload();
        } else {
            showPausedProgress(Math.max(0.0f, progress));
        }
    }

    /**
     * The animation is stopped so that a spin left over from the waiting state ends. invalidate is
     * needed because setProgress and setStatus do not redraw.
     */
    private void showPausedProgress(float progress) {
        setActionVisible(false);
        this.progressView.setProgress(progress);
        this.progressView.stopAnimation();
        this.progressView.setStatus(4);
        this.progressView.invalidate();
    }

    /**
     * For example, 0.25 gives a sweep of 90 degrees from twelve o'clock, drawn under the pause
     * icon.
     */
    final void showDownloadingProgress(float progress) {
        setActionVisible(false);
        // also replaces NaN with zero
        if (!(progress >= 0.0f)) {
            progress = 0.0f;
        }
        this.progressView.setProgress(progress);
        this.progressView.stopAnimation();
        this.progressView.setStatus(2);
        this.progressView.invalidate();
    }

    /**
     * No invalidate call is needed here, because startLoading calls it and computeScroll keeps the
     * frames coming.
     */
    final void showWaiting() {
        setActionVisible(false);
        this.progressView.setStatus(3);
        this.progressView.startLoading();
    }

    private void showDownload() {
        setActionVisible(true);
        this.actionButton.setText(this.mContext.getResources().getString(R.string.download));
        SkinManager.setViewTextColor(this.actionButton, R.color.cp_cont_b, 1);
        this.actionButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_all_white));
    }

    /**
     * True only for a non-null game with server type 1 and an empty package link.
     */
    final boolean isPendingLink(GameInfoData gameInfo) {
        return gameInfo != null && gameInfo.getServerType() == 1 && TextUtils.isEmpty(gameInfo.getPackageLink());
    }

    /**
     * Static, so it needs no view. It posts the runnable on the main handler after 1000 ms.
     */
    public static void postDelayedRefresh(GameInfoData gameInfo) {
        MainHandler.getInstance().postDelayed(new GameRefreshRunnable(gameInfo), 1000L);
    }

    /**
     * Only acts on a change. The flag starts true, as the button starts shown and the ring hidden.
     */
    private void setActionVisible(boolean visible) {
        if (this.actionVisible != visible) {
            this.actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.progressView.setVisibility(visible ? View.GONE : View.VISIBLE);
            this.actionVisible = visible;
        }
    }

    /**
     * With 6 or more active downloads it shows a toast and returns false. With 5 it returns true.
     */
    final boolean checkDownloadLimit() {
        boolean result = true;
        if (DownloadManager.getInstance().getDownloadingCount() >= 6) {
            UtilHelper.showToast(this.mContext, R.string.app_down_size_max);
            result = false;
        }
        return result;
    }

    /**
     * An empty id sends nothing. Otherwise one request is sent with a single-entry list.
     */
    final void addToMyGame(String gameId) {
        if (!TextUtils.isEmpty(gameId)) {
            List<String> gameIds = new ArrayList<>();
            gameIds.add(gameId);
            RequestAddMygameBatchMessage msg = new RequestAddMygameBatchMessage();
            msg.setGameIds(gameIds);
            msg.setInit(0);
            msg.setType(1);
            MessageManager.getInstance().sendMessage(msg);
        }
    }

    /**
     * Does nothing until a game has been bound.
     */
    public void refresh() {
        if (this.gameInfo != null) {
            refreshState(this.gameInfo);
        }
    }

    /**
     * Draws only for status 2, 3 or 4. Any other status, including the initial 0, draws nothing.
     */
    public static class DownloadProgressView extends View {
        private Bitmap pauseBitmap;
        private Bitmap playBitmap;
        private int radius;
        /**
         * arcInset serves twice: it shrinks the progress arc's rectangle, and it is the thin
         * stroke width for the outline circle and the loading arc.
         */
        private int arcInset;
        /**
         * The thicker stroke, used only for the progress arc.
         */
        private int strokeWidth;
        private int centerX;
        private int centerY;
        private Rect pauseBounds;
        private Rect playBounds;
        private RectF progressArc;
        private RectF loadingArc;
        private Paint mPaint;
        private Scroller mScroller;
        private boolean animating;
        private int mStatus;
        /**
         * Degrees, from setProgress. 337 rotateAngle: Degrees, read from the scroller's x
         * position.
         */
        private int sweepAngle;
        private int rotateAngle;
        private int mWidth;
        private int mHeight;

        public DownloadProgressView(Context context) {
            super(context);
            init(context);
        }

        public void setStatus(int status) {
            this.mStatus = status;
        }

        /**
         * The metrics are filled only when the context is an Activity. Otherwise dm stays as
         * created, its width reads 0, and the fixed 3px inset is chosen.
         */
        private void init(Context context) {
            boolean isPad;
            DisplayMetrics dm = new DisplayMetrics();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            } else if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                fragmentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            if (dm.widthPixels == 540) {
                isPad = true;
            } else {
                isPad = false;
            }
            this.mScroller = new Scroller(context, new LinearInterpolator());
            this.mPaint = new Paint();
            this.mPaint.setStyle(Paint.Style.STROKE);
            // A single paint serves every drawing. Each draw method sets its stroke width again
            // before use.
            this.mPaint.setColor(SkinManager.getColor(R.color.cp_link_tip_a));
            this.mPaint.setAntiAlias(true);
            this.radius = DeviceUtils.getDimens(context, R.dimen.ds24);
            // 540px-wide screens use the dimension resource, others a fixed 3px
            this.arcInset = isPad ? DeviceUtils.getDimens(context, R.dimen.ds2) : 3;
            this.strokeWidth = DeviceUtils.getDimens(context, R.dimen.ds4);
            this.pauseBitmap = SkinManager.getBitmap(R.drawable.icon_game_download_pause);
            this.playBitmap = SkinManager.getBitmap(R.drawable.icon_game_download_play);
            this.pauseBounds = new Rect();
            this.playBounds = new Rect();
            this.progressArc = new RectF();
            this.loadingArc = new RectF();
        }

        /**
         * Bounds are computed again at each layout. For example, a 58px view with radius 24 and
         * inset 3 has centre 29 and a progress rectangle from 8 to 50 on each axis.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            this.mWidth = getWidth();
            this.mHeight = getHeight();
            this.centerX = this.mWidth / 2;
            this.centerY = this.mHeight / 2;
            // Both bitmaps are read here, so layout needs them loaded.
            this.pauseBounds.set(this.centerX - (this.pauseBitmap.getWidth() / 2), this.centerY - (this.pauseBitmap.getHeight() / 2), this.centerX + (this.pauseBitmap.getWidth() / 2), this.centerY + (this.pauseBitmap.getHeight() / 2));
            this.playBounds.set(this.centerX - (this.playBitmap.getWidth() / 2), this.centerY - (this.playBitmap.getHeight() / 2), this.centerX + (this.playBitmap.getWidth() / 2), this.centerY + (this.playBitmap.getHeight() / 2));
            this.progressArc.set((this.centerX - this.radius) + this.arcInset, (this.centerY - this.radius) + this.arcInset, (this.centerX + this.radius) - this.arcInset, (this.centerY + this.radius) - this.arcInset);
            this.loadingArc.set(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            switch (this.mStatus) {
                case 2:
                    drawDownloading(canvas);
                    return;
                case 3:
                    drawLoading(canvas);
                    return;
                case 4:
                    drawPaused(canvas);
                    return;
                default:
                    return;
            }
        }

        /**
         * The framework calls this while drawing, and invalidate asks for the next frame. When the
         * 1000 ms scroll ends, startLoading begins the next turn from 0.
         */
        @Override
        public void computeScroll() {
            super.computeScroll();
            if (this.animating) {
                // restart the rotation each time a full turn ends
                if (!this.mScroller.computeScrollOffset()) {
                    startLoading();
                    return;
                }
                this.rotateAngle = this.mScroller.getCurrX();
                invalidate();
            }
        }

        /**
         * Truncates, so 0.999 gives 359. It does not redraw.
         */
        public void setProgress(float progress) {
            this.sweepAngle = (int) (360.0f * progress);
        }

        /**
         * Scrolls x from 0 to 360 over 1000 ms with a linear interpolator; that x becomes the
         * rotation angle. invalidate starts the draw that first calls computeScroll.
         */
        public void startLoading() {
            this.mScroller.startScroll(0, 0, 360, 0, 1000);
            invalidate();
            this.animating = true;
        }

        /**
         * Clearing the flag stops computeScroll from restarting. The scroller is aborted only if
         * it is still running, and rotateAngle keeps its last value.
         */
        public void stopAnimation() {
            this.animating = false;
            if (this.mScroller.computeScrollOffset()) {
                this.mScroller.abortAnimation();
            }
        }

        /**
         * Draws a thin full circle at the outer radius, then a thicker arc clockwise from twelve
         * o'clock inside the inset rectangle, then the pause bitmap in the centre.
         */
        private void drawDownloading(Canvas canvas) {
            this.mPaint.setStrokeWidth(this.arcInset);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.mPaint);
            this.mPaint.setStrokeWidth(this.strokeWidth);
            canvas.drawArc(this.progressArc, 270.0f, this.sweepAngle, false, this.mPaint);
            canvas.drawBitmap(this.pauseBitmap, null, this.pauseBounds, this.mPaint);
        }

        /**
         * Same as drawDownloading, but with the play bitmap in the centre.
         */
        private void drawPaused(Canvas canvas) {
            this.mPaint.setStrokeWidth(this.arcInset);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.mPaint);
            this.mPaint.setStrokeWidth(this.strokeWidth);
            canvas.drawArc(this.progressArc, 270.0f, this.sweepAngle, false, this.mPaint);
            canvas.drawBitmap(this.playBitmap, null, this.playBounds, this.mPaint);
        }

        /**
         * The rotation is wrapped in save and restore so it does not carry into later drawing. The
         * 330-degree arc leaves a 30-degree gap, which makes the spin visible.
         */
        private void drawLoading(Canvas canvas) {
            canvas.save();
            canvas.rotate(this.rotateAngle, this.centerX, this.centerY);
            this.mPaint.setStrokeWidth(this.arcInset);
            canvas.drawArc(this.loadingArc, 210.0f, 330.0f, false, this.mPaint);
            canvas.restore();
        }
    }
}
