package com.zennerel.sy.yj.mzbanner.holder;

/**
 * Create a holder to use
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    /**
     * CreateViewHolder
     *
     * @return MZViewHolder
     */
    VH createViewHolder();
}
