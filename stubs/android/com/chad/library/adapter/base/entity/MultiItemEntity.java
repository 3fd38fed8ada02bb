// Stand-in for BaseRecyclerViewAdapterHelper 2.x (MultiItemEntity), written from this project's
// callers; own code, not the library's source.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; the item type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
