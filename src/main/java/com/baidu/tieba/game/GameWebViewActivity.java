package com.baidu.tieba.game;

import com.baidu.tbadk.BaseActivity;

/** The game centre's web page; GameStatic registers it for GameWebViewActivityConfig. */
public class GameWebViewActivity extends BaseActivity<GameWebViewActivity> {
}
