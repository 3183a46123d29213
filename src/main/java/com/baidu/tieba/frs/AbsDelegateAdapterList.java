package com.baidu.tieba.frs;

import com.baidu.adp.widget.ListView.TypeAdapter;

import java.util.ArrayList;

/** The item adapters of a forum page's list, which modules add theirs to on 2003008. */
public class AbsDelegateAdapterList extends ArrayList<TypeAdapter<?, ?>> {
}
