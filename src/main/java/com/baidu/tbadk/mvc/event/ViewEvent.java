package com.baidu.tbadk.mvc.event;

/** An event a view sends to the page's delegates. */
public class ViewEvent {
}
