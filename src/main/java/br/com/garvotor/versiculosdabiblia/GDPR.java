package br.com.garvotor.versiculosdabiblia;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad requests. No consent form is shown, so every request is the plain one.
 */
public class GDPR {

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
