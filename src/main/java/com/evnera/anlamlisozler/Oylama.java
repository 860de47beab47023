/*
 * A rating dialog set up through chained setters and routed by the chosen star count. showAfter
 * raises the stored counter on each call, even when it shows nothing. It returns early while the
 * counter is below the threshold or once "oylandi" is stored. onClick stores "oylandi" first,
 * calls the review listener, then picks the store page, the negative listener or a mail intent.
 * ratingBar is set by showAfter and read by onClick, so a click needs a showAfter that got past
 * its check.
 */
package com.evnera.anlamlisozler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

/**
 * The app's rating dialog. showAfter counts its calls in the "bilmece" preferences and, from the
 * given call on, asks for one to five stars until the user has rated once.
 */
public class Oylama implements DialogInterface.OnClickListener {
    private final Context context;
    private final String supportEmail;
    /**
     * Same preferences file the settings screen uses, and it holds both the counter and the rated
     * flag.
     */
    private final SharedPreferences sharedpreferences;
    private String title;
    private String rateText;
    /**
     * Unset, it is false, so a high rating first asks a second yes/no question.
     */
    private boolean forceMode;
    /**
     * Unset, it is 0, so any rating of one star or more counts as high.
     */
    private int upperBound;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private RatingBar ratingBar;

    public Oylama(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        sharedpreferences = context.getSharedPreferences("bilmece", Context.MODE_PRIVATE);
    }

    public Oylama setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public Oylama setTitle(String title) {
        this.title = title;
        return this;
    }

    public Oylama setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public Oylama setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public Oylama setNegativeReviewListener(NegativeReviewListener negativeReviewListener) {
        this.negativeReviewListener = negativeReviewListener;
        return this;
    }

    public Oylama setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }

    public void showAfter(int sayi) {
        // Example with showAfter(2): the first call stores 1 and returns because 1 < 2, and the
        // second stores 2 and shows the dialog. The counter keeps rising after that, but "oylandi"
        // stops the dialog.
        int sayac = sharedpreferences.getInt("oylamaSayac", 0) + 1;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("oylamaSayac", sayac);
        editor.commit();
        if (sayac < sayi || sharedpreferences.getBoolean("oylandi", false)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_oylama, null);
        // Kept in a field because onClick, the positive button's handler, reads the stars from it.
        ratingBar = view.findViewById(R.id.oylamaBar);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(view)
                .setPositiveButton("Tamam", this)
                .show();
    }

    /**
     * OK on the stars: more than upperBound goes to the store page (in force mode at once),
     * otherwise to the negative-review listener, or to a mail when none is set.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast drops fractions, so 3.5 stars counts as 3.
        int stars = (int) ratingBar.getRating();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Stored before any routing, so even a low rating stops later dialogs.
        editor.putBoolean("oylandi", true);
        editor.commit();
        if (reviewListener != null) {
            reviewListener.onReview(stars);
        }
        // Example: with upperBound 2, a rating of 2 is not above it and takes the negative branch,
        // while 3 goes to the store.
        if (stars > upperBound) {
            if (forceMode) {
                magazaAc();
            } else {
                new AlertDialog.Builder(context)
                        .setMessage("Bizi mağazada da oylar mısınız?")
                        .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                magazaAc();
                            }
                        })
                        .setNegativeButton("Hayır", null)
                        .show();
            }
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        } else {
            // Used only when no negative listener is set. It opens a mail to supportEmail, and
            // baslat ignores a failed start.
            baslat(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail)));
        }
    }

    private void magazaAc() {
        // The store link uses the running package's name, so it follows whatever package the app
        // is built as.
        baslat(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }

    // Nothing happens when no app can open the intent.
    private void baslat(Intent intent) {
        // Any exception from startActivity is swallowed, including the one thrown when no activity
        // resolves.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app can open it
        }
    }
}
