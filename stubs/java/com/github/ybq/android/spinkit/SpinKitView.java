// Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit): an indeterminate
// ProgressBar that spins the Sprite it is given (ProgressBar starts and stops it as an Animatable).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
