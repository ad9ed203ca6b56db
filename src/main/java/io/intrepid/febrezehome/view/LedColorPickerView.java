/*
 * A horizontal, snapping color strip with a fixed highlight frame over its center. init wires the
 * adapter, a horizontal LinearLayoutManager and a LinearSnapHelper, and starts far into the
 * position range so the strip can be flung either way. When scrolling settles, the item the snap
 * helper chose is marked selected in the adapter and reported to the listener. setColorSelected
 * goes the other way, turning a color into a position and scrolling there, while onSizeChanged
 * sizes the center frame to one color's width.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.adapter.LedColorPickerAdapter;
import io.intrepid.febrezehome.utils.LedColor;

public class LedColorPickerView extends FrameLayout{

    public interface ColorSelectedListener {
        void onLedColorSelected(LedColor color);
    }

    // Start in the middle of a very long list so the picker can scroll both ways
    private static final int START_INDEX = Integer.MAX_VALUE / 2 ;
    /**
     * This is the remainder of START_INDEX modulo the color count, so START_INDEX minus it is a
     * multiple of NUM_COLORS to count colors from.
     */
    private static final int SCROLL_TO_OFFSET = START_INDEX % LedColor.NUM_COLORS;
    private static final int NUM_SEGMENTS = LedColor.getNumColorSegments();
    private static final int SELECTION_OFFSET = NUM_SEGMENTS / 2;

    @InjectView(R.id.color_picker_recyclerview)
    RecyclerView colorPickerView;

    @InjectView(R.id.center_color_view)
    LedColorView centerColorSelector;

    private ColorSelectedListener listener;

    public LedColorPickerView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public LedColorPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0, 0);
    }

    public LedColorPickerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr, 0);
    }

    @TargetApi(21)
    public LedColorPickerView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context, attributeSet, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.led_color_picker_layout, this, true);
        ButterKnife.inject(this);

        final LedColorPickerAdapter adapter = new LedColorPickerAdapter();

        colorPickerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        colorPickerView.setLayoutManager(layoutManager);
        colorPickerView.scrollToPosition(START_INDEX);

        final SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(colorPickerView);

        colorPickerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the idle state is handled, so a fling reports one selection after the snap
                // has finished rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    LinearLayoutManager inSlm = (LinearLayoutManager)recyclerView.getLayoutManager();

                    // The snap view is the child the LinearSnapHelper aligns to the center, which
                    // is the item under the center frame. Its holder supplies both the adapter
                    // position and the LedColor.
                    View snapView = snapHelper.findSnapView(inSlm);
                    LedColorPickerAdapter.LedColorViewHolder snapViewHolder = (LedColorPickerAdapter.LedColorViewHolder) recyclerView.findContainingViewHolder(snapView);

                    if (snapViewHolder != null) {
                        int snapPosition = snapViewHolder.getAdapterPosition();

                        adapter.setItemPositionSelected(snapPosition);

                        if (listener != null) {
                            listener.onLedColorSelected(snapViewHolder.getLedColor());
                        }
                    }

                }
            }

        });


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The frame is one NUM_COLORS-th of the picker's width, full height and centered
        // horizontally. It is drawn selected, so its side borders show and its parts are at full
        // alpha.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getMeasuredWidth() / LedColor.NUM_COLORS, getMeasuredHeight());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        centerColorSelector.setLayoutParams(params);
        centerColorSelector.setSelected(true);
    }

    public void setColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    public void setColorSelected(LedColor color) {
        // START_INDEX minus SCROLL_TO_OFFSET is a multiple of NUM_COLORS, so itemPositionSelected
        // is that base plus the color's ordinal, and itemPosition lies SELECTION_OFFSET items
        // earlier. For example, with 10 colors and a SELECTION_OFFSET of 2, the base is
        // 1073741820, so ordinal 3 gives itemPositionSelected 1073741823 and itemPosition
        // 1073741821.
        int itemPosition = START_INDEX + (color.ordinal() - SCROLL_TO_OFFSET) - SELECTION_OFFSET;
        int itemPositionSelected = itemPosition + SELECTION_OFFSET;

        ((LedColorPickerAdapter) colorPickerView.getAdapter()).setItemPositionSelected(itemPositionSelected);
        // The scroll targets itemPosition rather than the selected position, and this method
        // itself does not call the listener.
        colorPickerView.scrollToPosition(itemPosition);

    }

}
