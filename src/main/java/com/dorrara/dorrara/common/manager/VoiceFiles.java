package com.dorrara.dorrara.common.manager;

import android.content.Context;

import com.dorrara.dorrara.app.ApplicationHolder;

import java.io.File;

/**
 * Where a recipe step's voice clip is kept once downloaded: files/voice/<voice>/<recipeId>/<step>.mp3
 * in the app's storage, <voice> the one saved in the settings (SettingActivity.saveVoice), so that
 * after another voice is chosen its clips are fetched anew.
 */
public class VoiceFiles {

    public static File getVoiceFile(Context context, int recipeId, int step) {
        String voice = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("voice", "");
        File dir = new File(new File(new File(context.getFilesDir(), "voice"), voice), String.valueOf(recipeId));
        return new File(dir, step + ".mp3");
    }

    /**
     * The path of the step's clip (the file need not exist yet). Note the order: step first.
     */
    public static String getVoiceFilePath(int step, int recipeId) {
        // The arguments are swapped relative to getVoiceFile: getVoiceFilePath(3, 42) gives
        // .../42/3.mp3.
        return getVoiceFile(ApplicationHolder.getInstance().getApplication(), recipeId, step).getAbsolutePath();
    }
}
