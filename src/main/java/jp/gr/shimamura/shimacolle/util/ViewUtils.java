/*
 * UI helpers for dialogs, URL launching, the soft keyboard, the like animation, clickable text
 * spans and animated expand/collapse of views. The dialog helpers route every button press through
 * ConfirmListener after dismissing the dialog. The expand and collapse helpers both animate layout
 * height and scale their duration to 1 ms per dp of height.
 */
package jp.gr.shimamura.shimacolle.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import jp.gr.shimamura.shimacolle.listener.ConfirmListener;
import jp.gr.shimamura.shimacolle.screen.view.AnimationPlayer;
import jp.shimacolle.R;

public class ViewUtils {

    public static void showConfirmDialog(Context context, int titleRes, int acceptRes, int cancelRes,
                                         ConfirmListener listener) {
        String title = context.getString(titleRes);
        String accept = context.getString(acceptRes);
        // Passing -1 as cancelRes leaves cancel null, which makes showAlertDialog omit the
        // negative button.
        String cancel = cancelRes == -1 ? null : context.getString(cancelRes);
        showAlertDialog(context, title, accept, cancel, listener);
    }

    public static void showAlertDialog(Context context, CharSequence title, CharSequence accept, CharSequence cancel,
                                       final ConfirmListener listener) {
        AlertDialog.Builder builder;
        // From Lollipop onward the platform material alert theme is applied; older devices fall
        // back to the builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // The title text is shown as the dialog message; the title bar itself is removed below.
        builder.setMessage(title);
        // Back press and outside touches cannot close the dialog, so it ends only through a
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton(accept, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onPositive();
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegative();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Hides the window title area before the dialog is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public static void hideKeyboard(View v) {
        if (v == null) return;
        InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The view's window token selects the window whose keyboard is hidden; flags 0 means
            // no special hide behaviour.
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void setLikeState(ImageView imageView, AnimationPlayer.OnAnimationEndListener listener, boolean animating) {
        // The animating branch calls listener when playback ends, so listener must be non-null
        // there; the other branch ignores it.
        if (animating) {
            AnimationDrawable drawable = AnimationUtils.createLikeAnimation(imageView.getContext());
            imageView.setBackground(drawable);
            AnimationPlayer player = new AnimationPlayer(drawable);
            player.setOnEndListener(() -> listener.onAnimationEnd());
            player.start();
        } else {
            imageView.setBackgroundResource(R.drawable.ic_like_off);
        }
    }

    public static void setClickableSpan(TextView textView, SpannableString spannableString,
                                        String clickPart, ClickableSpan clickableSpan) {
        if (clickPart == null || textView == null) {
            return;
        }
        // The span is placed on the last occurrence of clickPart in the view's current text.
        // spannableString must have the same text for the offsets to line up. clickPart must occur
        // in that text, because otherwise -1 is passed as the start to setSpan.
        int startIndexOfLink = textView.getText().toString().lastIndexOf(clickPart);
        spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + clickPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what forwards touches to the ClickableSpan; without it the span
        // would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void expand(final View view) {
        // Measures at the parent's exact width with unbounded height to get the natural height the
        // view will expand to.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // The height is set to 1 before the view is made visible, so the animation grows from
        // nearly nothing instead of flashing at full size.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the height switches to WRAP_CONTENT, so later content changes
                // can resize the view; before that, 300 px at 0.5 progress gives 150 px.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the layout bounds change, so layout runs on
                // each frame.
                return true;
            }
        };

        // The duration works out to one millisecond per dp: 300 px at density 2 gives 150 ms.
        animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    public static void collapse(final View view) {
        // Starts from the last measured height, so the view should already have been laid out.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the last frame the view becomes GONE instead of being set to height 0.
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration uses the same one-millisecond-per-dp rule as expand, so both directions
        // take equal time for the same height.
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
}
