/*
 * Listener for a gallery that reports a clicked item's position or that the grid was selected.
 */
package com.symeria.hermes.base.data.callback;

public interface MediaGalleryCallback {

    void onMediaItemClicked(int position);

    void onGridSelected();
}
