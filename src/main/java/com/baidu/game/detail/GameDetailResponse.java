/*
 * Copies one decoded game-detail reply into a read-only object. The game info is parsed into a new
 * GameInfoData. Missing hot or rank lists become empty lists, so callers can loop over them
 * without null checks. The intro and the card are kept as given and may be null.
 */
package com.baidu.game.detail;

import com.baidu.tbadk.game.GameInfoData;

import java.util.Collections;
import java.util.List;

import tbclient.GetGameDetail.DataRes;
import tbclient.GetGameDetail.GameCard;
import tbclient.GetGameDetail.HotThread;
import tbclient.GetGameDetail.RankUser;

/** A game's details: the game, its introduction, hot threads and ranking, and the card it offers (or null). */
public class GameDetailResponse {
    /**
     * Created here and filled by parseData, so getGameInfo never returns null.
     */
    private final GameInfoData gameInfo = new GameInfoData();
    private final String intro;
    private final List<HotThread> hotList;
    private final List<RankUser> rankList;
    private final GameCard card;

    public GameDetailResponse(DataRes data) {
        gameInfo.parseData(data.game_info);
        intro = data.intro;
        hotList = data.hot_list == null ? Collections.<HotThread>emptyList() : data.hot_list;
        rankList = data.rank_list == null ? Collections.<RankUser>emptyList() : data.rank_list;
        card = data.card;
    }

    public GameInfoData getGameInfo() {
        return gameInfo;
    }

    public String getIntro() {
        return intro;
    }

    public List<HotThread> getHotList() {
        return hotList;
    }

    public List<RankUser> getRankList() {
        return rankList;
    }

    public GameCard getCard() {
        return card;
    }
}
