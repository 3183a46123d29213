/*
 * Hosts the game detail screen. onCreate registers a network-change listener and adds the activity
 * to the event center as a delegate. It then builds the model controller's request from the launch
 * extras or saved state, and has the view controller create, initialize and skin the content view.
 * The model controller reports results back through getViewController, so this activity is the hub
 * both controllers share. Radio-group changes switch tabs and log stats; clicks, skin changes and
 * destruction are passed on to the view controller.
 */
package com.baidu.game.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.mvc.core.ViewEventCenter;
import com.baidu.tbadk.mvc.event.EventDelegate;
import com.baidu.tbadk.mvc.event.ViewEvent;
import com.baidu.tieba.R;

public class GameDetailActivity extends BaseActivity<GameDetailActivity> implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, EventDelegate {
	GameDetailViewController viewController;
	// 贴吧数据控制器
	private GameDetailModelController modelController;
	private ViewEventCenter eventCenter;
	/**
	 * Source id handed to the view controller; onCreate falls back to this same default when the
	 * extras carry no "source" or an empty one.
	 */
	private String refId = "3000301"; //默认来源
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册网络监听
		registerListener(mNetworkChangedMessageListener);
		getEventCenter().addEventDelegate(this);
		modelController = getModelController();
		viewController = getViewController();
		// Extras take priority and saved state is then ignored; with neither, initNetModel(null)
		// leaves the model without a net model, so its LoadData returns false.
		if (getIntent()!=null && getIntent().getExtras()!=null){
			modelController.initNetModel(getIntent().getExtras());
			//进入当前活动的来源
			refId = getIntent().getExtras().getString("source");
			if(TextUtils.isEmpty(refId)){
				refId = "3000301";
			}
			viewController.setRefId(refId);
		} else {
			if (savedInstanceState!=null) {
				modelController.initNetModel(savedInstanceState);
			} else {
				modelController.initNetModel(null);
			}
		}
		// The view is built and attached first; initViews and applySkin then run on it, using the
		// application's current skin type.
		setContentView(viewController.createContentView());
		viewController.initViews();
		viewController.applySkin(getPageContext(), TbadkCoreApplication.getInst().getSkinType());
	}

	private final CustomMessageListener mNetworkChangedMessageListener = new GameDetailNetworkChangedListener(this, 2000994);

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//点击游戏详情
		if(checkedId == R.id.radio_intro){
			viewController.showTab(0);
		//点击游戏排行
		} else if (checkedId == R.id.radio_rank){
			TiebaStatic.eventStat(getPageContext().getPageActivity(), "game_detail_rank", "visit", 1);
			// The rank button maps to tab index 2 and the hot button to index 1, the order of the
			// buttons in the layout.
			viewController.showTab(2);
		//点击游戏热议
		} else if (checkedId == R.id.radio_hot){
			viewController.showTab(1);
			TiebaStatic.eventStat(getPageContext().getPageActivity(), "our_hot_list", "click", 1);
		}
		// Runs for every checked id, including one that matches none of the three buttons; then no
		// tab is switched but the tab state is still refreshed.
		viewController.refreshTabState(viewController.getCheckedTab());

	}

	@Override
	public void onClick(View v) {
		viewController.onViewClick(v);
	}

	/**
	 * Lazily creates one event center per activity; onCreate registers the activity itself as a
	 * delegate on it.
	 */
	public ViewEventCenter getEventCenter() {
		if(eventCenter==null){
			eventCenter = new ViewEventCenter();
		}
		return eventCenter;
	}

	public GameDetailModelController getModelController(){
		if(modelController==null){
			modelController = new GameDetailModelController(this);
		}
		return modelController;
	}

	public GameDetailViewController getViewController() {
		if(viewController==null) {
			viewController = new GameDetailViewController(this);
		}
		return viewController;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewController != null) {
			viewController.destroy();
		}
	}

	@Override
	public boolean onEventDispatch(ViewEvent event) {
		// Returning false leaves every dispatched view event unhandled here.
		return false;
	}

	@Override
	public boolean shouldInterceptBack() {
		return false;
	}

	@Override
	protected void onChangeSkinType(int skinType) {
		super.onChangeSkinType(skinType);
		getViewController().applySkin(getPageContext(),skinType);
	}
}
