/*
 * Holds one list row's logo, title, introduction and install button views so the adapter can reach
 * them through the row's tag.
 */
package com.valneria.tiantian.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    ImageView logo;
    TextView title;
    TextView introduction;
    Button installButton;
    final AppActivity activity;

    AppViewHolder(AppActivity activity) {
        this.activity = activity;
    }
}
