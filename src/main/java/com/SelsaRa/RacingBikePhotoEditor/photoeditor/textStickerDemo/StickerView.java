/*
 * Wraps one content view with a delete control at its top left and a scale control at its bottom
 * right, centred in the parent, and handles its own gestures. Dragging the body moves the view
 * once the finger passes the touch slop. Touches on the scale control go to scaleAndRotate, which
 * measures the finger from the view's centre in screen coordinates. The delete control removes the
 * view from its parent. Drag state lives in lastX, lastY and moved, and scale state in the start
 * fields; each set is reset on its own ACTION_DOWN.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.textStickerDemo;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;

/**
 * A sticker over the picture: its content can be dragged, the scale control resizes and rotates
 * it, and the delete control removes it. A touch first asks the callback to hide every sticker's
 * controls; a tap then counts as a click.
 */
public class StickerView extends FrameLayout {
    /**
     * Called on every ACTION_DOWN on the body, before any drag starts.
     */
    public interface StickerCallback {
        void onHideControls();
    }

    private final StickerCallback callback;
    private final ImageView deleteControl, scaleControl;
    private float lastX, lastY;
    private boolean moved;
    private float startDistance, startAngle, startScale, startRotation;

    protected StickerView(Context context, StickerCallback callback, View content) {
        super(context);
        this.callback = callback;
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Controls are 24 dp squares. The content gets half a control of margin on every side, so
        // each control's centre sits on a content corner. For example, 36 px controls at density
        // 1.5 give 18 px margins.
        int controlSize = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        addView(content, contentParams);
        deleteControl = addControl(R.drawable.sticker_delete, Gravity.TOP | Gravity.LEFT, controlSize);
        // Deleting casts getParent to ViewGroup, so the sticker must be inside a ViewGroup when
        // the control is tapped.
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        scaleControl = addControl(R.drawable.sticker_scale, Gravity.BOTTOM | Gravity.RIGHT, controlSize);
        scaleControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                scaleAndRotate(event);
                // Returning true keeps the whole gesture on the control, so the body's
                // onTouchEvent never sees it and does not drag.
                return true;
            }
        });
    }

    private ImageView addControl(int drawable, int gravity, int size) {
        ImageView control = new ImageView(getContext());
        control.setImageResource(drawable);
        addView(control, new LayoutParams(size, size, gravity));
        return control;
    }

    public void setControlItemsHidden(boolean hidden) {
        deleteControl.setVisibility(hidden ? INVISIBLE : VISIBLE);
        scaleControl.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    /**
     * The finger's distance and angle from the sticker's centre, against those where it went
     * down, give the scale and the rotation.
     */
    private void scaleAndRotate(MotionEvent event) {
        int[] parentOnScreen = new int[2];
        ((View) getParent()).getLocationOnScreen(parentOnScreen);
        // Raw coordinates are screen coordinates, so the centre is built the same way: the
        // parent's screen position, plus this view's x and y (which include translation), plus
        // half its unscaled size. With the default centre pivot, this point stays fixed while the
        // sticker scales and turns.
        float dx = event.getRawX() - (parentOnScreen[0] + getX() + getWidth() / 2f);
        float dy = event.getRawY() - (parentOnScreen[1] + getY() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDistance = distance;
            startAngle = angle;
            startScale = getScaleX();
            startRotation = getRotation();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
            float scale = startScale * distance / startDistance;
            setScaleX(scale);
            setScaleY(scale);
            // The change in the finger's angle around the centre is added to the starting
            // rotation, so the sticker turns exactly as far as the finger does.
            setRotation(startRotation + angle - startAngle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                callback.onHideControls();
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Before the slop is passed, lastX and lastY stay at the down point, so small
                // moves add up until they cross it and the touch can still count as a tap. After
                // that, every move drags without the check.
                if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A touch that never passed the slop counts as a tap, and performClick runs
                    // any click listener set on the sticker.
                    performClick();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later moves and the up
        // arrive here.
        return true;
    }
}
