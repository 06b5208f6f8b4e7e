/*
 * One welcome pager page that only inflates its fixed layout. It passes false for attach, because
 * the fragment machinery adds the view to the container itself.
 */
package com.dorrara.dorrara.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/**
 * A page of the welcome pager: its title and description.
 */
public class CookAssistFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_cook_assist, container, false);
    }
}
