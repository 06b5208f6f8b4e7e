/*
 * Connects LandingActivity's bound fields and click methods to views under a given root view. The
 * constructor looks each view up by id, stores it into the activity's field, and attaches a
 * debouncing listener that calls the matching method. unbind reverses the work: it nulls the
 * activity's fields, then detaches the listeners. It can do that because this class keeps its own
 * reference to each clickable view.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.core.customview.FixedTextureVideoView;
import com.dorrara.dorrara.R;

public class LandingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected and rejected.
   */
  private LandingActivity target;

  /**
   * The clickable views are kept here and not read back from the activity, because unbind nulls
   * the activity's fields before it detaches the listeners.
   */
  private View viewLandingSkip;

  private View viewLandingSignup;

  private View viewLandingGoogle;

  private View viewLandingFacebook;

  private View viewLandingHaveAccount;

  private View viewLandingTerms;

  private View viewLandingPrivacy;

  public LandingActivity_ViewBinding(final LandingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name when the id is missing from source or the view
    // has the wrong type, so a layout change fails at bind time.
    target.bgVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'bgVideoView'", FixedTextureVideoView.class);
    target.videoBackgroundIv = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'videoBackgroundIv'", ImageView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
    target.allViewRl = Utils.findRequiredViewAsType(source, R.id.rl_landing_all_view, "field 'allViewRl'", RelativeLayout.class);
    target.landingContentView = Utils.findRequiredViewAsType(source, R.id.rl_landing_content, "field 'landingContentView'", RelativeLayout.class);
    target.loginPb = Utils.findRequiredViewAsType(source, R.id.pb_landing_logining, "field 'loginPb'", ProgressBar.class);
    target.backgroundIv = Utils.findRequiredViewAsType(source, R.id.iv_landing_background, "field 'backgroundIv'", ImageView.class);
    // The skip view is both a field and a click target, which is why its description names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.tv_landing_skip, "field 'skipView' and method 'skipSignUp'");
    target.skipView = view;
    viewLandingSkip = view;
    // The debouncing listener drops a click that arrives before the previous one is re-enabled on
    // the main thread, so a double tap calls skipSignUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_landing_signup, "method 'signUpWithEmail'");
    viewLandingSignup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpWithEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_landing_google, "method 'signUpWithGoogle'");
    viewLandingGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpWithGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_landing_facebook, "method 'signUpWithFacebook'");
    viewLandingFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpWithFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_landing_havaaccount, "method 'loginWithAccount'");
    viewLandingHaveAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_landing_terms, "method 'checkTerm'");
    viewLandingTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTerm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_landing_privacy, "method 'checkPrivacy'");
    viewLandingPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkPrivacy();
      }
    });
  }

  @Override
  public void unbind() {
    LandingActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgVideoView = null;
    target.videoBackgroundIv = null;
    target.videoContainer = null;
    target.allViewRl = null;
    target.landingContentView = null;
    target.loginPb = null;
    target.backgroundIv = null;
    target.skipView = null;

    // Listeners are cleared through the kept references; target.skipView is already null at this
    // point.
    viewLandingSkip.setOnClickListener(null);
    viewLandingSkip = null;
    viewLandingSignup.setOnClickListener(null);
    viewLandingSignup = null;
    viewLandingGoogle.setOnClickListener(null);
    viewLandingGoogle = null;
    viewLandingFacebook.setOnClickListener(null);
    viewLandingFacebook = null;
    viewLandingHaveAccount.setOnClickListener(null);
    viewLandingHaveAccount = null;
    viewLandingTerms.setOnClickListener(null);
    viewLandingTerms = null;
    viewLandingPrivacy.setOnClickListener(null);
    viewLandingPrivacy = null;
  }
}
