/*
 * Shows the saved appliances that suit a recipe in a list and lets the user pick one as the
 * default before returning to the main oven screen. The list is JSON stored under SAVED_APPLIANCE,
 * parsed with Gson and narrowed by ApplianceMatcher against the recipe resources passed in the
 * arguments. Selection is kept in two places that must stay in step: selectedIndex and the
 * isDefault flag on each ApplianceDetail, which the adapter reads to draw the check icon. Okay
 * hands the appliance at selectedIndex to OvenMainActivity and Cancel just goes back; both ask the
 * callback for fragment 0.
 */
package com.dorrara.dorrara.oven;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Resource;
import com.dorrara.core.network.NetworkService;
import com.dorrara.core.util.ApplianceMatcher;
import com.dorrara.core.util.StringUtil;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.oven.OvenMainActivity;

import java.util.ArrayList;
import java.util.List;

public class AllAppliancesFragment extends BaseOvenFragment {

    @BindView(R.id.list_oven_all)
    ListView lvAllAppliances;

    private List<ApplianceDetail> appliances;
    private ArrayList<Resource> resources;
    private ApplianceAdapter adapter;
    /**
     * Index of the highlighted appliance; it starts at 0 and stays 0 if no appliance is already
     * flagged as default.
     */
    private int selectedIndex;

    public static AllAppliancesFragment newInstance(FragmentCallback callback) {
        AllAppliancesFragment fragment = new AllAppliancesFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oven_all, container, false);
        ButterKnife.bind(this, view);
        // The fragment's arguments must hold RECIPE_RESOURCES as a serialized ArrayList before the
        // view is created.
        resources = (ArrayList<Resource>) getArguments().getSerializable("RECIPE_RESOURCES");
        loadAppliances();
        return view;
    }

    private void loadAppliances() {
        Gson gson = new Gson();
        String list = NetworkService.getInstance().getPreferences().getString("SAVED_APPLIANCE");
        // The TypeToken keeps the generic element type, so Gson builds ApplianceDetail objects
        // rather than plain maps.
        appliances = gson.fromJson(list, new TypeToken<ArrayList<ApplianceDetail>>(){}.getType());

        appliances = ApplianceMatcher.matching(resources, appliances);

        // With no list, no adapter or click listener is set and the ListView stays empty.
        if (appliances != null) {
            showList();
        }
    }


    private void showList() {

        adapter = new ApplianceAdapter(appliances);
        lvAllAppliances.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        lvAllAppliances.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the current choice does nothing. Otherwise the old flag is cleared
                // before the new one is set: with selectedIndex 0, a tap on row 2 turns item 0
                // off, turns item 2 on and redraws.
                if (position == selectedIndex) {
                    return;
                }
                appliances.get(selectedIndex).setIsDefault(false);
                selectedIndex = position;
                appliances.get(position).setIsDefault(true);
                adapter.notifyDataSetChanged();
            }
        });

        // Syncs selectedIndex with the first appliance already marked default and scrolls the list
        // to it; any later default flags are left as they are.
        for(ApplianceDetail a: appliances){
            if(a.isIsDefault()){
                lvAllAppliances.setSelection(appliances.indexOf(a));
                selectedIndex = appliances.indexOf(a);
                break;
            }
        }

    }

    @OnClick(R.id.tv_oven_all_cancel)
    public void onCancelClick() {
        if (callback != null) {
            callback.showFragment(0, new FragmentCallback.OvenCommand[0]);
        }
    }

    @OnClick(R.id.tv_oven_all_okay)
    public void onOkayClick() {
        if (callback != null) {
            // Returns early when the fragment is detached or the list is empty, because
            // get(selectedIndex) would fail on an empty list.
            if(!isAdded() || appliances == null || appliances.isEmpty()){
                return;
            }
            // The host activity must be an OvenMainActivity, because the next call casts
            // getActivity() to it.
            Log.d("AllAppliances", "" + selectedIndex);

            ((OvenMainActivity)getActivity()).updateAppliance(appliances.get(selectedIndex));
            callback.showFragment(0, new FragmentCallback.OvenCommand[0]);
        }
    }

    private class ApplianceAdapter extends BaseAdapter {

        /**
         * Holds the same list object as the fragment, so flag changes made by the click listener
         * appear after notifyDataSetChanged.
         */
        private List<ApplianceDetail> appliances;

        public ApplianceAdapter(List<ApplianceDetail> appliances) {
            this.appliances = appliances;
        }

        @Override
        public int getCount() {
            return appliances != null ? appliances.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return appliances != null ? appliances.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from each appliance's own id, not from its position.
            return appliances != null ? appliances.get(position).getId() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position > appliances.size()) {return null;}

            ViewHolder viewHolder;
            // Inflates a row only when no recycled view is passed in; otherwise the ViewHolder
            // stored in the tag avoids repeating the findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.element_all_appliance, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.aliasText = (TextView) convertView.findViewById(R.id.tv_el_app_name);
                viewHolder.modelText = (TextView) convertView.findViewById(R.id.tv_el_app_id);
                viewHolder.locationText = (TextView) convertView.findViewById(R.id.tv_el_app_loc);
                viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_el_app_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.aliasText.setText(appliances.get(position).getAlias());
            viewHolder.modelText.setText(appliances.get(position).getModel());
            // Locations containing 'single' are hidden with INVISIBLE, which keeps the row's
            // space. Other locations are formatted by StringUtil.formatLocation.
            if (!appliances.get(position).getLocation().contains("single"))
                viewHolder.locationText.setText(StringUtil.formatLocation(appliances.get(position).getLocation()));
            else {
                viewHolder.locationText.setVisibility(View.INVISIBLE);
            }

            // The icon follows isDefault, so it moves with the selection after each
            // notifyDataSetChanged.
            if (appliances.get(position).isIsDefault()) {
                viewHolder.selectIcon.setBackgroundResource(R.drawable.button_step_done);
            } else {
                viewHolder.selectIcon.setBackgroundResource(R.drawable.icon_circle_uncheck);
            }

            return convertView;
        }

        class ViewHolder {
            TextView aliasText;
            TextView modelText;
            TextView locationText;
            ImageView selectIcon;
        }
    }
}
