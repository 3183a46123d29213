/*
 * Wires the manga feature into the host app once, when the class is loaded. Its static block maps
 * each manga activity config to its activity and adds bookstore adapters and a bookstore tab to
 * the forum pages when they ask for them. It also sets up the storage for manga zip downloads and
 * cancels those downloads when the network changes to mobile. It registers two message tasks, one
 * for the download list and one for a comic's downloaded-chapter count, and finally installs a
 * command handler for manga links and book-cover links.
 */
package com.baidu.tieba.manga;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.adp.lib.util.NetWorkChangedMessage;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.browser.BrowserHelper;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.MangaBrowserActivityConfig;
import com.baidu.tbadk.core.atomData.MangaCategoryActivityConfig;
import com.baidu.tbadk.core.atomData.MangaCoverActivityConfig;
import com.baidu.tbadk.core.atomData.MangaDownloadControlActivityConfig;
import com.baidu.tbadk.core.atomData.MangaDownloadListActivityConfig;
import com.baidu.tbadk.core.atomData.MangaShelfActivityConfig;
import com.baidu.tbadk.core.atomData.MangaVipMaskActivityConfig;
import com.baidu.tbadk.core.data.MangaDownloadData;
import com.baidu.tbadk.core.util.FileHelper;
import com.baidu.tbadk.core.util.TbCommandRegistry;
import com.baidu.tbadk.download.DownloadTaskManager;
import com.baidu.tbadk.download.DownloadTypeConfig;
import com.baidu.tieba.frs.AbsDelegateAdapterList;
import com.baidu.tieba.frs.FrsTabHost;
import com.baidu.tieba.frs.FrsTabManager;
import com.baidu.tieba.manga.bookstore.BookstoreCardAdapter;
import com.baidu.tieba.manga.bookstore.BookstoreCardData;
import com.baidu.tieba.manga.bookstore.BookstoreItemAdapter;
import com.baidu.tieba.manga.bookstore.BookstoreItemData;
import com.baidu.tieba.manga.bookstore.BookstoreSectionAdapter;
import com.baidu.tieba.manga.bookstore.BookstoreSectionData;
import com.baidu.tieba.manga.bookstore.MangaBookstoreTab;
import com.baidu.tieba.manga.category.MangaCategoryActivity;
import com.baidu.tieba.manga.cover.MangaCoverActivity;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.baidu.tieba.manga.shelf.MangaShelfActivity;
import com.baidu.tieba.manga.util.MangaSettingsCache;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MangaStatic {

    static {
        // Each config class is mapped to the activity it starts; a new manga activity needs its
        // own line here.
        TbadkCoreApplication.getInst().RegisterIntent(MangaShelfActivityConfig.class,
                MangaShelfActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(MangaCategoryActivityConfig.class,
                MangaCategoryActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(MangaBrowserActivityConfig.class,
                MangaBrowserActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(MangaDownloadListActivityConfig.class,
                MangaDownloadListActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(MangaDownloadControlActivityConfig.class,
                MangaDownloadControlActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(MangaCoverActivityConfig.class,
                MangaCoverActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(MangaVipMaskActivityConfig.class,
                MangaVipMaskActivity.class);

        // Tab id 99 is registered here and used again in frsTabInfoListener; the two must stay
        // equal.
        FrsTabManager.getInstance().registerTabId(99);

        CustomMessageListener customMessageListener = new CustomMessageListener(2003008) {
            @Override
            public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
                // The command and the payload type are both checked; other payloads are ignored,
                // so only an AbsDelegateAdapterList gets the three bookstore adapters.
                if (customResponsedMessage != null &&
                        customResponsedMessage.getCmd() == 2003008
                        &&
                        customResponsedMessage.getData() instanceof AbsDelegateAdapterList) {
                    final AbsDelegateAdapterList adapterList = (AbsDelegateAdapterList) customResponsedMessage.getData();
                    adapterList.add(new BookstoreItemAdapter(null, BookstoreItemData.TYPE));
                    adapterList.add(new BookstoreCardAdapter(null, BookstoreCardData.TYPE));
                    adapterList.add(new BookstoreSectionAdapter(null, BookstoreSectionData.TYPE));
                }
            }
        };
        MessageManager.getInstance().registerListener(customMessageListener);

        CustomMessageListener frsTabInfoListener =
                new CustomMessageListener(2003011) {

                    @Override
                    public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
                        if (customResponsedMessage != null &&
                                customResponsedMessage.getCmd() == 2003011
                                &&
                                customResponsedMessage.getData() instanceof FrsTabHost) {
                            final FrsTabHost tabHost =
                                    (FrsTabHost) customResponsedMessage.getData();
                            // The new tab takes the host's page tag before it is added under id
                            // 99.
                            MangaBookstoreTab bookstoreTab = new MangaBookstoreTab();
                            bookstoreTab.setTag(tabHost.pageTag);
                            tabHost.addTab(99, bookstoreTab);
                        }
                    }
                };
        MessageManager.getInstance().registerListener(frsTabInfoListener);

        // Manga chapters are stored as zip files named with "manga" in the app download directory,
        // with the size cap set to Integer.MAX_VALUE. The config is keyed by
        // MangaDownloadManager.DOWNLOAD_TYPE, the same key the network listener uses to cancel.
        DownloadTypeConfig downloadRequestConfig = new DownloadTypeConfig();
        downloadRequestConfig.directory = new File(FileHelper.getDownloadDirPath());
        downloadRequestConfig.name = "manga";
        downloadRequestConfig.extension = "zip";
        downloadRequestConfig.maxSize = Integer.MAX_VALUE;
        DownloadTaskManager.getInstance().registerConfig(MangaDownloadManager.DOWNLOAD_TYPE, downloadRequestConfig);

        CustomMessageListener netListener =
                new CustomMessageListener(2000994) {
                    @Override
                    public void onMessage(CustomResponsedMessage<?> responsedMessage) {
                        if (responsedMessage.getCmd() == 2000994
                                && responsedMessage instanceof NetWorkChangedMessage) {
                            NetWorkChangedMessage netMsg = (NetWorkChangedMessage) responsedMessage;
                            // When the previous state was 1 and the network is now mobile, every
                            // download of the manga type is cancelled.
                            if (netMsg.mLastNetState == 1) {
                                if (NetworkUtils.isMobileNet()) {
                                    DownloadTaskManager.getInstance().cancelDownloads(MangaDownloadManager.DOWNLOAD_TYPE);
                                }
                            }
                        }
                    }
                };
        MessageManager.getInstance().registerListener(netListener);

        CustomMessageTask.CustomRunnable<Object> listRunnable =
                new CustomMessageTask.CustomRunnable<Object>() {
                    @Override public CustomResponsedMessage<List<MangaDownloadData>> run(
                            final CustomMessage<Object> customMessage) {
                        // A null message gets a null response. Otherwise the reply goes out under
                        // 2001421 even when the list is null or empty.
                        if (customMessage == null) {
                            return null;
                        }
                        List<MangaDownloadData> downloadList =
                                MangaDownloadManager.getInstance().getDownloadList();
                        if (downloadList != null && downloadList.size() > 0) {
                            for (MangaDownloadData item : downloadList) {
                                if (item != null) {
                                    // Each item's downloadCount is filled from MangaSettingsCache
                                    // by its cartoon id before the list is returned, so callers
                                    // get the current counts.
                                    item.downloadCount = MangaSettingsCache.getDownloadedCount(item.cartoonId);
                                }
                            }
                        }
                        return new CustomResponsedMessage<List<MangaDownloadData>>(
                                2001421,
                                downloadList);
                    }
                };
        CustomMessageTask listTask =
                new CustomMessageTask(
                        2001421,
                        listRunnable);
        MessageManager.getInstance().registerTask(listTask);

        CustomMessageTask.CustomRunnable<Long> countRunnable =
                new CustomMessageTask.CustomRunnable<Long>() {
                    @Override
                    public CustomResponsedMessage<?> run(CustomMessage<Long> customMessage) {
                        if (customMessage == null) {
                            return null;
                        }
                        long mangaId = customMessage.getData();
                        // A comic id of 0 or below gives -1 and never reaches the cache. Example:
                        // data 0 returns -1, while a positive id returns the cached count.
                        int count = -1;
                        if (mangaId > 0) {
                            count = MangaSettingsCache.getDownloadedCount(mangaId);
                        }
                        return new CustomResponsedMessage<Integer>(
                                2001423, count);
                    }
                };
        CustomMessageTask countTask =
                new CustomMessageTask(
                        2001423, countRunnable);
        // Unlike the list task, this one is marked SYNCHRONIZED; the list task keeps its default
        // type.
        countTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(countTask);

        // Runs last in the static block, so the handler is registered once per class load. As a
        // public method it can also be called again from elsewhere.
        registerSchemeHandler();
    }


    public static void registerSchemeHandler() {
        TbCommandRegistry.CommandHandler handler = new TbCommandRegistry.CommandHandler() {
            @Override
            public int handle(TbPageContext<?> pageContext, String[] args) {
                // A null context, null args or empty args, and a null first arg, all return 3, the
                // same code as a link that is not recognized.
                if (pageContext != null && args != null && args.length != 0) {
                    String arg = args[0];
                    if (StringUtils.isNull(arg)) {
                        return 3;
                    }
                    String URL_PREFIX = "manga:url=";
                    // A link starting with "manga:url=" opens the rest as a web page and returns
                    // 1. Example: "manga:url=" is 10 characters, so substring(10) keeps everything
                    // after it.
                    if (arg.startsWith(URL_PREFIX)) {
                        String url = arg.substring(URL_PREFIX.length());
                        BrowserHelper.startWebActivity(pageContext.getPageActivity(), "", url, false, true, true, true, true, false);
                        return 1;
                    }
                    String MANGA_COVER_PREFIX = "bookcover:";
                    // The cover prefix may appear anywhere in the arg; everything after its first
                    // occurrence is parsed as parameters.
                    if (!arg.contains(MANGA_COVER_PREFIX)) {
                        return 3;
                    }
                    String schemeParams =
                            arg.substring(arg.indexOf(MANGA_COVER_PREFIX) + MANGA_COVER_PREFIX.length());
                    Map<String, String> paramMap = TbCommandRegistry.parseParams(schemeParams);
                    if (paramMap != null && paramMap.size() > 0) {
                        String type = paramMap.get("book_type");
                        String topicId = paramMap.get("forum_id");
                        // A missing or unparsable book_type falls back to 1, which is rejected;
                        // only type 3 goes on to open a cover.
                        int typeId = NumberParser.parseInt(type, 1);
                        if (typeId != 3) {
                            return 3;
                        }
                        // The comic id comes from forum_id, with 0 when it is absent or invalid.
                        // The method returns 0 whether or not a cover config was sent, including
                        // when the map is empty.
                        long mangaId = NumberParser.parseLong(topicId, 0L);
                        if (mangaId > 0) {
                            MangaCoverActivityConfig config = new MangaCoverActivityConfig(
                                    pageContext.getPageActivity(), mangaId);
                            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, config));
                        }
                    }
                    return 0;
                }
                return 3;
            }
        };
        TbCommandRegistry.getInstance().register(handler);
    }
}
