// Stand-in for AndroidSwipeLayout (com.daimajia.swipe:library, not served here): a FrameLayout
// holding the surface view and the views revealed from each edge, which edges may be swiped,
// the show mode, and whether it is open (and from which edge) or closed. open(edge)/close()
// change that state and tell the swipe listeners, as the library does at the end of a swipe;
// there is no drag handling or animation.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /** Read by the app's swipe listeners to act once per opened swipe. */
    public boolean mSwipeEnabled = true;

    private final boolean[] mSwipesEnabled = {true, true, true, true};
    private final Map<DragEdge, View> mDragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private DragEdge mCurrentDragEdge = DragEdge.Right;
    private ShowMode mShowMode = ShowMode.PullOut;
    private Status mStatus = Status.Close;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        mSwipesEnabled[DragEdge.Left.ordinal()] = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
        mSwipesEnabled[DragEdge.Top.ordinal()] = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        mSwipesEnabled[DragEdge.Right.ordinal()] = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        mSwipesEnabled[DragEdge.Bottom.ordinal()] = enabled;
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
    }

    /** The view revealed by a swipe from the edge; added to this layout when it has no parent. */
    public void addDrag(DragEdge dragEdge, View child) {
        mDragEdges.put(dragEdge, child);
        if (child != null && child.getParent() == null) {
            addView(child, 0);
        }
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void removeAllSwipeListener() {
        mSwipeListeners.clear();
    }

    /** The edge of the last swipe. */
    public DragEdge getDragEdge() {
        return mCurrentDragEdge;
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    /**
     * Opens the view of the given edge, as a finished swipe from that edge does; nothing happens
     * when swiping, or swiping from that edge, is disabled or the edge has no view.
     */
    public void open(DragEdge edge) {
        if (!mSwipeEnabled || !mSwipesEnabled[edge.ordinal()] || !mDragEdges.containsKey(edge)) {
            return;
        }
        mCurrentDragEdge = edge;
        if (mStatus == Status.Open) {
            return;
        }
        mStatus = Status.Middle;
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            l.onStartOpen(this);
        }
        mStatus = Status.Open;
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            l.onOpen(this);
        }
    }

    /** Closes the open view. */
    public void close() {
        if (mStatus == Status.Close) {
            return;
        }
        mStatus = Status.Middle;
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            l.onStartClose(this);
        }
        mStatus = Status.Close;
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            l.onClose(this);
        }
    }
}
