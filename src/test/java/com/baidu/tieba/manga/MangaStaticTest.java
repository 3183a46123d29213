/*
 * Checks how the manga module answers the rest of the app through shared registries. These are URL
 * handling in TbCommandRegistry, tasks MessageManager runs by numeric id, and responded messages
 * through which the module adds adapters and a bookstore tab to forum pages. The bookstore test
 * also decodes a hand-built protobuf reply through both the HTTP and the socket response classes.
 * It stores that reply in BookStoreCache, then shows the tab serving the cache while the server is
 * unreachable and the server's data once it is reachable.
 */
package com.baidu.tieba.manga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.widget.ListView.BdTypeListView;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.browser.TbWebViewActivity;
import com.baidu.tbadk.core.util.TbCommandRegistry;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.frs.AbsDelegateAdapterList;
import com.baidu.tieba.frs.FrsTabHost;
import com.baidu.tieba.manga.bookstore.BookStoreCache;
import com.baidu.tieba.manga.bookstore.BookstoreSectionData;
import com.baidu.tieba.manga.bookstore.MangaBookStoreHttpResponseMessage;
import com.baidu.tieba.manga.bookstore.MangaBookStoreSocketResponseMessage;
import com.baidu.tieba.manga.bookstore.MangaBookstoreTab;
import com.baidu.tieba.manga.category.MangaCategoryActivity;
import com.baidu.tieba.manga.cover.MangaCoverActivity;
import com.baidu.tieba.manga.shelf.MangaShelfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import tbclient.GetBookStore.DataRes;
import tbclient.GetBookStore.GetBookStoreResIdl;
import tbclient.GetBookStore.Section;

@RunWith(RobolectricTestRunner.class)
public class MangaStaticTest {
    /**
     * The server address is kept so tests that point TbConfig at an unreachable address can put it
     * back.
     */
    private String address;

    @Before
    public void setUp() {
        address = AppRunner.server().address();
    }

    /**
     * Any set-up activity's page context serves as the context for handleUrls; category 3 is the
     * one the category test shows is empty.
     */
    private static TbPageContext<?> page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaCategoryActivity.class).putExtra("category_id", 3);
        return Robolectric.buildActivity(MangaCategoryActivity.class, intent).setup().get().getPageContext();
    }

    /**
     * Consumes the oldest started activity not yet read, and returns null when nothing else was
     * started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bookcoverAndMangaUrlLinksOpenTheirScreensOthersAreNotHandled() {
        TbPageContext<?> page = page();
        TbCommandRegistry links = TbCommandRegistry.getInstance();
        // handleUrls returns 0 when the cover link opened its screen and 1 when the manga url
        // opened a web view. It returns 3 for each remaining link here, none of which starts
        // anything, as the final null check confirms.
        assertEquals(0, links.handleUrls(page, new String[]{"tiebaclient://bookcover:book_type=3&forum_id=1007"}));
        Intent cover = nextStarted();
        assertEquals(MangaCoverActivity.class.getName(), cover.getComponent().getClassName());
        // The forum id in the link's query arrives as a long extra, so 1007 reads back as 1007L.
        assertEquals(1007L, cover.getLongExtra("forum_id", 0));
        assertEquals(1, links.handleUrls(page, new String[]{"manga:url=" + address + "bookstore"}));
        Intent web = nextStarted();
        assertEquals(TbWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(address + "bookstore", web.getStringExtra(TbWebViewActivity.URL));
        assertEquals(3, links.handleUrls(page, new String[]{"bookcover:book_type=1&forum_id=1007"}));
        assertEquals(3, links.handleUrls(page, new String[]{"nothing:here"}));
        assertEquals(3, links.handleUrls(page, new String[]{""}));
        assertEquals(null, nextStarted());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void downloadTasksAnswerForBooksWithoutDownloads() {
        // The count task answers -1 for book id 0 and 0 for a book without downloads; task 2001421
        // given null answers an empty list.
        assertEquals(-1, MessageManager.getInstance().runTask(2001423, 0L).getData());
        assertEquals(0, MessageManager.getInstance().runTask(2001423, 3L).getData());
        assertTrue(((List<Object>) MessageManager.getInstance().runTask(2001421, null).getData()).isEmpty());
    }

    private static BdTypeListView bookstoreTab(MangaShelfActivity host) {
        // Dispatching 2003011 with a fresh tab host lets the module add its tab, found under id
        // 99. Each call builds a new host and tab, so every call is a fresh first load.
        FrsTabHost tabs = new FrsTabHost(BdUniqueId.gen(), 1001);
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2003011, tabs));
        MangaBookstoreTab tab = (MangaBookstoreTab) tabs.getTab(99);
        // The fragment is attached and its transaction executed immediately, then background work
        // is drained so the list holds loaded data when its first child is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        AppRunner.untilQuiet();
        return (BdTypeListView) ((ViewGroup) tab.getView()).getChildAt(0);
    }

    private static String firstTitle(BdTypeListView list) {
        return ((BookstoreSectionData) list.getAdapter().getItem(0)).title;
    }

    @Test
    public void forumPageGetsTheCardAdaptersAndTheBookstoreTabShowingTheCacheThenTheServer() throws Exception {
        AbsDelegateAdapterList adapters = new AbsDelegateAdapterList();
        // The module's listener adds three card adapters to the list sent with 2003008.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2003008, adapters));
        assertEquals(3, adapters.size());

        Section.Builder kept = new Section.Builder();
        kept.title = "Kept from last time";
        kept.style = 2;
        DataRes.Builder data = new DataRes.Builder();
        data.section_list = Collections.singletonList(kept.build(false));
        GetBookStoreResIdl.Builder reply = new GetBookStoreResIdl.Builder();
        reply.data = data.build(false);
        // The reply carries one section and no error field; both decoders still yield that section
        // from these bytes.
        byte[] noErrorField = reply.build(false).toByteArray();
        MangaBookStoreHttpResponseMessage http = new MangaBookStoreHttpResponseMessage(1001711);
        http.decodeInBackGround(1001711, noErrorField);
        assertEquals("Kept from last time", ((BookstoreSectionData) http.getBookStoreData().getItems().get(0)).title);
        MangaBookStoreSocketResponseMessage socket = new MangaBookStoreSocketResponseMessage(309338);
        socket.decodeInBackGround(309338, noErrorField);
        assertEquals("Kept from last time", ((BookstoreSectionData) socket.getBookStoreData().getItems().get(0)).title);
        // Cached under key 1001, matching the forum id given to the tab host, so the tab can find
        // it when the server fails.
        new BookStoreCache().saveToCache("1001", noErrorField);
        MangaShelfActivity host = Robolectric.buildActivity(MangaShelfActivity.class).setup().get();
        // Unreachable server: the cached section is shown. Reachable: the server's section
        // replaces it. Unreachable again: the server's section still shows, so a successful load
        // overwrote the cache.
        TbConfig.SERVER_ADDRESS = "http://127.0.0.1:1/";
        assertEquals("Kept from last time", firstTitle(bookstoreTab(host)));
        TbConfig.SERVER_ADDRESS = address;
        assertEquals("This forum's book", firstTitle(bookstoreTab(host)));
        TbConfig.SERVER_ADDRESS = "http://127.0.0.1:1/";
        assertEquals("This forum's book", firstTitle(bookstoreTab(host)));
        // Restored so later tests reach the server.
        TbConfig.SERVER_ADDRESS = address;
    }
}
