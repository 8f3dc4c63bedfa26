/*
 * Plays the video whose address is stored in preferences under "VIDEO", with a MediaController for
 * playback controls, and stops playback when the activity is destroyed.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.PreferenceUtil;

/**
 * 楼盘视频：播放OneFragment保存在"VIDEO"中的地址
 */
public class VideoActivity extends BaseActivity {
    @BindView(R.id.video_view)
    VideoView mVideoView;
    private Context oThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        oThis = this;
        String video = PreferenceUtil.getPrefString(oThis, "VIDEO", "");
        mVideoView.setMediaController(new MediaController(oThis));
        // Playback is requested as soon as the address is set; VideoView prepares asynchronously
        // and starts once ready.
        mVideoView.setVideoURI(Uri.parse(video));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }
}
