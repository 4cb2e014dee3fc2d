// Stand-in for the five-stars rate dialog library (not in the registries): an AlertDialog with a
// 5-star RatingBar and "Not now" / "Never" buttons; a rating at or above the upper bound opens the store page.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class FiveStarsDialog {
    private static final String PREFS = "five_stars_dialog";
    private static final String KEY_COUNT = "show_count";
    private final Context mContext;
    private final String mSupportEmail;
    private String mTitle;
    private String mRateText;
    private boolean mForceMode;
    private Integer mStarColor;
    private int mUpperBound = 4;
    private ReviewListener mReviewListener;
    private NegativeReviewListener mNegativeReviewListener;
    private NeverRateAppListener mNeverRateAppListener;
    private NotNowListener mNotNowListener;

    public FiveStarsDialog(Context context, String supportEmail) {
        mContext = context;
        mSupportEmail = supportEmail;
    }

    public FiveStarsDialog setRateText(String rateText) { mRateText = rateText; return this; }
    public FiveStarsDialog setTitle(String title) { mTitle = title; return this; }
    public FiveStarsDialog setForceMode(boolean forceMode) { mForceMode = forceMode; return this; }
    public FiveStarsDialog setStarColor(int color) { mStarColor = color; return this; }
    public FiveStarsDialog setUpperBound(int upperBound) { mUpperBound = upperBound; return this; }
    public FiveStarsDialog setReviewListener(ReviewListener listener) { mReviewListener = listener; return this; }
    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) { mNegativeReviewListener = listener; return this; }
    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener listener) { mNeverRateAppListener = listener; return this; }
    public FiveStarsDialog setNotNowListener(NotNowListener listener) { mNotNowListener = listener; return this; }

    public void showAfter(int numberOfAccess) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        // This stub shows the dialog whenever the stored count reaches numberOfAccess; the library
        // also checks a disabled flag, so a user who pressed Never is not asked again.
        if (count >= numberOfAccess) show();
    }

    public void show() {
        RatingBar ratingBar = new RatingBar(mContext);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (mStarColor != null) ratingBar.setProgressTintList(ColorStateList.valueOf(mStarColor));
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setMessage(mRateText)
                .setView(layout)
                .setCancelable(!mForceMode)
                .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (mNotNowListener != null) mNotNowListener.OnNotNowReview();
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // In this stub Never only calls the listener; the library also saves the
                        // disabled flag that stops later showAfter calls from showing the dialog.
                        if (mNeverRateAppListener != null) mNeverRateAppListener.OnNeverRateApp();
                    }
                })
                .create();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating < 1) return;
                dialog.dismiss();
                int stars = (int) rating;
                if (stars >= mUpperBound) {
                    if (mReviewListener != null) mReviewListener.onReview(stars);
                    open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                } else if (mNegativeReviewListener != null) {
                    mNegativeReviewListener.onNegativeReview(stars);
                } else {
                    open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mSupportEmail)));
                }
            }
        });
        dialog.show();
    }

    private void open(Intent intent) {
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
