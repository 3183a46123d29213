/*
 * A single-method interface: an implementer returns a BdUniqueId, which is also held by some
 * TypeAdapter.
 */
package com.baidu.adp.widget.ListView;

import com.baidu.adp.BdUniqueId;

/** An item of a BdTypeListView: its type says which TypeAdapter shows it. */
public interface TypeItem {
    BdUniqueId getType();
}
