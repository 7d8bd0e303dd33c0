/*
 * Click listener that forwards every click to showAndReload on the activity it was built with.
 */
package app.webview;

import android.view.View;

import com.wellelor.android.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.showAndReload();
    }

    public ButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
