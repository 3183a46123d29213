package com.baidu.tieba.card.data;

/** The data a card is bound with. */
public class BaseCardData {
}
