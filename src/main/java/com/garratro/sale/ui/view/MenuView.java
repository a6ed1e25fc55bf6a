/*
 * Floating page menu with a main button (div1), a back-to-top button (div0) and three items that
 * fan out to the left. After construction, initView must be called with one of the page constants.
 * Only PAGE1 builds the open and close animations; on other pages div1 acts as a direct navigation
 * button. updatePosition accumulates scroll and shows or hides div0. Clicks post EventMenu
 * positions or EventToTop on the default EventBus, with a 500 ms lockout that covers every button.
 */
package com.garratro.sale.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.Event.EventMenu;
import com.garratro.sale.entity.Event.EventToTop;
import com.garratro.sale.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;

public class MenuView extends FrameLayout {

    @BindView(R.id.item0)
    ImageView item0;
    @BindView(R.id.item1)
    ImageView item1;
    @BindView(R.id.item2)
    ImageView item2;
    @BindView(R.id.div0)
    ImageView div0;
    @BindView(R.id.div1)
    ImageView div1;
    /**
     * Horizontal step between fanned-out items, set by initAnim; item k (0 to 2) ends (k+1) steps
     * left of where it started.
     */
    private float divWidth;
    /**
     * Screen height from DeviceUtil, used as the scale for the back-to-top threshold.
     */
    private int height;
    /**
     * Running sum of every dy passed to updatePosition and never reset here, so each scroll delta
     * must be reported exactly once.
     */
    private int yAll = 0;

    public int getYAll() {
        return yAll;
    }

    /**
     * Page constant given to initView; it decides what a div1 click does and is sent with
     * EventToTop.
     */
    private int parent;
    //展开动画
    private AnimatorSet startAnim;
    //收拢动画
    private AnimatorSet closeAnim;
    private boolean state;//展开收拢状态
    private boolean topState;//置顶按钮显示状态
    private boolean isAnim;//是否在执行动画
    private boolean delay;//点击后短暂屏蔽，防止连续点击

    /**
     * Page keys. Most are the drawable ids of each page's button icon, and initView and
     * onViewClicked switch on them; PAGE22 is a plain number instead and uses the same icon and
     * click as PAGE2.
     */
    public static final int PAGE1 = R.drawable.float_index;
    public static final int PAGE2 = R.drawable.float_book;
    public static final int PAGE22 = 1024;
    public static final int PAGE3 = R.drawable.float_discover;
    public static final int PAGE4 = R.drawable.float_demand;

    public MenuView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the views, so every other method expects
     * a view made through it, as when inflated from XML. div0 starts hidden to match topState
     * being false.
     */
    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_index_menu, null);
        ButterKnife.bind(this, v);
        addView(v);
        height = DeviceUtil.getHeight(getContext());
        div0.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds the delta and compares against 1.2 screen heights. With height 1920 the threshold is
     * 2304: yAll 2400 shows div0, 2000 hides it, and exactly 2304 leaves it unchanged.
     */
    public void updatePosition(int dy) {
        yAll += dy;
        if (yAll > height * 1.2) {
            showTop();
        } else if (yAll < height * 1.2) {
            hideTop();
        }
    }

    /**
     * The topState check turns repeated calls into no-ops; showTop works the same way in reverse.
     */
    public void hideTop() {
        if (topState) {
            div0.setVisibility(View.INVISIBLE);
            topState = false;
        }
    }

    public void showTop() {
        if (!topState) {
            div0.setVisibility(View.VISIBLE);
            topState = true;
        }
    }

    /**
     * Must run once after construction. Only PAGE1 builds the animations that div1 clicks start on
     * that page. An unknown page leaves div1's image unchanged.
     */
    public void initView(int page) {
        parent = page;
        switch (page) {
            case PAGE1:
                div1.setImageResource(R.drawable.float_index);
                initAnim();
                break;
            case PAGE22:
                div1.setImageResource(R.drawable.float_book);
                break;
            case PAGE2:
                div1.setImageResource(R.drawable.float_book);
                break;
            case PAGE3:
                div1.setImageResource(R.drawable.float_discover);
                break;
            case PAGE4:
                div1.setImageResource(R.drawable.float_demand);
                break;
        }
    }

    /**
     * Builds both 300 ms sets. divWidth is 45 dp times 1.2, so at 2 px per dp it is 108 px.
     * Opening moves the items to -108, -216 and -324 px while fading them in; closing brings them
     * back to 0 while fading them out. Start offsets are read from the items only once, here.
     */
    private void initAnim() {
        divWidth = DeviceUtil.dp2px(getContext(), 45) * 1.2f;

        // Items stay invisible until the open animation fades them in.
        item0.setAlpha(0f);
        item1.setAlpha(0f);
        item2.setAlpha(0f);
        startAnim = new AnimatorSet();
        ObjectAnimator openMove0 = ObjectAnimator.ofFloat(item0, "translationX", item0.getTranslationX(), -divWidth);
        ObjectAnimator openFade0 = ObjectAnimator.ofFloat(item0, "alpha", 0f, 1f);
        ObjectAnimator openMove1 = ObjectAnimator.ofFloat(item1, "translationX", item1.getTranslationX(), -divWidth * 2f);
        ObjectAnimator openFade1 = ObjectAnimator.ofFloat(item1, "alpha", 0f, 1f);
        ObjectAnimator openMove2 = ObjectAnimator.ofFloat(item2, "translationX", item2.getTranslationX(), -divWidth * 3f);
        ObjectAnimator openFade2 = ObjectAnimator.ofFloat(item2, "alpha", 0f, 1f);

        startAnim.playTogether(openMove0, openFade0, openMove1, openFade1, openMove2, openFade2);
        startAnim.setDuration(300);
        // While a set runs, isAnim stays true so div1 clicks are ignored. At the end the listener
        // records the open state and switches div1 to the close icon; the close set's listener
        // reverses this. Cancel is not handled.
        startAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnim = false;
                state = true;
                div1.setImageResource(R.drawable.float_close);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        closeAnim = new AnimatorSet();
        ObjectAnimator closeMove0 = ObjectAnimator.ofFloat(item0, "translationX", item0.getTranslationX() - divWidth, 0f);
        ObjectAnimator closeFade0 = ObjectAnimator.ofFloat(item0, "alpha", 1f, 0f);
        ObjectAnimator closeMove1 = ObjectAnimator.ofFloat(item1, "translationX", item1.getTranslationX() - divWidth * 2f, 0f);
        ObjectAnimator closeFade1 = ObjectAnimator.ofFloat(item1, "alpha", 1f, 0f);
        ObjectAnimator closeMove2 = ObjectAnimator.ofFloat(item2, "translationX", item2.getTranslationX() - divWidth * 3f, 0f);
        ObjectAnimator closeFade2 = ObjectAnimator.ofFloat(item2, "alpha", 1f, 0f);

        closeAnim.playTogether(closeMove0, closeFade0, closeMove1, closeFade1, closeMove2, closeFade2);
        closeAnim.setDuration(300);
        closeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnim = false;
                state = false;
                div1.setImageResource(R.drawable.float_index);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @OnClick({R.id.item1, R.id.item2, R.id.item0, R.id.div1, R.id.div0})
    public void onViewClicked(View view) {
        // An accepted click blocks all five buttons for 500 ms. This includes a div1 click that is
        // then ignored because an animation is running.
        if (!delay) {
            delayButton(view);
            switch (view.getId()) {
                // item0, item1 and item2 post positions 2, 3 and 4 respectively.
                case R.id.item1:
                    postEvent(3);
                    break;
                case R.id.item2:
                    postEvent(4);
                    break;
                case R.id.item0:
                    postEvent(2);
                    break;
                case R.id.div1:
                    // On PAGE1 div1 toggles the fan-out, choosing the set from state. On other
                    // pages it posts that page's own position.
                    switch (parent) {
                        case PAGE1:
                            if (!isAnim) {
                                if (!state)
                                    startAnim.start();
                                else
                                    closeAnim.start();
                            }
                            break;
                        case PAGE22:
                            postEvent(2);
                            break;
                        case PAGE2:
                            postEvent(2);
                            break;
                        case PAGE3:
                            postEvent(3);
                            break;
                        case PAGE4:
                            postEvent(4);
                            break;
                    }
                    break;
                case R.id.div0:
                    // Sends the page constant along with the back-to-top request.
                    EventBus.getDefault().post(new EventToTop(parent));
                    break;
            }
        }

    }

    /**
     * The Handler binds to the calling click thread's looper, so the reset runs on that thread
     * after 500 ms.
     */
    private void delayButton(View view) {
        delay = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delay = false;
            }
        }, 500);

    }

    /**
     * Logs the current time in milliseconds, then sends the position on the default EventBus.
     */
    private void postEvent(int position) {
        Log.i("lifanxx", System.currentTimeMillis() + "");
        EventBus.getDefault().post(new EventMenu(position));
    }
}
