/*
 * Turns user actions on wallpaper items into app messages. openPreview sends message 2002001
 * carrying a preview page config. setBackground sends a set request tagged with uniqueId, then
 * dispatches response 2921004. handleBackgroundAction hands member and buy buttons to
 * BackgroundPayHelper. Call setFrom first, because both openPreview and handleBackgroundAction
 * read mFrom; propId holds the last id setBackground sent.
 */
package com.baidu.tieba.themeCenter.background;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.PersonalBackgroundPreviewActivityConfig;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tieba.themeCenter.BackgroundPayHelper;
import com.baidu.tieba.themeCenter.ThemeActionCodes;

/**
 * 壁纸控制逻辑
 */
public class BackgroundController {

	private TbPageContext<?> mPageContext;
	/**
	 * Attached to every set request so the sender's listener can match the reply to this page.
	 */
	public BdUniqueId uniqueId = null;
	
	/**
	 * Written only by setBackground, after the login check passes; it stays 0 until then.
	 */
	private int propId;
	/**
	 * Defaults to -1. handleBackgroundAction only picks a stats name for 0 or 1, so with -1 it
	 * passes an empty name.
	 */
	private int mFrom = -1;
	
	public BackgroundController(TbPageContext<?> pageContext, BdUniqueId uniqueId) {
		this.mPageContext = pageContext;
		this.uniqueId = uniqueId;
	}
	
	public void setFrom(int from) {
		this.mFrom = from;
	}
	
	/**
	 * 打开壁纸预览页
	 * @param data
	 */
	public void openPreview(DressItemData data) {
		// A props id of 0 counts as no item, so nothing is sent.
		if (data == null || data.getPropsId() == 0) {
			return;
		}
		// The in-use flag goes to the preview page as 1 or 0.
		PersonalBackgroundPreviewActivityConfig config = new PersonalBackgroundPreviewActivityConfig(mPageContext.getPageActivity(), data.getPropsId(), data.getInUse() ? 1 : 0);
		config.setFrom(mFrom);
		CustomMessage<?> customMsg = new CustomMessage<Object>(2002001,  config);
		MessageManager.getInstance().sendMessage(customMsg);
	}
	
	/**
	 * 设置壁纸
	 * @param data
	 * @param isFromDetail
	 */
	public void setBackground(DressItemData data, boolean isFromDetail) {
		if (data == null) {
			return;
		}
		// A logged-out user is sent to the login page. No request is made, and propId keeps its
		// old value.
		if (!TbadkCoreApplication.isLogin()) {
			LoginHelper.startLogin(mPageContext.getPageActivity()); // 跳转到登录页
			return;
		}
		
		// Recorded before sending, so getPropId reports the last requested id whether or not the
		// server accepts it.
		propId = data.getPropsId();
		BackgroundSetRequestMessage setRequestMessage = new BackgroundSetRequestMessage();
		setRequestMessage.setFromDetail(isFromDetail);
		setRequestMessage.setRequestUniqueId(uniqueId);
		setRequestMessage.setPropId(propId);
		MessageManager.getInstance().sendMessage(setRequestMessage);
		// Dispatched as soon as the request is queued, not when the server replies.
		MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921004));
	}
	
	/**
	 * 处理不同的壁纸按钮事件
	 */
	public void handleBackgroundAction(int buttonType, String buttonUrl, DressItemData itemData, boolean isFromDetail) {
		// vipLevelType is 9 only when the item's free user level is 101; otherwise it is 0.
		int vipLevelType = 0;
		if(itemData.getFreeUserLevel() == 101) {
			vipLevelType = 9;
		}
		
		// The open way is 4 when called from the detail page and 2 from a list.
		int openWay = isFromDetail ? 4 : 2;
		String tryStatName = "";
		if (mFrom == 1) {
			tryStatName = "personality_background_try_V8.9";
		} else if (mFrom == 0) {
			tryStatName = "all_background_try_V8.9";
		}
		// With a null or empty URL, or any other button type, nothing happens.
		if (!StringUtils.isNull(buttonUrl)) {
			if (buttonType == ThemeActionCodes.BUTTON_TYPE_OPEN_MEMBER) {
				// Only the member button passes the try and button stats names; the buy button
				// uses the shorter overload.
				BackgroundPayHelper.startPay(mPageContext, openWay, buttonUrl, vipLevelType, tryStatName,
						"bottom_opende/renewalfee_button_V8.9");
			} else if (buttonType == ThemeActionCodes.BUTTON_TYPE_BUY) {
				BackgroundPayHelper.startPay(mPageContext, openWay, buttonUrl,
						vipLevelType);
			}
		}
		 
	}
	
	public int getPropId() {
		return propId;
	}
}
