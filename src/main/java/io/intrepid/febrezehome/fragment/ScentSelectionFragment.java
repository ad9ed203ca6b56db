/*
 * Shows the scent list, lets the user pick a preset or type a custom scent name, and announces
 * each change on the application bus. Arguments carry the starting scent by name; onCreateView
 * restores it into selectedScent and customScentName. Row clicks, the custom row's text edits and
 * its clicks all update selectedScent. They then route through onScentSelectionChanged or
 * updateScentHeaderText, which refresh the checkmarks, header, background and posted event. The
 * inner adapter reads the fragment's selectedScent and customScentName directly, so both must be
 * current before notifyDataSetChanged runs.
 */
package io.intrepid.febrezehome.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.OnboardingScentSelectedEvent;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.utils.TextChangeListener;

public class ScentSelectionFragment extends Fragment {

    public static final String TAG = ScentSelectionFragment.class.getSimpleName();
    public static final String ARG_ONBOARDING = "onboarding";

    @InjectView(R.id.container)
    LinearLayout container;

    @InjectView(R.id.scent_name)
    TextView scentHeader;

    @InjectView(R.id.listview)
    ListView listView;

    private Scent selectedScent;
    /**
     * Holds whatever was last typed in the custom row, even while a preset is selected, so
     * choosing the custom row later starts from that text.
     */
    private String customScentName = "";
    private ScentAdapter adapter;
    private boolean onboarding;

    /**
     * Use this factory method to create a new instance of this fragment with
     * the given scent selected. If the scent is null, no arguments are set.
     *
     * @param initialScent Scent to be currently selected
     * @return A new instance of this fragment.
     */
    public static ScentSelectionFragment newInstance(Scent initialScent) {
        return newInstance(initialScent, false);
    }

    /**
     * Use this factory method to create a new instance of this fragment in
     * the context of onboarding.
     *
     * @see {@link #newInstance(Scent)}
     */
    public static ScentSelectionFragment newOnboardingInstance(Scent initialScent) {
        return newInstance(initialScent, true);
    }

    /**
     * When initialScent is null no bundle is set, so onCreateView leaves selectedScent null and
     * onboarding false regardless of the flag passed in.
     */
    private static ScentSelectionFragment newInstance(Scent initialScent, boolean onboarding) {
        ScentSelectionFragment fragment = new ScentSelectionFragment();

        if (initialScent != null) {
            Bundle args = new Bundle();
            args.putString("scent_name", initialScent.getName());
            args.putBoolean(ARG_ONBOARDING, onboarding);

            fragment.setArguments(args);
        }

        return fragment;
    }

    /**
     * Inflate the view and restore the previously selected scent from the arguments.
     *
     * @param inflater           standard param
     * @param container          standard param
     * @param savedInstanceState standard param
     * @return A new view with the given selection and options
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scent_selection, container, false);
        ButterKnife.inject(this, v);

        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedScent = Scent.scentByName(arguments.getString("scent_name"));
            // A saved custom scent other than the bare CUSTOM constant carries a typed name;
            // copying its label seeds the custom row's input with it.
            if (selectedScent.isCustom() && selectedScent != Scent.CUSTOM) {
                customScentName = selectedScent.getLabel(getResources());
            }
            onboarding = arguments.getBoolean(ARG_ONBOARDING, false);
        }

        initListView();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the header, background and bus event on every resume; skipped when nothing is
        // selected because onScentSelectionChanged dereferences selectedScent.
        if (selectedScent != null) {
            onScentSelectionChanged();
        }
    }

    private void initListView() {
        adapter = new ScentAdapter(getActivity(), Scent.SCENTS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes Scent.SCENTS directly, which matches because the adapter is
                // built from that same array.
                Scent scent = Scent.SCENTS[position];
                if (scent == Scent.CUSTOM) {
                    // The CUSTOM row is replaced by a scent built from the current typed name, so
                    // the selection is never the CUSTOM constant itself.
                    scent = Scent.createWithCustomLabel(customScentName);
                }

                selectedScent = scent;

                onScentSelectionChanged();
            }
        });
    }

    /**
     * Update the view when the selected scent changes
     */
    private void onScentSelectionChanged() {
        // Rebinds the visible rows so the checkmark moves and the custom input's focusability
        // follows the new selection.
        adapter.notifyDataSetChanged();

        updateScentHeaderText();

        // Match the background to the selected scent
        container.setBackgroundResource(selectedScent.getBackgroundImageResource());

        // Announce the current selection
        FebrezeHomeApplication.bus.post(new OnboardingScentSelectedEvent(selectedScent));
    }

    private void updateScentHeaderText() {
        scentHeader.setText(selectedScent.getLabel(getResources()));
    }

    public class ScentAdapter extends ArrayAdapter<Scent> {

        /**
         * getItemViewType must return only values from 0 up to VIEW_TYPE_COUNT minus one, and the
         * count must cover both types.
         */
        public static final int VIEW_TYPE_DEFAULT = 0;
        public static final int VIEW_TYPE_CUSTOM = 1;
        public static final int VIEW_TYPE_COUNT = 2;

        public ScentAdapter(Context context, Scent[] scents) {
            super(context, 0, scents);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Scent scent = getItem(position);
            int type = getItemViewType(position);
            // The identity check alone would miss a selected custom scent, since clicks store a
            // scent built by createWithCustomLabel rather than CUSTOM. Any custom selection
            // therefore marks the CUSTOM row.
            boolean selected = scent == selectedScent
                    || (scent == Scent.CUSTOM && selectedScent != null && selectedScent.isCustom());

            int layoutId = type == VIEW_TYPE_CUSTOM ? R.layout.scent_selection_custom :
                    R.layout.scent_selection_item;

            // Inflating only when convertView is null is enough because getViewTypeCount and
            // getItemViewType keep ListView from recycling a row of the other layout into this
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            }

            ImageView scentCircle = (ImageView) convertView.findViewById(R.id.scent_circle);
            TextView scentName = (TextView) (convertView.findViewById(R.id.scent_name));

            // Colorize the circle, subtly.
            int color = ContextCompat.getColor(getActivity(), scent.getForegroundColor());
            // LIGHTEN blends the scent color into the circle's existing background drawable
            // instead of replacing it.
            scentCircle.getBackground().setColorFilter(color, PorterDuff.Mode.LIGHTEN);

            if (type == VIEW_TYPE_CUSTOM) {
                configureCustomScentInput(scentName, selected);
            } else {
                scentName.setText(scent.getLabel(getResources()));
            }

            ImageView selectedCheckbox = (ImageView) convertView.findViewById(R.id.selected_checkmark);
            selectedCheckbox.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            Scent scent = getItem(position);
            return scent == Scent.CUSTOM ? VIEW_TYPE_CUSTOM : VIEW_TYPE_DEFAULT;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        private void configureCustomScentInput(TextView editText, boolean selected) {
            editText.setHint(R.string.scent_custom_hint);
            // Rows are rebound on every selection change; setTextKeepState refreshes the text
            // while keeping the cursor and selection state.
            editText.setTextKeepState(customScentName);

            // The same listener instance is shared by every bind, so removing it first stops a
            // recycled view from collecting duplicate copies that would each fire per keystroke.
            editText.removeTextChangedListener(customScentTextChangedListener);
            editText.addTextChangedListener(customScentTextChangedListener);
            editText.setOnClickListener(customScentClickListener);
            editText.setOnEditorActionListener(customScentEditorActionListener);
            editText.setOnFocusChangeListener(customScentFocusChangeListener);
            // An unselected custom row cannot take focus, so a tap reaches
            // customScentClickListener, which selects the row before editing begins.
            editText.setFocusableInTouchMode(selected);
            editText.setFocusable(selected);

            if (selected) {
                editText.requestFocus(); // Only request focus if currently selected
            } else {
                // When another scent is selected, the keyboard opened for the custom row is
                // dismissed.
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

        private final TextChangeListener customScentTextChangedListener = new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "Pine" while a preset is selected only stores the text.
                // While a custom scent is selected, it also relabels that scent, refreshes the
                // header and posts the event. The list and background are left as they are.
                customScentName = s.toString();
                if (selectedScent.isCustom()) {
                    selectedScent.setCustomLabel(customScentName);
                    updateScentHeaderText();
                    FebrezeHomeApplication.bus.post(new OnboardingScentSelectedEvent(selectedScent));
                }
            }
        };

        private final View.OnClickListener customScentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clicks on an already custom selection do nothing here; editing proceeds through
                // focus and the text listener.
                if (!selectedScent.isCustom()) {
                    selectedScent = Scent.createWithCustomLabel(customScentName);
                    onScentSelectionChanged();
                    // Showing the keyboard is queued on the view so it runs after this handler
                    // returns, once the selection change has been applied to the row.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) view.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(view, 0);
                        }
                    });
                }
            }
        };

        private final TextView.OnEditorActionListener customScentEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Returning true consumes every editor action, so the only effect of pressing the
                // action key is hiding the keyboard.
                return true;
            }
        };

        private final View.OnFocusChangeListener customScentFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                TextView editView = (TextView) view;
                // The cursor is shown only while the custom input holds focus.
                editView.setCursorVisible(hasFocus);
            }
        };
    }
}
