package com.zallarix.lib.localalbum;

import android.view.View;

/**
 * Shows the optional view when loading starts and hides it on finishing or on any error; a null
 * view is ignored.
 */
class ProgressVisibilityListener extends com.b.a.a.c.d
{
    final BrowserAlbumLargeImagesAdapter adapter;
    final View view;

    ProgressVisibilityListener(BrowserAlbumLargeImagesAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void a() {
        super.a();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void a(Exception e) {
        super.a(e);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void b() {
        super.b();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void b(Exception e) {
        super.b(e);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void c(Exception e) {
        super.c(e);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
