/*
 * Tests the app's custom views inside a plain Robolectric activity: pinch, double-tap and drag on
 * ZoomImageView, full-height measuring in ExpandableHeightGridView, square measuring in
 * SquarishImageView, and TimePickerInterval's OK and Cancel results. Gestures are built as
 * MotionEvents timed from the gesture's first down and sent straight to dispatchTouchEvent. The
 * image matrix is then read back and checked for a scale and for ranges on its left and top edges.
 * The main looper only advances through idle, so every gesture that may animate is followed by an
 * idle long enough for the animation to end before the matrix is checked.
 */
package com.fenberio.insta99.util.customviews;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private Activity activity;
    private ZoomImageView zoom;
    private long t0;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 300 by 150 image goes in a 300 by 300 view. At scale 1 it fills the width and,
        // centred, its top sits at 75, which is the resting position the tests assert.
        zoom = new ZoomImageView(activity);
        GradientDrawable image = new GradientDrawable();
        image.setSize(300, 150);
        zoom.setImageDrawable(image);
        activity.setContentView(zoom, new ViewGroup.LayoutParams(300, 300));
        // Runs the pending layout so the image is placed before any gesture.
        idle(100);
    }

    @Test
    public void pinchZoomBouncesBackWithinItsLimits() {
        // The finger gap grows from 200 to 3000, fifteen times, yet the scale must settle at 3.
        // The 900 by 450 image then has to cover the view, so its left edge lies in -600..0 and
        // its top in -150..0.
        pinch(200, 300, 3000);
        idle(600);
        assertImage(3, -600, 0, -150, 0);
        // The gap shrinks from 1000 to 200, which would take the scale below 1, so the image must
        // bounce back to scale 1 and its centred rest position.
        pinch(1000, 900, 200);
        idle(600);
        assertImage(1, 0, 0, 75, 75);
    }

    @Test
    public void doubleTapZoomsToMaxAndBack() {
        doubleTap();
        // Zooming by 3 about the tap at 150,150 gives left = 150 - 3 x 150 = -300. The tap lands
        // on image row 75, so top = 150 - 3 x 75 = -75.
        assertImage(3, -300, -300, -75, -75);
        doubleTap();
        assertImage(1, 0, 0, 75, 75);
    }

    @Test
    public void dragMovesOnlyAZoomedImageAndStopsAtItsEdges() {
        touch(0, ACTION_DOWN, 150, 150);
        touch(20, ACTION_MOVE, 100, 100);
        touch(500, ACTION_UP, 100, 100);
        // At scale 1 a 50 pixel drag must leave the image where it rests.
        assertImage(1, 0, 0, 75, 75);
        idle(500);
        doubleTap();
        float[] m = values();
        touch(0, ACTION_DOWN, 150, 150);
        touch(20, ACTION_MOVE, 100, 130);
        // The expected edges are the start position shifted by the finger's -50 and -20, for
        // example -350 and -95 from the double-tap's -300 and -75.
        float x = m[Matrix.MTRANS_X] - 50, y = m[Matrix.MTRANS_Y] - 20;
        assertImage(3, x, x, y, y);
        // A move of about a thousand pixels would push both edges far past 0, so they must stop at
        // exactly 0.
        touch(40, ACTION_MOVE, 1100, 1130);
        assertImage(3, 0, 0, 0, 0);
        touch(60, ACTION_UP, 1100, 1130);
        // After release, no fling or bounce may move the image off that edge.
        idle(1000);
        assertImage(3, 0, 0, 0, 0);
    }

    @Test
    public void expandedGridMeasuresAllRows() {
        ExpandableHeightGridView grid = new ExpandableHeightGridView(activity);
        grid.setNumColumns(2);
        // Nine null items in two columns make five rows of 50. getView is overridden, so the
        // adapter's resource id 0 is never inflated.
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, new String[9]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(activity);
                cell.setMinimumHeight(50);
                return cell;
            }
        });
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(grid, new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Unexpanded, WRAP_CONTENT is held to the parent's exact 100.
        parent.measure(exactly(200), exactly(100));
        assertEquals(100, grid.getMeasuredHeight());
        grid.setExpanded(true);
        parent.measure(exactly(200), exactly(100));
        // Expanded, the grid measures all five rows (5 x 50 = 250) and also writes that height
        // into its layout params.
        assertEquals(250, grid.getMeasuredHeight());
        assertEquals(250, grid.getLayoutParams().height);
    }

    @Test
    public void squarishImageIsSquareToItsWidth() {
        FrameLayout parent = new FrameLayout(activity);
        SquarishImageView image = new SquarishImageView(activity);
        // The requested height of 40 does not hold: the measured height follows the measured width
        // of 120.
        parent.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        parent.measure(exactly(120), exactly(400));
        assertEquals(120, image.getMeasuredWidth());
        assertEquals(120, image.getMeasuredHeight());
    }

    @Test
    public void timeOnOkIsInQuarterHoursAndHeldToTheHourRangeAndCancelSetsNone() {
        // -1 marks that the listener never ran.
        int[] time = {-1, -1};
        // Starts at 22:40 with an hour range of 9 to 18; this listener records only the hour.
        TimePickerInterval cancelled = new TimePickerInterval(activity, (picker, hour, minute) -> time[0] = hour, 22, 40, true, 9, 18);
        cancelled.show();
        idle(10);
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        // Cancel must not call the listener.
        assertEquals(-1, time[0]);
        TimePickerInterval dialog = new TimePickerInterval(activity, (picker, hour, minute) -> {
            time[0] = hour;
            time[1] = minute;
        }, 22, 40, true, 9, 18);
        dialog.show();
        idle(10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // 22:40 comes back as 18:30: the hour is held to the top of the range and the minute falls
        // to the 30 quarter.
        assertEquals(18, time[0]);
        assertEquals(30, time[1]);
    }

    /** Two fingers on a line at y 150: the first stays at x 0, the second moves from x1 to x2 and x3. */
    private void pinch(float x1, float x2, float x3) {
        // Encodes pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        touch(0, ACTION_DOWN, 0, 150);
        touch(10, ACTION_POINTER_DOWN | second, 0, 150, x1, 150);
        touch(20, ACTION_MOVE, 0, 150, x2, 150);
        touch(30, ACTION_MOVE, 0, 150, x3, 150);
        touch(40, ACTION_POINTER_UP | second, 0, 150, x3, 150);
        touch(50, ACTION_UP, 0, 150);
    }

    private void doubleTap() {
        touch(0, ACTION_DOWN, 150, 150);
        touch(50, ACTION_UP, 150, 150);
        touch(100, ACTION_DOWN, 150, 150);
        touch(150, ACTION_UP, 150, 150);
        // The downs are 100 ms apart, and the idle lets the zoom animation finish before the
        // caller checks the matrix.
        idle(600);
    }

    /** Sends one event dt ms after the gesture's first down (x, y pairs, one per finger). */
    private void touch(int dt, int action, float... xy) {
        // The clock moves only in idle, so event times are t0 plus dt; a new t0 is taken only at a
        // gesture's first down.
        if (action == ACTION_DOWN && dt == 0) {
            t0 = SystemClock.uptimeMillis();
        }
        int n = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            properties[i].toolType = TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The remaining arguments are meta and button state 0, precision 1, device 0, no edge
        // flags, touchscreen source and no flags.
        MotionEvent event = MotionEvent.obtain(t0, t0 + dt, action, n, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        zoom.dispatchTouchEvent(event);
        event.recycle();
    }

    private float[] values() {
        float[] m = new float[9];
        zoom.getImageMatrix().getValues(m);
        return m;
    }

    /** The image's scale, and the ranges its left and top edges must lie in. */
    private void assertImage(float scale, float minX, float maxX, float minY, float maxY) {
        float[] m = values();
        String at = "scale " + m[Matrix.MSCALE_X] + " at " + m[Matrix.MTRANS_X] + ", " + m[Matrix.MTRANS_Y];
        assertEquals(at, scale, m[Matrix.MSCALE_X], 1e-3);
        assertEquals(at, scale, m[Matrix.MSCALE_Y], 1e-3);
        // The bounds are widened by 1e-3, so a range whose min equals its max, as in the
        // double-tap checks, still accepts that exact value.
        assertTrue(at, m[Matrix.MTRANS_X] > minX - 1e-3 && m[Matrix.MTRANS_X] < maxX + 1e-3);
        assertTrue(at, m[Matrix.MTRANS_Y] > minY - 1e-3 && m[Matrix.MTRANS_Y] < maxY + 1e-3);
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
