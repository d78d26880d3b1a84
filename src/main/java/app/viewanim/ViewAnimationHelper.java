/*
 * Keeps a zero-length, fill-after Animation attached to one view and draws that view through it
 * with stored alpha, pivot, rotation, scale and translation values. getForView hands out one
 * helper per view, caching it in a weak map and replacing it once the view's animation is no
 * longer that helper. Each geometric setter records the old transformed bounds, changes its field,
 * then invalidates the union of the old and new bounds in the parent. applyMatrix builds the
 * transform in the same way for drawing (applyTransformation) and for bounds (computeBounds), so
 * the area redrawn matches the area drawn.
 */
package app.viewanim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, pivot, rotation, scale and translation to a view through a
 * zero-length animation that is kept after it ends, so these transforms can be
 * used on devices below api 11.
 */
public final class ViewAnimationHelper extends Animation {
    /**
     * True when the platform level is below 11; Build.VERSION.SDK is a string, so it is parsed
     * into an int before the comparison.
     */
    public static final boolean legacyApi;

    static {
        legacyApi = Integer.valueOf(Build.VERSION.SDK) < 11;
    }

    /**
     * Weak keys let a view be collected even while its helper is cached, and since each value
     * reaches its view only through a weak reference, the value does not keep the key alive.
     */
    private static final WeakHashMap<View, ViewAnimationHelper> animators = new WeakHashMap<View, ViewAnimationHelper>();
    /**
     * Held weakly so the helper never keeps its view alive; every use checks it for null and skips
     * the work when the view is gone.
     */
    private final WeakReference<View> viewRef;
    private final Camera camera = new Camera();
    /**
     * Alpha and both scales start at 1 so that a fresh helper draws the view unchanged.
     */
    private float alpha = 1;
    private float translationX, translationY, pivotX, pivotY, rotationZ,
            rotationX, rotationY;
    private float scaleX = 1, scaleY = 1;
    /**
     * While false, applyMatrix uses the view's centre as pivot and ignores pivotX and pivotY.
     */
    private boolean hasPivot;

    /**
     * A zero duration with fill-after makes the animation finish at once and keep its last
     * transformation, so the stored values stay applied until another animation replaces this one.
     */
    private ViewAnimationHelper(View owner) {
        setDuration(0);
        setFillAfter(true);
        owner.setAnimation(this);
        viewRef = new WeakReference<View>(owner);
    }

    /**
     * Steps run in order: rotation about the pivot, then scale about the pivot, then translation,
     * so translation is neither scaled nor rotated. Example for scale: width 100, no pivot (cx
     * 50), scaleX 2: postScale sends x 50 to 100, then the shift -(50/100)*(200-100) = -50 brings
     * it back to 50, so the pivot stays fixed.
     */
    private void applyMatrix(Matrix matrix, View view) {
        final float w = view.getWidth(), h = view.getHeight();
        final float cx = hasPivot ? pivotX : w / 2, cy = hasPivot ? pivotY : h / 2;
        final float rotX = rotationX, rotY = rotationY, rotZ = rotationZ;
        // Camera.getMatrix writes into the matrix, so the rotation comes first; preTranslate and
        // postTranslate move the pivot to the origin and back so the rotation turns about the
        // pivot.
        if (rotX != 0 || rotY != 0 || rotZ != 0) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotX);
            camera.rotateY(rotY);
            camera.rotateZ(-rotZ);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
        }
        final float sX = scaleX, sY = scaleY;
        if (sX != 1 || sY != 1) {
            matrix.postScale(sX, sY);
            matrix.postTranslate(-(cx / w) * (sX * w - w), -(cy / h)
                    * (sY * h - h));
        }
        matrix.postTranslate(translationX, translationY);
    }

    /**
     * Returns the helper attached to the view, creating a new one when none is
     * attached or the view's current animation is no longer this helper.
     *
     * @param view the view that animation properties should apply to
     * @return the view animator for that view
     */
    public static ViewAnimationHelper getForView(View view) {
        // A helper whose animation was replaced is discarded, and the new one starts from the
        // default values, not from the old helper's values.
        ViewAnimationHelper accessor = animators.get(view);
        if (accessor == null || accessor != view.getAnimation()) {
            accessor = new ViewAnimationHelper(view);
            animators.put(view, accessor);
        }
        return accessor;
    }

    /**
     * Scratch objects reused on every setter call to avoid allocations; the matrix is overwritten
     * by each computeBounds call.
     */
    private final RectF viewBounds = new RectF();
    private final RectF dirtyBounds = new RectF();
    private final Matrix matrix = new Matrix();

    /**
     * Maps the view's own rectangle through the current transform, shifts it by the view's left
     * and top into parent coordinates, and then swaps edges if needed so that left <= right and
     * top <= bottom for union and invalidate.
     */
    private void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        final Matrix m = matrix;
        m.reset();
        applyMatrix(m, view);
        m.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        if (bounds.right < bounds.left) {
            final float t = bounds.right;
            bounds.right = bounds.left;
            bounds.left = t;
        }
        if (bounds.bottom < bounds.top) {
            final float t = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = t;
        }
    }

    /**
     * The union covers both where the view was (saved by saveBounds) and where it is now; the
     * edges are floored and ceiled outward so partly covered pixels are redrawn. Nothing happens
     * once the view is gone or has no parent.
     */
    private void invalidateBounds() {
        final View v = viewRef.get();
        if (v == null || v.getParent() == null)
            return;

        final RectF bounds = dirtyBounds;
        computeBounds(bounds, v);
        bounds.union(viewBounds);
        ((View) v.getParent()).invalidate((int) Math.floor(bounds.left),
                (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right),
                (int) Math.ceil(bounds.bottom));
    }

    /**
     * Must run before the field changes, so viewBounds holds the area drawn with the old value.
     */
    private void saveBounds() {
        final View v = viewRef.get();
        if (v != null) {
            computeBounds(viewBounds, v);
        }
    }

    /**
     * Each geometric setter follows the same saveBounds, assign, invalidateBounds order and does
     * nothing when the value is unchanged.
     */
    public void setScaleX(float value) {
        if (scaleX != value) {
            saveBounds();
            scaleX = value;
            invalidateBounds();
        }
    }

    public void setScaleY(float value) {
        if (scaleY != value) {
            saveBounds();
            scaleY = value;
            invalidateBounds();
        }
    }

    public void setTranslationX(float value) {
        if (translationX != value) {
            saveBounds();
            translationX = value;
            invalidateBounds();
        }
    }

    public void setTranslationY(float value) {
        if (translationY != value) {
            saveBounds();
            translationY = value;
            invalidateBounds();
        }
    }

    /**
     * Turns an absolute x into a translation from the layout position; for example, with left 30,
     * setX(50) sets translationX to 20.
     */
    public void setX(float value) {
        final View view = viewRef.get();
        if (view != null) {
            setTranslationX(value - view.getLeft());
        }
    }

    public void setY(float value) {
        final View view = viewRef.get();
        if (view != null) {
            setTranslationY(value - view.getTop());
        }
    }

    /**
     * interpolatedTime is ignored because the transform depends only on the stored values.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final View view = viewRef.get();
        if (view == null)
            return;

        t.setAlpha(alpha);
        applyMatrix(t.getMatrix(), view);
    }

    public float getAlpha() {
        return alpha;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Scroll values come straight from the view, with 0 once the view has been collected.
     */
    public int getScrollX() {
        final View view = viewRef.get();
        if (view == null)
            return 0;
        return view.getScrollX();
    }

    public int getScrollY() {
        final View view = viewRef.get();
        if (view == null)
            return 0;
        return view.getScrollY();
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    /**
     * Layout left plus translation, the inverse of setX; 0 once the view is gone.
     */
    public float getX() {
        final View view = viewRef.get();
        if (view == null)
            return 0;
        return view.getLeft() + translationX;
    }

    public float getY() {
        final View view = viewRef.get();
        if (view == null)
            return 0;
        return view.getTop() + translationY;
    }

    /**
     * Alpha does not change the geometry, so the whole view is invalidated rather than a computed
     * bounds union.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            final View view = viewRef.get();
            if (view != null)
                view.invalidate();
        }
    }

    /**
     * The first call always applies, even with an equal value, because it switches from centre
     * pivot to explicit pivot; the other axis then uses its stored value (0 if never set), so on a
     * 100x80 view setPivotX(10) alone gives pivot (10, 0).
     */
    public void setPivotX(float pivotX) {
        if (!hasPivot || this.pivotX != pivotX) {
            saveBounds();
            hasPivot = true;
            this.pivotX = pivotX;
            invalidateBounds();
        }
    }

    public void setPivotY(float pivotY) {
        if (!hasPivot || this.pivotY != pivotY) {
            saveBounds();
            hasPivot = true;
            this.pivotY = pivotY;
            invalidateBounds();
        }
    }

    public void setRotationZ(float rotation) {
        if (rotationZ != rotation) {
            saveBounds();
            rotationZ = rotation;
            invalidateBounds();
        }
    }

    public void setRotationX(float rotation) {
        if (rotationX != rotation) {
            saveBounds();
            rotationX = rotation;
            invalidateBounds();
        }
    }

    public void setRotationY(float rotation) {
        if (rotationY != rotation) {
            saveBounds();
            rotationY = rotation;
            invalidateBounds();
        }
    }
}
