/*
 * Slides the last child sideways through its translationX to uncover a menu view. A drag past the
 * touch slop is taken from the children, and when the finger lifts, its direction opens or closes
 * the row. open and close both go through move, which sets the surface's translation (and the
 * menu's, in PullOut mode) and reports the new x to every listener; open and close call listeners
 * before and after it. The open flag stops a second open or close from firing listeners again. The
 * menu must be set and laid out before opening, or menuWidth is 0 and nothing moves.
 */
package com.zennevio.common.ui.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A list row whose top child (the surface) slides sideways to show a menu view under it. The
 * code names the show mode e, the drag edge b and the listener i; the listener's a(layout) is
 * told when the row starts to open, b when it is open, c when it starts to close, d when it is
 * closed, a(layout, left, top) of each move and a(layout, xvel, yvel) when the finger lifts.
 */
public class SwipeLayout extends FrameLayout {

    public enum e {
        LayDown, PullOut
    }

    public enum b {
        Left, Right, Top, Bottom
    }

    public interface i {
        default void a(SwipeLayout layout) {
        }

        default void b(SwipeLayout layout) {
        }

        default void c(SwipeLayout layout) {
        }

        default void d(SwipeLayout layout) {
        }

        default void a(SwipeLayout layout, int left, int top) {
        }

        default void a(SwipeLayout layout, float xvel, float yvel) {
        }
    }

    /**
     * Listeners are called in the order they were added; nothing in this class removes one.
     */
    private final ArrayList<i> listeners = new ArrayList<>();
    /**
     * PullOut moves the menu along with the surface; LayDown leaves the menu still beneath it.
     */
    private e showMode = e.PullOut;
    private b edge = b.Right;
    private View menu;
    private boolean clickToClose;
    private boolean swipeEnabled = true;
    /**
     * Only open and close change this, each after its move, and each checks it first.
     */
    private boolean open;
    /**
     * The x of the last ACTION_DOWN in view pixels; both touch handlers measure the drag from it.
     */
    private float downX;
    /**
     * Becomes true once a move passes touchSlop; on lift only a drag, not a tap, can open the row.
     */
    private boolean dragging;
    /**
     * The platform's distance a finger may wander before it counts as a drag, scaled to the screen
     * density.
     */
    private final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(e mode) {
        showMode = mode;
    }

    /** The menu shown from the given edge when the surface slides. */
    public void a(b dragEdge, View child) {
        edge = dragEdge;
        menu = child;
    }

    public void a(i listener) {
        listeners.add(listener);
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }


    private View surface() {
        // The last child is drawn on top, so it is the surface; this is null with no children,
        // which open and close check before moving.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return menu == null ? 0 : menu.getWidth();
    }

    public void open(boolean smooth) {
        if (open || surface() == null) {
            return;
        }
        for (i l : listeners) {
            l.a(this);
        }
        // Example: a 120 px menu with edge Left gives +120, sliding the surface right to show a
        // left menu; any other edge, Right included, gives −120.
        float x = edge == b.Left ? menuWidth() : -menuWidth();
        move(x, smooth);
        // This is set right after move starts, so with smooth true, b is told while the 200 ms
        // slide is still running.
        open = true;
        for (i l : listeners) {
            l.b(this);
        }
    }

    public void close(boolean smooth) {
        if (!open || surface() == null) {
            return;
        }
        for (i l : listeners) {
            l.c(this);
        }
        // Moving back to 0 puts the surface over the menu again.
        move(0, smooth);
        open = false;
        for (i l : listeners) {
            l.d(this);
        }
    }

    private void move(float x, boolean smooth) {
        if (smooth) {
            // animate() replaces a translation animation still running on the surface, so a close
            // during an open's slide heads straight back to 0.
            surface().animate().translationX(x).setDuration(200).start();
        } else {
            surface().setTranslationX(x);
        }
        if (showMode == e.PullOut && menu != null) {
            // Example with edge Right and a 120 px menu: closing (x 0) parks the menu at +120, one
            // width past the right edge, and opening puts it at 0. It jumps there without
            // animation.
            menu.setTranslationX(x == 0 ? (edge == b.Left ? -menuWidth() : menuWidth()) : 0);
        }
        for (i l : listeners) {
            // Listeners get the target x, not the positions passed during an animation.
            l.a(this, (int) x, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled row leaves every touch to its children.
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                // A tap on an open row with click-to-close only closes it; returning true keeps
                // the children from seeing that tap.
                if (open && clickToClose) {
                    close(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only sideways travel counts: with an 8 px slop, a 9 px sideways move takes the
                // gesture, but no vertical move does.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Claiming the down is what brings the later move and up events to this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The surface does not follow the finger; a move only records whether the slop was
                // passed.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                for (i l : listeners) {
                    // Listeners get the x distance since the down, in pixels, as the first float,
                    // and 0 for y.
                    l.a(this, dx, 0f);
                }
                // Example: edge Right and a lift 40 px left of the down give dx −40, toward open,
                // so a drag opens the row. A tap, a short move or a swipe the other way closes it,
                // and close does nothing on a closed row. A cancel is judged the same way.
                boolean towardOpen = edge == b.Left ? dx > 0 : dx < 0;
                if (dragging && towardOpen) {
                    open(true);
                } else {
                    close(true);
                }
                dragging = false;
                return true;
        }
        return true;
    }
}
