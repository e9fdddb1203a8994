/*
 * Runs a two-page contrast test on a strip of eleven color swatches. The user moves an indicator
 * with the D-pad to pick a swatch, first on a white background and then on a black one, and each
 * pick maps to a score. onKeyDown moves the indicator and keeps index in step with its x position.
 * The indicator's click handler records the current page's score; on page 1 it starts the strip's
 * out animation through mHandler. When that animation ends, the strip is refilled with the second
 * color set and slides back in, and the indicator snaps to the first swatch. A page-2 click
 * averages both scores and replaces the test views with the result panel.
 */
package com.zenvabex.screendetection;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.utils.ResolutionConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ContrastTestActivity extends BaseActivity {

    /**
     * Message codes for mHandler. REMOVE_AINIMATION stops the indicator's pulse.
     */
    private final static int START_AINIMATION = 0;

    private final static int REMOVE_AINIMATION = 1;

    private final static int START_IN_ANIMATION = 2;

    private final static int START_OUT_ANIMATION = 3;

    private TextView tvTitle;

    private TextView tvSubtitle;

    private TextView tvScore;

    private TextView tvScoreTip;

    private Button tvComplete;

    private RelativeLayout layContent;

    private RelativeLayout layResult;

    private RelativeLayout layIndicator;

    private RelativeLayout layoutContrast;

    private ImageView indicator;

    private RelativeLayout layColors;

    private List<ImageView> colorViews;

    private TextView textWhite;

    private TextView textBlack;

    /**
     * True once the result panel is up; onKeyDown checks it and stops moving the indicator.
     */
    private boolean isShowResult = false;

    /**
     * Swatch under the indicator, from 0 to 10. onKeyDown only steps it down from above 0 and up
     * from 9 or below, so it always indexes the 11-entry score arrays.
     */
    private int index = 0;

    private int checkCount = 0;

    private Animation alphaAnimation;

    private Animation colorLayInAnimation;

    private Animation colorLayOutAnimation;

    /**
     * Set from whiteScoreArray on the page-1 click and blackScore from blackScoreArray on the
     * page-2 click; both start at 100 and getScore averages them.
     */
    private int whiteScore = 100;

    private int blackScore = 100;

    /**
     * Score per swatch position, rising from left to right. Entry i is taken when the indicator
     * sits on swatch i, so the rightmost swatch scores 100 on either page.
     */
    private int[] whiteScoreArray = {44, 47, 50, 66, 69, 72, 75, 90, 93, 96, 100};

    private int[] blackScoreArray = {47, 50, 72, 75, 90, 93, 96, 97, 98, 99, 100};

    /**
     * Color resource ids, not color values. Entries 0 to 10 fill the strip on page 1 and entries
     * 11 to 21 on page 2, which is why the array holds twice COLOR_VIEW_NUM.
     */
    private int[] colors = new int[22];

    private final int COLOR_VIEW_NUM = 11;

    /**
     * Is 1 while the white-background strip is scored and 2 after its click; it decides what the
     * next indicator click records.
     */
    private int currentPage = 1;

    /**
     * distance is the x step between swatches and offset is the indicator's x over the first
     * swatch; onCreate scales both through ResolutionConvertUtils.
     */
    private int distance = 0;

    private int offset = 0;

    /**
     * Makes the first right move start from offset itself; it is cleared after the first accepted
     * right key press and never set again.
     */
    private boolean isFirstRightMove = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contrast_test);
        initColors();
        layContent = (RelativeLayout) findViewById(R.id.lay_content);
        layIndicator = (RelativeLayout) findViewById(R.id.lay_indicator);
        layoutContrast = (RelativeLayout) findViewById(R.id.layout_contrast);
        layResult = (RelativeLayout) findViewById(R.id.lay_result);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        tvSubtitle = (TextView) findViewById(R.id.text_subtitle);
        tvScore = (TextView) findViewById(R.id.text_score);
        tvScoreTip = (TextView) findViewById(R.id.text_score_tip);
        tvComplete = (Button) findViewById(R.id.text_complete);

        indicator = (ImageView) findViewById(R.id.img_indicator);
        textWhite = (TextView) findViewById(R.id.text_white);
        textBlack = (TextView) findViewById(R.id.text_black);
        // The focused, clickable indicator receives D-pad center presses as clicks.
        indicator.setFocusable(true);
        indicator.setClickable(true);
        indicator.requestFocus();
        layColors = (RelativeLayout) findViewById(R.id.lay_colors);
        colorViews = new ArrayList<ImageView>();
        colorViews.add((ImageView) findViewById(R.id.txt_color1));
        colorViews.add((ImageView) findViewById(R.id.txt_color2));
        colorViews.add((ImageView) findViewById(R.id.txt_color3));
        colorViews.add((ImageView) findViewById(R.id.txt_color4));
        colorViews.add((ImageView) findViewById(R.id.txt_color5));
        colorViews.add((ImageView) findViewById(R.id.txt_color6));
        colorViews.add((ImageView) findViewById(R.id.txt_color7));
        colorViews.add((ImageView) findViewById(R.id.txt_color8));
        colorViews.add((ImageView) findViewById(R.id.txt_color9));
        colorViews.add((ImageView) findViewById(R.id.txt_color10));
        colorViews.add((ImageView) findViewById(R.id.txt_color11));

        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the strip switches to page 2, a click scores neither page.
                if (colorLayOutAnimation.hasStarted() && !colorLayOutAnimation.hasEnded()) {
                    return;
                }
                // Page 2: record the black-background score, show the result, and restore the
                // page-1 colors and white background on the strip.
                if (currentPage != 1) {
                    blackScore = blackScoreArray[index];
                    isShowResult = true;
                    showResultView(isShowResult);
                    for (int i = 0; i < COLOR_VIEW_NUM; i++) {
                        colorViews.get(i).setImageResource(colors[i]);
                    }
                    layColors.setBackgroundColor(Color.WHITE);
                    return;
                }
                // Page 1: record the white-background score, then slide the strip out; the out
                // animation's end listener loads page 2.
                whiteScore = whiteScoreArray[index];
                currentPage = 2;
                mHandler.sendEmptyMessage(START_OUT_ANIMATION);
            }
        });

        initAlphaAnimation();
        // 300 and 125 are layout widths scaled to the screen. With distance d and offset o, the
        // indicator over swatch i sits at x = i*d + o.
        distance = ResolutionConvertUtils.getCompatWidth(300);
        offset = ResolutionConvertUtils.getCompatWidth(125);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Scales the views under layoutContrast to the screen, then starts on the test view rather
        // than the result.
        ResolutionConvertUtils.compatViews(layoutContrast);
        isShowResult = false;
        showResultView(isShowResult);
    }

    /**
     * Fills colors in resource order, colorcontrast1 to colorcontrast22; the position of each id
     * decides which page and swatch it goes to.
     */
    private void initColors() {
        colors[0] = R.color.colorcontrast1;
        colors[1] = R.color.colorcontrast2;
        colors[2] = R.color.colorcontrast3;
        colors[3] = R.color.colorcontrast4;
        colors[4] = R.color.colorcontrast5;
        colors[5] = R.color.colorcontrast6;
        colors[6] = R.color.colorcontrast7;
        colors[7] = R.color.colorcontrast8;
        colors[8] = R.color.colorcontrast9;
        colors[9] = R.color.colorcontrast10;
        colors[10] = R.color.colorcontrast11;
        colors[11] = R.color.colorcontrast12;
        colors[12] = R.color.colorcontrast13;
        colors[13] = R.color.colorcontrast14;
        colors[14] = R.color.colorcontrast15;
        colors[15] = R.color.colorcontrast16;
        colors[16] = R.color.colorcontrast17;
        colors[17] = R.color.colorcontrast18;
        colors[18] = R.color.colorcontrast19;
        colors[19] = R.color.colorcontrast20;
        colors[20] = R.color.colorcontrast21;
        colors[21] = R.color.colorcontrast22;
    }

    private void initAlphaAnimation() {
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_animation);
        // REVERSE makes repeats play backward, so the pulse fades back instead of jumping to its
        // start value.
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        colorLayInAnimation = AnimationUtils.loadAnimation(this, R.anim.color_in_animation);
        colorLayOutAnimation = AnimationUtils.loadAnimation(this, R.anim.color_out_animation);
        colorLayOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only page 2 reloads the strip. currentPage is already 2 here because the click
                // sets it before sending START_OUT_ANIMATION.
                if (currentPage == 2) {
                    // switch the color strip to the second (black background) set
                    for (int i = 0; i < COLOR_VIEW_NUM; i++) {
                        // Swatch i gets colors[11 + i] from the second set; for example, swatch 0
                        // shows colorcontrast12.
                        colorViews.get(i).setImageResource(colors[COLOR_VIEW_NUM + i]);
                    }
                    layColors.setBackgroundColor(Color.BLACK);
                    mHandler.sendEmptyMessage(START_IN_ANIMATION);
                    // Slides the indicator back to the first swatch and resets index to 0, so page
                    // 2 starts at the left end.
                    initCurrentIndexAnimation(indicator);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs animation requests on the main thread. The key handler uses it to delay restarting the
     * pulse, and the click handler uses it to start the strip's out animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_AINIMATION:
                    if (null != indicator) {
                        indicator.startAnimation(alphaAnimation);
                    }
                    break;
                case REMOVE_AINIMATION:
                    if (null != indicator) {
                        indicator.clearAnimation();
                    }
                    break;
                case START_IN_ANIMATION:
                    if (null != layColors) {
                        layColors.startAnimation(colorLayInAnimation);
                    }
                    break;
                case START_OUT_ANIMATION:
                    if (null != layColors) {
                        layColors.startAnimation(colorLayOutAnimation);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Animates x from the current swatch's position back to offset in 100 ms. For example, index 4
     * with d = 300 and o = 125 runs from 1325 to 125.
     */
    private void initCurrentIndexAnimation(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", index * distance + offset, offset);
        ObjectAnimator xAlphaBouncer = ObjectAnimator.ofPropertyValuesHolder(view, pvhX).setDuration(100);
        xAlphaBouncer.start();
        index = 0;
    }

    /**
     * Moves one swatch left in 300 ms, from index*d + o to (index-1)*d + o, then decrements index;
     * the caller keeps index above 0.
     */
    private void executeLeftAnimation(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", index * distance + offset, (index - 1) * distance + offset);
        ObjectAnimator xAlphaBouncer = ObjectAnimator.ofPropertyValuesHolder(view, pvhX).setDuration(300);
        xAlphaBouncer.start();
        index--;
    }

    /**
     * Moves one swatch right in 300 ms and increments index. Both branches end at o + (index+1)*d,
     * because the first right move can only start from index 0.
     */
    private void executeRightAnimation(View view) {
        PropertyValuesHolder pvhX = null;
        int from = index * distance;
        if (isFirstRightMove) {
            from = offset;
            pvhX = PropertyValuesHolder.ofFloat("x", from, distance + from);
        } else
            pvhX = PropertyValuesHolder.ofFloat("x", offset + from, offset + (index + 1) * distance);
        ObjectAnimator xAlphaBouncer = ObjectAnimator.ofPropertyValuesHolder(view, pvhX).setDuration(300);
        xAlphaBouncer.start();
        index++;
    }

    /**
     * A D-pad left or right press stops the pulse at once and queues a restart 1500 ms later, so
     * the pulse resumes only after the user pauses. The key is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isShowResult) {
            // Keys are ignored for movement once the result is shown.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                indicator.requestFocus();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(REMOVE_AINIMATION);
                    mHandler.sendEmptyMessageDelayed(START_AINIMATION, 1500);
                }

                if (indicator != null && index > 0) {
                    executeLeftAnimation(indicator);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                indicator.requestFocus();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(REMOVE_AINIMATION);
                    mHandler.sendEmptyMessageDelayed(START_AINIMATION, 1500);
                }

                // Index 9 is the last position allowed to step right, so the highest index is 10,
                // the last swatch.
                if (indicator != null && index <= 9) {
                    executeRightAnimation(indicator);
                    isFirstRightMove = false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Integer mean of the two page scores; for example, 66 and 97 give 163 / 2 = 81.
     */
    private int getScore() {
        return (whiteScore + blackScore) / 2;
    }

    /**
     * true hides the title, subtitle, test area and indicator, shows the score with a tip, sets
     * the grade labels and moves focus to the finish button. false shows the test views again.
     */
    private void showResultView(boolean bShow) {
        if (bShow) {
            tvTitle.setVisibility(View.GONE);
            tvSubtitle.setVisibility(View.GONE);
            layContent.setVisibility(View.GONE);
            layIndicator.setVisibility(View.GONE);
            layResult.setVisibility(View.VISIBLE);

            tvScore.setText("" + getScore());
            // The tip bands cover every average up to 100: up to 50, 51–75, 76–99 and exactly 100.
            // The 81 from the example above falls in the third band.
            if (getScore() <= 50) {
                tvScoreTip.setText("告诉我们这不是真的...");
            } else if (getScore() >= 51 && getScore() <= 75) {
                tvScoreTip.setText("还不错，但真的还能更好！");
            } else if (getScore() >= 76 && getScore() <= 99) {
                tvScoreTip.setText("很棒！这样的电视不伤眼呢！");
            } else if (getScore() == 100) {
                tvScoreTip.setText("神级电视！膜拜中....");
            }
            showGoodAndBadColorViews();
            tvComplete.requestFocus();
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.VISIBLE);
            layContent.setVisibility(View.VISIBLE);
            layIndicator.setVisibility(View.VISIBLE);
            layResult.setVisibility(View.GONE);
        }
    }


    /**
     * Grades each page on its own: up to 50 gets the lowest label, 66–75 the middle one and
     * everything else the highest. With the score tables, white 44–50 and black 47–50 grade
     * lowest, and 90 and above grade highest.
     */
    private void showGoodAndBadColorViews() {
        if (whiteScore <= 50) {
            textWhite.setText("对比度  差");
        } else if (whiteScore >= 66 && whiteScore <= 75) {
            textWhite.setText("对比度  良");
        } else {
            textWhite.setText("对比度  优");
        }

        if (blackScore <= 50) {
            textBlack.setText("亮度  差");
        } else if (blackScore >= 66 && blackScore <= 75) {
            textBlack.setText("亮度  良");
        } else {
            textBlack.setText("亮度  优");
        }
    }
}
