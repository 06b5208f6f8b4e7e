/*
 * Tree of filters in which each node has a Title, Type, SearchTerm and an Operation, plus optional
 * child nodes. Query fragments are built from these fields, with the operation rendered as + for
 * AND and as a space otherwise. getSubList stamps every child's parentKey with this node's Title
 * and swaps in a fresh list, and the fragment and title helpers go through it, so reading the
 * children also updates them. getShowTitleList maps a comma-separated set of selected fragments
 * back to the titles of matching children.
 */
package com.dorrara.core.bean.homedata;

import com.dorrara.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFilter {
    public HomeFilter() {
        super();
    }
    /**
     * Copy leaves SubList null and does not copy itemType, key or parentKey, giving a childless
     * node with those fields at their defaults.
     */
    public HomeFilter(HomeFilter item) {
        super();
        Title = item.Title;
        SubList = null;
        Icon = item.Icon;
        Type = item.Type;
        Operation = item.Operation;
        SearchTerm = item.SearchTerm;
    }
    public HomeFilter(String key, List<HomeFilter> subList) {
        super();
        this.Title = key;
        this.SubList = subList;
    }

    public String Type = "";
    public String Title = "";
    public String SearchTerm;

    public int itemType = -1;
    private String Icon = "";

    public String key = "";
    public String parentKey = "";

    public String Operation = "";

    public String getSearchTerm() {
        return SearchTerm;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getOperationString() {
        // Any Operation other than AND in any case yields a single space; calling equalsIgnoreCase
        // on the literal keeps a null Operation from throwing.
        return "AND".equalsIgnoreCase(Operation) ? "+" : " ";
    }

    public ArrayList<HomeFilter> getSubList() {
        // Returns a non-null list, empty when there are no children; with children it also
        // replaces SubList, so a list returned earlier is no longer the backing field.
        ArrayList<HomeFilter> subList = new ArrayList<>();
        if(hasSubList()){
            for (HomeFilter item:SubList) {
                item.parentKey = this.getTitle();
                subList.add(item);
            }
            SubList = subList;
        }
        return subList;
    }

    public void setSubList(List<HomeFilter> subList) {
        SubList = subList;
    }

    private List<HomeFilter> SubList;

    public boolean hasSubList(){
        return SubList!=null&&SubList.size()>0;
    }

    public String getHomeFilterSubKeyString() {
        String key = "";
        String searchTerms = this.getSearchTerm();
        String type = getType();
        if (!StringUtil.isEmpty(type) || !StringUtil.isEmpty(searchTerms)) {
            // Type diet, Operation AND and SearchTerm vegan give &diet:+vegan; a null SearchTerm
            // with a non-empty Type prints as null.
            key += "&" + type + ":" + getOperationString() + searchTerms;
        }
        // Any node with children returns an empty string, so only leaves produce a fragment.
        if(getSubList() != null&&getSubList().size()>0){
            key = "";
        }
        return key;
    }

    public String getHomeFilterSearchTerms() {
        String key = "";
        if (StringUtil.isEmpty(getType())) {
            return key;
        }
        if (StringUtil.isEmpty(Operation)) {
            return key;
        }
        // Both Type and Operation must be non-empty; Operation AND with Type diet gives +diet.
        key += getOperationString() + getType();
        return key;
    }

    public String getSearchTermsWithOperation() {
        String key = "";
        if (StringUtil.isEmpty(getType())) {
            return key;
        }
        if (StringUtil.isEmpty(Operation)) {
            return key;
        }
        // Same guards, but joined with SearchTerm; OR with vegan gives a space then vegan, the
        // form getShowTitleList matches against.
        key += getOperationString() + getSearchTerm();
        return key;
    }

    public String getShowTitleList(String subKeys) {
        List<String> showTitles = new ArrayList<>(16);
        if(!StringUtil.isEmpty(subKeys)){
            List<String> subKeyList = new ArrayList<>();
            // Comma-space is collapsed first so split leaves no leading spaces; +vegan, +keto
            // becomes +vegan and +keto.
            if (subKeys.contains(", ")){
                subKeys = subKeys.replace(", ",",");
            }
            if (subKeys.contains(",")){
                subKeyList.addAll(Arrays.asList(subKeys.split(",")));
            }else{
                subKeyList.add(subKeys);
            }

            if(getSubList() != null&&getSubList().size()>0){
                List<HomeFilter> subList = getSubList();
                for (int i = 0; i < subList.size(); i++) {
                    HomeFilter subFilter = subList.get(i);
                    // Exact match against each child's operation-prefixed term; a key with no
                    // matching child is skipped.
                    if(subKeyList.contains(subFilter.getSearchTermsWithOperation())){
                        showTitles.add(subFilter.getTitle());
                    }
                }
            }
        }
        // List.toString joins with comma-space, so stripping brackets leaves Vegan, Keto; no match
        // gives an empty string.
        return showTitles.toString().replace("[","").replace("]","");
    }

    public String getKey() {
        // Returns Title rather than the key field; setKey copies Title into key.
        return Title;
    }
    public void setKey() {
        key = Title;
    }

    public boolean isEmptyFilter() {
        return StringUtil.isEmpty(Title);
    }
}
