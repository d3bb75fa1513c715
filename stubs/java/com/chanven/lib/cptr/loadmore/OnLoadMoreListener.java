/*
 * Stand-in for com.chanven.lib.cptr's OnLoadMoreListener, which no registry serves.
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
