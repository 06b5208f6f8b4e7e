/*
 * Lets the user pick a cookbook to add an item to; the item is identified by the "id" extra, which
 * is held in cookbookId. Cookbooks load through RegistrationPresenter in pages of 30 into a
 * RecyclerView adapter. The CookbookListView callbacks append each page and drive the load-more
 * footer. Tapping a row caches that cookbook and asks the presenter to add the item; on success
 * the activity finishes with RESULT_OK and the chosen id. An UpdateCookbookEvent of type 2 from
 * EventBus reloads the list from the first page.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.mvp.presenter.RegistrationPresenter;
import com.dorrara.core.mvp.view.CookbookListView;
import com.dorrara.core.event.UpdateCookbookEvent;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.adapter.BaseBindingQuickAdapter;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.data.UserDataManager;
import com.dorrara.dorrara.data.cache.CookbookCache;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.view.CustomLoadMoreView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CookBookAddActivity extends BaseActivity2 implements CookbookListView {

  private RegistrationPresenter presenter;
  private CookbookAdapter cookbookAdapter;
  @BindView(R.id.rv_cookbook_list)
  RecyclerView cookbookList;
  /**
   * Holds the value of the "id" extra. It is sent as the second argument of addRecipeToCookbook
   * and passed on when the user creates a new cookbook.
   */
  private int cookbookId;
  private String photoUrl;
  private List<CookBook> cookbooks;
  /**
   * The next page to request. It starts at 1 and goes up by one after each page arrives.
   */
  private int pageNumber;
  /**
   * Id of the most recently tapped cookbook, returned in the result when the add succeeds.
   */
  private int selectedCookbookId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    DataBindingUtil.setContentView(this, R.layout.activity_add_to_cookbook);

    getWindow().setBackgroundDrawable(null);

    ButterKnife.bind(this);

    // EventBus throws if the same subscriber registers twice, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    Analytics.getInstance().logPage(getPageName(), "add_to");

    readIntentExtras();
    // The presenter must exist before loadCookbooks() sends the first request, for page 1.
    presenter = new RegistrationPresenter(RetrofitServiceFactory.create(RxUserAPI.class), this);
    pageNumber = 1;
    initAdapter();
    loadCookbooks();
  }

  @OnClick(R.id.tv_create)
  public void onCreateCookbook() {
    // Arguments map onto CookbookEditActivity.createIntent in this order: type 1 (create mode), id
    // 0, this screen's cookbookId as the recipe id, and photoUrl as the title.
    startActivity(CookbookEditActivity.createIntent(this, 1, 0, cookbookId, photoUrl));
  }

  /**
   * Empties the rows at once and requests page 1 again; the load callback then refills the list.
   */
  private void resetList() {
    pageNumber = 1;
    if (cookbookAdapter != null) {
      cookbookAdapter.getData().clear();
      cookbookAdapter.notifyDataSetChanged();
    }
    loadCookbooks();
  }

  private void addRecipeToCookbook(int id) {
    presenter.addRecipeToCookbook(id, cookbookId);
  }

  /**
   * CLEAR_TOP together with SINGLE_TOP brings an instance already in the task to the front,
   * closing any activities above it, instead of starting a second copy.
   */
  public static Intent createIntent(Context from, int id, String photoUrl) {
    Intent intent = new Intent(from, CookBookAddActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("photo_url", photoUrl);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  private void readIntentExtras() {
    cookbookId = getIntent().getIntExtra("id", 0);
    photoUrl = getIntent().getStringExtra("photo_url");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UpdateCookbookEvent event) {
    // Type 2 is the event CookbookEditActivity posts after creating a cookbook, so the reload
    // makes the new cookbook appear.
    if (event.getType() == 2) {
      resetList();
    }
  }

  @Override
  public void onRequestStart() {

  }


  @Override
  public void onCookbooksLoaded(ListResponse<CookBook> response) {
    if (cookbookAdapter == null) {
      return;
    }
    if (pageNumber <= 1) {
      cookbookAdapter.getData().clear();
    }
    cookbookAdapter.addData(response.results);

    pageNumber++;
    cookbookAdapter.loadMoreComplete();
  }

  @Override
  public void onLoadEnd() {
    if (cookbookAdapter != null) {
      cookbookAdapter.loadMoreEnd();
    }
  }

  @Override
  public void onLoadFailed() {
    if (cookbookAdapter != null) {
      cookbookAdapter.loadMoreFail();
    }
  }

  @Override
  public void onAddResult(boolean isSuccess, int httpCode) {
    Logger.d("addRecipeToCookBookResult() called with: isSuccess = [" + isSuccess + "], "
        + "httpCode = [" + httpCode + "]");
    if (isSuccess) {
      UserDataManager.getInstance().refreshCookbooks();
      Intent data = new Intent();
      data.putExtra("id", selectedCookbookId);
      setResult(RESULT_OK, data);
      finish();
    } else {
      ToastUtils.show(R.string.failed_to_add_cookbook);
    }

  }

  @Override
  public void onCreateSuccess() {

  }

  @Override
  public void onCreateFailed() {

  }

  @Override
  protected String getPageName() {
    return "cookbook";
  }


  @Override
  public void onBackPressed() {
    Analytics.getInstance().logAddToCookbookCancel(cookbookId);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }


  /**
   * Adapter over cookbook rows. convertItem casts every item to CookBook, so only CookBook objects
   * may be added.
   */
  public class CookbookAdapter extends BaseBindingQuickAdapter {

    public CookbookAdapter(int layoutResId, List<CookBook> data) {
      super(layoutResId, data);
    }

    @Override
    protected void convertItem(BaseBindingResultViewHolder helper, Object item) {
      bindCookbook(helper, (CookBook) item);
    }

    private void bindCookbook(BaseBindingResultViewHolder helper, CookBook element) {
      List<String> pictureUrls = element.getRecipesPicUrlList();

      ImageView topImage = helper.getView(R.id.topImage);
      ImageView leftImage = helper.getView(R.id.leftImage);
      ImageView rightImage = helper.getView(R.id.rightImage);
      View belowImage = helper.getView(R.id.belowImage);

      // One picture hides the lower pair; two hide the right one; three or more fill all with
      // the first three. Every image and visibility is set each time, since rows are reused.
      int count = pictureUrls == null ? 0 : pictureUrls.size();
      ImageLoader.getInstance().load(count > 0 ? pictureUrls.get(0) : null, topImage);
      ImageLoader.getInstance().load(count > 1 ? pictureUrls.get(1) : null, leftImage);
      ImageLoader.getInstance().load(count > 2 ? pictureUrls.get(2) : null, rightImage);
      belowImage.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
      rightImage.setVisibility(count == 2 ? View.GONE : View.VISIBLE);

      final TextView cookBookNameView = helper.getView(R.id.cookbookName);
      cookBookNameView.setText(element.getName());

      final TextView cookbookCounts = helper.getView(R.id.cookbookCounts);
      String countStr = StringUtils.formatCount(element.getRecipeCount());
      cookbookCounts.setText(countStr);
    }
  }


  /**
   * The load-more listener is attached to cookbookList, so scrolling near the end calls
   * loadCookbooks() for the current pageNumber.
   */
  private void initAdapter() {
    cookbooks = new ArrayList<>();
    cookbookAdapter = new CookbookAdapter(R.layout.element_cookbooks, cookbooks);
    cookbookAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view,
        position));
    cookbookAdapter.setEnableLoadMore(true);
    cookbookAdapter.setLoadMoreView(new CustomLoadMoreView());
    cookbookAdapter.setOnLoadMoreListener(() -> loadCookbooks(), cookbookList);
    cookbookList.setAdapter(cookbookAdapter);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    cookbookList.setLayoutManager(layoutManager);
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The position is looked up in cookbooks, the list given to the adapter when it was built. The
    // cookbook is cached so that screens reading CookbookCache can find it by id.
    final CookBook element = cookbooks.get(position);
    CookbookCache.INSTANCE.save(element);
    selectedCookbookId = element.getId();
    addRecipeToCookbook(selectedCookbookId);
  }

  private void loadCookbooks() {
    // Every request asks for 30 items per page.
    presenter.loadCookbooks(pageNumber, 30);
  }

}
