/*
 * Shows the measurement-unit choices from the settings_measurements array as a vertical list, with
 * the row matching the current AppSettings metric flag marked. Tapping a row toggles its check
 * icon. Selecting a row saves the choice at once by setting the metric flag to whether the row's
 * value equals the unit_metric string, and then every row is redrawn from selectedUnit. The
 * adapter's titles and unitValues come from the same array, so row text and saved value correspond
 * by position.
 */
package com.dorrara.dorrara.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.layoutbindings.UnitItemBinding;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class SettingUnitActivity extends BaseActivity2 {

    @BindView(R.id.voicesList)
    RecyclerView voicesList;
    private UnitAdapter unitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_setting_unit);
        ButterKnife.bind(this);
        // With no window background, only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        AnalyticsTracker.getInstance().trackPage(getScreenName(), "unit");
        setTopBarTitle(R.string.measurement_units);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // The list keeps one row per array entry, so its size can be treated as fixed.
        voicesList.setHasFixedSize(true);
        voicesList.setLayoutManager(llm);
        String[] mStrings = getResources().getStringArray(R.array.settings_measurements);
        String currentUnit;
        // currentUnit must equal one array entry, ignoring case, for a row to start checked.
        if (AppSettings.INSTANCE.isMetric()) {
            currentUnit = getResources().getString(R.string.unit_metric);
        } else {
            currentUnit = getResources().getString(R.string.unit_us);
        }

        List<String> titles = Arrays.asList(mStrings);
        unitAdapter = new UnitAdapter(currentUnit, titles);
        voicesList.setAdapter(unitAdapter);
    }

    protected void setTopBarTitle(int resId) {
        TextView topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        topBarTitle.setText(resId);
    }

    @Override
    protected String getScreenName() {
        return "setting";
    }

    private static class MeasurementViewHolder extends RecyclerView.ViewHolder {
        public final UnitItemBinding binding;

        public MeasurementViewHolder(UnitItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private class UnitAdapter extends RecyclerView.Adapter<MeasurementViewHolder> {
        private List<String> items;
        /**
         * Value of the checked row. An empty string means none is chosen, and in that case row 0
         * is drawn as checked.
         */
        private String selectedUnit;
        /**
         * Loaded from the same array as items, so unitValues[i] is the value behind row i.
         */
        String[] unitValues;

        private UnitAdapter(String selectedVoice, List<String> items) {
            this.items = items;
            this.selectedUnit = selectedVoice;
            unitValues = ResourceUtils.getAppResources().getStringArray(R.array.settings_measurements);
        }

        @Override
        public MeasurementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final UnitItemBinding binding = UnitItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new MeasurementViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(MeasurementViewHolder holder, int position) {
            final MeasurementViewHolder holder1 = holder;
            // The position is captured when the row is bound and is used later by that row's click
            // handler.
            final int adapterPosition = holder1.getAdapterPosition();
            holder1.binding.unitName.setText(items.get(adapterPosition));
            holder1.binding.unitRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon's selected state decides the branch. A selected icon is unchecked
                    // and clears selectedUnit; otherwise the row's value becomes selectedUnit and
                    // is written to AppSettings.
                    if (holder1.binding.checkIcon.isSelected()) {
                        holder1.binding.checkIcon.setBackgroundResource(R.drawable.icon_teal_white);
                        selectedUnit = "";
                    } else {
                        holder1.binding.checkIcon.setBackgroundResource(R.drawable.icon_teal);
                        selectedUnit = unitValues[adapterPosition];
                        // Any value other than unit_metric, for example the US unit, sets the
                        // metric flag to false.
                        if (getResources().getString(R.string.unit_metric).equals(selectedUnit)) {
                            AppSettings.INSTANCE.setMetric(true);
                        } else {
                            AppSettings.INSTANCE.setMetric(false);
                        }
                    }
                    // Redrawing every row reapplies all icons from selectedUnit, so the previously
                    // checked row turns white.
                    notifyDataSetChanged();
                }
            });
            // With no selection, row 0 shows as checked, as it does right after a row is
            // unchecked.
            if (StringUtils.isEmpty(selectedUnit)) {
                if(position == 0){
                    holder1.binding.checkIcon.setBackgroundResource(R.drawable.icon_teal);
                }else {
                    holder1.binding.checkIcon.setBackgroundResource(R.drawable.icon_teal_white);
                }
            } else {
                // Matching ignores case, so a title and a saved value that differ only in case
                // still mark the row checked.
                if (items.get(position).equalsIgnoreCase(selectedUnit)) {
                    holder1.binding.checkIcon.setBackgroundResource(R.drawable.icon_teal);
                } else {
                    holder1.binding.checkIcon.setBackgroundResource(R.drawable.icon_teal_white);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
