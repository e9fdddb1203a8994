/*
 * Runs a two-pass clarity test where the user moves a triangle marker up and down with the D-pad
 * across slots 0 to 7 and clicks it to pick a slot. Each click adds (index+1)*4 to a baseline of
 * 68 for that pass. The first click scores the white-text pass, then 500 ms later switches to a
 * black background and returns the marker to slot 0. The second click scores the black pass, fills
 * in the averaged result, and 500 ms later shows the result layout. A Handler runs all blink
 * animations and screen switches, and isExcutingClickAnimation blocks keys and clicks while a pass
 * is being scored.
 */
package com.zenvabex.screendetection;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvabex.utils.ResolutionConvertUtils;

public class ClarityDetectionActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * For example, clicking at index 3 adds (3+1)*4 = 16, so 68 becomes 84; index 7 adds 32 and
	 * gives the maximum of 100.
	 */
	private static final int INCREASED_POINT = 4;		//实测分值 = 成功移动的小三角的位置关系 * INCREASED_POINT
	private static final int MSG_START_AINIMATION = 0;//启动Activity后延时执行
	private static final int MSG_REMOVE_AINIMATION = 1;//控制上下键时伴随的动画
	private static final int MSG_CLICK_ANIMATION = 2;//当控制键选择的时候的动画（闪动）
	private static final int MSG_CHANGE_TEXT_BACKGROUND = 3;//改变文字背景，由白色变为黑色
	private static final int MSG_CHANGE_TO_RESULT_CONTENT = 4;//切换到测试结果界面
	private ImageView triangleImageView;
	private Animation alphaAnimation;
	private Animation alphaClickAnimation;
	private Animation alphaRecoverAnimation;
	private int currentIndex = 0;
	/**
	 * Slot spacing before scaling; onCreate replaces it with the width-scaled value before any
	 * move can run.
	 */
	private int distance = 88;
	
	private int clickNum = 0;//当前小三角已经点击次数
	private int basicScore = 68;//分数基线
	/**
	 * Each pass starts at the baseline, so after its click the score lies between 72 and 100.
	 */
	private int whiteTextScore = basicScore;
	private int blackTextScore = basicScore;
	private ImageView textBackgroundImageView;
	private LinearLayout detectionContentLayout;
	private LinearLayout resultContentLayout;
	private LinearLayout btnCompleteLayout;
	private TextView detectionScoreTextView;
	private TextView resultHintTextView;
	private ProgressBar resultProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clarity_detection);
		ResolutionConvertUtils.compatViews(findViewById(R.id.clarity_container));
		// Scaled here so that all marker moves use the same converted spacing as the compat-scaled
		// layout.
		distance = ResolutionConvertUtils.getCompatWidth(distance);
		initView();
		initAlphaAnimation();
	}

	private void initAlphaAnimation() {
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_animation);
		alphaRecoverAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_recover_animation);
		alphaClickAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_click_animation);
		if(mHandler != null) {
			// The idle blink first starts 1.5 s after launch.
			mHandler.sendEmptyMessageDelayed(MSG_START_AINIMATION, 1500);
		}
		
	}

	private void initView() {
		triangleImageView = (ImageView)findViewById(R.id.iv_triangle);
		textBackgroundImageView = (ImageView)findViewById(R.id.text_bg);
		detectionContentLayout = (LinearLayout)findViewById(R.id.detection_content);
		triangleImageView.setOnClickListener(this);
		triangleImageView.requestFocus();
		resultContentLayout = (LinearLayout)findViewById(R.id.result_content);
		detectionScoreTextView = (TextView)findViewById(R.id.detection_score);
		resultHintTextView = (TextView)findViewById(R.id.result_hint);
		btnCompleteLayout = (LinearLayout)findViewById(R.id.btn_complete);
		btnCompleteLayout.setOnClickListener(this);
		resultProgressBar = (ProgressBar)findViewById(R.id.result_progressbar);
	}
	
	private void executeUpAnimation(View view) {
		// Moves the marker from its current slot to the slot above; the caller ensures
		// currentIndex > 0.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                "y", currentIndex * distance, (currentIndex-1) * distance);
        ObjectAnimator yAlphaBouncer = ObjectAnimator
                .ofPropertyValuesHolder(view, pvhY).setDuration(100);

        yAlphaBouncer.start();
        currentIndex--;
	}
	
	private void initCurrentIndexAnimation(View view) {
		// Slides the marker from wherever it is back to slot 0, so the second pass starts at the
		// top.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                "y", currentIndex * distance, 0);
        ObjectAnimator yAlphaBouncer = ObjectAnimator
                .ofPropertyValuesHolder(view, pvhY).setDuration(100);

        yAlphaBouncer.start();
        currentIndex = 0;
	}
	
	private void executeDownAnimation(View view) {
		// Moves the marker to the slot below; the caller keeps currentIndex below 7, which gives
		// eight slots.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                "y", currentIndex * distance, (currentIndex+1) * distance);
        ObjectAnimator yAlphaBouncer = ObjectAnimator
                .ofPropertyValuesHolder(view, pvhY).setDuration(300);

        yAlphaBouncer.start();
        currentIndex++;
	}
	
	/**
	 * Set on every triangle click so that key presses cannot move the triangle, nor a second click
	 * score again, while a pass is being scored. It is cleared only after the first pass; after the
	 * second pass it stays set.
	 */
	private boolean isExcutingClickAnimation = false;
	
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a pass is being scored, arrow keys are ignored here but still reach super below.
		if(!isExcutingClickAnimation) {
			if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
				if(mHandler != null) {
					// Removing the pending start and posting it again restarts the 1.5 s timer, so
					// the blink resumes only after 1.5 s without key presses.
					mHandler.removeMessages(MSG_START_AINIMATION);
					mHandler.sendEmptyMessage(MSG_REMOVE_AINIMATION);
					mHandler.sendEmptyMessageDelayed(MSG_START_AINIMATION, 1500);
				}
				if(triangleImageView != null && currentIndex > 0) {
					executeUpAnimation(triangleImageView);
				}
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
				if(mHandler != null) {
					mHandler.removeMessages(MSG_START_AINIMATION);
					mHandler.sendEmptyMessage(MSG_REMOVE_AINIMATION);
					mHandler.sendEmptyMessageDelayed(MSG_START_AINIMATION, 1500);
				}
				if(triangleImageView != null && currentIndex < 7) {
					executeDownAnimation(triangleImageView);
				}
			}
		}
		// Every key, handled or not, goes on to the base class, so keys such as back keep their
		// default behaviour.
		return super.onKeyDown(keyCode, event);
    }
	
	private void handleResultContent(){
		// Integer division truncates, so 84 and 91 give 87.
		int finalScore = (whiteTextScore + blackTextScore)/2;
		detectionScoreTextView.setText(finalScore+"");
		resultHintTextView.setText(getResultHintString(finalScore));
		resultProgressBar.setProgress(finalScore);
		btnCompleteLayout.requestFocus();
		
	}
	
	/**
	 * Bands: up to 75 gives hint5, 76–81 hint4, 82–87 hint3, 88–93 hint2, and above 93 hint1. For
	 * example, 87 gives hint3.
	 */
	private int getResultHintString(int finalScore){
		if(finalScore <= 75){
			return R.string.clarity_detection_result_hint5;
		}else if(finalScore>=76 && finalScore<=81){
			return R.string.clarity_detection_result_hint4;
		}else if(finalScore>=82 && finalScore<=87){
			return R.string.clarity_detection_result_hint3;
		}else if(finalScore>=88 && finalScore<=93){
			return R.string.clarity_detection_result_hint2;
		}else{
			return R.string.clarity_detection_result_hint1;
		}
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_triangle:
			if(mHandler != null && !isExcutingClickAnimation) {
				isExcutingClickAnimation = true;
				mHandler.removeMessages(MSG_START_AINIMATION);
				mHandler.sendEmptyMessage(MSG_REMOVE_AINIMATION);
				mHandler.sendEmptyMessage(MSG_CLICK_ANIMATION);
				if(clickNum == 0){//第一次点击小三角后，文字背景由白背景变为黑背景
					// Uses the index at the moment of the click; later moves cannot change the
					// score because keys are blocked until the reset.
					whiteTextScore = whiteTextScore+((currentIndex+1) * INCREASED_POINT);
					mHandler.sendEmptyMessageDelayed(MSG_CHANGE_TEXT_BACKGROUND,500);
				}else if(clickNum >= 1){
					// The flag is not cleared on this path, so any later triangle clicks and key
					// moves are ignored.
					blackTextScore = blackTextScore+((currentIndex+1) * INCREASED_POINT);
					// The result views are filled at once but only become visible when the delayed
					// message switches layouts.
					handleResultContent();
					mHandler.sendEmptyMessageDelayed(MSG_CHANGE_TO_RESULT_CONTENT,500);
				}
			}
			break;
		case R.id.btn_complete:
			ClarityDetectionActivity.this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created during construction on the activity's thread, so every message runs in order on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_AINIMATION:
				if(triangleImageView != null) {
					triangleImageView.startAnimation(alphaAnimation);
				}
				break; 
			case MSG_REMOVE_AINIMATION:
				if(triangleImageView != null) {
					triangleImageView.startAnimation(alphaRecoverAnimation);
				}
				break;
			case MSG_CLICK_ANIMATION:
				if(triangleImageView != null) {
					triangleImageView.startAnimation(alphaClickAnimation);
				}
				break;
			case MSG_CHANGE_TEXT_BACKGROUND:
				if(textBackgroundImageView != null) {
					textBackgroundImageView.setImageResource(R.drawable.clarity_detection_black);
					// clickNum only increases here, and the flag is cleared just after it, so the
					// next accepted click always takes the black-pass branch.
					clickNum ++;
					initCurrentIndexAnimation(triangleImageView);
					isExcutingClickAnimation = false;
					mHandler.sendEmptyMessageDelayed(MSG_START_AINIMATION, 1500);
				}
				break;
			case MSG_CHANGE_TO_RESULT_CONTENT:
				// Hides the test layout and shows the result, moving focus to the complete button
				// that finishes the activity.
				detectionContentLayout.setVisibility(View.GONE);
				resultContentLayout.setVisibility(View.VISIBLE);
				btnCompleteLayout.requestFocus();
				break;
			default:
				break;
			}
		}
		
	};

}
