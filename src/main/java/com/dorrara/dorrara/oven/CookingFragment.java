/*
 * Screen code 2 of the oven flow, which sends the current step's first instruction group to the
 * appliance once, when the fragment is first created. The arguments supply the instruction groups,
 * the recipe id and the appliance. The request handle is kept so that onDestroy can drop a pending
 * answer. Each outcome goes back to the host through the callback, and missing input or a
 * transport error lead to the error screen with no response attached.
 */
package com.dorrara.dorrara.oven;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Instruction;
import com.dorrara.core.bean.recipe.Instructions;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxAppliances;
import com.dorrara.dorrara.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Code 2: sends the step's first appliance instruction group to the oven through the server
 * (POST /v3/appliances/{id}/command/) while showing that it is sending. Success shows the message
 * screen (code 7 for a stop, else 2) and starts the CookingTimer for a cook; a refusal shows the
 * error screen with the server's response.
 */
public class CookingFragment extends BaseOvenFragment {

    /**
     * These are the instruction groups of the current step, and only the first is sent.
     */
    private ArrayList<Instructions> commands;
    private ApplianceDetail applianceDetail;
    private Disposable request;

    public static CookingFragment newInstance(FragmentCallback callback) {
        CookingFragment fragment = new CookingFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commands = (ArrayList<Instructions>) getArguments().getSerializable("CURRENT_STEP_COMMAND");
            // The id is -1 when absent, and only ids above 0 go into the query.
            recipeId = getArguments().getInt("RECIPE_ID", -1);
            applianceDetail = (ApplianceDetail) getArguments().getSerializable("applianceDetail");
        }
        // A restored fragment has saved state and does not send the command again.
        if (savedInstanceState == null) {
            sendCommand();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oven_cooking, container, false);
    }

    @Override
    public void onDestroy() {
        // Disposing drops an answer still on its way, so no callback reaches a destroyed fragment.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        super.onDestroy();
    }

    private void sendCommand() {
        // Any missing piece (appliance, groups, or instructions of the first group) shows the
        // error screen with no OvenCommand.
        if (applianceDetail == null || commands == null || commands.isEmpty()
                || commands.get(0).instructions == null || commands.get(0).instructions.isEmpty()) {
            if (callback != null) {
                callback.showFragment(3);
            }
            return;
        }
        final Instructions group = commands.get(0);
        Map<String, Object> query = new HashMap<>();
        if (recipeId > 0) {
            query.put("recipe_id", recipeId);
        }
        // The whole first group, including its type and instructions, is sent as the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(group));
        // The call runs on the io scheduler and its results arrive on the main thread, because
        // they switch screens.
        RetrofitServiceFactory.create(RxAppliances.class)
                .sendCmdToAppliance(applianceDetail.getId(), query, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored so onDestroy can cancel the request.
                        request = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // With no host, the answer is ignored.
                        if (callback == null) {
                            return;
                        }
                        // A non-2xx answer goes to the error screen with code 3 and the raw
                        // retrofit Response for it to show.
                        if (!response.isSuccessful()) {
                            FragmentCallback.OvenCommand refused = new FragmentCallback.OvenCommand(3);
                            refused.response = response;
                            callback.showFragment(3, refused);
                            return;
                        }
                        keepAppliance(response.body());
                        Instruction first = group.instructions.get(0);
                        boolean stop = "stop".equalsIgnoreCase(first.command);
                        if (stop) {
                            CookingTimer.getInstance().reset();
                        } else if (first.command == null || !first.command.toLowerCase().contains("preheat")) {
                            CookingTimer.getInstance().start(first.duration * 1000L);
                        }
                        // The message screen gets code 7 after a stop and code 2 after any other
                        // command.
                        callback.showFragment(4, new FragmentCallback.OvenCommand(stop ? 7 : 2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base handling, a transport failure shows the error screen with
                        // no response.
                        super.onError(e);
                        if (callback != null) {
                            callback.showFragment(3);
                        }
                    }
                });
    }

    /**
     * The server answers a command with the appliance's new record; the host keeps it.
     */
    private void keepAppliance(ResponseBody body) {
        // A successful answer with no body keeps the appliance the screen has.
        if (body == null) {
            return;
        }
        try {
            // The body can be read only once, and only a record with the same appliance id
            // replaces the host's appliance.
            ApplianceDetail updated = new Gson().fromJson(body.string(), ApplianceDetail.class);
            if (updated != null && updated.getId() == applianceDetail.getId()) {
                callback.setAppliance(updated);
            }
        } catch (Exception e) {
            // Not a record: the appliance the screen has stays.
        }
    }
}
