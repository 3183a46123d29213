/*
 * A model with no loading: LoadData and cancelLoadData both just return false.
 */
package com.baidu.game.detail.codeinfo;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.game.detail.GameDetailActivity;

public class CodeInfoModel extends BdBaseModel<GameDetailActivity> {

	@Override
	protected boolean LoadData() {
		return false;
	}

	@Override
	public boolean cancelLoadData() {
		return false;
	}
}
