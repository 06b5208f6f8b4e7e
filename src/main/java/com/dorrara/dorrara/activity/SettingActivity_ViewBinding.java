/*
 * Wires the settings screen's views into a SettingActivity. The constructor looks up each required
 * view by id in the source view, assigns the typed ones to the activity's fields, and attaches
 * click or checked-change listeners that forward to the activity's handler methods. Views that
 * only carry a listener are also kept in this object's own fields so that unbind can detach that
 * listener later. Several ids share one handler (follow, onAccountClicked, onSupportClicked,
 * onSwitchChanged), so those handlers receive the view that fired and must tell the sources apart.
 * unbind must run once, after construction; it clears everything, and a second call throws.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It stays non-null from construction until unbind, which
   * uses a null value to detect a repeated call.
   */
  private SettingActivity target;

  /**
   * Each View field from here down holds a view that got a listener, so unbind can clear that
   * listener. All are set in the constructor and nulled in unbind.
   */
  private View twitterFollowView;

  private View switchControlView;

  private View linkInFollowView;

  private View pinFollowView;

  private View changePwdView;

  private View switchNotificationView;

  private View scPurchaseView;

  private View tutorialView;

  private View measureUnitsView;

  private View voiceView;

  private View emailUsView;

  private View fbLikeView;

  private View insFollowView;

  private View termsView;

  private View privacyView;

  private View logoutView;

  /**
   * The source is the view tree searched for every id, and any id absent from it makes that lookup
   * fail, so the layout must contain all of them. The quoted strings only describe the binding in
   * that failure's message.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Icons and dividers get only a lookup and no listener, so they need no View field of their
    // own.
    target.fbLikeIcon = Utils.findRequiredViewAsType(source, R.id.fbLikeIcon, "field 'fbLikeIcon'", ImageView.class);
    target.insIcon = Utils.findRequiredViewAsType(source, R.id.insIcon, "field 'insIcon'", ImageView.class);
    target.twitterIcon = Utils.findRequiredViewAsType(source, R.id.twitterIcon, "field 'twitterIcon'", ImageView.class);
    target.pinIcon = Utils.findRequiredViewAsType(source, R.id.pinIcon, "field 'pinIcon'", ImageView.class);
    target.linkInIcon = Utils.findRequiredViewAsType(source, R.id.linkInIcon, "field 'linkInIcon'", ImageView.class);
    target.changePwdDivider = Utils.findRequiredView(source, R.id.changePwdDivider, "field 'changePwdDivider'");
    // One found view is both cast into the activity field and stored in changePwdView, so a single
    // lookup serves the field and the later listener removal.
    view = Utils.findRequiredView(source, R.id.changePwd, "field 'changePwd' and method 'onAccountClicked'");
    target.changePwd = Utils.castView(view, R.id.changePwd, "field 'changePwd'", TextView.class);
    changePwdView = view;
    // DebouncingOnClickListener drops a click that arrives right after an earlier one from any
    // debounced view, so a double tap does not run onAccountClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountClicked(v);
      }
    });
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionText'", TextView.class);
    // The switch is cast to CompoundButton to take a checked-change listener. onCookAssistChanged
    // gets both the button and its new state, and unlike clicks this path is not debounced.
    view = Utils.findRequiredView(source, R.id.switch_control, "field 'switchControl' and method 'onCookAssistChanged'");
    target.switchControl = Utils.castView(view, R.id.switch_control, "field 'switchControl'", SwitchCompat.class);
    switchControlView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCookAssistChanged(buttonView, isChecked);
      }
    });
    // twitterFollow, pinFollow and linkInFollow, and below them fbLike, insFollow, terms and
    // privacy, all route to follow: seven sources for one method.
    view = Utils.findRequiredView(source, R.id.twitterFollow, "field 'twitterFollow' and method 'follow'");
    target.twitterFollow = Utils.castView(view, R.id.twitterFollow, "field 'twitterFollow'", RelativeLayout.class);
    twitterFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow(v);
      }
    });
    target.twitterFollowDivider = Utils.findRequiredView(source, R.id.twitterFollowDivider, "field 'twitterFollowDivider'");
    view = Utils.findRequiredView(source, R.id.pinFollow, "field 'pinFollow' and method 'follow'");
    target.pinFollow = Utils.castView(view, R.id.pinFollow, "field 'pinFollow'", RelativeLayout.class);
    pinFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow(v);
      }
    });
    target.pinFollowDivider = Utils.findRequiredView(source, R.id.pinFollowDivider, "field 'pinFollowDivider'");
    view = Utils.findRequiredView(source, R.id.linkInFollow, "field 'linkInFollow' and method 'follow'");
    target.linkInFollow = Utils.castView(view, R.id.linkInFollow, "field 'linkInFollow'", RelativeLayout.class);
    linkInFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow(v);
      }
    });
    target.linkInFollowDivider = Utils.findRequiredView(source, R.id.linkInFollowDivider, "field 'linkInFollowDivider'");
    target.rlAutoCookContainer = Utils.findRequiredViewAsType(source, R.id.rlAutoCookContainer, "field 'rlAutoCookContainer'", RelativeLayout.class);
    // scNotification and scPurchase share onSwitchChanged, and the CompoundButton argument is what
    // identifies which switch changed.
    view = Utils.findRequiredView(source, R.id.switchNotification, "field 'scNotification' and method 'onSwitchChanged'");
    target.scNotification = Utils.castView(view, R.id.switchNotification, "field 'scNotification'", SwitchCompat.class);
    switchNotificationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSwitchChanged(buttonView, isChecked);
      }
    });
    target.rlPurchaseContainer = Utils.findRequiredViewAsType(source, R.id.rlPurchaseContainer, "field 'rlPurchaseContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sc_purchase, "field 'scPurchase' and method 'onSwitchChanged'");
    target.scPurchase = Utils.castView(view, R.id.sc_purchase, "field 'scPurchase'", SwitchCompat.class);
    scPurchaseView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSwitchChanged(buttonView, isChecked);
      }
    });
    // From here on the ids bind only a handler, and no activity field receives the view.
    // measureUnits and voice join changePwd as the three sources of onAccountClicked.
    view = Utils.findRequiredView(source, R.id.measureUnits, "method 'onAccountClicked'");
    measureUnitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice, "method 'onAccountClicked'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountClicked(v);
      }
    });
    // emailUs and tutorial are the two sources of onSupportClicked.
    view = Utils.findRequiredView(source, R.id.emailUs, "method 'onSupportClicked'");
    emailUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSupportClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial, "method 'onSupportClicked'");
    tutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSupportClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fbLike, "method 'follow'");
    fbLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.insFollow, "method 'follow'");
    insFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms, "method 'follow'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'follow'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow(v);
      }
    });
    // logout is the only view bound to onLogOut.
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogOut'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogOut(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second unbind hits the
    // null check and throws instead of clearing twice.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references from this binding and must not use these
    // fields.
    target.fbLikeIcon = null;
    target.insIcon = null;
    target.twitterIcon = null;
    target.pinIcon = null;
    target.linkInIcon = null;
    target.changePwdDivider = null;
    target.changePwd = null;
    target.versionText = null;
    target.switchControl = null;
    target.twitterFollow = null;
    target.twitterFollowDivider = null;
    target.pinFollow = null;
    target.pinFollowDivider = null;
    target.linkInFollow = null;
    target.linkInFollowDivider = null;
    target.rlAutoCookContainer = null;
    target.scNotification = null;
    target.rlPurchaseContainer = null;
    target.scPurchase = null;

    // Each listener is removed before its view field is nulled. The anonymous listeners capture
    // the target, so leaving them attached would keep the activity reachable from its views.
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    ((CompoundButton) switchControlView).setOnCheckedChangeListener(null);
    switchControlView = null;
    twitterFollowView.setOnClickListener(null);
    twitterFollowView = null;
    pinFollowView.setOnClickListener(null);
    pinFollowView = null;
    linkInFollowView.setOnClickListener(null);
    linkInFollowView = null;
    ((CompoundButton) switchNotificationView).setOnCheckedChangeListener(null);
    switchNotificationView = null;
    ((CompoundButton) scPurchaseView).setOnCheckedChangeListener(null);
    scPurchaseView = null;
    measureUnitsView.setOnClickListener(null);
    measureUnitsView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    emailUsView.setOnClickListener(null);
    emailUsView = null;
    tutorialView.setOnClickListener(null);
    tutorialView = null;
    fbLikeView.setOnClickListener(null);
    fbLikeView = null;
    insFollowView.setOnClickListener(null);
    insFollowView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
