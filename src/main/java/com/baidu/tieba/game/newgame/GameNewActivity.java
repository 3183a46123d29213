package com.baidu.tieba.game.newgame;

import com.baidu.tbadk.BaseActivity;

/** The new games; GameStatic registers it for GameNewActivityConfig. */
public class GameNewActivity extends BaseActivity<GameNewActivity> {
}
