package com.dorrara.core.bean.wiki;

import java.util.ArrayList;
import java.util.List;

/**
 * When an ingredient is in season: its entries ("contents"), shown as one line.
 */
public class Seasonality {

    private List<Contents> contents = new ArrayList<>();

    public List<Contents> getContents() {
        return contents;
    }

    /**
     * The entries joined into the line the wiki shows ("May to August, best in June"); "" when
     * there are none.
     */
    public String getSeasonal() {
        StringBuilder text = new StringBuilder();
        // An explicit JSON null replaces the initial empty list, so it is checked.
        if (contents != null) {
            for (Contents entry : contents) {
                // Null and empty entries are skipped so that no separator is doubled.
                if (entry == null || entry.getContent() == null || entry.getContent().isEmpty()) {
                    continue;
                }
                // The separator goes only between kept entries: ["May", "", "June"] gives "May,
                // June".
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(entry.getContent());
            }
        }
        return text.toString();
    }
}
