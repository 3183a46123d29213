/*
 * Card for one purchasable item in a list: it fills in price, icon, name with day count, a
 * converted amount, an optional tag and an optional member-extra line from an IconInfoData. The
 * constructor looks up every child view once, hides the struck-through old price, paints fixed
 * night colors for the dark theme, and then applies the current skin. bindData can run repeatedly
 * on the same card, so each optional part is explicitly shown or hidden every time. Skin changes
 * only affect the non-dark variant.
 */
package com.baidu.tieba.tbean.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.card.BaseCard;
import com.baidu.tieba.tbean.TbeanUtils;
import com.baidu.tieba.tbean.data.IconInfoData;

import tbclient.GetIconList.IconInfo;
import tbclient.GetIconList.UserInfo;

public class TbeanItemCard extends BaseCard<IconInfoData> {

    private TbPageContext mPageContext;

    private TextView priceText;
    private TextView oldPriceText;
    private View cardView;
    private TbImageView iconImage;
    private TextView nameText;
    private TextView dubiText;
    private RelativeLayout container;
    private TextView originalPriceText;
    private TextView tagText;
    private TextView vipPriceText;
    private LinearLayout vipLayout;
    private View divider;
    /**
     * Fixed at construction; when true, the constructor's night colors are final and
     * onChangeSkinType does nothing.
     */
    private boolean useDarkTheme;

    public TbeanItemCard(TbPageContext<?> pageContext, boolean useDarkTheme) {
        super(pageContext);
        this.mPageContext = pageContext;
        this.useDarkTheme = useDarkTheme;
        cardView = getView();
        priceText = (TextView) cardView.findViewById(R.id.price_text);
        originalPriceText = (TextView) cardView.findViewById(R.id.original_price_text);
        vipPriceText = (TextView) cardView.findViewById(R.id.vip_price_text);
        vipLayout = (LinearLayout) getView().findViewById(R.id.vip_layout);
        iconImage = (TbImageView) cardView.findViewById(R.id.icon_image);
        nameText = (TextView) cardView.findViewById(R.id.name_text);
        oldPriceText = (TextView) cardView.findViewById(R.id.old_price);
        container = (RelativeLayout) cardView.findViewById(R.id.container);
        // 渲染删除线
        oldPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.setVisibility(View.GONE);
        dubiText = (TextView) cardView.findViewById(R.id.dubi_text);
        tagText = (TextView) cardView.findViewById(R.id.tag_text);
        divider = cardView.findViewById(R.id.divider);
        if (this.useDarkTheme) {
            cardView.setBackgroundColor(mPageContext.getPageActivity().getColor(R.color.tbean_shop_night_item_bg_color));
            priceText.setTextColor(mPageContext.getPageActivity().getColor(R.color.tbean_shop_night_item_xjh_color));
            originalPriceText.setTextColor(mPageContext.getPageActivity().getColor(R.color.tbean_shop_night_item_zjh_color));
            vipPriceText.setTextColor(mPageContext.getPageActivity().getColor(R.color.tbean_shop_night_item_zjh_color));
            nameText.setTextColor(mPageContext.getPageActivity().getColor(R.color.tbean_shop_night_item_name_color));
            nameText.setBackgroundColor(mPageContext.getPageActivity().getColor(R.color.tbean_shop_night_item_name_bg_color));
            dubiText.setTextColor(mPageContext.getPageActivity().getColor(R.color.tbean_shop_night_item_number_color));
        }
        // Runs last so the skin background is set after all views are found; in the dark theme
        // this call has no effect.
        onChangeSkinType(pageContext, TbadkCoreApplication.getInst().getSkinType());
    }

    public int getLayout() {
        return R.layout.tab_tbean_shop_item;
    }

    /**
     * Divides by 100 and truncates toward zero, so 250 becomes 2 and 99 becomes 0.
     */
    public int centsToYuan(int value) {
        return (int) (value / 100.0f);
    }

    @Override
    public void bindData(IconInfoData data) {
        // Any missing part returns before touching the views, so the card keeps its previous
        // contents.
        if (data == null || data.iconInfo == null || data.userInfo == null)
            return;

        IconInfo info = data.iconInfo;
        UserInfo userInfo = data.userInfo;
        // Stores the bound IconInfo as the view tag so code holding the view can read which item
        // it shows.
        getView().setTag(data.iconInfo);
        if (data.setting != null) {
            if (data.setting.vip_extra_switch == 1 && data.setting.vip_extra_percent > 0) {
                // The extra amount uses integer arithmetic: 500 with 20 percent gives 100, and 333
                // with 15 percent gives 4995 / 100 = 49.
                vipPriceText.setText(TbeanUtils.formatIntCount(data.iconInfo.non_member_t * data.setting.vip_extra_percent / 100));
                vipLayout.setVisibility(View.VISIBLE);
            } else {
                vipLayout.setVisibility(View.GONE);
            }
        } else {
            vipLayout.setVisibility(View.GONE);
        }
        priceText.setText(StringHelper.formatNumber(info.non_member_t.intValue()));
        iconImage.startLoad(info.picUrl, 10, false);
        // A missing duration is shown as 0 days in the name string.
        int duration = info.duration == null ? 0 : info.duration.intValue();
        nameText.setText(mPageContext.getPageActivity().getString(R.string.tbean_shop_days_name, info.name, duration));
        // The dubi value goes through centsToYuan before formatting, so 1999 is shown as 19.
        dubiText.setText(formatDubiText(centsToYuan(info.dubi.intValue())));
        if (!StringUtils.isNull(info.tag_name)) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(info.tag_name);
        } else {
            tagText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 格式化游戏币显示
     */
    private String formatDubiText(int dubi) {
        String text = null;
        // Returns null when there is no page context, so no resource string is looked up.
        if (mPageContext == null) {
            return text;
        }

        String number = String.valueOf(dubi);
        text = mPageContext.getPageActivity().getString(R.string.tbean_shop_dubi_text, number);
        return text;
    }

    public void onChangeSkinType(TbPageContext<?> pageContext, int newSkinType) {
        // Only the light variant follows the skin manager and layout mode; the dark variant keeps
        // the colors set in the constructor.
        if (!useDarkTheme) {
            SkinManager.setBackgroundResource(cardView, R.drawable.tbean_item_bg);
            mPageContext.getLayoutMode().onModeChanged(cardView);
        }
    }
}
