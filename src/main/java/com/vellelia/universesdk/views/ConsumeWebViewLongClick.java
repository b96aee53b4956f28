/*
 * Long-click handler that UniverseBaseWebViewDialogFragment attaches to its WebView in
 * onCreateView, so pages shown there get no long-press handling from the view.
 */
package com.vellelia.universesdk.views;

import android.view.View;

class ConsumeWebViewLongClick implements View.OnLongClickListener { ConsumeWebViewLongClick(UniverseBaseWebViewDialogFragment dialogFragment) { this.dialogFragment = dialogFragment; }
    final UniverseBaseWebViewDialogFragment dialogFragment;
    public boolean onLongClick(View v){
        // Consumes the long press so the default long-click action does not happen.
        return true;
    }
}
