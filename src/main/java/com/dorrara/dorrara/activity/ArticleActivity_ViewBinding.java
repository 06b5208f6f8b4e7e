/*
 * Finds the article screen's required views in a source view, stores them in the target activity's
 * fields and wires four clicks to its handler methods; unbind reverses this. The clickable views
 * are also kept here because the share and comment views are never stored on the target, and after
 * unbind the target reference is gone, so these fields are the only way to remove the listeners.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

/**
 * Binds the article screen's views (layout activity_aticle) and its like, share, comment and
 * add-to-meal-plan clicks; unbind may be called only once.
 */
public class ArticleActivity_ViewBinding implements Unbinder {
  private ArticleActivity target;

  private View likeView;

  private View shareView;

  private View commentView;

  private View addToMealPlanView;

  public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names the field, so a layout
    // missing any of these ids fails at bind time rather than later.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.rlArticleTopBar = Utils.findRequiredView(source, R.id.rlArticleTopBar, "field 'rlArticleTopBar'");
    target.rvSections = Utils.findRequiredViewAsType(source, R.id.rvSections, "field 'rvSections'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.topBarLikeView, "field 'topBarLikeView' and method 'onLikeClicked'");
    target.topBarLikeView = Utils.castView(view, R.id.topBarLikeView, "field 'topBarLikeView'", ImageView.class);
    likeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a quick double tap calls onLikeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddToMealPlan, "field 'tvAddToMealPlan' and method 'onAddToMealPlanClicked'");
    target.tvAddToMealPlan = Utils.castView(view, R.id.tvAddToMealPlan, "field 'tvAddToMealPlan'", TextView.class);
    addToMealPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToMealPlanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.topBarShareView, "method 'onShareClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.topBarCommentView, "method 'onCommentClicked'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above. The target's view fields
    // are then nulled and the listeners removed, so none of these objects keeps the activity or
    // its views reachable.
    this.target = null;

    target.loadingView = null;
    target.rlArticleTopBar = null;
    target.rvSections = null;
    target.topBarLikeView = null;
    target.tvAddToMealPlan = null;

    likeView.setOnClickListener(null);
    likeView = null;
    addToMealPlanView.setOnClickListener(null);
    addToMealPlanView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
