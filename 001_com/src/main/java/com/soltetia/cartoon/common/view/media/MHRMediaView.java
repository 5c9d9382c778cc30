/*
 * Wraps a CommonVideoView in an inflated controller layout and drives playback, a seek bar with
 * time labels, full-screen switching and sensor-driven rotation. Playback starts through
 * checkNetworkAndPlay or playUri, which either play at once or first ask through a DownloadDialog.
 * onPrepared then records the duration and starts a 500 ms Timer whose task posts to
 * ProgressHandler, so updateProgress runs on the handler's thread instead of the timer thread. The
 * accelerometer listener sends angles to OrientationHandler, which requests an activity
 * orientation and resizes the view. videoType and videoTag hold the shared playback and screen
 * state, and stopPlayback returns everything to a hidden, rewound state.
 */
package com.soltetia.cartoon.common.view.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.CircularProgress;
import com.cynoren.cynoren.R;

import java.util.Timer;
import java.util.TimerTask;

public class MHRMediaView extends FrameLayout
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	/**
	 * Notified from stopPlayback each time playback is reset, including on completion, on error
	 * and on pause().
	 */
	public interface MediaTitleListener {
		void onPlaybackStopped();
	}
	private static final int UPDATE_PROGRESS = 8888;
	private MediaTitleListener titleListener;
	private FrameLayout viewBox;
	private CommonVideoView videoView;
	private LinearLayout pauseButton;
	private LinearLayout screenStatusButton;
	private LinearLayout controllerLayout;
	private ImageView screenStatusImage;
	private ImageView playImage;
	private ImageView pauseImage;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private SeekBar seekBar;
	private CircularProgress progressBar;
	/**
	 * videoType is 0 while playing or starting, 1 after a user pause and 2 after pause();
	 * togglePlayPause and onPrepared branch on it. videoTag is 1 in full screen and 0 otherwise.
	 */
	private int videoType = 0, videoTag = 0;
	/**
	 * False until playback first passes 2000 ms and restarts from zero; until then the seek bar
	 * ignores touches and shows no playback progress.
	 */
	private boolean startupSeekDone;
	private static final int PROGRESS_MAX = 100;
 
	private Timer progressTimer = new Timer();
	/**
	 * Created with the view and again on each attach; a TimerTask can be scheduled only once, and
	 * onPrepared relies on that by ignoring the second schedule attempt.
	 */
	private TimerTask progressTask = new TimerTask() {
		@Override
		public void run() {
			progressHandler.sendEmptyMessage(UPDATE_PROGRESS);
		}
	};

	private Context context;
	/**
	 * Set by the network dialog's buttons; once true, later play requests skip the dialog until
	 * the user declines again.
	 */
	private boolean mobileDataAllowed;
	/**
	 * Video length in milliseconds from onPrepared; 0 until then, which also stops
	 * onAttachedToWindow from scheduling the timer.
	 */
	private int duration, normalScreenHeight;
	private ProgressHandler progressHandler;
	private OrientationHandler orientationHandler;
	private SensorManager sensorManager;
	private Sensor orientationSensor;
	private OrientationListener orientationListener;
	public void setUpdateMediaTitleListener(MediaTitleListener listener){
		titleListener = listener;
	}

	public MHRMediaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MHRMediaView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MHRMediaView(Context context) {
		this(context, null);
	}

	public void setNormalScreenHeight(int normalScreenHeight) {
		this.normalScreenHeight = normalScreenHeight;
	}

	/**
	 * Applies the drawable to the inner video view instead of this layout, and only once initView
	 * has run; earlier calls and null drawables are dropped. stopPlayback and updateProgress later
	 * change the alpha of this background.
	 */
	@Override
	public void setBackground(Drawable background) {
		if (videoView != null && background != null) {
			videoView.setBackgroundDrawable(background);
		}
	}
	
	public int getVideoType() {
		return videoType;
	}
	
	public int getVideoTag(){
		return videoTag;
	}
	
	/**
	 * Runs from onFinishInflate, so every field below is null for a view built in code. The
	 * context must be an Activity because of the cast for OrientationHandler.
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_media_controller, null);
		viewBox = (FrameLayout) view.findViewById(R.id.viewBox);
		videoView = (CommonVideoView) view.findViewById(R.id.video_view);
		pauseButton = (LinearLayout) view.findViewById(R.id.video_pause_btn);
		screenStatusButton = (LinearLayout) view.findViewById(R.id.screen_status_btn);
		controllerLayout = (LinearLayout) view.findViewById(R.id.video_controller_layout);
		screenStatusImage = (ImageView) view.findViewById(R.id.screen_status_img);
		currentTimeText = (TextView) view.findViewById(R.id.video_cur_time);
		totalTimeText = (TextView) view.findViewById(R.id.video_total_time);
		seekBar = (SeekBar) view.findViewById(R.id.video_seek_bar);
		playImage = (ImageView) view.findViewById(R.id.video_play_img);
		pauseImage = (ImageView) view.findViewById(R.id.video_pause_img);
		progressBar = (CircularProgress) view.findViewById(R.id.progressbar);

		progressHandler = new ProgressHandler(this);
		orientationHandler = new OrientationHandler((Activity) context, this);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		orientationListener = new OrientationListener(orientationHandler);

		hideControls();
		setListeners();
		addView(view);
	}

	
	private void setListeners() {
		pauseButton.setOnClickListener(createClickListener());
		viewBox.setOnClickListener(createClickListener());
		screenStatusButton.setOnClickListener(createClickListener());
		playImage.setOnClickListener(createClickListener());
		seekBar.setOnSeekBarChangeListener(createSeekBarListener());
		seekBar.setOnTouchListener(createTouchListener());
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
	}

	/**
	 * Swaps in match-parent RelativeLayout params; the caller or OrientationHandler is responsible
	 * for the matching activity orientation.
	 */
	public void enterFullScreen() {
		videoTag = 1;
		screenStatusImage.setImageResource(R.mipmap.icon_media_skirt);
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoView.requestLayout();
	}

	public void exitFullScreen() {
		videoTag = 0;
		screenStatusImage.setImageResource(R.mipmap.icon_media_full);
		// Uses the height given to setNormalScreenHeight when positive, otherwise a dimension
		// resource from another module's R class.
		int height;
		if (normalScreenHeight > 0) {
			height = normalScreenHeight;
		} else {
			height = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_232);
		}
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		videoView.requestLayout();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * A cancelled Timer cannot be reused, so a fresh Timer and task are made on each attach. They
	 * are scheduled here only if onPrepared already supplied a duration; otherwise onPrepared
	 * schedules them.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		progressTimer.cancel();
		progressTimer = new Timer();
		progressTask = new TimerTask() {
			@Override
			public void run() {
				progressHandler.sendEmptyMessage(UPDATE_PROGRESS);
			}
		};
		if (duration > 0) {
			progressTimer.schedule(progressTask, 0, 500);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		progressTimer.cancel();
		super.onDetachedFromWindow();
	}

	public void checkNetworkAndPlay() {
		// Plays directly when AppUtils reports network type 1 or -1, or when mobile data was
		// accepted earlier; otherwise it asks first and resumes through play.
		if (AppUtils.getNetworkType(context) == 1 || AppUtils.getNetworkType(context) == -1 || mobileDataAllowed) {
			play(true);
		} else {
			showNetworkDialog(1, null);
		}
	}
	
	/**
	 * With isShow false this only registers the sensor and shows the view without starting
	 * playback. With isShow true it resumes the current source without setting a URI.
	 */
	public void play(boolean isShow){
		sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
		setVisibility(View.VISIBLE);
		if (!isShow) return;
		 
		videoType = 0;
		videoView.start();
		progressBar.setVisibility(View.VISIBLE);
		playImage.setVisibility(View.INVISIBLE);
		pauseImage.setImageResource(R.mipmap.icon_media_pause);
		showControls();
	 
	}
	

	
	public void playUri(Uri uri) {
		if (AppUtils.getNetworkType(context) == 1 || AppUtils.getNetworkType(context) == -1 || mobileDataAllowed) {
			prepareAndPlay(uri, true);
		} else {
			showNetworkDialog(0, uri);
		}
	}
	
	/**
	 * The URI is stored as the video view's tag so togglePlayPause can replay it after pause(). An
	 * empty or null URI shows an error toast but leaves the controls in playing mode.
	 */
	public void prepareAndPlay(Uri uri, boolean isShow) {
		sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
		setVisibility(View.VISIBLE);
		if (!isShow) return;
		videoType = 0;
		progressBar.setVisibility(View.VISIBLE);
		playImage.setVisibility(View.INVISIBLE);
		pauseImage.setImageResource(R.mipmap.icon_media_pause);
		showControls();
		if (uri != null && !"".equals(uri.toString())) {
			videoView.setTag(uri);
			videoView.setVideoURI(uri);
			videoView.start();
			videoView.requestFocus();
		} else {
			ToastUtils.showContextText(context, StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_media_data_error)));
		}
	}
	


	/**
	 * videoType must be set after stopPlayback, which resets it to 0; state 2 makes
	 * togglePlayPause replay the tagged URI and onPrepared ignore the preparation.
	 */
	public void pause() {
		stopPlayback(null);
		videoView.pause();
		videoType = 2;
	}
	
	public void stopPlayback(Uri uri){
		((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		exitFullScreen();
		if (titleListener != null) {
			titleListener.onPlaybackStopped();
		}
		sensorManager.unregisterListener(orientationListener);
		setVisibility(View.GONE);
		videoType = 0;
		startupSeekDone = false;
		// Makes the background opaque again so it covers the video until updateProgress clears it
		// after the startup restart.
		videoView.getBackground().setAlpha(255);
		playImage.setVisibility(View.VISIBLE);
		pauseImage.setImageResource(R.mipmap.icon_media_play);
		progressBar.setVisibility(View.GONE);
		hideControls();
		if (uri != null && !"".equals(uri.toString())) {
			videoView.setTag(uri);
		}
		// Rewinds both the player and the seek bars so the next play starts from zero; a non-empty
		// URI passed in replaces the stored tag first.
		videoView.seekTo(0);
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
	}
	
	/**
	 * A user pause keeps the view visible and keeps the position, unlike pause(); unregistering
	 * the sensor freezes rotation while paused.
	 */
	private void pausePlayer() {
		sensorManager.unregisterListener(orientationListener);
		videoType = 1;
		videoView.pause();
		pauseImage.setImageResource(R.mipmap.icon_media_play);
		playImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	private OnClickListener createClickListener() {
		return new OnClickListener() {
			public void onClick(View view) {
				int id = view.getId();
				if (id == R.id.video_play_img) {
					togglePlayPause();
				} else if (id == R.id.video_pause_btn) {
					togglePlayPause();
				} else if (id == R.id.viewBox) {
					if (controllerLayout.getVisibility() == View.VISIBLE) {
						hideControls();
					} else {
						showControls();
					}
				} else if (id == R.id.screen_status_btn) {
					toggleScreenMode();
				}
			}
		};
	}

	/**
	 * State 0 pauses, state 1 resumes the same source after the network check, and state 2
	 * prepares the tagged URI again; with no tag, state 2 does nothing.
	 */
	private void togglePlayPause() {
		if (videoType == 0) {
			pausePlayer();
		} else if (videoType == 1) {
			checkNetworkAndPlay();
		} else if (videoType == 2) {
			if (videoView.getTag() != null) {
				playUri((Uri) videoView.getTag());
			}
		}
	}
	
	/**
	 * The sensor is unregistered so the accelerometer cannot undo the manual choice at once. It is
	 * registered again after 6000 ms, but only if playback is still in state 0.
	 */
	public void toggleScreenMode() {
		sensorManager.unregisterListener(orientationListener);
		if (videoTag == 1) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			exitFullScreen();
		} else {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			enterFullScreen();
		}
		screenStatusImage.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (videoType == 0) {
					sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
				}
			}
		}, 6000);
	}

	private void showControls() {
		controllerLayout.setVisibility(View.VISIBLE);
	}

	private void hideControls() {
		controllerLayout.setVisibility(View.GONE);
	}

	/**
	 * Converts milliseconds to whole minutes and seconds, for example 125400 ms to 125 s to {2,
	 * 5}; minutes are not capped at 59.
	 */
	private int[] splitDuration(int duration) {
		int seconds = duration / 1000;
		return new int[] { seconds / 60, seconds % 60 };
	}


	private OnTouchListener createTouchListener() {
		return new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the seek bar cannot be dragged before the
				// startup restart has happened.
				return !startupSeekDone;
			}
		};
	}
	
	private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
		return new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int seekProgress, boolean isFromUser) {
				// Maps the 0 to 100 progress back to milliseconds, for example a 180000 ms video
				// at progress 50 gives 90000 ms and the label 01:30. A nonzero progress also hides
				// the loading spinner.
				int current = MHRMediaView.this.duration * seekProgress / PROGRESS_MAX;
				int[] duration = splitDuration(current);
				if (seekProgress > 0) {
					progressBar.setVisibility(View.GONE);
				}
				currentTimeText.setText(String.format("%02d:%02d", Math.round(duration[0]), Math.round(duration[1])));
			}

			// Playback pauses during a drag and, when the drag ends, seeks to the chosen point and
			// resumes through the network check.
			public void onStartTrackingTouch(SeekBar seekBar) {
				videoView.pause();
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				int current = MHRMediaView.this.seekBar.getProgress() * MHRMediaView.this.duration / PROGRESS_MAX;
				videoView.seekTo(current);
				checkNetworkAndPlay();
			}
		};
	}

	/**
	 * Shows the full length as the current time before stopPlayback hides and rewinds the view.
	 */
	public void onCompletion(MediaPlayer mp) {
		currentTimeText.setText(totalTimeText.getText());
		stopPlayback(null);
	}

	/**
	 * Returning true marks the error as handled, so VideoView shows no default error dialog.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlayback(null);
		ToastUtils.showContextText(context, StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_media_error)));
		return true;
	}

	/**
	 * type 0 resumes through prepareAndPlay with the given URI, and type 1 through play; accepting
	 * also records permission for mobile data.
	 */
	private void showNetworkDialog(int type, Uri uri) {
		final DownloadDialog dialog = new DownloadDialog(context);
		dialog.setInfo(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_media_network_error)));
		dialog.setLeftButton(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_yes)), getResources().getColor(R.color.color_8),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (type == 0) {
							prepareAndPlay(uri, true);
						} else if (type == 1) {
							play(true);
						}
						mobileDataAllowed = true;
					}
				});
		dialog.setRightButton(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_no)), getResources().getColor(R.color.color_8),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						mobileDataAllowed = false;
					}
				});
		dialog.show();
	}

	/**
	 * Ignored in state 2. Otherwise it fills the total-time label, fixes the seek bar scale at
	 * PROGRESS_MAX and starts playback. Scheduling a task that is already scheduled throws
	 * IllegalStateException, which is swallowed so the running timer is kept.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (videoType != 2) {
			duration = videoView.getDuration();
			int[] current = splitDuration(duration);
			totalTimeText.setText(String.format("%02d:%02d", current[0], current[1]));
			seekBar.setMax(PROGRESS_MAX);
			checkNetworkAndPlay();
			try {
				progressTimer.schedule(progressTask, 0, 500);
			} catch (IllegalStateException e) {
			}
		}
	}

	/**
	 * Called every 500 ms on the handler's thread. The first time playback passes 2000 ms it
	 * restarts from 0 and makes the background transparent. After that the position becomes a
	 * percentage, for example 45000 of 180000 ms gives 25, and the buffer percentage is shown as
	 * secondary progress once the spinner is gone.
	 */
	public void updateProgress() {
		if (videoView.isPlaying()) {
			if (!startupSeekDone && videoView.getCurrentPosition() > 2000) {
				videoView.pause();
				videoView.seekTo(0);
				videoView.start();
				videoView.getBackground().setAlpha(0);
				startupSeekDone = true;
			}
			if (duration > 0 && startupSeekDone) {
				seekBar.setProgress(videoView.getCurrentPosition() * PROGRESS_MAX / duration);
			}
			if (progressBar.getVisibility() == View.GONE && videoView.getBufferPercentage() > 0) {
				seekBar.setSecondaryProgress(videoView.getBufferPercentage());
			}
		}
	}
	
	class OrientationListener implements SensorEventListener {
		/** The value returned when the orientation is unknown */
		public static final int UNKNOWN_ORIENTATION = -1;
		private static final int STATE_PLAYING = 0;
		private static final int STATE_PAUSED = 1;
		private static final int STATE_STOPPED = 2;
		private Handler handler;
		
		public OrientationListener(Handler handler) {
			this.handler = handler;
		}
		
		/**
		 * Negates the accelerometer axes and turns the in-plane tilt into a screen angle in
		 * degrees. For example values (9.8, 0, 0) give X = -9.8 and Y = 0, so atan2 gives 180,
		 * orientation becomes -90 and normalises to 270.
		 */
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			int orientation = UNKNOWN_ORIENTATION;
			
			float X = -values[0];
			float Y = -values[1];
			float Z = -values[2];

			float magnitude = X * X + Y * Y; 
			// Don't trust the angle if the magnitude is small compared to the z value 
			if (magnitude * 4 >= Z * Z) { 
				float OneEightyOverPi = 57.29577957855f; 
				float angle = OneEightyOverPi * (float) Math.atan2(-Y, X); 
				orientation = 90 - Math.round(angle); 
				// normalize to 0 - 359 range 
				while (orientation >= 360) { 
					orientation -= 360; 
				} 
				while (orientation < 0) { 
					orientation += 360; 
				} 
			}
			
			if (handler != null) {
				// The what value 888 is the code OrientationHandler checks; the angle travels in
				// arg1.
				handler.obtainMessage(888, orientation, 0).sendToTarget();
			} 

		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

	}
	
	/**
	 * Holds the media view strongly and only forwards UPDATE_PROGRESS messages, so updateProgress
	 * runs on this handler's thread.
	 */
	static class ProgressHandler extends Handler {
		MHRMediaView mediaView;
		ProgressHandler(MHRMediaView mediaView) {
			this.mediaView = mediaView;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_PROGRESS:
				mediaView.updateProgress();
				break;
			}
		}
	}
	
	static class OrientationHandler extends Handler {
		private Activity activity;
		private MHRMediaView mediaView;
		
		public OrientationHandler(Activity activity, MHRMediaView mediaView) {
			this.activity = activity;
			this.mediaView = mediaView;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The bounds are exclusive, so the angles 0, 45, 135, 225 and 315, and the unknown
			// value -1, change nothing. For example 270 selects landscape and full screen, while
			// 90 selects reverse landscape.
			if (msg.what == 888) {
				int value = msg.arg1;
				if (value > 45 && value < 135) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					mediaView.enterFullScreen();
				} else if (value > 135 && value < 225) { 
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					mediaView.exitFullScreen();
				} else if (value > 225 && value < 315) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mediaView.enterFullScreen();
				} else if ((value > 315 && value < 360) || (value > 0 && value < 45)) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mediaView.exitFullScreen();
				}
			}
			super.handleMessage(msg);
		}
	}
	
}
