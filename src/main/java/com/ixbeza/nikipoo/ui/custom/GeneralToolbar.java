package com.ixbeza.nikipoo.ui.custom;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixbeza.nikipoo.R;

/**
 * The toolbar of the simple screens (layout general_toolbar): a title and a back button that
 * closes the screen.
 */
public class GeneralToolbar {

    public static void manage(final Activity activity, String title) {
        TextView tvTitle = activity.findViewById(R.id.tvgtTitle);
        tvTitle.setText(title);
        activity.findViewById(R.id.ivgtBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }
}
