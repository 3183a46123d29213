/*
 * Socket counterpart of the HTTP cover reply, working in the same two stages. decodeInBackGround
 * turns the Wire protobuf bytes into an error code, a message and a CoverInfoData.
 * beforeDispatchInBackGround then saves the cover and fills in the reader's local progress before
 * listeners see the message.
 */
package com.baidu.tieba.manga.cover;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.baidu.tieba.manga.util.MangaSettingsCache;
import com.baidu.tieba.manga.data.MangaSettings;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.squareup.wire.Wire;

import tbclient.GetBookCover.GetBookCoverResIdl;

public class GetBookCoverSocketResponseMessage extends SocketResponsedMessage {
    private CoverInfoData coverInfoData;

    public GetBookCoverSocketResponseMessage() {
        // The command number is fixed here and must match the one ChapterListModel registers this
        // class under.
        super(309349);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytes) throws Exception {
        GetBookCoverResIdl getBookCoverResIdl = (GetBookCoverResIdl) new Wire(new Class[0]).parseFrom(bytes, GetBookCoverResIdl.class);
        if (getBookCoverResIdl != null) {
            // A server error is recorded without stopping data parsing, so a reply can hold both
            // an error and data.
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
        // Runs only when decoded data has a cover URL; the cartoon id is passed to saveCover as an
        // int. Local settings decide the read fields: with no entry, lastReadChapterId is -1 and
        // hasShowVipRead is false, otherwise both are copied from the settings.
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
