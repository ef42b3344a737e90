// Stand-in for FlycoAnimation's FadeExit: fades a view out.
package com.galnolix.common.animation.FadeExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.galnolix.common.animation.BaseAnimatorSet;

public class FadeExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
