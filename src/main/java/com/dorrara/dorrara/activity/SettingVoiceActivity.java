package com.dorrara.dorrara.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorrara.core.bean.user.UserPreference;
import com.dorrara.core.helper.PreferenceHelper;
import com.dorrara.core.event.UpdateSettingEvent;
import com.dorrara.core.network.ApiObserver;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.manager.VoiceManager;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.layoutbindings.ItemVoiceBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Settings screen that lists the available voices and marks the saved one. On Done it stores the
 * choice locally and also sends the updated user preference to the server.
 */
public class SettingVoiceActivity extends BaseActivity2 {

    @BindView(R.id.voicesList)
    RecyclerView voicesList;
    private VoiceAdapter adapter;
    private UserPreference userPreference;

    @Override
    protected String getScreenName() {
        return "setting";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_voices);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);
        AnalyticsTracker.getInstance().trackEvent(getScreenName(), "voice");

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        voicesList.setHasFixedSize(true);
        voicesList.setLayoutManager(llManager);

        // If the voice list is null or empty, the bundled voice_array is used instead, so the
        // adapter always gets a non-null list.
        String[] voices = VoiceManager.getVoices();
        if (voices == null || voices.length == 0) {
            voices = getResources().getStringArray(R.array.voice_array);
        }
        String currentVoice = SettingActivity.getSavedVoice();
        // userPreference stays null when no preference JSON is stored; in that case onDoneClicked
        // saves and sends a preference that holds the voice only.
        String userPerference = PreferenceHelper.getUserPreferenceJson(this);
        if (!StringUtils.isEmpty(userPerference)) {
            userPreference = new Gson().fromJson(userPerference, UserPreference.class);
        }
        Log.d("SettingVoiceActivity", "currentVoice = " + currentVoice +
                        " voices = " + Arrays.asList(voices).toString());
        adapter = new VoiceAdapter(currentVoice, Arrays.asList(voices));
        voicesList.setAdapter(adapter);
    }


    /**
     * Set on the first Done click and never cleared here, so every later click returns at once.
     */
    private boolean isSubmitting = false;


    @OnClick(R.id.rightButton)
    public void onDoneClicked() {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        // Can be "" when the user has unchecked the selected row.
        String voice = adapter.getVoice();
        SettingActivity.saveVoice(voice);
        // Written locally before the request is sent, so the stored copy holds the new voice
        // whatever the server answers. With no stored preference only the voice is sent, so the
        // server keeps the user's other settings.
        String userPerference;
        if (userPreference != null) {
            userPreference.setVoice(voice);
            userPerference = new Gson().toJson(userPreference);
        } else {
            JsonObject voiceOnly = new JsonObject();
            voiceOnly.addProperty("voice", voice);
            userPerference = voiceOnly.toString();
        }
        PreferenceHelper.saveUserPreferenceJson(this, userPerference);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, userPerference);
        // The request runs on the io scheduler; observeOn moves the response and its toast onto
        // the main thread.
        RetrofitServiceFactory.create(RxUserAPI.class).updatePreferences (body).subscribeOn (Schedulers.io()).
                observeOn (AndroidSchedulers.mainThread()).subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse ((Response<ResponseBody>) response);
                    }
                    public void handleResponse(Response<ResponseBody> res) {
                        if (res.isSuccessful ()) {
                            ToastUtils.showToast(R.string.success_to_update);
                        }else {
                            ToastUtils.showToast(R.string.fail_to_update);
                        }
                    }

                });

        EventBus.getDefault().post(new UpdateSettingEvent(1));
        // Runs right after subscribing, without waiting for the response, so the result toast can
        // appear after the screen has closed.
        onBackPressed();
    }

    private static class VoiceViewHolder extends RecyclerView.ViewHolder {

        public final ItemVoiceBinding binding;

        public VoiceViewHolder(ItemVoiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Rows show names from voices, but a selection stores the keyVoices entry at the same index.
     * Both arrays must keep the same order, and keyVoices must be at least as long as voices.
     */
    private static class VoiceAdapter extends RecyclerView.Adapter<VoiceViewHolder> {

        private List<String> voices;
        private String selectedVoice;
        private String[] keyVoices;

        private VoiceAdapter(String selectedVoice, List<String> stringList) {
            voices = stringList;
            this.selectedVoice = selectedVoice;
            this.keyVoices = ResourceUtils.getResources().getStringArray(R.array.key_voice_array);
        }

        /**
         * Called when RecyclerView needs a new {@link VoiceViewHolder} of the given type to represent
         * an item.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(VoiceViewHolder, int)
         */
        @Override
        public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemVoiceBinding binding = ItemVoiceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new VoiceViewHolder(binding);
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link VoiceViewHolder#itemView} to reflect the item at the given
         * position.
         * <p>
         * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside this
         * method and should not keep a copy of it. If you need the position of an item later on
         * (e.g. in a click listener), use {@link VoiceViewHolder#getAdapterPosition()} which will
         * have the updated adapter position.
         * <p>
         * Override {@link #onBindViewHolder(VoiceViewHolder, int, List)} instead if Adapter can
         * handle efficient partial bind.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(final VoiceViewHolder holder, final int position) {
            Log.d("SettingVoiceActivity", "onBindViewHolder keyword = " + this.selectedVoice + "stringList = " + this.voices.toString());
            // The position is read once at bind time and captured by the click listener.
            // notifyDataSetChanged rebinds every row, which refreshes the captured value.
            final int index = position;
            holder.binding.voiceName.setText(voices.get(index));
            holder.binding.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the checked row clears the selection to ""; tapping any other row
                    // selects its key. Rebinding all rows then leaves only the matching row
                    // checked.
                    if (holder.binding.checkIcon.isSelected()) {
                        holder.binding.checkIcon.setSelected(false);
                        selectedVoice = "";
                    } else {
                        holder.binding.checkIcon.setSelected(true);
                        selectedVoice = keyVoices[index];
                    }
                    notifyDataSetChanged();
                }
            });

            // With no selection, the first row is shown checked, but getVoice still returns "".
            if (StringUtils.isEmpty(selectedVoice)) {
                if (position == 0) {
                    holder.binding.checkIcon.setSelected(true);
                } else{
                    holder.binding.checkIcon.setSelected(false);
                }
            } else if (Arrays.asList(keyVoices).get(position).equals(selectedVoice)) {
                holder.binding.checkIcon.setSelected(true);
            } else {
                holder.binding.checkIcon.setSelected(false);
            }
            holder.binding.executePendingBindings();
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            return voices.size();
        }

        public String getVoice() {
            return selectedVoice;
        }
    }
}
