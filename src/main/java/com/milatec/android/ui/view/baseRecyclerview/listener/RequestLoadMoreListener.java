/*
 * Single no-argument callback for a request to load more data.
 */
package com.milatec.android.ui.view.baseRecyclerview.listener;

public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
}
