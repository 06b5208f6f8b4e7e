/*
 * Screen for creating, renaming or deleting one cookbook. The "type" extra picks the mode: 1
 * creates a cookbook with the delete controls hidden, and any other value edits one, showing the
 * current name selected and up to three recipe pictures from CookbookCache. The done button checks
 * the name and sends a create or rename through RegistrationPresenter; the delete button asks for
 * confirmation first. The activity acts as both the presenter's edit view and its list view.
 * Success callbacks update the cache, post EventBus events and finish, setting result 2 after a
 * delete and 3 after a rename.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.mvp.presenter.RegistrationPresenter;
import com.dorrara.core.mvp.view.CookbookEditView;
import com.dorrara.core.mvp.view.CookbookListView;
import com.dorrara.core.event.UpdateCookbookEvent;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.core.util.InputFilters;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.data.UserDataManager;
import com.dorrara.dorrara.data.cache.CookbookCache;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.view.dialog.DialogHelper;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CookbookEditActivity extends BaseActivity2 implements CookbookListView, CookbookEditView {

  private int editType;
  private String title;
  @BindView(R.id.et_edit)
  EditText editName;
  private RegistrationPresenter presenter;
  private int cookbookId;
  @BindView(R.id.tv_title)
  TextView topBarTitle;
  @BindView(R.id.tv_delete)
  TextView deleteButton;
  @BindView(R.id.iv_top)
  ImageView topImageView;
  @BindView(R.id.iv_left)
  ImageView leftImageView;
  @BindView(R.id.iv_below)
  View belowImages;
  @BindView(R.id.iv_right)
  ImageView rightImageView;
  @BindView(R.id.view_delete_divider)
  View deleteDivider;
  private int recipeId;

  /**
   * Sets the layout and binds the views. onCreate calls it before touching any bound field.
   */
  protected void initView() {
    DataBindingUtil.setContentView(this, R.layout.activity_cookbook_edit);
    ButterKnife.bind(this);

    getWindow().setBackgroundDrawable(null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    readIntentExtras(getIntent());
    // The presenter receives this activity as its edit view, and the two setters then register it
    // as both edit view and list view.
    presenter = new RegistrationPresenter(RetrofitServiceFactory
        .create(RxUserAPI.class), (CookbookEditView) this);
    presenter.setEditView(this);
    presenter.setListView(this);

    // setFilters replaces any filters set in the layout with the name filter alone.
    editName.setFilters(new InputFilter[]{InputFilters.getNameFilter()});

    // Create mode: the title reads as a new cookbook, and the delete button and its divider are
    // removed from the layout.
    if (editType == 1) {
      topBarTitle.setText(ResourceUtils.getString(R.string.new_cookbook));
      deleteButton.setEnabled(false);
      deleteButton.setVisibility(View.GONE);
      deleteDivider.setVisibility(View.GONE);
      Analytics.getInstance().logPage(getPageName(), "new");
    } else {
      Analytics.getInstance().logPage(getPageName(), "edit");
      if (!StringUtils.isEmpty(title)) {
        // The whole name is selected so that typing replaces it. Any exception here is printed and
        // the screen still opens.
        try {
          editName.setText(title);
          editName.setSelection(0, title.length());
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      }
      loadRecipeImages();
    }

  }

  private void loadRecipeImages() {
    // The cookbook is in the cache when a list showed it; without it there are no pictures.
    CookBook cookBook = CookbookCache.INSTANCE.get(cookbookId);

    List<String> pictureUrls = cookBook == null ? null : cookBook.getRecipesPicUrlList();
    // Only lists of 1, 2 or 3 pictures change the views; other sizes leave the layout as it is.
    // Example: two URLs load the top and left images and hide the right one.
    if(pictureUrls == null){
      return;
    }
    if (pictureUrls.size() == 1) {
      ImageLoader.getInstance().load(pictureUrls.get(0), topImageView);
      belowImages.setVisibility(View.GONE);
    } else if (pictureUrls.size() == 2) {
      ImageLoader.getInstance().load(pictureUrls.get(0), topImageView);
      ImageLoader.getInstance().load(pictureUrls.get(1), leftImageView);
      rightImageView.setVisibility(View.GONE);

    } else if (pictureUrls.size() == 3) {
      ImageLoader.getInstance().load(pictureUrls.get(0), topImageView);
      ImageLoader.getInstance().load(pictureUrls.get(1), leftImageView);
      ImageLoader.getInstance().load(pictureUrls.get(2), rightImageView);
    }
  }

  /**
   * Missing extras default to id 0, recipe 0 and type 2 (edit mode); title may be null.
   */
  private void readIntentExtras(Intent intent) {
    cookbookId = intent.getIntExtra("id", 0);
    recipeId = intent.getIntExtra("recipeID", 0);
    editType = intent.getIntExtra("type", 2);
    title = intent.getStringExtra("title");
  }


  @OnClick(R.id.iv_done)
  public void onEditDown() {
    // Example: "Soup\n" passes the first check, has every newline removed and is trimmed to
    // "Soup". A lone "\n" becomes empty and shows the empty-name toast. Text that does not end in
    // a newline is sent exactly as typed.
    if (editName.getText() != null && !StringUtils.isEmpty(editName.getText().toString())) {
      String newCookBookName = editName.getText().toString();
      if (newCookBookName.endsWith("\n")) {
        newCookBookName = newCookBookName.replace("\n", "").trim();
      }
      if (StringUtils.isEmpty(newCookBookName)) {
        ToastUtils.showMessage(R.string.empty);
      } else {

        if (editType == 1) {
          createCookbook(newCookBookName);
        } else {
          updateCookbookName(newCookBookName);
        }
      }
    } else {
      ToastUtils.showMessage(R.string.empty);
      return;
    }

  }

  @OnClick(R.id.tv_delete)
  public void onDelete() {
    // Only type 2 opens the confirmation dialog; the delete request is sent from onConfirm.
    if (editType == 2) {
      DialogHelper.showDeleteDialog(CookbookEditActivity.this, title, new DialogHelper.DialogCallback() {
        @Override
        public void onConfirm() {
          super.onConfirm();
          deleteCookbook();
        }
      });
    }
  }

  private void deleteCookbook() {
    presenter.deleteCookbook(cookbookId);
  }

  private void createCookbook(String newCookBookName) {
    Logger.d("createCookBook() called with: newCookBookName = [" + newCookBookName + "]");
    presenter.createCookbook(newCookBookName, recipeId);
  }

  private void updateCookbookName(String newCookBookName) {
    presenter.renameCookbook(cookbookId, newCookBookName);
  }

  public static Intent createIntent(Context from, int type, int id, int recipeId, String title) {
    Intent intent = new Intent(from, CookbookEditActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("recipeID", recipeId);
    intent.putExtra("title", title);
    intent.putExtra("type", type);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }


  @Override
  protected String getPageName() {
    return "cookbook";
  }

  @Override
  public void onDeleteSuccess(int cookbookId, int httpCode, boolean isSuccess) {
    ToastUtils.show(R.string.success_to_deleted);
    final CookBook cookBook = CookbookCache.INSTANCE.get(this.cookbookId);
    CookbookCache.INSTANCE.remove(cookBook);
    EventBus.getDefault().post(new UpdateProfileEvent(2));
    UserDataManager.getInstance().refreshCookbooks();
    setResult(2);
    finish();
  }

  @Override
  public void onDeleteFailed(int cookbookId, int httpCode, boolean isSuccess) {
    ToastUtils.show(R.string.fail_to_deleted);
  }

  @Override
  public void onRenameSuccess(int cookbookId, String name) {
    ToastUtils.show(R.string.success_to_update);

    final CookBook cookBook = CookbookCache.INSTANCE.get(this.cookbookId);
    if (cookBook != null) {
      cookBook.setName(name);
      CookbookCache.INSTANCE.save(cookBook);
    }
    EventBus.getDefault().post(new UpdateProfileEvent(3));

    setResult(3);
    finish();
  }

  @Override
  public void onRenameFailed() {
    ToastUtils.show(R.string.fail_to_update);
  }

  @Override
  public void onCookbooksLoaded(ListResponse<CookBook> response) {

  }

  @Override
  public void onLoadEnd() {
    ToastUtils.showMessage(ResourceUtils.getString(R.string.success_to_update));
    final CookBook cookBook = CookbookCache.INSTANCE.get(this.cookbookId);
    CookbookCache.INSTANCE.save(cookBook);
  }

  @Override
  public void onLoadFailed() {

  }

  @Override
  public void onAddResult(boolean isSuccess, int httpCode) {

  }

  @Override
  public void onCreateSuccess() {
    ToastUtils.show(R.string.success_to_add);
    UserDataManager.getInstance().refreshCookbooks();
    EventBus.getDefault().post(new UpdateCookbookEvent(2));
    finish();
  }

  @Override
  public void onCreateFailed() {
    ToastUtils.show(R.string.fail_to_add);
  }

  @Override
  public void onRequestStart() {

  }

}
