/*
 * Snaps a horizontally scrolling RecyclerView so that the chosen child's center lines up with the
 * center of the padded container. When the list rests, findSnapView picks the target. It returns
 * the first or last attached child when the supplied ScrollBounds report an edge, and otherwise
 * the child nearest the center. On a fling, findTargetSnapPosition picks the target by direction.
 * Both paths measure through distanceToCenter, which offsets adapter positions 0 and last by half
 * of edgePadding, using one OrientationHelper cached per layout manager.
 */
package ads.nativead;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public final class CenterSnapHelper extends SnapHelper {

    /**
     * Extra space at the list edges; half of it shifts the snap offset of the first and last
     * items.
     */
    public final int edgePadding;

    @NonNull
    private final ScrollBounds bounds;

    @Nullable
    private OrientationHelper cachedHorizontalHelper;

    public CenterSnapHelper(int edgePadding, @NonNull ScrollBounds scrollBounds) {
        this.edgePadding = edgePadding;
        this.bounds = scrollBounds;
    }

    @NonNull
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // Vertical scrolling is never corrected: out stays {0, 0} unless the layout manager
        // scrolls horizontally.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(@NonNull RecyclerView.LayoutManager layoutManager) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        // Edge checks run before the center search, so at either end the outermost attached child
        // wins even if another child is closer to the center.
        if (bounds.isAtStart()) {
            return layoutManager.getChildAt(0);
        }

        if (bounds.isAtEnd()) {
            return layoutManager.getChildAt(childCount - 1);
        }

        final OrientationHelper helper = getHorizontalHelper(layoutManager);
        View closestChild = null;
        int distanceToCenter = Integer.MAX_VALUE;
        final int center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2 + 1;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final int childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            final int distance = Math.abs(childCenter - center);
            // Strict comparison keeps the earlier child when two are equally distant.
            if (distance < distanceToCenter) {
                distanceToCenter = distance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    public int findTargetSnapPosition(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View closestBefore = null;
        // Negative distances lie before the center, so distanceBefore starts at the lowest int and
        // climbs toward zero.
        int distanceBefore = Integer.MIN_VALUE;
        View closestAfter = null;
        int distanceAfter = Integer.MAX_VALUE;

        // Find closest child from the center
        final OrientationHelper helper = getHorizontalHelper(layoutManager);
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            // A distance of 0 passes both tests below, so a centered child becomes both
            // closestBefore and closestAfter.
            final int distance = distanceToCenter(layoutManager, child, helper);
            // Before center and closer to center than the previous view
            if (distance <= 0 && distance > distanceBefore) {
                distanceBefore = distance;
                closestBefore = child;
            }
            // After center and closer to center than the previous view
            if (distance >= 0 && distance < distanceAfter) {
                distanceAfter = distance;
                closestAfter = child;
            }
        }

        // Return the position of the first child from the center in the direction of the fling
        final boolean forward = isForwardFling(layoutManager, velocityX, velocityY);
        if (forward && closestAfter != null) {
            return layoutManager.getPosition(closestAfter);
        } else if (!forward && closestBefore != null) {
            return layoutManager.getPosition(closestBefore);
        }

        // There is no child in the direction of the fling. Extrapolate from the visible child on the other side of the center.
        final View visibleView = forward ? closestBefore : closestAfter;
        if (visibleView != null) {
            // For example, a forward fling whose nearest before-center child is at position 7
            // targets 8, or NO_POSITION if 8 is past the last item.
            int position = layoutManager.getPosition(visibleView) + (forward ? 1 : -1);
            return position >= 0 && position < itemCount ? position : RecyclerView.NO_POSITION;
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean isForwardFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Positive velocity along the scrolling axis means forward, toward higher positions.
        return layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
    }

    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, @NonNull OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
        final int containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        // Negative means the child sits before the center; for example, start 100 and width 200 in
        // a 1000-wide container with no padding give 200 - 500 = -300.
        int distanceToCenter = childCenter - containerCenter;

        int position = layoutManager.getPosition(targetView);
        // This is an adapter position, not a child index, so the shift applies only when the real
        // first or last item is attached; with a single item only the first-item branch runs.
        if (position == 0) {
            // Shift the first item by half the edge padding.
            distanceToCenter -= edgePadding / 2;
        } else if (position == layoutManager.getItemCount() - 1) {
            // Shift the last item by half the edge padding.
            distanceToCenter += edgePadding / 2;
        }

        return distanceToCenter;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // An OrientationHelper is bound to one layout manager, so it is rebuilt when a different
        // one is passed.
        if (cachedHorizontalHelper == null || cachedHorizontalHelper.getLayoutManager() != layoutManager) {
            cachedHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return cachedHorizontalHelper;
    }

    /**
     * Supplied by the caller to report whether the list is scrolled to either end.
     */
    public interface ScrollBounds {

        boolean isAtEnd();

        boolean isAtStart();
    }
}
