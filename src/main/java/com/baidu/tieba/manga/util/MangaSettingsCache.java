/*
 * Stores per-book reader settings as JSON in a string cache scoped to the current account, and
 * decides VIP access. Reads and writes go through settingsOrNew and saveSettings, so every save
 * rewrites the whole settings object of that book. The VIP checks have no side effects, except
 * shouldBlock and showVipDialog, which open the VIP page through the page context.
 */
package com.baidu.tieba.manga.util;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;
import com.baidu.adp.lib.cache.KeyValueCache;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.MangaVipMaskActivityConfig;
import com.baidu.tbadk.core.cache.CacheFactory;
import com.baidu.tieba.manga.cache.MangaChapterIdCache;
import com.baidu.tieba.manga.data.MangaSettings;
import com.baidu.tieba.manga.model.MangaDownloadManager;

import tbclient.CartoonBookInfo;

/**
 * The reader's settings per book (read position, tips shown), kept per account in
 * "tb.manga.settings", and the VIP gate: a VIP chapter, or any chapter of a VIP book, is for VIP
 * (super) members only.
 */
public class MangaSettingsCache {
    /** The member type of a super member, who reads VIP chapters. */
    public static final int SUPER_MEMBER = 2;

    private static KeyValueCache<String> cache() {
        // The account is read on every call, so after an account switch the new account's settings
        // are used.
        return CacheFactory.getInstance().getStringCache("tb.manga.settings", TbadkCoreApplication.getCurrentAccount());
    }

    /** The book's settings, or null when none are kept. */
    public static MangaSettings getSettings(long cartoonId) {
        String json = cache().get(String.valueOf(cartoonId));
        // JSON is mapped back with OrmObject; a missing entry, or one StringUtils.isNull accepts,
        // gives null.
        return StringUtils.isNull(json) ? null : OrmObject.objectWithJsonStr(json, MangaSettings.class);
    }

    private static void saveSettings(long cartoonId, MangaSettings settings) {
        cache().set(String.valueOf(cartoonId), OrmObject.jsonWithObject(settings).toString());
    }

    private static MangaSettings settingsOrNew(long cartoonId) {
        MangaSettings settings = getSettings(cartoonId);
        if (settings == null) {
            settings = new MangaSettings();
            // -1 marks no read position; MangaShelfAdapter names a chapter only when the id is
            // above 0.
            settings.currentReadChapterId = -1;
        }
        return settings;
    }

    public static void saveReadRecord(long cartoonId, int chapterId) {
        MangaSettings settings = settingsOrNew(cartoonId);
        settings.currentReadChapterId = chapterId;
        saveSettings(cartoonId, settings);
    }

    /** Notes that the book's cover showed the VIP read offer. */
    public static void saveVipCartoon(long cartoonId) {
        MangaSettings settings = settingsOrNew(cartoonId);
        settings.hasShowVipRead = true;
        saveSettings(cartoonId, settings);
    }

    /** The book's downloaded (complete) chapters. */
    public static int getDownloadedCount(long cartoonId) {
        int count = 0;
        // Checks the .done marker of every known chapter id, so queued, paused or deleted chapters
        // are not counted; the cost grows with the number of ids.
        for (Integer chapterId : MangaChapterIdCache.getInstance().getChapterIds(cartoonId)) {
            count += MangaDownloadManager.getInstance().isDownloaded(cartoonId, chapterId) ? 1 : 0;
        }
        return count;
    }

    public static boolean isVipMember(Integer memberType) {
        // Null counts as not VIP; member types 2 and above pass.
        return memberType != null && memberType >= SUPER_MEMBER;
    }

    /** Whether the chapter is closed to this reader. */
    public static boolean needVip(CartoonBookInfo cartoonInfo, boolean chapterVip, boolean userVip) {
        // A null book info counts as a non-VIP book; only is_vip == 1 marks a VIP book.
        return blocks(cartoonInfo != null && cartoonInfo.is_vip == 1, chapterVip, userVip);
    }

    /** Whether the chapter is closed to this reader; when it is, the VIP prompt opens. */
    public static boolean shouldBlock(TbPageContext<?> pageContext, boolean vipBook, boolean chapterVip, boolean userVip) {
        if (blocks(vipBook, chapterVip, userVip)) {
            showVipDialog(pageContext);
            return true;
        }
        return false;
    }

    /**
     * Closed when the book or the chapter is VIP and the reader is not: a VIP chapter with a
     * non-VIP reader gives true, and a VIP reader is never blocked.
     */
    private static boolean blocks(boolean vipBook, boolean chapterVip, boolean userVip) {
        return (vipBook || chapterVip) && !userVip;
    }

    /** Opens the VIP prompt, which leads to becoming a super member. */
    public static void showVipDialog(TbPageContext<?> pageContext) {
        // The page opens with SUPER_MEMBER as the member type to offer.
        pageContext.sendMessage(new CustomMessage<>(2002001, new MangaVipMaskActivityConfig(pageContext.getPageActivity(), SUPER_MEMBER)));
    }
}
