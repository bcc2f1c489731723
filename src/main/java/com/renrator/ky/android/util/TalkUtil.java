/*
 * Runs one speech-recognition session per openTalk call and puts the first result into the target
 * EditText. openTalk checks the RECORD_AUDIO permission, then whether recognition is available,
 * then creates a fresh SpeechRecognizer. Its listener destroys the recognizer on a result or an
 * error, so each session releases itself. Listening uses the free-form language model with the
 * zh-CN language tag.
 */
package com.renrator.ky.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Voice input: recognises one utterance and writes the text into the target EditText, whose
 * TextWatchers then react as to typing. No activity result is involved.
 */
public class TalkUtil {
    private final EditText target;
    private final Activity activity;

    private TalkUtil(EditText target, Activity activity) {
        this.target = target;
        this.activity = activity;
    }

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    public static TalkUtil getInstance(EditText target, Activity activity) {
        return new TalkUtil(target, activity);
    }

    public void openTalk() {
        // Without the permission it only asks and returns, so nothing is recorded on this tap.
        // Request code 98 is what the activity's permission result callback receives.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Once granted, the next tap starts listening.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 98);
            return;
        }
        // On devices with no recognition service a toast is shown and no recognizer is created.
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            ToastUtil.showToast(activity, "当前设备不支持语音输入");
            return;
        }
        // SpeechRecognizer must be created and used on the application's main thread, so openTalk
        // has to be called from there.
        final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (texts != null && !texts.isEmpty()) {
                    // Only the first entry of the result list is used; setSelection then places
                    // the cursor after the inserted text.
                    target.setText(texts.get(0));
                    target.setSelection(target.length());
                }
                // The recognizer is destroyed both here and in onError, so it is not left bound to
                // the recognition service once a session ends.
                recognizer.destroy();
            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast(activity, "没有听清，请再说一次");
                recognizer.destroy();
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                // Prompts the user to speak once the recognizer is ready to listen.
                ToastUtil.showToast(activity, "请说话");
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
        });
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"));
    }
}
