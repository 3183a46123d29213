package com.baidu.tieba.gamecategorydetail;

import com.baidu.tbadk.BaseActivity;

/** One category of games; GameStatic registers it for GameCategoryDetailActivityConfig. */
public class GameCategoryDetailActivity extends BaseActivity<GameCategoryDetailActivity> {
}
