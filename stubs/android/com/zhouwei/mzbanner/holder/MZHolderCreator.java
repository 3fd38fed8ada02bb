// Stand-in for MZBannerView (MZHolderCreator), written from this project's callers; own code, not
// the library's source.
package com.zhouwei.mzbanner.holder;

/**
 * Gives a new holder for each banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
