package com.baidu.tieba.tbean.view;

import com.baidu.adp.widget.ListView.ListViewHolderBase;
import com.baidu.tieba.card.BaseCard;

/**
 * Wraps a card's view for list reuse and keeps the card so the adapter can bind data to it again.
 */
public class CardHolder<T extends BaseCard> extends ListViewHolderBase.ListViewHolderBaseItem {
    protected T card;

    public CardHolder(T card) {
        super(card.getView());
        this.card = card;
    }

    public T getCard() {
        return card;
    }
}
