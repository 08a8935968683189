/*
 * A centred LinearLayout holding one ProgressBar; setState records the state and shows the footer
 * only for Loading, so Normal and TheEnd both hide it.
 */
package com.zennevio.common.ui.recycleview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The footer row of a paged list: a spinner while the next page loads, nothing otherwise.
 */
public class LoadingFooter extends LinearLayout {

    public enum LoadingState {
        Normal, TheEnd, Loading
    }

    /** The same states under the name some lists use. */
    public static final class State {
        /**
         * Aliases of the enum constants, so State.Loading and LoadingState.Loading are the same
         * value.
         */
        public static final LoadingState Normal = LoadingState.Normal;
        public static final LoadingState TheEnd = LoadingState.TheEnd;
        public static final LoadingState Loading = LoadingState.Loading;

        private State() {
        }
    }

    private LoadingState state = LoadingState.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        // Starts hidden, since Normal maps to GONE.
        setState(LoadingState.Normal);
    }

    public LoadingState getState() {
        return state;
    }

    public void setState(LoadingState state) {
        this.state = state;
        setVisibility(state == LoadingState.Loading ? VISIBLE : GONE);
    }
}
