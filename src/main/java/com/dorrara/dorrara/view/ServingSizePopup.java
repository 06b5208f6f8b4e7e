/*
 * Builds a dropdown whose content is a white ListView over the given items. The adapter reuses or
 * inflates element_server_size rows, shows each item's String.valueOf text, and shows the check
 * only on the row whose text equals selected. Taps go straight to the caller's listener. The popup
 * has a fixed width from a dimension and wraps its height.
 */
package com.dorrara.dorrara.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrara.dorrara.R;

import java.util.List;

/**
 * The serving-size picker: a dropdown list of the sizes (rows element_server_size), the current one
 * marked; a tap on a row goes to the listener.
 */
public class ServingSizePopup<T> extends PopupWindow {

    public ServingSizePopup(Activity activity, final List<T> items, final String selected,
                            AdapterView.OnItemClickListener listener) {
        super(activity);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        ListView list = new ListView(activity);
        list.setId(R.id.lv_serving_sizes);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row still holds the last row's text and check, so both are set again
                // below on every bind.
                View row = convertView != null ? convertView : inflater.inflate(R.layout.element_server_size, parent, false);
                String text = String.valueOf(items.get(position));
                ((TextView) row.findViewById(R.id.tv_serving_size)).setText(text);
                // The match is by text, so selected must equal String.valueOf of the item: an
                // Integer 4 matches "4". A null selected marks no row. INVISIBLE keeps the check's
                // space in every row.
                row.findViewById(R.id.iv_serving_size_check).setVisibility(text.equals(selected) ? View.VISIBLE : View.INVISIBLE);
                return row;
            }
        });
        // The listener gets the row position, which getItemId also returns, so it indexes items
        // directly.
        list.setOnItemClickListener(listener);
        setContentView(list);
        setWidth(activity.getResources().getDimensionPixelSize(R.dimen.serving_size_popup_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable with a background set, the popup takes the back key and closes on a tap
        // outside.
        setFocusable(true);
    }
}
