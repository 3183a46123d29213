package com.baidu.tieba.game.mygame;

import com.baidu.tbadk.BaseActivity;

/** The user's games; GameStatic registers it for MyGameActivityConfig. */
public class MyGameActivity extends BaseActivity<MyGameActivity> {
}
