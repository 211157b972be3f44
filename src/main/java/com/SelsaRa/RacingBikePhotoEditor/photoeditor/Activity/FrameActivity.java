/*
 * Shows four sticker drawables in a grid. A tap stores the chosen drawable in the static
 * selectedFrameRes, where the starting screen can read it, and finishes with RESULT_OK.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;

import java.util.ArrayList;

import unnamed.OverlayAdapter;
import unnamed.OverlayItem;

/**
 * Sticker picker: a tap puts the sticker's drawable in selectedFrameRes and returns RESULT_OK;
 * back returns no result, so nothing is added.
 */
public class FrameActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static int selectedFrameRes;
    private final ArrayList<OverlayItem> stickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        for (int sticker : new int[]{R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4}) {
            // Each sticker is both the thumbnail and the overlay, so the grid shows exactly the
            // picture that gets applied.
            stickers.add(new OverlayItem(sticker, sticker));
        }
        GridView grid = (GridView) findViewById(R.id.frame_grid);
        grid.setAdapter(new OverlayAdapter(this, stickers));
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes stickers directly, which holds because OverlayAdapter shows the items
        // in list order.
        selectedFrameRes = stickers.get(position).getOverlayRes();
        setResult(RESULT_OK);
        finish();
    }
}
