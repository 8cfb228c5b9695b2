/*
 * Plays a stream whose name and URL arrive as extras taken from a VideoSourceVO, and uses the name
 * as the title.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ActivityPlayLiveBinding;
import com.solvano.zjinsg4f24.net.common.vo.VideoSourceVO;

/**
 * 直播播放: plays a live stream, titled with its name.
 */
public class PlayLiveActivity413 extends BaseActivity42<ActivityPlayLiveBinding> {

    public static void startIntent(Context context, VideoSourceVO vo) {
        context.startActivity(new Intent(context, PlayLiveActivity413.class).putExtra("name", vo.getName()).putExtra("url", vo.getUrl()));
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_play_live;
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra("name"));
        viewBinding.videoView.setMediaController(new MediaController(this));
        viewBinding.videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Playback starts only once the player is prepared, since the stream has to load first.
        viewBinding.videoView.setOnPreparedListener(player -> viewBinding.videoView.start());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing when the screen leaves the foreground keeps the stream from playing on in the
        // background.
        viewBinding.videoView.pause();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before super.onDestroy, so the player is released while the view
        // still exists.
        viewBinding.videoView.stopPlayback();
        super.onDestroy();
    }
}
