package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easefun.polyvsdk.util.PlayMode;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.renrator.ky.android.R;
import com.renrator.ky.android.fragment.PlayerFragmentNew;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Plays the vid on the Polyv view and hosts PlayerFragmentNew (details, points and comments) below
 * it. Tapping the video pauses or resumes it until the fragment closes playback.
 */
public class PlayerActivity extends BaseActivity {

    public interface OnPreparedListener2 {
        void onPrepared();
    }

    public interface OnWatchTimeDurationListener {
        void onWatchTimeDuration(int duration, int position);
    }

    /**
     * Shows the banner that tells the user the points are not enough for more than the free part.
     */
    public class MediaController {
        public void showFree(boolean show) {
            findViewById(R.id.tv_free).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private PolyvVideoView videoView;
    private final MediaController mediaController = new MediaController();
    private PlayerFragmentNew playerFragment;
    private OnPreparedListener2 onPreparedListener2;
    private OnWatchTimeDurationListener onWatchTimeDurationListener;
    private boolean prepared;
    private boolean closed;
    private String vid, videoType, videoCode, faqNumber, videoName;

    public static Intent newIntent(Context context, PlayMode playMode, String vid) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("vid", vid);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_player;
    }

    @Override
    public void initParms(Bundle parms) {
        vid = parms.getString("vid");
        videoType = parms.getString("videoType");
        videoCode = parms.getString("videoCode");
        faqNumber = parms.getString("faqNumber");
        videoName = parms.getString("videoName");
    }

    @Override
    public void initView(View view) {
        setTitle(TextUtils.isEmpty(videoName) ? "视频播放" : videoName, true);
        videoView = $(R.id.videoView);
        videoView.setOnPreparedListener(() -> {
            prepared = true;
            if (onPreparedListener2 != null) {
                onPreparedListener2.onPrepared();
            }
        });
        videoView.setOnClickListener(v -> {
            if (closed) {
                return;
            }
            if (videoView.isPauseState()) {
                videoView.start();
            } else {
                videoView.pause();
            }
        });

        playerFragment = (PlayerFragmentNew) getSupportFragmentManager().findFragmentById(R.id.container);
        if (playerFragment == null) {
            playerFragment = PlayerFragmentNew.newInstance(videoType, videoCode, vid, faqNumber);
            getSupportFragmentManager().beginTransaction().add(R.id.container, playerFragment).commit();
        }
        loadDuration();
    }

    /**
     * The stand-in player decodes nothing, so the video's length comes from its details (1009).
     * As with a real player, the video is prepared once its length is known.
     */
    private void loadDuration() {
        Http.okPost("1009").addDatas("videoCode", videoCode).addDatas("videoType", videoType).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        videoView.setVid(vid);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            videoView.setDuration(new JSONObject(response).optInt("duration") * 1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        videoView.setVid(vid);
                    }
                });
    }

    public PolyvVideoView getVideoView() {
        return videoView;
    }

    public MediaController getMediaController2() {
        return mediaController;
    }

    /**
     * The fragment sets this once the video details arrived, which may be after the video is
     * prepared; such a listener hears that prepare at once.
     */
    public void setOnPreparedListener2(OnPreparedListener2 listener) {
        onPreparedListener2 = listener;
        if (prepared) {
            listener.onPrepared();
        }
    }

    public void setOnWatchTimeDurationListener(OnWatchTimeDurationListener listener) {
        onWatchTimeDurationListener = listener;
    }

    /**
     * The fragment's timer calls this once a second while the video plays; each call reports one
     * watched second.
     */
    public int getDuration() {
        int duration = videoView.getDuration();
        if (onWatchTimeDurationListener != null) {
            onWatchTimeDurationListener.onWatchTimeDuration(duration, videoView.getCurrentPosition());
        }
        return duration;
    }

    /**
     * The stand-in view has no swipe-to-seek gesture, so there is nothing to switch.
     */
    public void canNotSwipe(boolean canSwipe) {
    }

    public void closeVideoPlay() {
        closed = true;
        videoView.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // App uploads the saved watch records when this screen is destroyed, so the record is
        // saved first. saveVideo throws when the user has no PersonalBean.
        try {
            playerFragment.saveVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
