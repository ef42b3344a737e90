// Stand-in for FlycoDialog's NormalDialog (package com.fold.dialog.widget): a rounded message
// dialog with a title, the content text and up to three buttons, each of which closes it.
package com.fold.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnolix.common.animation.BaseAnimatorSet;

public class NormalDialog extends Dialog {

    private boolean titleShow = true, dismissing;
    private int bgColor = Color.WHITE, contentGravity = Gravity.CENTER_VERTICAL, btnNum = 2;
    private float cornerRadius = 3, contentTextSize = 17, widthScale = 0.88f;
    private float[] btnTextSizes = {15, 15, 15};
    private int[] btnTextColors = {Color.BLACK, Color.BLACK, Color.BLACK};
    private String[] btnTexts = {"取消", "确定", "继续"};
    private CharSequence content;
    private BaseAnimatorSet showAnim, dismissAnim;
    private LinearLayout root;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog isTitleShow(boolean isTitleShow) { titleShow = isTitleShow; return this; }

    public NormalDialog bgColor(int color) { bgColor = color; return this; }

    public NormalDialog cornerRadius(float radiusDp) { cornerRadius = radiusDp; return this; }

    public NormalDialog contentGravity(int gravity) { contentGravity = gravity; return this; }

    public NormalDialog content(String text) { content = text; return this; }

    public NormalDialog contentTextSize(float sizeSp) { contentTextSize = sizeSp; return this; }

    public NormalDialog btnTextSize(float... sizesSp) { System.arraycopy(sizesSp, 0, btnTextSizes, 0, Math.min(3, sizesSp.length)); return this; }

    public NormalDialog btnTextColor(int... colors) { System.arraycopy(colors, 0, btnTextColors, 0, Math.min(3, colors.length)); return this; }

    public NormalDialog widthScale(float scale) { widthScale = scale; return this; }

    public NormalDialog showAnim(BaseAnimatorSet anim) { showAnim = anim; return this; }

    public NormalDialog dismissAnim(BaseAnimatorSet anim) { dismissAnim = anim; return this; }

    /**
     * Clamps to 1 to 3 here; FlycoDialog throws IllegalStateException for a count outside that
     * range.
     */
    public NormalDialog btnNum(int num) { btnNum = Math.max(1, Math.min(3, num)); return this; }

    public NormalDialog btnText(String... texts) { System.arraycopy(texts, 0, btnTexts, 0, Math.min(3, texts.length)); return this; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(cornerRadius * dp);
        root.setBackground(bg);
        // The title text is fixed here, where FlycoDialog lets title() set it.
        if (titleShow) root.addView(text("温馨提示", 22, Color.BLACK, Gravity.CENTER_VERTICAL, dp));
        TextView contentView = text(content, contentTextSize, Color.DKGRAY, contentGravity, dp);
        contentView.setMinHeight((int) (68 * dp));
        root.addView(contentView);
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * dp)));
        LinearLayout buttons = new LinearLayout(context);
        for (int i = 0; i < btnNum; i++) {
            TextView button = text(btnTexts[i], btnTextSizes[i], btnTextColors[i], Gravity.CENTER, dp);
            // Every button only closes the dialog; in FlycoDialog a button whose listener was set
            // with setOnBtnClickL runs that listener instead of dismissing.
            button.setOnClickListener(v -> dismiss());
            buttons.addView(button, new LinearLayout.LayoutParams(0, (int) (45 * dp), 1));
        }
        root.addView(buttons);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(CharSequence text, float sizeSp, int color, int gravity, float dp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(gravity);
        view.setPadding((int) (15 * dp), (int) (10 * dp), (int) (15 * dp), (int) (10 * dp));
        return view;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showAnim != null) showAnim.playOn(root, null);
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || root == null) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.playOn(root, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissing = false;
                    NormalDialog.super.dismiss();
                }
            });
        }
    }
}
