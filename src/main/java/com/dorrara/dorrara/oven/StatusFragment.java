/*
 * Shows live oven progress. onCreate builds an AppliancePresenter that reports back to this
 * fragment as its ApplianceListener. onCreateView reads the arguments and asks for the appliance
 * detail unless the status is 2. onApplianceDetail then sets the temperature, cook time, mode
 * label, animation and countdown, or hands off to fragment 4 once preheating or cooking is
 * complete. The countdown reads start time and duration from the shared CookingTimer singleton and
 * ticks through an Rx interval. onDestroy disposes that interval and releases the presenter.
 */
package com.dorrara.dorrara.oven;

import android.os.Bundle;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.airbnb.lottie.LottieAnimationView;
import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Instructions;
import com.dorrara.core.mvp.presenter.AppliancePresenter;
import com.dorrara.core.mvp.view.ApplianceListener;
import com.dorrara.core.util.DateFormatter;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxAppliances;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.RxObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatusFragment extends BaseOvenFragment implements ApplianceListener {
    private RxAppliances appliancesApi;
    private AppliancePresenter presenter;

    @BindView(R.id.lottieAnimationView)
    LottieAnimationView statusAnimView;
    @BindView(R.id.tv_stat_frag_tip)
    TextView tvStatusTip;
    @BindView(R.id.tv_stat_frag_current_title)
    TextView tvCurrentTitle;
    @BindView(R.id.tv_stat_frag_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_stat_frag_next_time)
    TextView tvNextTime;
    @BindView(R.id.tv_stat_frag_stop)
    TextView tvStop;
    @BindView(R.id.group_status_tip)
    Group groupStatusTip;

    /**
     * Starts as the detail passed in the arguments and is replaced by each usable detail the
     * presenter returns.
     */
    private ApplianceDetail applianceDetail = null;
    /**
     * Only the first instruction of the first command is read, for its duration in seconds.
     */
    private List<Instructions> lastCommands = null;
    private int detailStatus = -1;
    /**
     * Set in the observer's onSubscribe, so onDestroy can stop ticks that would otherwise keep
     * updating views.
     */
    private Disposable timerDisposable = null;

    public static StatusFragment newInstance(FragmentCallback callback) {
        StatusFragment instance = new StatusFragment();
        instance.setCallback(callback);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created once per fragment instance, not per view, so it survives view
        // recreation until onDestroy releases it.
        appliancesApi = RetrofitServiceFactory.create(RxAppliances.class);
        presenter = new AppliancePresenter(this, appliancesApi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oven_status, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // Only status 2 has its own meaning here: no detail is fetched and OK finishes with
            // true.
            detailStatus = getArguments().getInt("OVEN_DETAIL_STATUS", -1);
            applianceDetail = (ApplianceDetail) getArguments().getSerializable("applianceDetail");
            lastCommands = (List<Instructions>) getArguments().getSerializable("SENT_LAST_COMMAND");
        }

        loadApplianceDetail();
        return view;
    }

    @Override
    public void onDestroy() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    private void loadApplianceDetail() {
        if (detailStatus == 2) {
            return;
        }
        // Without a detail from the arguments there is no id to fetch, and the screen stays as
        // inflated.
        if (presenter != null && applianceDetail != null) {
            presenter.fetchApplianceDetail(applianceDetail.getId(), false);
        }
    }

    @OnClick(R.id.tv_stat_frag_ok)
    public void onOkClick() {
        if (callback != null) {
            if (detailStatus == 2) {
                callback.finishWithResult(true);
            } else {
                callback.finishWithResult(false);
            }
        }
    }

    @OnClick(R.id.tv_stat_frag_stop)
    public void onStopClick() {
        // Stopping needs a known appliance. Once one is known, the flow moves to fragment 7.
        if (applianceDetail == null) {
            return;
        }
        if (callback != null) {
            callback.showFragment(7);
        }
    }

    // Callbacks
    @Override
    public void onApplianceDetail(ApplianceDetail detail) {
        // This check runs before the detail is stored, so a disabled remote changes only the
        // animation and keeps the previous applianceDetail.
        if (detail.getCurrentState().contains("REMOTE_CONTROL_DISABLED")) {
            statusAnimView.cancelAnimation();
            statusAnimView.setAnimation(R.raw.cmd_wrong_lottie);
            statusAnimView.playAnimation();
            return;
        }
        // The tip group and stop button appear only once a detail arrives with remote control
        // enabled.
        groupStatusTip.setVisibility(View.VISIBLE);
        tvStop.setVisibility(View.VISIBLE);
        this.applianceDetail = detail;
        if (applianceDetail == null || !isAdded()) {
            return;
        }
        // Complete states hand off at once, without updating the progress views.
        if (applianceDetail.getCurrentState().equalsIgnoreCase("preheating_complete") ||
                applianceDetail.getCurrentState().equalsIgnoreCase("cooking_complete")) {
            sendCommandForState(applianceDetail.getCurrentState());
            return;
        }

        // For example, a target of 350 with unit F gives "350°F".
        String nextStepTxt = detail.getTargetTemp() + "\u00B0" + detail.getTargetTempUnit();
        if (!detail.getCurrentState().equalsIgnoreCase("preheating")) {
            startCountdown();
            //adds CookTime after Temp
            nextStepTxt += "\n" + DateFormatter.formatDuration(lastCommands
                    .get(0)
                    .instructions.get(0).duration * 1000L, true);

            // A mode missing from ModeLabels.labels shows the empty-text resource.
            tvStatusTip.setText(ModeLabels.labels.containsKey(applianceDetail.getMode()) ?
                    ModeLabels.labels.get(applianceDetail.getMode()) : R.string.empty_text);
        } else {
            tvCurrentTime.setText("");
            tvStatusTip.setText(getString(R.string.preheat));

            tvCurrentTitle.setText("");
        }

        tvNextTime.setText(nextStepTxt);
        statusAnimView.cancelAnimation();
        // The mode is matched by substring. A mode containing none of bake, roast or broil keeps
        // the composition already set, and that is what playAnimation replays.
        if (!detail.getCurrentState().equalsIgnoreCase("preheating")) {
            if (applianceDetail.getMode().toLowerCase().contains("bake")) {
                statusAnimView.setAnimation(R.raw.cmd_bake_lottie);
            } else if (applianceDetail.getMode().toLowerCase().contains("roast")) {
                statusAnimView.setAnimation(R.raw.cmd_roast_lottie);
            } else if (applianceDetail.getMode().toLowerCase().contains("broil")) {
                statusAnimView.setAnimation(R.raw.cmd_broil_lottie);
            }
        }
        else {
            statusAnimView.setAnimation(R.raw.cmd_preheating_lottie);
        }

        statusAnimView.playAnimation();
        if (callback != null) {
            // The callback receives every detail that reached this point, including preheating
            // ones.
            callback.notifyDetail(detail);
        }

    }

    private void sendCommandForState(String state) {
        FragmentCallback.OvenCommand stage = null;
        // "preheating_complete" contains "preheat" and maps to OvenCommand(4); "cooking_complete"
        // maps to 5. Any other state leaves stage null, which is still passed to showFragment(4,
        // stage).
        if (state.toLowerCase().contains("preheat")) {
            stage = new FragmentCallback.OvenCommand(4);
        } else if (state.toLowerCase().contains("cook")) {
            stage = new FragmentCallback.OvenCommand(5);
        }
        if (callback != null) {
            callback.showFragment(4, stage);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Toast creation can throw, for example when the fragment has no context. The failure is
        // only logged so that the animation below still switches.
        try {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        statusAnimView.cancelAnimation();
        statusAnimView.setAnimation(R.raw.cmd_wrong_lottie);
        statusAnimView.playAnimation();
    }

    private void startCountdown() {
        // Both values are in milliseconds and come from the CookingTimer singleton shared with
        // other code.
        long startDate = CookingTimer.getInstance().startTime;
        long currTime = System.currentTimeMillis();
        long timeElapsed = currTime - startDate;
        // For example, 240,000 ms elapsed of a 600,000 ms duration shows 360,000 ms left; once
        // elapsed reaches the duration, "0:00" is shown and no ticks start.
        if (timeElapsed >= CookingTimer.getInstance().duration) {
            tvCurrentTime.setText("0:00");
        } else {
            tvCurrentTime.setText(DateFormatter.formatDuration(CookingTimer.getInstance().duration - timeElapsed, false));
            RxObserver s = new RxObserver() {
                @Override
                public void onNext(Object o) {
                    updateCountdown((Long) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // The interval's disposable is kept here so that onDestroy can cancel it.
                    timerDisposable = d;
                }

                @Override
                public void onComplete() {
                    long currTime = System.currentTimeMillis();
                    // With no detail there is no state to choose the next command from, so nothing
                    // is sent.
                    if (applianceDetail == null) return;
                    long timeElapsed = currTime - CookingTimer.getInstance().startTime;
                    if (timeElapsed >= CookingTimer.getInstance().duration) {
                        // The state used is the one from the last stored detail, not a freshly
                        // fetched one.
                        sendCommandForState(applianceDetail.getCurrentState());
                    }
                }

                public void updateCountdown(Long aLong) {
                    long currTime = System.currentTimeMillis();
                    // The time left uses the startDate captured when the countdown began, while
                    // the duration is re-read on each tick. It can reach zero or slightly below on
                    // the final tick.
                    long timeLeft = CookingTimer.getInstance().duration - (currTime - startDate);
                    tvCurrentTime.setText(DateFormatter.formatDuration(timeLeft, true));


                }
            };
            // The first tick arrives at once, then one a second until the time left (rounded up)
            // has run out; onComplete then checks whether the cook is done.
            long timeLeft = CookingTimer.getInstance().duration - timeElapsed;
            // For example, 360,500 ms left gives (360,500 + 999) / 1000 = 361, plus 1, so 362
            // ticks at 0 through 361 seconds.
            Observable.interval(0, 1, TimeUnit.SECONDS).
                    take((int) ((timeLeft + 999) / 1000) + 1).
                    subscribeOn(Schedulers.computation()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(s);
        }
    }
}
