package com.dorrara.dorrara.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dorrara.dorrara.common.manager.AppLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

/**
 * Gets, off the main thread, the Google ID token of a signed-in account for the app's server
 * (its OAuth web client id): a silent sign-in of that account that asks for the token. The
 * callback gets "" when Google gives none.
 */
public class GooglePlusTokenTask extends AsyncTask<Void, Void, String> {

    /**
     * Told on the main thread.
     */
    public interface TokenCallback {
        void onAccessTokenObtained(String token);
    }

    private final Context context;
    private final String email;
    private final String serverClientId;
    private final TokenCallback callback;

    public GooglePlusTokenTask(Context context, String email, String serverClientId, TokenCallback callback) {
        this.context = context.getApplicationContext();
        this.email = email;
        this.serverClientId = serverClientId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        // setAccountName picks the account for email. requestIdToken(serverClientId) asks for a
        // token issued for the server with that client id.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverClientId)
                .setAccountName(email)
                .build();
        try {
            // Waits at most 30 seconds. A timeout, a failed silent sign-in or an interruption is
            // caught below and becomes "".
            GoogleSignInAccount account = Tasks.await(GoogleSignIn.getClient(context, options).silentSignIn(), 30, TimeUnit.SECONDS);
            return account == null || account.getIdToken() == null ? "" : account.getIdToken();
        } catch (Exception e) {
            AppLogger.getInstance().log("GooglePlusTokenTask", "no token for " + email + ": " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String token) {
        // Runs on the main thread. token is never null here; "" means no token.
        callback.onAccessTokenObtained(token);
    }
}
