package ads.nativead

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CenterSnapHelperTest {

    /**
     * A new activity per test, since JUnit makes a new instance of the class for each test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var list: RecyclerView
    private lateinit var manager: LinearLayoutManager
    private lateinit var snap: CenterSnapHelper

    /** A laid-out horizontal list of [count] items 100 px wide in [width] px, scrolled by [scroll] px. */
    private fun layOut(count: Int, width: Int = 300, scroll: Int = 0, edgePadding: Int = 0) {
        manager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        list = RecyclerView(activity)
        list.layoutManager = manager
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(activity).apply {
                    layoutParams = RecyclerView.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT)
                }) {}
        }
        // The bounds ask the list itself, so the edge rule follows its real scroll state.
        snap = CenterSnapHelper(edgePadding, object : CenterSnapHelper.ScrollBounds {
            override fun isAtStart() = !list.canScrollHorizontally(-1)
            override fun isAtEnd() = !list.canScrollHorizontally(1)
        })
        val exactly = MeasureSpec.EXACTLY
        // Measured and laid out by hand: without a layout pass the list has no children to snap
        // to.
        list.measure(MeasureSpec.makeMeasureSpec(width, exactly), MeasureSpec.makeMeasureSpec(100, exactly))
        list.layout(0, 0, width, 100)
        list.scrollBy(scroll, 0)
    }

    /**
     * Null when no child is attached, as in an empty list.
     */
    private fun snapPosition() = snap.findSnapView(manager)?.let { manager.getPosition(it) }

    /**
     * Vertical velocity 0, as the list only scrolls horizontally.
     */
    private fun target(velocity: Int) = snap.findTargetSnapPosition(manager, velocity, 0)

    @Test
    fun snapsToTheChildNearestTheCentreAndTheLaterOneOnATie() {
        // Items 1 and 2 have centres 100 and 200, both 50 px from the centre 150: the +1 picks 2.
        layOut(10, scroll = 50)
        assertEquals(2, snapPosition())
        // 10 px back, item 1 (centre 110) is plainly nearest.
        list.scrollBy(-10, 0)
        assertEquals(1, snapPosition())
    }

    @Test
    fun snapsToTheEdgeChildAtEitherEnd() {
        // At the start item 1 sits at the centre, yet the first child wins.
        layOut(10)
        assertEquals(0, snapPosition())
        // Clamped at the end: 10 items of 100 px in 300 px stop at 700 px, showing items 7 to 9.
        list.scrollBy(10_000, 0)
        assertEquals(9, snapPosition())
    }

    @Test
    fun shiftsTheFirstAndLastItemByHalfTheEdgePadding() {
        // Three items fill the 300 px exactly, so the list is at its start and its end at once.
        layOut(3, edgePadding = 40)
        // Centres 50, 150 and 250 against the container's 150.
        assertArrayEquals(intArrayOf(-120, 0), snap.calculateDistanceToFinalSnap(manager, manager.getChildAt(0)!!))
        assertArrayEquals(intArrayOf(0, 0), snap.calculateDistanceToFinalSnap(manager, manager.getChildAt(1)!!))
        assertArrayEquals(intArrayOf(120, 0), snap.calculateDistanceToFinalSnap(manager, manager.getChildAt(2)!!))
    }

    @Test
    fun flingTargetsTheNearestChildInTheFlingDirection() {
        // Centres 0, 100, 200, 300 against 150: item 1 is before the centre, item 2 after.
        layOut(10, scroll = 50)
        assertEquals(2, target(1000))
        assertEquals(1, target(-1000))
        // Zero velocity counts as backward.
        assertEquals(1, target(0))
    }

    @Test
    fun flingExtrapolatesPastTheLastVisibleChildWithinTheItems() {
        // One item of 100 px in 100 px, shifted 20 px before the centre by the edge padding.
        layOut(5, width = 100, edgePadding = 40)
        assertEquals(1, target(1000))
        assertEquals(0, target(-1000))
        // The last item is shifted after the centre.
        list.scrollBy(10_000, 0)
        assertEquals(3, target(-1000))
        assertEquals(4, target(1000))
        // A lone item left of the centre: the step forward falls outside the items.
        layOut(1)
        assertEquals(RecyclerView.NO_POSITION, target(1000))
        assertEquals(0, target(-1000))
    }

    @Test
    fun anEmptyListHasNoSnapPosition() {
        layOut(0)
        assertNull(snap.findSnapView(manager))
        assertEquals(RecyclerView.NO_POSITION, target(1000))
    }
}
