/*
 * Shows a rating on a 1 to 10 scale as a horizontal row of five star images: full stars, an
 * optional half star, then empty stars. Each setRating call clears the row and builds it again.
 */
package com.baidu.tieba.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

public class GameRatingView extends LinearLayout {
    private Context mContext;

    public GameRatingView(Context context) {
        this(context, null);
    }

    public GameRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initUI();
    }

    private void initUI() {
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    /**
     * Values outside 1 to 10 become 9. Full stars are rating/2 and an odd rating adds a half star.
     * For example, 7 gives 3 full, 1 half and 1 empty, and 10 gives 5 full, so every valid value
     * shows exactly five images.
     */
    public void setRating(int rating) {
        removeAllViews();
        if (rating <= 0 || rating > 10) {
            rating = 9;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int fullstarNum = rating >> 1;
        for (int i = 0; i < fullstarNum; i++) {
            ImageView fullStar = new ImageView(this.mContext);
            fullStar.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.icon_game_star_light));
            addView(fullStar, lp);
        }
        int emptyStarNum = 5 - fullstarNum;
        if (rating % 2 != 0) {
            ImageView halfStar = new ImageView(this.mContext);
            halfStar.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.icon_game_star_light_half));
            addView(halfStar, lp);
            emptyStarNum--;
        }
        for (int i = 0; i < emptyStarNum; i++) {
            ImageView emptyStar = new ImageView(this.mContext);
            emptyStar.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.icon_game_star_cool));
            addView(emptyStar, lp);
        }
    }
}
