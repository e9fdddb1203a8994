/*
 * Runs a three-page color test driven by the D-pad: a focusable indicator steps across seven
 * slots, clicking it toggles the check mark in that slot, and the next button moves to the next
 * page. Each page change resets the indicator and slides the swatch layout out. When that
 * animation ends, the listener loads the next eight colors and records the finished page's ticks
 * into checkArray. After the third page, the result view shows a score taken from the running tick
 * count and marks seven rows good or bad from the recorded ticks. Animations are started through
 * mHandler messages, and onKeyDown moves focus between the indicator and the next button.
 */
package com.zenvabex.screendetection;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.utils.ResolutionConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorTestActivity extends BaseActivity {
    
    private TextView tvTitle;
    private TextView tvSubtitle;
    private RelativeLayout layContent;
    private RelativeLayout layIndicator;
    private TextView nextBtn;
    
    private ImageView indicator;
    
    private TextView tvScore;
    private TextView tvScoreTip;
    private TextView tvComplete;
    
    /**
     * The seven check-mark views, one per indicator slot; index selects which one a click toggles.
     */
    private List<ImageView> checkList;
    
    /**
     * Holds 21 recorded ticks, seven per page: page 1 uses slots 0..6, page 2 uses 7..13 and page
     * 3 uses 14..20.
     */
    private boolean[] checkArray;
    
    /**
     * Indicator slot, kept in 0..6 by onKeyDown; the indicator's x is offset + index * distance.
     */
    private int index = 0;
    // 是否显示成绩
    private boolean isShowResult = false;
    // 对勾选中的颜色数目
    private int checkCount = 0;
    // 分数
    private int score = 100;
    /**
     * Three groups of eight swatch colors: group g (0, 1 or 2) sits at 8g..8g+7.
     */
    private int[] colors = new int[24];
    private static final int COLOR_VIEW_NUM = 8;
    private List<View> colorViews;
    private List<View> goodColorViews;
    private List<View> badColorViews;
    /**
     * Page being shown, 1 to 3 during the test; it becomes 4 once the result is shown.
     */
    private int currentPage = 1;
    
    /**
     * Message codes for mHandler, each mapped to one animation start in handleMessage.
     */
    private static final int START_AINIMATION = 0;
    private static final int REMOVE_AINIMATION = 1;
    private static final int START_IN_ANIMATION = 2;
    private static final int START_OUT_ANIMATION = 3;
    private Animation alphaAnimation;
    private Animation alphaRecoverAnimation;
    
    private RelativeLayout layColors;
    private Animation colorLayInAnimation;
    private Animation colorLayOutAnimation;
    private RelativeLayout layResult;
    
    /**
     * Both are set in onCreate to the same scaled width, which is one indicator step.
     */
    private int distance = 0;
    private int offset = 0;
    /**
     * Set to false after the first right move and not set back afterwards.
     */
    private boolean isFirstRightMove = true;
    
    /**
     * Created while the activity is being constructed, so it uses the main thread's looper; each
     * message starts its animation on a later pass of that loop, not inside the caller.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case START_AINIMATION:
                if (indicator != null) {
                    indicator.startAnimation(alphaAnimation);
                }
                break;
                
            case START_IN_ANIMATION:
                if (layColors != null) {
                    layColors.startAnimation(colorLayInAnimation);
                }
                break;
                
            case START_OUT_ANIMATION:
                if (layColors != null) {
                    layColors.startAnimation(colorLayOutAnimation);
                }
                break;
                
            case REMOVE_AINIMATION:
                if (indicator != null) {
                    indicator.startAnimation(alphaRecoverAnimation);
                }
                break;

            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_test);
        initColors();
        layContent = (RelativeLayout) findViewById(R.id.lay_content);
        layIndicator = (RelativeLayout) findViewById(R.id.lay_indicator);
        nextBtn = (TextView) findViewById(R.id.next_button);
        nextBtn.setBackgroundDrawable(ResolutionConvertUtils.getCustomSelector(
                this, R.drawable.green_btn_focus,
                R.drawable.green_btn_normal));
        layResult = (RelativeLayout) findViewById(R.id.lay_result);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        tvSubtitle = (TextView) findViewById(R.id.text_subtitle);
        tvScore = (TextView) findViewById(R.id.text_score);
        tvScoreTip = (TextView) findViewById(R.id.text_score_tip);
        tvComplete = (TextView) findViewById(R.id.text_complete);
        indicator = (ImageView) findViewById(R.id.img_indicator);
        indicator.setFocusable(true);
        indicator.setClickable(true);
        indicator.requestFocus();
        // 21 slots, because there are three pages of seven checks each.
        checkArray = new boolean[21];
        checkList = new ArrayList<ImageView>();
        checkList.add((ImageView) findViewById(R.id.img_check1));
        checkList.add((ImageView) findViewById(R.id.img_check2));
        checkList.add((ImageView) findViewById(R.id.img_check3));
        checkList.add((ImageView) findViewById(R.id.img_check4));
        checkList.add((ImageView) findViewById(R.id.img_check5));
        checkList.add((ImageView) findViewById(R.id.img_check6));
        checkList.add((ImageView) findViewById(R.id.img_check7));
        
        layColors = (RelativeLayout) findViewById(R.id.lay_colors);
        // Eight swatches per page, while only seven check slots can be ticked.
        colorViews = new ArrayList<View>();
        colorViews.add(findViewById(R.id.txt_color1));
        colorViews.add(findViewById(R.id.txt_color2));
        colorViews.add(findViewById(R.id.txt_color3));
        colorViews.add(findViewById(R.id.txt_color4));
        colorViews.add(findViewById(R.id.txt_color5));
        colorViews.add(findViewById(R.id.txt_color6));
        colorViews.add(findViewById(R.id.txt_color7));
        colorViews.add(findViewById(R.id.txt_color8));
        
        // Result rows: for each row i, showGoodAndBadColorViews shows either goodColorViews[i] or
        // badColorViews[i].
        goodColorViews = new ArrayList<View>();
        goodColorViews.add(findViewById(R.id.good_color1));
        goodColorViews.add(findViewById(R.id.good_color2));
        goodColorViews.add(findViewById(R.id.good_color3));
        goodColorViews.add(findViewById(R.id.good_color4));
        goodColorViews.add(findViewById(R.id.good_color5));
        goodColorViews.add(findViewById(R.id.good_color6));
        goodColorViews.add(findViewById(R.id.good_color7));
        
        badColorViews = new ArrayList<View>();
        badColorViews.add(findViewById(R.id.bad_color1));
        badColorViews.add(findViewById(R.id.bad_color2));
        badColorViews.add(findViewById(R.id.bad_color3));
        badColorViews.add(findViewById(R.id.bad_color4));
        badColorViews.add(findViewById(R.id.bad_color5));
        badColorViews.add(findViewById(R.id.bad_color6));
        badColorViews.add(findViewById(R.id.bad_color7));
        
        indicator.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Toggles the tick under the current slot. checkCount follows every change, so a
                // second click on the same slot takes back the first.
                if (checkList.get(index).getVisibility() == View.VISIBLE) {
                    checkList.get(index).setVisibility(View.GONE);
                    checkCount--;
                } else {
                    checkList.get(index).setVisibility(View.VISIBLE);
                    checkCount++;
                }
            }
        });
        initAlphaAnimation();
        
        // With getCompatWidth(400) returning 400, slot 0 is at x 400 and slot 6 is at x 2800.
        distance = ResolutionConvertUtils.getCompatWidth(400);
        offset = ResolutionConvertUtils.getCompatWidth(400);
        
        // When the next button gains focus, the indicator gets its recover animation. When focus
        // leaves the button, the indicator starts alphaAnimation again and takes focus back.
        nextBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mHandler.sendEmptyMessage(REMOVE_AINIMATION);
                } else {
                    mHandler.sendEmptyMessage(START_AINIMATION);
                    indicator.requestFocus();
                }
            }
        });
        
        nextBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Log.e("ColorTestPage", "currentPage == " + currentPage);
                // While the swatches slide out, a press turns no other page.
                if (colorLayOutAnimation.hasStarted() && !colorLayOutAnimation.hasEnded()) {
                    return;
                }
                
                // indicator回到初始位置
                initCurrentIndexAnimation(indicator);
                
                // 第1步时
                if (currentPage == 1) {
                    // currentPage is raised before the out animation is posted, so onAnimationEnd
                    // sees the new page. It then loads that page's colors and records the previous
                    // page's ticks.
                    currentPage++;
                    mHandler.sendEmptyMessage(START_OUT_ANIMATION);
                    indicator.requestFocus();
                } 
                // 第2步时
                else if (currentPage == 2) {
                    // Same flow as page 1. When the animation ends, the colors change to group 2
                    // and page 2's ticks go to slots 7..13.
                    currentPage++;
                    mHandler.sendEmptyMessage(START_OUT_ANIMATION);
                    indicator.requestFocus();
                } else {
                    // No out animation runs on this path, so processScore is called directly. With
                    // currentPage 4, it writes page 3's ticks to slots 14..20 before
                    // showResultView reads them, and isShowResult then makes onKeyDown skip its
                    // D-pad handling.
                    isShowResult = true;
                    currentPage ++; // 第3步之后显示成绩界面
                    processScore(currentPage);
                    showResultView(isShowResult);
                    
                    // Puts the first color group, colors[0..7], back on the eight swatches.
                    for (int i = 0; i < colorViews.size(); i++) {
                        colorViews.get(i).setBackgroundColor(colors[i]);
                    }
                }
            }
        });

        tvComplete.setClickable(true);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Scales the view tree before the first showResultView call, which sets the test layout
        // visible and hides the result layout.
        ResolutionConvertUtils.compatViews(findViewById(R.id.container));
        isShowResult = false;
        showResultView(isShowResult);
    }
    
    private void initColors() {
        colors[0] = getResources().getColor(R.color.color1);
        colors[1] = getResources().getColor(R.color.color2);
        colors[2] = getResources().getColor(R.color.color3);
        colors[3] = getResources().getColor(R.color.color4);
        colors[4] = getResources().getColor(R.color.color5);
        colors[5] = getResources().getColor(R.color.color6);
        colors[6] = getResources().getColor(R.color.color7);
        colors[7] = getResources().getColor(R.color.color8);
        
        colors[8] = getResources().getColor(R.color.color9);
        colors[9] = getResources().getColor(R.color.color10);
        colors[10] = getResources().getColor(R.color.color11);
        colors[11] = getResources().getColor(R.color.color12);
        colors[12] = getResources().getColor(R.color.color13);
        colors[13] = getResources().getColor(R.color.color14);
        colors[14] = getResources().getColor(R.color.color15);
        colors[15] = getResources().getColor(R.color.color16);
        
        colors[16] = getResources().getColor(R.color.color17);
        colors[17] = getResources().getColor(R.color.color18);
        colors[18] = getResources().getColor(R.color.color19);
        colors[19] = getResources().getColor(R.color.color20);
        colors[20] = getResources().getColor(R.color.color21);
        colors[21] = getResources().getColor(R.color.color22);
        colors[22] = getResources().getColor(R.color.color23);
        colors[23] = getResources().getColor(R.color.color24);
    }
    
    private void initAlphaAnimation() {
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_animation);
        alphaRecoverAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_recover_animation);
        colorLayInAnimation = AnimationUtils.loadAnimation(this, R.anim.color_in_animation);
        colorLayOutAnimation = AnimationUtils.loadAnimation(this, R.anim.color_out_animation);
        // Swapping colors on the end of the out animation means the change happens while the
        // swatch layout has slid out of view.
        colorLayOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Runs after the swatches slide out. processScore(2) records page 1's ticks at 0..6
            // and processScore(3) records page 2's at 7..13, and both clear all seven ticks for
            // the new page.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 换成下一组颜色，再执行进入动画
                if (currentPage == 2) {
                    // Page 2 gets group 1, so view 0 gets colors[8] and view 7 gets colors[15].
                    for (int i = 0; i < colorViews.size(); i++) {
                        colorViews.get(i).setBackgroundColor(colors[i + 8]);
                    }
                    
                    mHandler.sendEmptyMessage(START_IN_ANIMATION);
                } else if (currentPage == 3) {
                    for (int i = 0; i < colorViews.size(); i++) {
                        // Page 3 gets group 2, so view 0 gets colors[16] and view 7 gets
                        // colors[23].
                        colorViews.get(i).setBackgroundColor(colors[i + 16]);
                        mHandler.sendEmptyMessage(START_IN_ANIMATION);
                    }
                }
                
                // 处理分数
                processScore(currentPage);
            }
        });
    }
    
    /**
     * The slot for page p's tick i is (currentPage - 2) * 7 + i. For example, currentPage 4 and i
     * 6 give 20. checkCount is left unchanged, so getScore still counts the ticks of earlier
     * pages.
     */
    private void processScore(int currentPage) {
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getVisibility() == View.VISIBLE) {
                checkArray[(currentPage - 2) * 7 + i] = true;
            } else {
                checkArray[(currentPage - 2) * 7 + i] = false;
            }
            checkList.get(i).setVisibility(View.GONE);
        }
    }
    
    // 向←移动
    private void executeLeftAnimation(View layContent)
    {
        /* PropertyValuesHolder 用于在 ObjectAnimator 种存储动画相关的属性和值 */
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", index * distance + offset, (index - 1) * distance + offset);//带有动画效果的移动
        
        // The start value comes from index and not from the view's current x. The view moves one
        // step left over 300 ms, and index drops only after the start. Callers pass only index >
        // 0, so index does not go below 0.
        ObjectAnimator xAlphaBouncer = ObjectAnimator.ofPropertyValuesHolder(
                layContent, pvhX).setDuration(300);
        xAlphaBouncer.start();
        
        index--;
        Log.v("ColorTestIndex", "index=" + index);
    }
    
    // indicator回到初始位置
    private void initCurrentIndexAnimation(View layContent)
    {
        /* PropertyValuesHolder 用于在 ObjectAnimator 种存储动画相关的属性和值 */
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", index * distance + offset, offset);//带有动画效果的移动
        
        // Moves from the current slot back to x = offset in 100 ms; index 3 with 400-wide steps
        // moves from 1600 to 400.
        ObjectAnimator xAlphaBouncer = ObjectAnimator.ofPropertyValuesHolder(
                layContent, pvhX).setDuration(100);
        xAlphaBouncer.start();
        
        index = 0;
    }
    
    /**
     * Like the left move, the start value comes from index. index goes up after the animation
     * starts, and onKeyDown calls this only while index <= 5, so index stays at most 6.
     */
    private void executeRightAnimation(View layContent)
    {
        PropertyValuesHolder pvhX;

        /* PropertyValuesHolder 用于在 ObjectAnimator 种存储动画相关的属性和值 */
        int tempIndex = index * distance;
        
        // isFirstRightMove is true only for the first right move, when index is 0. Both branches
        // move x from offset + index * distance one step further, since distance and offset are
        // the same scaled width. For example, if getCompatWidth(400) returns 400, index 2 moves
        // from 1200 to 1600.
        if (isFirstRightMove) {
            tempIndex = offset;
            pvhX = PropertyValuesHolder.ofFloat("x", tempIndex, distance + tempIndex);//带有动画效果的移动
        } else {
            pvhX = PropertyValuesHolder.ofFloat("x", offset + tempIndex, offset + (index + 1) * distance);//带有动画效果的移动
        }

        ObjectAnimator xAlphaBouncer = ObjectAnimator.ofPropertyValuesHolder(
                layContent, pvhX).setDuration(300);
        xAlphaBouncer.start();

        index++;
        Log.v("ColorTestIndex", "index=" + index);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the result is shown, D-pad presses skip this handling but still reach the base
        // class.
        if (!isShowResult) {
            // 左移动
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                indicator.requestFocus();
                if (mHandler != null) {
                    // Each left or right press stops the indicator animation and queues a restart
                    // 1.5 s later; presses made close together queue one restart each.
                    mHandler.sendEmptyMessage(REMOVE_AINIMATION);
                    
                    // 延迟后重新开始闪烁
                    mHandler.sendEmptyMessageDelayed(START_AINIMATION, 1500L);
                }
                if (indicator != null && index > 0) {
                    executeLeftAnimation(indicator);
                }
            } // 右移动
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Keeps the next button out of focus while the indicator moves right. At slot 6,
                // another right press makes the button focusable and moves focus to it.
                nextBtn.setFocusable(false);
                indicator.requestFocus();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(REMOVE_AINIMATION);
                    
                    // 延迟后重新开始闪烁
                    mHandler.sendEmptyMessageDelayed(START_AINIMATION, 1500L);
                }
                if (indicator != null) {
                    if (index <= 5) {
                        executeRightAnimation(indicator);
                        isFirstRightMove = false;
                    } else {
                        nextBtn.setFocusable(true);
                        nextBtn.requestFocus();
                    }
                }
            } // 向下：焦点移到下一步按钮
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down always jumps to the next button, whatever the slot. Up makes the button
                // unfocusable again so focus stays on the indicator.
                nextBtn.setFocusable(true);
                nextBtn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                nextBtn.setFocusable(false);
                indicator.requestFocus();
            }
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    // 计算分数100分制，未选中的每个扣3分；一个都没选时返回21
    private int getScore() {
        // With 18 of 21 ticked, the score is 100 - 3 * 3 = 91, and with 1 ticked it is 40. Because
        // 100 - 3k is never 21, the value 21 only means nothing was ticked.
        if (checkCount == 0) {
            return 21;
        } else
            return 100 - (21 - checkCount) * 3;
    }
    
    // 显示结果界面
    private void showResultView(boolean bShow) {
        if (bShow) {
            tvTitle.setVisibility(View.GONE);
            tvSubtitle.setVisibility(View.GONE);
            layContent.setVisibility(View.GONE);
            layIndicator.setVisibility(View.GONE);
            layResult.setVisibility(View.VISIBLE);
            tvScore.setText("" + getScore());
            // Reachable scores are 100, 97, 94, 91, 88, 85, 82, 79 and lower in steps of 3. Any
            // value below 79 other than 21 matches no branch and leaves the tip text as it was.
            if (getScore() == 21) {
                tvScoreTip.setText("客官你认真点！我们是个严肃的测试！");
            } else if (getScore() >= 79 && getScore() <= 85) {
                tvScoreTip.setText("大片什么的还是去影院看吧。");
            } else if (getScore() >= 86 && getScore() <= 93) {
                tvScoreTip.setText("还不错啦，还是可以和邻居炫耀一下的~");
            } else if (getScore() >= 94 && getScore() <= 99) {
                tvScoreTip.setText("专业级的好伐，被爽到了！");
            } else if (getScore() == 100) {
                tvScoreTip.setText("客官，让我去你家看会儿电视吧！");
            }
            
            // 显示各组颜色的好坏结果
            showGoodAndBadColorViews();
            // Focus moves to the complete button, whose click finishes the activity.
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
     * Each of the seven rows is marked good only if three specific recorded ticks are all set.
     * Some rows use slots from two pages: row 0 reads 5 and 6 from page 1 and 7 from page 2, and
     * row 2 reads slots 0 and 1 with 20.
     */
    private void showGoodAndBadColorViews() {
        // Row 2 needs page 1's first two slots and page 3's last slot.
        if (checkArray[0] && checkArray[1] && checkArray[20]) {
            badColorViews.get(2).setVisibility(View.GONE);
            goodColorViews.get(2).setVisibility(View.VISIBLE);
        } else {
            badColorViews.get(2).setVisibility(View.VISIBLE);
            goodColorViews.get(2).setVisibility(View.GONE);
        }
        if (checkArray[2] && checkArray[3] && checkArray[4]) {
            badColorViews.get(1).setVisibility(View.GONE);
            goodColorViews.get(1).setVisibility(View.VISIBLE);
        } else {
            badColorViews.get(1).setVisibility(View.VISIBLE);
            goodColorViews.get(1).setVisibility(View.GONE);
        }
        if (checkArray[5] && checkArray[6] && checkArray[7]) {
            badColorViews.get(0).setVisibility(View.GONE);
            goodColorViews.get(0).setVisibility(View.VISIBLE);
        } else {
            badColorViews.get(0).setVisibility(View.VISIBLE);
            goodColorViews.get(0).setVisibility(View.GONE);
        }
        // Rows 6, 5 and 4 read slots 8..10, 11..13 and 14..16, so row 4 spans page 3 (14) and page
        // 3's next two slots (15, 16).
        if (checkArray[8] && checkArray[9] && checkArray[10]) {
            badColorViews.get(6).setVisibility(View.GONE);
            goodColorViews.get(6).setVisibility(View.VISIBLE);
        } else {
            badColorViews.get(6).setVisibility(View.VISIBLE);
            goodColorViews.get(6).setVisibility(View.GONE);
        }
        if (checkArray[11] && checkArray[12] && checkArray[13]) {
            badColorViews.get(5).setVisibility(View.GONE);
            goodColorViews.get(5).setVisibility(View.VISIBLE);
        } else {
            badColorViews.get(5).setVisibility(View.VISIBLE);
            goodColorViews.get(5).setVisibility(View.GONE);
        }
        if (checkArray[14] && checkArray[15] && checkArray[16]) {
            badColorViews.get(4).setVisibility(View.GONE);
            goodColorViews.get(4).setVisibility(View.VISIBLE);
        } else {
            badColorViews.get(4).setVisibility(View.VISIBLE);
            goodColorViews.get(4).setVisibility(View.GONE);
        }
        // Row 3 reads slots 17..19, all from page 3.
        if (checkArray[17] && checkArray[18] && checkArray[19]) {
            badColorViews.get(3).setVisibility(View.GONE);
            goodColorViews.get(3).setVisibility(View.VISIBLE);
        } else {
            badColorViews.get(3).setVisibility(View.VISIBLE);
            goodColorViews.get(3).setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
