/*
 * Supplies a color wheel that appears endless. The item count is Integer.MAX_VALUE and each
 * position shows LedColor.values()[position % NUM_COLORS], so the colors repeat. At most one
 * position is tracked as selected, and setItemPositionSelected rebinds the old and new positions
 * so the highlight moves.
 */
package io.intrepid.febrezehome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.utils.LedColor;
import io.intrepid.febrezehome.view.LedColorView;

public class LedColorPickerAdapter extends RecyclerView.Adapter<LedColorPickerAdapter.LedColorViewHolder> {

    /**
     * -1 means no position is selected yet.
     */
    private int selectedIndex = -1;

    @Override
    public LedColorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new LedColorViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final LedColorViewHolder holder, final int position) {
        // The modulo wraps any position onto a color; with 8 colors, for example, position 10
        // would show index 2. bindView clears the selection first, so toggling here always ends in
        // the selected state.
        holder.bindView(LedColor.values()[position % LedColor.NUM_COLORS]);
        if (position == selectedIndex) {
            holder.toggleSelectedState();
        }
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public void setItemPositionSelected(final int newIndex) {
        if (selectedIndex >= 0) {
            // Rebinding the old position clears its highlight, because bindView resets the
            // selection and that position no longer equals selectedIndex.
            notifyItemChanged(selectedIndex);
        }
        selectedIndex = newIndex;
        notifyItemChanged(newIndex);
    }

    public static class LedColorViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.color_view)
        LedColorView colorView;

        LedColorViewHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.led_color_wheel_item, parent, false));
            // Each item is sized to the parent's measured width divided by the segment count, and
            // to the full parent height. This needs the parent to be measured before holders are
            // created.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    parent.getMeasuredWidth() / LedColor.getNumColorSegments(),
                    parent.getMeasuredHeight()));

            ButterKnife.inject(this, itemView);
        }

        void bindView(final LedColor ledColor) {
            colorView.setColor(ledColor);
            colorView.setSelected(false);
        }

        void toggleSelectedState() {
            colorView.setSelected(!colorView.isSelected());
        }

        public LedColor getLedColor() {
            return colorView.getLedColor();
        }
    }
}
