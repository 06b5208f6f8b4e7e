/*
 * Plays a video on its own screen. ApiClient turns the id from the intent into a URL, and the
 * VideoView starts playing it as soon as the screen is created.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.R;
import com.dorrara.core.network.ApiClient;

public class WikiVideoActivity extends BaseActivity
{
	/**
	 * CLEAR_TOP with SINGLE_TOP reuses a running player, so a second request arrives in
	 * onNewIntent instead of opening another screen.
	 */
	public static Intent createIntent(Context context, String videoId)
	{
		Intent intent = new Intent(context, WikiVideoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("KEY_VIDEO_ID", videoId);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wiki_video);

		VideoView videoView = (VideoView) findViewById(R.id.wikiVideo);

		Bundle extras = getIntent().getExtras();
		String id = extras.getString("KEY_VIDEO_ID");
		String url = ApiClient.getInstance().getVideoUrl(id);
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.start();
	}

	/**
	 * Another video asked for while this player is on top plays in its place.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls see the new video id.
		setIntent(intent);
		VideoView videoView = (VideoView) findViewById(R.id.wikiVideo);
		videoView.setVideoURI(Uri.parse(ApiClient.getInstance().getVideoUrl(intent.getStringExtra("KEY_VIDEO_ID"))));
		videoView.start();
	}
}
