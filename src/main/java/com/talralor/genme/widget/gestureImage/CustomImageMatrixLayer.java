/*
 * Drives an image container's transform matrix for pan and zoom: it lays the image out
 * center-inside at a fit scale, then changes imageMatrix in response to pinch, scroll, tap and
 * long-press callbacks. Direct gestures in scaleByFactor and translateBy post changes straight to
 * the matrix, damped beyond the limits, and set needsBoundsCheck. On finger-up or cancel,
 * constrainTransform works out the scale and offset still needed and a 0-to-1 ValueAnimator plays
 * them. Zoom and restore commands take the same constrainTransform-then-animator path. Scale is
 * tracked as currentScale, the matrix x-scale divided by fitScale, so 1.0 means the fitted layout,
 * and each matrix change is pushed to the container and reported to the listener when one is set.
 */
package com.talralor.genme.widget.gestureImage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.renvozo.widget.layeredimageview.AbsLayerContainer;
import com.renvozo.widget.layeredimageview.LayeredImageView;

import layer.BaseLayer;

public class CustomImageMatrixLayer extends BaseLayer<AbsLayerContainer> implements
		ValueAnimator.AnimatorUpdateListener,
		Animator.AnimatorListener {


	private static final String TAG = CustomImageMatrixLayer.class.getSimpleName();


	/**
	 * Receives layout, matrix, translation, scale and display-rect updates; every call site checks
	 * for a null listener first, so passing null only silences the reports.
	 */
	public interface MatrixLayerListener {

		/**
		 * Called from updateDisplayRect with the image bounds in view coordinates, after the
		 * container padding offset is added.
		 */
		void onDisplayRectChanged(@NonNull CustomImageMatrixLayer layer,
			   @NonNull RectF display);

		/**
		 * The animation flag is false for finger drags in translateBy and true for animator
		 * frames, where the deltas are cumulative from the start of the animation rather than per
		 * frame.
		 */
		void onTranslated(@NonNull CustomImageMatrixLayer layer,
			   float deltaX,
			   float deltaY,
			   boolean animation);

		void onMatrixChanged(@NonNull CustomImageMatrixLayer layer,
			   @NonNull Matrix matrix);

		/**
		 * Called only from layoutImage, with the center-inside matrix and the image bounds it
		 * produces, offset by the container padding.
		 */
		void onLayoutChanged(@NonNull CustomImageMatrixLayer layer,
			   @NonNull Matrix matrix,
			   float fitScale, RectF boundBox);

		/**
		 * For pinches the factor is the damped per-event factor; for animator frames it is the
		 * cumulative factor since the animation started.
		 */
		void onScaled(@NonNull CustomImageMatrixLayer layer,
			   float factor,
			   float scale,
			   boolean animation);
	}

	/**
	 * Pinch actions.
	 */
	public enum PinchAction {
		NONE(0),
		SCALE(1),
		;

		private int mAction;

		PinchAction(int action) {
			mAction = action;
		}

		public int value() {
			return mAction;
		}

		/**
		 * Maps a stored int back to a constant; any value other than 1, including 0 and negatives,
		 * gives NONE.
		 */
		public static PinchAction valueOf(int action) {
			switch (action) {
				case 1:
					return SCALE;

				default:
					return NONE;
			}
		}

	}

	/**
	 * Scroll actions.
	 */
	public enum ScrollAction {
		NONE(0),
		SINGLE_POINTER_DRAG(1),
		MULTIPLE_POINTERS_DRAG(2),
		BOTH_SINGLE_AND_MULTIPLE(3),
		;

		private int mAction;

		ScrollAction(int action) {
			mAction = action;
		}

		public int value() {
			return mAction;
		}

		/**
		 * Only 1, 2 and 3 map to drag modes; any other value gives NONE.
		 */
		public static ScrollAction valueOf(int action) {
			switch (action) {
				case 1:
					return SINGLE_POINTER_DRAG;

				case 2:
					return MULTIPLE_POINTERS_DRAG;

				case 3:
					return BOTH_SINGLE_AND_MULTIPLE;

				default:
					return NONE;
			}
		}

	}

	/**
	 * Long-press actions.
	 */
	public enum LongPressAction {
		NONE(0),
		ZOOM_IN_TO_MAX_SCALE(1),
		ZOOM_OUT_TO_MIN_SCALE(2),
		ZOOM_IN_STEP_BY_STEP(3),
		ZOOM_OUT_STEP_BY_STEP(4),
		RESTORE(5),
		SCALE_MAX_OR_RESTORE(6),
		SCALE_MIN_OR_RESTORE(7),
		;

		private int mAction;

		LongPressAction(int action) {
			mAction = action;
		}

		public int value() {
			return mAction;
		}

		/**
		 * Values 1 to 7 map to the constants in declaration order; anything else falls back to
		 * NONE.
		 */
		public static LongPressAction valueOf(int action) {
			switch (action) {
				case 1:
					return ZOOM_IN_TO_MAX_SCALE;

				case 2:
					return ZOOM_OUT_TO_MIN_SCALE;

				case 3:
					return ZOOM_IN_STEP_BY_STEP;

				case 4:
					return ZOOM_OUT_STEP_BY_STEP;

				case 5:
					return RESTORE;

				case 6:
					return SCALE_MAX_OR_RESTORE;

				case 7:
					return SCALE_MIN_OR_RESTORE;

				default:
					return NONE;
			}
		}

	}

	/**
	 * Double-tap actions.
	 */
	public enum DoubleTapAction {
		NONE(0),
		ZOOM_IN_TO_MAX_SCALE(1),
		ZOOM_OUT_TO_MIN_SCALE(2),
		ZOOM_IN_STEP_BY_STEP(3),
		ZOOM_OUT_STEP_BY_STEP(4),
		RESTORE(5),
		SCALE_MAX_OR_RESTORE(6),
		SCALE_MIN_OR_RESTORE(7),
		;

		private int mAction;

		DoubleTapAction(int action) {
			mAction = action;
		}

		public int value() {
			return mAction;
		}

		public static DoubleTapAction valueOf(int action) {
			switch (action) {
				case 1:
					return ZOOM_IN_TO_MAX_SCALE;

				case 2:
					return ZOOM_OUT_TO_MIN_SCALE;

				case 3:
					return ZOOM_IN_STEP_BY_STEP;

				case 4:
					return ZOOM_OUT_STEP_BY_STEP;

				case 5:
					return RESTORE;

				case 6:
					return SCALE_MAX_OR_RESTORE;

				case 7:
					return SCALE_MIN_OR_RESTORE;

				default:
					return NONE;
			}
		}

	}

	/**
	 * Single-tap actions.
	 */
	public enum SingleTapAction {
		NONE(0),
		ZOOM_IN_TO_MAX_SCALE(1),
		ZOOM_OUT_TO_MIN_SCALE(2),
		ZOOM_IN_STEP_BY_STEP(3),
		ZOOM_OUT_STEP_BY_STEP(4),
		RESTORE(5),
		SCALE_MAX_OR_RESTORE(6),
		SCALE_MIN_OR_RESTORE(7),
		;

		private int mAction;

		SingleTapAction(int action) {
			mAction = action;
		}

		public int value() {
			return mAction;
		}

		public static SingleTapAction valueOf(int action) {
			switch (action) {
				case 1:
					return ZOOM_IN_TO_MAX_SCALE;

				case 2:
					return ZOOM_OUT_TO_MIN_SCALE;

				case 3:
					return ZOOM_IN_STEP_BY_STEP;

				case 4:
					return ZOOM_OUT_STEP_BY_STEP;

				case 5:
					return RESTORE;

				case 6:
					return SCALE_MAX_OR_RESTORE;

				case 7:
					return SCALE_MIN_OR_RESTORE;

				default:
					return NONE;
			}
		}

	}


	public interface RestoreCompletedListener {

		void onRestoreCompleted(@NonNull CustomImageMatrixLayer layer);

	}

	public interface ZoomCompletedListener {

		void onZoomCompleted(@NonNull CustomImageMatrixLayer layer);

	}


	/**
	 * A callback for matrix layer.
	 *
	 * @descr LayeredImageView: MaxtrixLayer 回调
	 */
	private MatrixLayerListener matrixListener;

	private RestoreCompletedListener restoreListener;

	private ZoomCompletedListener zoomListener;

	/**
	 * Current scale relative to the fit scale.
	 */
	private float currentScale;

	/**
	 * Fit scale of center-inside.
	 *
	 * @descr 适应屏幕尺寸的缩放倍数
	 */
	private float fitScale;

	private SingleTapAction singleTapAction = SingleTapAction.NONE;

	private DoubleTapAction doubleTapAction = DoubleTapAction.NONE;

	private LongPressAction longPressAction = LongPressAction.NONE;

	private ScrollAction scrollAction = ScrollAction.NONE;

	private PinchAction pinchAction = PinchAction.NONE;

	/**
	 * Limits are relative to the fit scale, so 3.0 means three times the center-inside size;
	 * constrainTransform clamps animated zooms into the range minScale to maxScale.
	 */
	private float maxScale = 3.0f;

	private float minScale = 0.5f;

	private float zoomInStep = 1.1f;

	private float zoomOutStep = 0.9f;

	/**
	 * Divisor for gesture motion while out of range; setDampingFactor keeps it between 1 and 5, so
	 * it is never zero.
	 */
	private int dampingFactor = 3;

	/**
	 * Together with fixedPivotY, a width and height used in place of the container size when
	 * computing fitScale; -1 in either one disables it.
	 */
	private int fixedPivotX = -1;

	private int fixedPivotY = -1;

	/**
	 * Content padding.
	 *
	 * @descr Container 中容纳图片的区域
	 */
	private Rect padding = new Rect();

	/**
	 * Only fraction 0 to 1 is read; the target change is held in the pending fields and applied
	 * proportionally on each frame.
	 */
	private @NonNull ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);

	private @NonNull RectF contentBounds = new RectF();

	private @NonNull Matrix imageMatrix = new Matrix();

	/**
	 * Allocated but not read by any method in this class.
	 */
	private @NonNull Matrix scratchMatrix = new Matrix(); // 临时变量

	/**
	 * Snapshot of imageMatrix when the animation starts; each frame rebuilds imageMatrix from it
	 * so deltas do not accumulate.
	 */
	private @NonNull Matrix animStartMatrix = new Matrix();

	private @NonNull RectF layoutRect = new RectF();

	private @NonNull RectF displayRect = new RectF();

	private int imageWidth;

	private int imageHeight;

	/**
	 * Scale center for animated zooms, read from the gesture detector focus when a zoom or restore
	 * is requested and also updated by every pinch.
	 */
	private float pivotX;

	private float pivotY;

	/**
	 * pendingTranslateX, pendingTranslateY and pendingScaleDelta are the full change an animation
	 * applies by its end; onAnimationEnd zeroes them.
	 */
	private float pendingTranslateX;

	private float pendingTranslateY;

	private float pendingScaleDelta;

	/**
	 * Set by pinch and drag so the next finger-up or cancel runs one snap-back; the handlers clear
	 * it before animating.
	 */
	private boolean needsBoundsCheck;

	/**
	 * Set by setImageSize when the dimensions really change, letting a non-forced layoutImage call
	 * redo the layout.
	 */
	private boolean sizeChanged;

	private boolean animating;

	/**
	 * Tells onAnimationEnd which completion listener to notify; both flags are cleared there
	 * whatever the listener state.
	 */
	private boolean restorePending;

	private boolean zoomPending;

	private boolean laidOut;

	public CustomImageMatrixLayer(
			AbsLayerContainer container,
			MatrixLayerListener listener,
			RestoreCompletedListener restoreListener,
			ZoomCompletedListener zoomListener) {

		super(container);

		this.matrixListener = listener;
		this.restoreListener = restoreListener;
		this.zoomListener = zoomListener;

		// Matrix scale type is required, otherwise the container would not apply the matrices this
		// layer sets.
		getContainer().setScaleType(ImageView.ScaleType.MATRIX);

		animator.addListener(this);
		animator.addUpdateListener(this);
		// The repeat count is left at its default of zero, so each start runs a single 0-to-1
		// pass.
		animator.setRepeatMode(ValueAnimator.RESTART);

		setAnimationDuration(250);

		// layoutImage does nothing until this is true, so it must stay the last step of
		// construction.
		laidOut = true;
	}

	/**
	 * Picks the limiting axis so the whole source fits. Example: container 1000x500 (ratio 2) and
	 * source 2000x500 (ratio 4) gives 2 < 4, so 1000/2000 = 0.5; a 400x400 source (ratio 1)
	 * instead gives 500/400 = 1.25.
	 */
	private float computeFitScale(int containerWidth, int containerHeight, int sourceWidth, int sourceHeight) {
		float containerAspectRatio = (float) containerWidth / (float) containerHeight;
		float sourceAspectRatio = (float) sourceWidth / (float) sourceHeight;
		if (containerAspectRatio < sourceAspectRatio) {
			return (float) containerWidth / (float) sourceWidth;
		} else {
			return (float) containerHeight / (float) sourceHeight;
		}
	}

	private void scaleByFactor(float factor) {
		// Ignores pinch input while an animation owns the matrix, since each frame rebuilds the
		// matrix from its start snapshot anyway.
		if (animator.isRunning()) {
			return;
		}

		// Damping:
		boolean shouldDamping = (currentScale < minScale || currentScale > maxScale);

		pivotX = getContainer().getGestureDetector().getFocusX();
		pivotY = getContainer().getGestureDetector().getFocusY();
		// When already outside the limits, only a fraction of the change is applied. Example:
		// factor 1.3 with dampingFactor 3 gives 1 + 0.3/3 = 1.1.
		float scale = shouldDamping ? 1.0f + (factor - 1.0f) / (float) dampingFactor : factor;

		imageMatrix.postScale(scale, scale, pivotX, pivotY);
		getContainer().setImageMatrix(imageMatrix);
		if (null != matrixListener) {
			// Refreshes currentScale before reporting so onScaled receives the post-scale value.
			updateScaleFromMatrix(imageMatrix);
			matrixListener.onMatrixChanged(this, imageMatrix);
			matrixListener.onScaled(this, scale, currentScale, false);
		}
		needsBoundsCheck = true;
	}

	@Deprecated
	public CustomImageMatrixLayer(AbsLayerContainer container, Context context, MatrixLayerListener listener) {
		// The context argument is not used; it delegates with no completion listeners.
		this(container, listener, null, null);
	}

	private void setImageSize(int width, int height) {
		// Zero or negative sizes are ignored, so earlier dimensions are kept; equal sizes leave
		// sizeChanged untouched.
		if (width > 0 && height > 0) {
			if (width != imageWidth || height != imageHeight) {
				imageWidth = width;
				imageHeight = height;
				sizeChanged = true;
			}
		}
	}

	private void animateSnapBack() {
		// Animates only when constrainTransform reports a correction; a neutral factor of 1 means
		// it checks position and range without adding zoom.
		if (constrainTransform(0.0f, 0.0f, 1.0f, false)) {
			animator.start();
		}
	}

	private void translateBy(float deltaX, float deltaY) {
		if (animator.isRunning()) {
			return;
		}

		// A drag axis is damped when the image is narrower than the content bounds on it or
		// already shows a gap at either edge. Uses displayRect as last refreshed through
		// onSetImageMatrix.
		boolean wDragDamping = displayRect.width() < contentBounds.width() ||
				(displayRect.left > contentBounds.left || displayRect.right < contentBounds.right);
		boolean hDragDamping = displayRect.height() < contentBounds.height() ||
				(displayRect.top > contentBounds.top || displayRect.bottom < contentBounds.bottom);
		// Example: a 30 px horizontal drag with an edge gap and dampingFactor 3 moves the image 10
		// px.
		float dx = wDragDamping ? deltaX / (float) dampingFactor : deltaX;
		float dy = hDragDamping ? deltaY / (float) dampingFactor : deltaY;

		imageMatrix.postTranslate(dx, dy);
		getContainer().setImageMatrix(imageMatrix);
		if (null != matrixListener) {
			matrixListener.onMatrixChanged(this, imageMatrix);
			matrixListener.onTranslated(this, dx, dy, false);
		}
		needsBoundsCheck = true;
	}

	private void updateDisplayRect(Matrix matrix) {
		if (hasImageSize()) {
			// Maps the untransformed image bounds through the matrix, then shifts by the container
			// padding to get view coordinates used by containsPoint and canScrollHorizontally.
			displayRect.set(0.0f, 0.0f, imageWidth, imageHeight);
			matrix.mapRect(displayRect);
			displayRect.offset(getContainer().getPaddingLeft(), getContainer().getPaddingTop());
			if (null != matrixListener) {
				matrixListener.onDisplayRectChanged(this, displayRect);
			}
		}
	}

	private void updateScaleFromMatrix(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		// Uses the x-scale entry only. Example: matrix scale 2.5 with fitScale 1.25 gives
		// currentScale 2.
		currentScale = values[Matrix.MSCALE_X] / fitScale;
	}

	// 目的让 image 在合适的位置，保持缩放系数
	private boolean constrainTransform(float deltaX, float deltaY, float factor, boolean toRestore) {
		// Returns whether a correction is needed and leaves the target change in the pending
		// fields for onAnimationUpdate; with no image size it returns false and changes nothing.
		if (hasImageSize()) {
			boolean script = false;

			// 有可能缩放越界了
			float scale = currentScale * factor;
			// Clamps the requested factor so the final relative scale stays in range. Example:
			// currentScale 2.5, factor 1.5 would give 3.75 above maxScale 3, so factor becomes
			// 3/2.5 = 1.2.
			if (scale < minScale) {
				factor = minScale / currentScale;
				script = true;
			} else if (scale > maxScale) {
				factor = maxScale / currentScale;
				script = true;
			}
			pendingScaleDelta = factor - 1.0f;

			pendingTranslateX = deltaX;
			pendingTranslateY = deltaY;
			// A local rect separate from the field of the same name, so this preview leaves the
			// displayRect read by translateBy and containsPoint unchanged.
			RectF displayRect = new RectF();
			displayRect.set(0.0f, 0.0f, imageWidth, imageHeight);
			// Previews the end state; onAnimationStart later resets animStartMatrix to
			// imageMatrix, so here it only serves to compute the resulting bounds.
			animStartMatrix.set(imageMatrix);
			animStartMatrix.postScale(factor, factor, pivotX, pivotY);
			animStartMatrix.postTranslate(deltaX, deltaY);
			animStartMatrix.mapRect(displayRect);

			// 有可能缩放或者移动越界了
			displayRect.offset(getContainer().getPaddingLeft(), getContainer().getPaddingTop());
			// Restore always centers on both axes; this path does not set the return flag itself,
			// and restoreScale starts the animator without checking it.
			if (toRestore) { // 中心点
				pendingTranslateX += contentBounds.centerX() - displayRect.centerX();
				pendingTranslateY += contentBounds.centerY() - displayRect.centerY();
			} else {
				// Four cases by which axes fit: an axis that fits is centered, an axis that
				// overflows has any exposed edge pulled back flush with the content bounds.
				if (displayRect.width() <= contentBounds.width() && displayRect.height() <= contentBounds.height()) { // 1
					if (displayRect.centerX() != contentBounds.centerX() || displayRect.centerY() != contentBounds.centerY()) {
						pendingTranslateX += contentBounds.centerX() - displayRect.centerX();
						pendingTranslateY += contentBounds.centerY() - displayRect.centerY();
						script = true;
					}
				} else if ((displayRect.width() <= contentBounds.width() && displayRect.height() > contentBounds.height())) { // 2
					if (displayRect.centerX() != contentBounds.centerX()) {
						pendingTranslateX += contentBounds.centerX() - displayRect.centerX();
						script = true;
					}
					if (displayRect.top > contentBounds.top) {
						pendingTranslateY += contentBounds.top - displayRect.top;
						script = true;
					} else if (displayRect.bottom < contentBounds.bottom) {
						pendingTranslateY += contentBounds.bottom - displayRect.bottom;
						script = true;
					}
				} else if (displayRect.width() > contentBounds.width() && displayRect.height() <= contentBounds.height()) { // 3
					if (displayRect.centerY() != contentBounds.centerY()) {
						pendingTranslateY += contentBounds.centerY() - displayRect.centerY();
						script = true;
					}
					if (displayRect.left > contentBounds.left) {
						pendingTranslateX += contentBounds.left - displayRect.left;
						script = true;
					} else if (displayRect.right < contentBounds.right) {
						pendingTranslateX += contentBounds.right - displayRect.right;
						script = true;
					}
				} else if (displayRect.width() > contentBounds.width() && displayRect.height() > contentBounds.height()) { // 4
					// Example: content bounds 0 to 1000 and an image spanning 50 to 1500 leave a
					// gap on the left, so pendingTranslateX gets 0 - 50 = -50.
					if (displayRect.left > contentBounds.left) {
						pendingTranslateX += contentBounds.left - displayRect.left;
						script = true;
					} else if (displayRect.right < contentBounds.right) {
						pendingTranslateX += contentBounds.right - displayRect.right;
						script = true;
					}

					if (displayRect.top > contentBounds.top) {
						pendingTranslateY += contentBounds.top - displayRect.top;
						script = true;
					} else if (displayRect.bottom < contentBounds.bottom) {
						pendingTranslateY += contentBounds.bottom - displayRect.bottom;
						script = true;
					}
				}
			}
			return script;
		}
		return false;
	}

	protected boolean hasImageSize() {
		return (imageHeight > 0 && imageWidth > 0);
	}

	private void layoutImage(boolean force, int containerWidth, int containerHeight) {
		if (laidOut) {
			// A forced call relays out even if the size is unchanged, which onSizeChanged and
			// relayoutImage rely on.
			if (sizeChanged || force) {
				sizeChanged = false;

				final int sourceWidth = imageWidth;
				final int sourceHeight = imageHeight;
				// Save the fit scale.
				if (fixedPivotX != -1 && fixedPivotY != -1) {
					fitScale = computeFitScale(fixedPivotX, fixedPivotY, sourceWidth, sourceHeight);
				} else {
					// padding can be null after setContentPadding(null); the full container size
					// is then used.
					if (null != padding) {
						fitScale = computeFitScale(
								containerWidth - padding.left - padding.right,
								containerHeight - padding.top - padding.bottom,
								sourceWidth,
								sourceHeight);
					} else {
						fitScale = computeFitScale(containerWidth, containerHeight, sourceWidth, sourceHeight);
					}
				}
				// Re-layout image by center-inside.
				imageMatrix.setScale(fitScale, fitScale);
				// Centers the scaled image. Example: container 1000x500, image 400x400, fitScale
				// 1.25 gives a 500x500 image translated by (250, 0).
				imageMatrix.postTranslate((containerWidth - sourceWidth * fitScale) / 2.0f, (containerHeight - sourceHeight * fitScale) / 2.0f);
				getContainer().setImageMatrix(imageMatrix);
				if (null != matrixListener) {
					matrixListener.onMatrixChanged(this, imageMatrix);
				}

				int paddingLeft = getContainer().getPaddingLeft();
				int paddingTop = getContainer().getPaddingTop();
				layoutRect.set(0.0f, 0.0f, sourceWidth, sourceHeight);
				imageMatrix.mapRect(layoutRect);
				layoutRect.offset(paddingLeft, paddingTop);
				// The fitted layout is the reference point, so relative scale resets to 1.
				currentScale = 1.0f;
				if (null != matrixListener) {
					matrixListener.onLayoutChanged(this, imageMatrix, fitScale, layoutRect);
				}
			}
		}
	}


	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Clears the pending change so a later start without constrainTransform does not replay
		// it.
		pendingTranslateX = 0.0f;
		pendingTranslateY = 0.0f;
		pendingScaleDelta = 0.0f;
		animating = false;
		if (restorePending) {
			if (null != restoreListener) {
				restoreListener.onRestoreCompleted(this);
			}
		}
		restorePending = false;
		if (zoomPending) {
			if (null != zoomListener) {
				zoomListener.onZoomCompleted(this);
			}
		}
		zoomPending = false;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Snapshots the current matrix so every frame applies the pending fraction to the same
		// base.
		animStartMatrix.set(imageMatrix);
		animating = true;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (animating) {
			float fraction = animation.getAnimatedFraction();
			// Example: pendingScaleDelta 1 (factor 2) at fraction 0.5 gives a frame scale of 1.5.
			float deltaScale = pendingScaleDelta * fraction + 1.0f;
			float deltaX = pendingTranslateX * fraction;
			float deltaY = pendingTranslateY * fraction;

			imageMatrix.set(animStartMatrix);
			imageMatrix.postTranslate(deltaX, deltaY);
			// Shifting the pivot by the same delta makes translate-then-scale equal to scaling
			// about the pivot then translating, which matches the end state previewed in
			// constrainTransform.
			float px = pivotX + deltaX;
			float py = pivotY + deltaY;
			imageMatrix.postScale(deltaScale, deltaScale, px, py);
			getContainer().setImageMatrix(imageMatrix);

			if (null != matrixListener) {
				matrixListener.onMatrixChanged(this, imageMatrix);
				if (deltaX != 0.0f || deltaY != 0.0f) {
					matrixListener.onTranslated(this, deltaX, deltaY, true);
				}
				updateScaleFromMatrix(imageMatrix);
				matrixListener.onScaled(this, deltaScale, currentScale, true);
			}
		}
	}

	public void relayoutImage() {
		// currentScale stays 0 until a first layout or matrix update, so this skips relayout
		// before an image has been placed.
		if (0.0f != currentScale) {
			layoutImage(true,
					getContainer().getWidth() - getContainer().getPaddingLeft() - getContainer().getPaddingRight(),
					getContainer().getHeight() - getContainer().getPaddingTop() - getContainer().getPaddingBottom());
		}
	}

	public boolean isAtOriginalScale() {
		// Tolerance absorbs float error from matrix math, so a scale of 1.0000004 still counts as
		// the fitted size.
		return Math.abs(currentScale - 1.0f) < 0.000001f;
	}

	public boolean containsPoint(MotionEvent e) {
		return displayRect.contains(e.getX(), e.getY());
	}

	/**
	 * 缩放到最大值或者复原
	 */
	public void scaleToMaxOrRestore() {
		if (isAtOriginalScale()) {
			zoomToMax();
		} else {
			restoreScale();
		}
	}

	/**
	 * 缩放到最小值或者复原
	 */
	public void scaleToMinOrRestore() {
		if (isAtOriginalScale()) {
			zoomToMin();
		} else {
			restoreScale();
		}
	}

	public void restoreScale() {
		if (!animator.isRunning()) {
			// Inverts the relative scale. Example: currentScale 2 gives factor 0.5, returning to
			// the fit scale with the image centered.
			float factor = 1.0f / currentScale;
			pivotX = getContainer().getGestureDetector().getFocusX();
			pivotY = getContainer().getGestureDetector().getFocusY();
			constrainTransform(0.0f, 0.0f, factor, true);
			// The animator starts even when nothing moves, so the restore listener is still
			// notified on animation end.
			restorePending = true;
			animator.start();
		}
	}

	public void setAnimationDuration(int duration) {
		if (duration < 0) {
			duration = 0;
		}
		animator.setDuration(duration);
	}

	public void setAnimationInterpolator(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	public void setDampingFactor(int factor) {
		// Set actual value.
		if (factor < 1) {
			factor = 1;
		} else if (factor > 5) {
			factor = 5;
		}
		dampingFactor = factor;
	}

	public void setDoubleTapAction(DoubleTapAction action) {
		doubleTapAction = action;
	}

	/**
	 * 设置容纳图片的区域
	 * @param padding
	 */
	public void setContentPadding(Rect padding) {
		// The rect is stored, not copied; it is read on each layoutImage call that does not use
		// the fixed size.
		this.padding = padding;
	}

	/**
	 * Fixed area size used to compute the fit scale; -1 disables it.
	 */
	public void setFixedPivot(int pivotX, int pivotY) {
		this.fixedPivotY = pivotY;
		this.fixedPivotX = pivotX;
	}

	public void setLongPressAction(LongPressAction action) {
		longPressAction = action;
	}

	/**
	 * Set the maximum scale-factor.
	 *
	 * @param  maxScale
	 *         The maximum scale-factor, must be greater
	 *         than or equal to {@code 1.0f}.
	 */
	public void setMaxScale(float maxScale) {
		// Set actual value.
		if (maxScale < 1.0f) {
			maxScale = 1.0f;
		}
		this.maxScale = maxScale;
	}

	/**
	 * Set the minimum scale-factor.
	 *
	 * @param  minScale
	 *         The minimum scale-factor, must be greater
	 *         than {@code 0.0f}, and less than or equal to {@code 1.0f}.
	 */
	public void setMinScale(float minScale) {
		// Set actual value.
		if (minScale > 1.0f || minScale <= 0.0f) {
			minScale = 1.0f;
		}
		this.minScale = minScale;
	}

	public void setPinchAction(PinchAction action) {
		pinchAction = action;
	}

	public void setScrollAction(ScrollAction action) {
		scrollAction = action;
	}

	public void setSingleTapAction(SingleTapAction action) {
		singleTapAction = action;
	}

	public void setZoomInStep(float step) {
		// Set actual value.
		if (step < 1.0f) {
			step = 1.0f;
		}
		zoomInStep = step;
	}

	public void setZoomOutStep(float step) {
		// Set actual value.
		if (step > 1.0f || step <= 0.0f) {
			step = 1.0f;
		}
		zoomOutStep = step;
	}

	public void zoomIn(float factor) {
		// Requests made while an animation runs are dropped, not queued.
		if (!animator.isRunning() && factor > 1.0f) {
			zoomPending = true;
			pivotX = getContainer().getGestureDetector().getFocusX();
			pivotY = getContainer().getGestureDetector().getFocusY();
			constrainTransform(0.0f, 0.0f, factor, false);
			animator.start();
		}
	}

	public void zoomToMax() {
		if (!animator.isRunning()) {
			zoomPending = true;
			// Target is absolute: example maxScale 3 at currentScale 1.5 gives factor 2.
			float factor = maxScale / currentScale;
			pivotX = getContainer().getGestureDetector().getFocusX();
			pivotY = getContainer().getGestureDetector().getFocusY();
			constrainTransform(0.0f, 0.0f, factor, false);
			animator.start();
		}
	}

	public void zoomOut(float factor) {
		if (!animator.isRunning() && factor < 1.0f) {
			zoomPending = true;
			pivotX = getContainer().getGestureDetector().getFocusX();
			pivotY = getContainer().getGestureDetector().getFocusY();
			constrainTransform(0.0f, 0.0f, factor, false);
			animator.start();
		}
	}

	public void zoomToMin() {
		if (!animator.isRunning()) {
			zoomPending = true;
			float factor = minScale / currentScale;
			pivotX = getContainer().getGestureDetector().getFocusX();
			pivotY = getContainer().getGestureDetector().getFocusY();
			constrainTransform(0.0f, 0.0f, factor, false);
			animator.start();
		}
	}


	@Override
	public boolean onPinchBegin(LayeredImageView view) {
		// Accepts the pinch only while enabled; with PinchAction NONE, onPinch still consumes the
		// events without scaling.
		return isEnabled();
	}

	@Override
	public boolean onPinch(LayeredImageView view) {
		if (isEnabled()) {
			switch (pinchAction) {
				case SCALE:
					scaleByFactor(view.getScaleFactor());
					break;

				case NONE:
				default:
					break;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Reports no scroll when the image edge in that direction already reaches the view edge,
		// letting a parent take the gesture.
		if (direction > 0 && displayRect.right <= getContainer().getWidth() || direction < 0 && displayRect.left >= 0.0f) {
			return false;
		}
		return true;
	}

	@Override
	public void onCancel(PointF point, MotionEvent e) {
		if (isEnabled()) {
			// The animator check leaves the flag set when an animation is running, so a later
			// finger-up can still snap back.
			if (needsBoundsCheck && !animator.isRunning()) {
				needsBoundsCheck = false;
				animateSnapBack();
			}
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3) {
		// Returns true whenever enabled, including for NONE, so the double tap is consumed.
		if (isEnabled()) {
			switch (doubleTapAction) {
				case ZOOM_IN_TO_MAX_SCALE:
					zoomToMax();
					break;

				case ZOOM_OUT_TO_MIN_SCALE:
					zoomToMin();
					break;

				case ZOOM_IN_STEP_BY_STEP:
					zoomIn(zoomInStep);
					break;

				case ZOOM_OUT_STEP_BY_STEP:
					zoomOut(zoomOutStep);
					break;

				case RESTORE:
					restoreScale();
					break;

				case SCALE_MAX_OR_RESTORE:
					scaleToMaxOrRestore();
					break;

				case SCALE_MIN_OR_RESTORE:
					scaleToMinOrRestore();
					break;

				case NONE:
				default:
					break;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Runs whatever isEnabled reports, unlike the pinch, scroll and double-tap handlers.
		switch (longPressAction) {
			case ZOOM_IN_TO_MAX_SCALE:
				zoomToMax();
				break;

			case ZOOM_OUT_TO_MIN_SCALE:
				zoomToMin();
				break;

			case ZOOM_IN_STEP_BY_STEP:
				zoomIn(zoomInStep);
				break;

			case ZOOM_OUT_STEP_BY_STEP:
				zoomOut(zoomOutStep);
				break;

			case RESTORE:
				restoreScale();
				break;

			case SCALE_MAX_OR_RESTORE:
				scaleToMaxOrRestore();
				break;

			case SCALE_MIN_OR_RESTORE:
				scaleToMinOrRestore();
				break;

			case NONE:
			default:
				break;
		}
	}

	@Override
	public boolean onMajorFingerUp(MotionEvent e) {
		if (isEnabled()) {
			if (needsBoundsCheck && !animator.isRunning()) {
				needsBoundsCheck = false;
				animateSnapBack();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onMinorFingerUp(MotionEvent e) {
		if (isEnabled()) {
			if (needsBoundsCheck && !animator.isRunning()) {
				needsBoundsCheck = false;
				animateSnapBack();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
		if (isEnabled()) {
			switch (scrollAction) {
				case SINGLE_POINTER_DRAG:
					if (e2.getPointerCount() == 1) {
						// Distances are negated so the image moves opposite to the reported scroll
						// distance; the pointer-count checks select single- or multi-finger drags.
						translateBy(-x, -y);
					}
					break;

				case MULTIPLE_POINTERS_DRAG:
					if (e2.getPointerCount() > 1) {
						translateBy(-x, -y);
					}
					break;

				case BOTH_SINGLE_AND_MULTIPLE:
					translateBy(-x, -y);
					break;

				case NONE:
				default:
					break;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onSingleTap(MotionEvent e1, MotionEvent e2) {
		// Like onLongPress, dispatches without checking isEnabled.
		switch (singleTapAction) {
			case ZOOM_IN_TO_MAX_SCALE:
				zoomToMax();
				break;

			case ZOOM_OUT_TO_MIN_SCALE:
				zoomToMin();
				break;

			case ZOOM_IN_STEP_BY_STEP:
				zoomIn(zoomInStep);
				break;

			case ZOOM_OUT_STEP_BY_STEP:
				zoomOut(zoomOutStep);
				break;

			case RESTORE:
				restoreScale();
				break;

			case SCALE_MAX_OR_RESTORE:
				scaleToMaxOrRestore();
				break;

			case SCALE_MIN_OR_RESTORE:
				scaleToMinOrRestore();
				break;

			case NONE:
			default:
				break;
		}
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		final int paddingLeft = getContainer().getPaddingLeft();
		final int paddingRight = getContainer().getPaddingRight();
		final int paddingTop = getContainer().getPaddingTop();
		final int paddingBottom = getContainer().getPaddingBottom();
		final int containerWidth = width - paddingLeft - paddingRight;
		final int containerHeight = height - paddingTop - paddingBottom;

		// Content bounds are refreshed before layout so later bounds checks use the new size.
		contentBounds.set(getContainer().getContentBounds());
		final Drawable drawable = getContainer().getDrawable();
		if (drawable != null) {
			setImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			// Forced, because a new view size needs a new fit scale even when the image size is
			// unchanged.
			layoutImage(true, containerWidth, containerHeight);
		}
	}

	@Override
	public void onSetImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			setImageSize(bitmap.getWidth(), bitmap.getHeight());
			// Passes the container's full width and height, whereas the drawable and resize paths
			// subtract the padding.
			layoutImage(false, getContainer().getWidth(), getContainer().getHeight());
		}
	}

	@Override
	public void onSetImageDrawable(Drawable drawable) {
		if (drawable != null) {
			setImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			layoutImage(false,
					getContainer().getWidth() - getContainer().getPaddingLeft() - getContainer().getPaddingRight(),
					getContainer().getHeight() - getContainer().getPaddingTop() - getContainer().getPaddingBottom());
		}
	}

	@Override
	public void onSetImageMatrix(Matrix matrix) {
		// Keeps displayRect and currentScale in step with each matrix reported to this layer,
		// including ones not set by it.
		updateDisplayRect(matrix);
		updateScaleFromMatrix(matrix);
	}

}
