// Stand-in for FlycoAnimation's FadeEnter: fades a view in.
package com.galnolix.common.animation.FadeEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.galnolix.common.animation.BaseAnimatorSet;

public class FadeEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", 0, 1));
    }
}
