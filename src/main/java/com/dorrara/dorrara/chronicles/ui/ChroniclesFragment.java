/*
 * Builds one chronicle card from the entry that ChroniclesManager holds at the index in the
 * fragment's arguments. The view is filled only when it is created. The fragment registers no
 * listener, so entries that arrive later show only when the view is made again.
 */
package com.dorrara.dorrara.chronicles.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.core.bean.EntityConst;
import com.dorrara.core.bean.chronicles.ChronicleEntry;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.chronicles.ChroniclesManager;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.util.StringUtils;

/**
 * One chronicle card (argument "chroniclesIndex"): its cover and title, or the chronicles' own
 * title while none has arrived.
 */
public class ChroniclesFragment extends Fragment {

    public static ChroniclesFragment newInstance(Bundle args) {
        ChroniclesFragment fragment = new ChroniclesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chronicle_card, container, false);
        // Missing arguments fall back to index 0, and getInt also gives 0 when the key is absent.
        int index = getArguments() == null ? 0 : getArguments().getInt(EntityConst.Common.CHRONICLE_INDEX);
        // getEntry returns null for an index out of range, which includes the time before any
        // entries are held; for example, index 3 with two entries held.
        ChronicleEntry entry = ChroniclesManager.INSTANCE.getEntry(index);
        TextView title = (TextView) view.findViewById(R.id.chronicleTitle);
        ImageView cover = (ImageView) view.findViewById(R.id.chronicleCover);
        if (entry == null) {
            title.setText(R.string.chronicles_title);
        } else {
            title.setText(entry.getTitle());
            // With no cover url the cover keeps what the layout gives it, since displayImage would
            // clear the view.
            if (!StringUtils.isEmpty(entry.getCoverPicUrl())) {
                ImageLoader.getInstance().displayImage(entry.getCoverPicUrl(), cover);
            }
        }
        return view;
    }
}
