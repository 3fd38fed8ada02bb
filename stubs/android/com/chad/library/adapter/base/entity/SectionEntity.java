// Stand-in for BaseRecyclerViewAdapterHelper 2.x (SectionEntity), written from this project's
// callers; own code, not the library's source.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseSectionQuickAdapter: either a header row (header text) or an item row (t).
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
