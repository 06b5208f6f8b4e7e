package com.dorrara.core.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters of the app's text fields.
 */
public class InputFilters {

    public static final int MAX_NAME_LENGTH = 50;

    /**
     * A name (a cookbook's): one line of at most MAX_NAME_LENGTH characters; typed or pasted line
     * breaks and tabs are dropped.
     */
    public static InputFilter getNameFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c != '\n' && c != '\r' && c != '\t') {
                        kept.append(c);
                    }
                }
                // Room is what is left after the replaced span is removed. For a 48-character dest
                // with 2 characters replaced, 46 stay and room is 4.
                int room = MAX_NAME_LENGTH - (dest.length() - (dend - dstart));
                if (room <= 0) {
                    // "" rejects the whole input.
                    return "";
                }
                if (kept.length() > room) {
                    kept.setLength(room);
                }
                // null keeps the source as typed, with its spans. Text is returned only when
                // something was dropped or cut.
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }
}
