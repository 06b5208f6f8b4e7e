package com.dorrara.dorrara.common.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.app.ApplicationHolder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * Voice control of cooking mode: listens through the platform speech recognizer (the microphone,
 * RECORD_AUDIO) and turns what was said into a command for the listener ("next", "back",
 * "repeat"). While active it listens again after each result, silence or error; inactive, it stops.
 */
public class VoiceManager implements RecognitionListener {

    public enum VoiceCommand {
        BACK, NEXT, REPEAT, UNKNOWN
    }

    public interface VoiceListener {
        void onCommand(VoiceCommand command);

        void onVoiceComplete();

        void onVoiceTimeout();
    }

    private final Context context;
    private final VoiceListener listener;
    private SpeechRecognizer recognizer;
    private WeakReference<Context> host;
    private boolean active;

    public VoiceManager(Context context, VoiceListener listener) {
        // The application context supplies only the package name, so the manager holds no screen.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * The names of the voices the steps can be read in (display names, in the order of the voice
     * keys).
     */
    public static String[] getVoices() {
        return ApplicationHolder.getInstance().getApplication().getResources().getStringArray(R.array.voice_array);
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            // This only stops the current listening; the recognizer is kept until
            // releaseListening.
            stopListening();
        }
    }

    /**
     * Starts listening (a recognizer is made for the host screen the first time); nothing happens
     * when the device has no recognizer or the screen is gone.
     */
    public void startListening(WeakReference<Context> reference) {
        // The reference is stored even when nothing starts, so listenAgain always uses the latest
        // host.
        host = reference;
        Context screen = reference == null ? null : reference.get();
        if (screen == null || !SpeechRecognizer.isRecognitionAvailable(screen)) {
            return;
        }
        if (recognizer == null) {
            // The recognizer is tied to the screen it was first made for and is reused until
            // releaseListening.
            recognizer = SpeechRecognizer.createSpeechRecognizer(screen);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        // Up to five alternatives come back, and onResults parses each one.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        recognizer.startListening(intent);
    }

    public void stopListening() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /**
     * Gives the recognizer back (it is made again on the next startListening).
     */
    public void releaseListening() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    /**
     * The command in a spoken phrase: its words are matched in order, the first command word wins.
     */
    public static VoiceCommand parse(String phrase) {
        if (phrase == null) {
            return VoiceCommand.UNKNOWN;
        }
        // Locale.US keeps lowercasing the same in every device locale. Words are split on non-word
        // characters, so "Go back, next!" gives BACK, the first command word.
        for (String word : phrase.toLowerCase(Locale.US).split("\\W+")) {
            switch (word) {
                case "next":
                case "done":
                case "continue":
                    return VoiceCommand.NEXT;
                case "back":
                case "previous":
                    return VoiceCommand.BACK;
                case "repeat":
                case "again":
                    return VoiceCommand.REPEAT;
                default:
                    break;
            }
        }
        return VoiceCommand.UNKNOWN;
    }

    private void listenAgain() {
        // After setActive(false) the listen-again loop ends.
        if (active) {
            startListening(host);
        }
    }

    @Override
    public void onResults(Bundle results) {
        List<String> phrases = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        VoiceCommand command = VoiceCommand.UNKNOWN;
        if (phrases != null) {
            // The alternatives are tried in the recognizer's order; the first one that holds a
            // command wins.
            for (String phrase : phrases) {
                command = parse(phrase);
                if (command != VoiceCommand.UNKNOWN) {
                    break;
                }
            }
        }
        // Called for every result, always before onCommand.
        listener.onVoiceComplete();
        // After a command it does not listen again; listening resumes only on the next
        // startListening.
        if (command != VoiceCommand.UNKNOWN) {
            listener.onCommand(command);
        } else {
            listenAgain();
        }
    }

    @Override
    public void onError(int error) {
        // Only a timeout or no match listens again. Every other error ends listening, even while
        // active, and the listener is not told.
        if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || error == SpeechRecognizer.ERROR_NO_MATCH) {
            listener.onVoiceTimeout();
            listenAgain();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
