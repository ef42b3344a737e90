// Stand-in for FlycoAnimation's BaseAnimatorSet (renamed into com.galnolix.common.animation): an animator set
// played on a view.
package com.galnolix.common.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected AnimatorSet animatorSet;

    public abstract void setAnimation(View view);

    public void playOn(View view, Animator.AnimatorListener listener) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // Fixed at 500 ms here; FlycoAnimation also starts at 500 but lets duration() change it.
        animatorSet.setDuration(500);
        if (listener != null) animatorSet.addListener(listener);
        animatorSet.start();
    }
}
