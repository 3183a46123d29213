/*
 * Holds a card with the view it was built from, so an adapter can reuse the row and bind data to
 * the same card again.
 */
package com.baidu.tieba.tbean.view;

import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tieba.card.BaseCard;

/**
 * Wraps a card's view for list reuse and keeps the card so the adapter can bind data to it again.
 */
public class CardViewHolder<T extends BaseCard> extends TypeAdapter.ViewHolder {
    protected T card;

    public CardViewHolder(T card) {
        super(card.getView());
        this.card = card;
    }

    public T getCard() {
        return card;
    }
}
