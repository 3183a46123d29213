/*
 * Checks MangaSettingsCache's two static rules: needVip against a book built with a given is_vip
 * flag and two boolean arguments, and isVipMember against a nullable member type, including null
 * for both.
 */
package com.baidu.tieba.manga.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // With is_vip 0, the first boolean alone decides; with is_vip 1, VIP is needed unless both
        // booleans are true; a null book never needs it, and of the types tried only 2 counts as a
        // member.
        assertFalse(MangaSettingsCache.needVip(book(0), false, false));
        assertTrue(MangaSettingsCache.needVip(book(0), true, false));
        assertTrue(MangaSettingsCache.needVip(book(1), false, false));
        assertFalse(MangaSettingsCache.needVip(book(1), true, true));
        assertFalse(MangaSettingsCache.needVip(null, false, false));
        assertFalse(MangaSettingsCache.isVipMember(null));
        assertFalse(MangaSettingsCache.isVipMember(1));
        assertTrue(MangaSettingsCache.isVipMember(2));
    }
}
