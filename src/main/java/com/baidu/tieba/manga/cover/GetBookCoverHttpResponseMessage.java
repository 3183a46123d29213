/*
 * Decodes the HTTP reply to the book cover request and completes it before dispatch.
 * decodeInBackGround parses the Wire protobuf bytes, copies any server error into the message and
 * builds a CoverInfoData from the data block. beforeDispatchInBackGround then saves the cover and
 * merges locally stored reading state into that object, so listeners receive it already filled in.
 */
package com.baidu.tieba.manga.cover;

import com.baidu.tbadk.message.http.TbHttpResponsedMessage;
import com.baidu.tieba.manga.util.MangaSettingsCache;
import com.baidu.tieba.manga.data.MangaSettings;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.squareup.wire.Wire;

import tbclient.GetBookCover.GetBookCoverResIdl;

public class GetBookCoverHttpResponseMessage extends TbHttpResponsedMessage {
    private CoverInfoData coverInfoData;

    public GetBookCoverHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytes) throws Exception {
        GetBookCoverResIdl getBookCoverResIdl = (GetBookCoverResIdl) new Wire(new Class[0]).parseFrom(bytes, GetBookCoverResIdl.class);
        if (getBookCoverResIdl != null) {
            // Error and data are handled independently, so one reply can carry both an error code
            // and parsed cover data.
            if (getBookCoverResIdl.error != null) {
                setError(getBookCoverResIdl.error.errorno.intValue());
                setErrorString(getBookCoverResIdl.error.usermsg);
            }
            if (getBookCoverResIdl.data != null && getBookCoverResIdl.data != null) {
                this.coverInfoData = new CoverInfoData();
                this.coverInfoData.parseData(getBookCoverResIdl.data);
            }
        }
    }

    @Override
    public void beforeDispatchInBackGround(int cmd, byte[] bytes) {
        super.beforeDispatchInBackGround(cmd, bytes);
        // Skipped when there is no data or no cover URL, which leaves the read fields as parseData
        // set them. If settings hold currentReadChapterId 12, lastReadChapterId becomes 12. With
        // no settings entry it becomes -1 and hasShowVipRead becomes false.
        if (this.coverInfoData != null && this.coverInfoData.getCoverUrl() != null) {
            MangaDownloadManager.getInstance().saveCover((int) this.coverInfoData.getCartoonId(), this.coverInfoData.getCoverUrl());
            MangaSettings settings = MangaSettingsCache.getSettings(this.coverInfoData.getCartoonId());
            if (settings == null) {
                this.coverInfoData.setLastReadChapterId(-1);
                this.coverInfoData.setHasShowVipRead(false);
                return;
            }
            this.coverInfoData.setLastReadChapterId(settings.currentReadChapterId);
            this.coverInfoData.setHasShowVipRead(settings.hasShowVipRead);
        }
    }

    public CoverInfoData getCoverInfoData() {
        return this.coverInfoData;
    }

    public void setCoverInfoData(CoverInfoData coverInfoData) {
        this.coverInfoData = coverInfoData;
    }
}
