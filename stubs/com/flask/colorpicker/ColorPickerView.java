// Stand-in for the colour picker library's view: a grid of colour swatches and an optional hex field.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import unnamed.ColorSelectListener;

public class ColorPickerView extends LinearLayout implements TextWatcher {
    /**
     * Only FLOWER exists in this stub; the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int COLUMNS = 6;
    private final ColorSelectListener listener;
    private final EditText colorEdit;
    private int selectedColor;

    /**
     * Shows density swatches of hues around the wheel; colorEditTextColor is used only when
     * showColorEdit asks for the hex field.
     */
    public ColorPickerView(Context context, int initialColor, int density, ColorSelectListener listener,
                           boolean showColorEdit, int colorEditTextColor) {
        super(context);
        setOrientation(VERTICAL);
        this.listener = listener;
        selectedColor = initialColor;
        colorEdit = new EditText(context);
        colorEdit.setTextColor(colorEditTextColor);
        colorEdit.setText(String.format("#%08X", initialColor));
        colorEdit.addTextChangedListener(this);
        colorEdit.setVisibility(showColorEdit ? VISIBLE : GONE);
        GridLayout swatches = new GridLayout(context);
        swatches.setColumnCount(COLUMNS);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            View swatchView = new View(context);
            swatchView.setBackground(swatch);
            swatchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(color);
                    colorEdit.setText(String.format("#%08X", color));
                }
            });
            swatches.addView(swatchView, new LayoutParams(size, size));
        }
        addView(swatches);
        addView(colorEdit);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private void select(int color) {
        selectedColor = color;
        listener.onColorSelected(color);
    }

    @Override
    public void afterTextChanged(Editable text) {
        // An unreadable entry leaves the chosen colour as it was.
        try {
            int color = Color.parseColor(text.toString().trim());
            if (color != selectedColor) {
                select(color);
            }
        } catch (IllegalArgumentException e) {
            // not a colour yet
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
