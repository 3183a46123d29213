package com.baidu.tieba.manga.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.manga.MangaVipMaskActivity;
import com.baidu.tieba.manga.category.MangaCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tbclient.CartoonBookInfo;

@RunWith(RobolectricTestRunner.class)
public class MangaSettingsCacheTest {
    private static CartoonBookInfo book(int vip) {
        CartoonBookInfo.Builder book = new CartoonBookInfo.Builder();
        book.is_vip = vip;
        return book.build(true);
    }

    @Test
    public void vipChaptersAndVipBooksAreForSuperMembersOnly() {
        assertFalse(MangaSettingsCache.needVip(book(0), false, false));
        assertTrue(MangaSettingsCache.needVip(book(0), true, false));
        assertTrue(MangaSettingsCache.needVip(book(1), false, false));
        assertFalse(MangaSettingsCache.needVip(book(1), true, true));
        assertFalse(MangaSettingsCache.needVip(null, false, false));
        assertFalse(MangaSettingsCache.isVipMember(null));
        assertFalse(MangaSettingsCache.isVipMember(1));
        assertTrue(MangaSettingsCache.isVipMember(2));
    }

    @Test
    public void aBlockedChapterOpensTheVipPromptAnOpenOneNothing() {
        AppRunner.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaCategoryActivity.class).putExtra("category_id", 3);
        TbPageContext<?> page = Robolectric.buildActivity(MangaCategoryActivity.class, intent).setup().get().getPageContext();
        assertFalse(MangaSettingsCache.shouldBlock(page, false, true, true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(MangaSettingsCache.shouldBlock(page, false, true, false));
        Intent mask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MangaVipMaskActivity.class.getName(), mask.getComponent().getClassName());
        assertEquals(2, mask.getIntExtra("member_type", -1));
    }
}
