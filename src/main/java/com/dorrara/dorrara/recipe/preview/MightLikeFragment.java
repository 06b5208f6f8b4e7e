/*
 * Lists recipes suggested for the current one and fetches more, three at a time, when the footer
 * button is tapped. The first list comes from the cached recipe's suggestions. Each successful
 * page is appended to suggestions, and bindSuggestions then installs a new adapter and advances
 * pageNumber. isLoading keeps a second request from starting while one is in flight. Tapping a
 * suggestion's image opens another preview screen for that recipe.
 */
package com.dorrara.dorrara.recipe.preview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.RecipeSuggest;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.network.callback.ResponseCallback;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.PreviewActivity;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.databinding.MightLikeFragmentBinding;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.service.RecipeService;
import com.dorrara.dorrara.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Response;

public class MightLikeFragment extends PreviewBaseFragment {
    @BindView(R.id.mlv_preview_recommends)
    ListView mightLikeList;

    /**
     * Next page to request; it starts at 1 but the first bind already raises it to 2, so the first
     * load-more asks for page 2.
     */
    private int pageNumber = 1;
    /**
     * Page size for every load-more request.
     */
    private static int pageSize = 3;
    private boolean isLoading = false;
    /**
     * Replaced by the cached recipe's list in onCreateView; later pages are appended to that same
     * list.
     */
    private ArrayList<RecipeSuggest> suggestions = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        MightLikeFragmentBinding binding = MightLikeFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Recipe cachedRecipe = RecipeCache.getInstance().getRecipe(recipeId);
        if (cachedRecipe == null) {
            rootView.setVisibility(View.GONE);
            return rootView;
        }

        suggestions = cachedRecipe.getSuggested();
        bindSuggestions();
        return rootView;
    }

    private void bindSuggestions() {
        // All rows are disabled, so the ListView's own item clicks never fire; taps are handled by
        // each row's image listener instead.
        ListAdapter adapter = new ListAdapter() {
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public int getCount() {
                return suggestions == null ? 0 : suggestions.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (suggestions == null || suggestions.size() == 0) {
                    return null;
                }

                final RecipeSuggest item = suggestions.get(position);
                if (item == null) {
                    return null;
                }

                // Opens a new preview for the suggested recipe, passing its id, this page's name
                // as referrer and its cover URL; a zero id does nothing.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null || item.getId() == 0) {
                            return;
                        }
                        int recipeId = item.getId();

                        Bundle bundle = new Bundle();
                        bundle.putInt("id", recipeId);
                        bundle.putString("referrer", getPageName());
                        bundle.putSerializable("cover_pic_url", item.getCover_pic_url());

                        Router.getInstance().withExtras(bundle).to(PreviewActivity.class).start(getActivity());

                        // The qualified name is needed because the local recipeId, the
                        // suggestion's id, shadows the fragment's field; analytics gets the source
                        // recipe and then the target.
                        Analytics.getInstance().trackSuggestionClick(MightLikeFragment.this.recipeId, recipeId);
                    }
                };

                LayoutInflater layoutInflater = (LayoutInflater) parent
                        .getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Every row gets a fresh view built for its own item, so a recycled convertView
                // is not reused.
                convertView = createItemView(layoutInflater, parent, item, clickListener);

                return convertView;
            }

            // Builds one row: owner avatar, cover image with its loading view, author name and
            // title, with missing names shown as empty text.
            private View createItemView(LayoutInflater inflater, ViewGroup parent, RecipeSuggest item, View.OnClickListener clickListener) {
                View view1 = inflater.inflate(R.layout.element_might_like, parent, false);

                ImageView profileImage = (ImageView) view1.findViewById(R.id.profileImage);
                ImageLoader.getInstance().displayAvatar(item.getOwner().photoUrl, profileImage);
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                ImageView recipeImage = (ImageView) view1.findViewById(R.id.image);
                View loadingView = view1.findViewById(R.id.loadView);
                ImageLoader.getInstance().display(item.getCover_pic_url(), recipeImage, loadingView);
                recipeImage.setOnClickListener(clickListener);


                TextView authorName = (TextView) view1.findViewById(R.id.userName);
                String userName = item.getOwner().getFullName();
                authorName.setText(StringUtils.isEmpty(userName) ? "" : userName);

                TextView recipeTitle = (TextView) view1.findViewById(R.id.title);

                String itemName = item.getName();
                recipeTitle.setText(StringUtils.isEmpty(itemName) ? "" : itemName);

                return view1;
            }
        };

        mightLikeList.setAdapter(adapter);
        // Example: after the first bind pageNumber is 2; a successful load of page 2 appends up to
        // three items, rebinds, and moves it to 3.
        pageNumber++;
        // Clears the guard that onLoadMoreClick sets; a failed request clears it in
        // loadSuggestions.
        isLoading = false;
        updateLoadMoreState();

    }

    /**
     * Requests the page at pageNumber with pageSize items; only a non-null body with HTTP 200 is
     * appended, and any other outcome just clears isLoading, so the next tap retries the same
     * page.
     */
    private void loadSuggestions() {
        Analytics.getInstance().trackLoadMore(recipeId);
        RecipeService.getInstance().getSuggestions(recipeId, pageNumber, pageSize, new ResponseCallback<ListResponse<RecipeSuggest>>() {
            @Override
            public void onSuccess(ListResponse<RecipeSuggest> data, Response<ListResponse<RecipeSuggest>> response) {
                super.onSuccess(data, response);
                if (data != null && response.code() == HttpURLConnection.HTTP_OK) {
                    suggestions.addAll(response.body().results);
                    bindSuggestions();
                } else {
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                isLoading = false;
            }
        });
    }

    @Override
    protected boolean isTipsAllowed() {
        return false;
    }

    /**
     * Starts a load only when none is running; the flag is cleared after a bind or a failed
     * request.
     */
    @OnClick(R.id.btn_preview_recommend_list_foot)
    public void onLoadMoreClick() {
        if (!isLoading) {
            isLoading = true;
            loadSuggestions();
        }
    }

    public static MightLikeFragment newInstance(Bundle bundle) {
        MightLikeFragment mightLike = new MightLikeFragment();
        mightLike.setArguments(bundle);
        return mightLike;
    }


}
