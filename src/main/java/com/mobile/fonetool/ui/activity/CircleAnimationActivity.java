/*
 * Plays an endless pulse on one circle view: it grows from its normal size until it fills the
 * screen, fades out, then resets and runs again. The animator set restarts itself from its own end
 * callback, so onDestroy must detach that listener before cancelling, or the loop would keep
 * going.
 */
package com.mobile.fonetool.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.fonetool.R;

public class CircleAnimationActivity extends Activity {
    private TextView mCircleView;
    private AnimatorSet mAnimatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_animation);
        mCircleView = (TextView) findViewById(R.id.circle_view);
        final int circleWidth = mCircleView.getLayoutParams().width;
        final int circleHeight = mCircleView.getLayoutParams().height;
        mCircleView.setVisibility(View.VISIBLE);

        // Half the shorter screen side in pixels becomes a scale factor, not a radius: on a 1080
        // by 1920 display the circle grows to 540 times its size.
        int maxRadius = Math.min(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight())/ 2;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCircleView, "scaleX", 1, maxRadius);      // 绘制阶段x水平缩放.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCircleView, "scaleY", 1, maxRadius);      // 绘制阶段y垂直缩放.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mCircleView, "alpha", 1f, 0f);              // 隐藏时透明度变化.

        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleY.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        mAnimatorSet = animatorSet;
        animatorSet.play(scaleX).with(scaleY).before(alpha);
        // The duration applies to each child, so the two-second grow runs first and the two-second
        // fade follows, four seconds per cycle.
        animatorSet.setDuration(2000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cast requires a FrameLayout parent; restoring the original size and centring
                // makes every cycle start from the same place.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCircleView.getLayoutParams();
                params.width = circleWidth;
                params.height = circleHeight;
                params.gravity = Gravity.CENTER;
                mCircleView.setLayoutParams(params);
                mCircleView.setVisibility(View.VISIBLE);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDestroy() {
        // Cancel ends the set and would call onAnimationEnd, which restarts it, so the listener is
        // removed first.
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
        super.onDestroy();
    }
}
