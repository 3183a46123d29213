/*
 * Card that shows one rounded package image for a CustomData item; the constructor finds the image
 * view in the card's layout once and sets its corner radius, and bindData only starts loading the
 * picture URL.
 */
package com.baidu.tieba.tbean.view;

import android.view.View;

import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.card.BaseCard;
import com.baidu.tieba.tbean.data.CustomData;

public class PackageCard extends BaseCard<CustomData> {
    private TbImageView packageImage;

    public PackageCard(TbPageContext<?> pageContext) {
        super(pageContext);
        packageImage = (TbImageView) getView().findViewById(R.id.package_image);
        packageImage.setDrawerType(1);
        packageImage.setRadius(pageContext.getResources().getDimensionPixelSize(R.dimen.ds25));
    }

    public int getLayout() {
        return R.layout.tbean_shop_banner;
    }

    @Override
    public void bindData(CustomData data) {
        // With no data, no custom block or an empty picture URL the method returns early, leaving
        // whatever image was loaded before.
        if (data == null || data.custom == null)
            return;

        if (StringUtils.isNull(data.custom.package_pic))
            return;

        packageImage.startLoad(data.custom.package_pic, 10, false);

    }

    @Override
    public void onClick(View v) {

    }

    public void onChangeSkinType(TbPageContext<?> pageContext, int newSkinType) {

    }
}
