/*
 * Same behaviour as LoadingFooter with its own State enum: a centred ProgressBar shown only for
 * Loading, hidden from the start.
 */
package com.zennevio.common.ui.recycleview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The footer row of the comment list: a spinner while more comments load.
 */
public class MyCommentLoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    private State state = State.Normal;

    public MyCommentLoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // GONE also frees the row's space, so the footer takes no room unless loading.
        setVisibility(state == State.Loading ? VISIBLE : GONE);
    }
}
