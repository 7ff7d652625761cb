package com.zalrazo.battery.view2;

import android.net.Uri;

/**
 * Receives a URI chosen in a fragment.
 */
public interface UriCallback {
    /**
     * The callback interface to a URI from caller
     * 
     * @param uri
     *           the given uri
     */
    public abstract void onUriSelected(final Uri uri);
}
