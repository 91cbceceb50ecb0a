package stubs.advertise;

import android.util.Log;

import com.zallazo.sdk.AdvertiseEntity;
import com.zallazo.sdk.IAdvertise;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the advertise plugin (an ad service's IAdvertise, not available): shows no ads, logs
 * each call under the tag "LogAdvertise" and supports the methods it has.
 */
public class LogAdvertise implements IAdvertise {
    private static final String TAG = "LogAdvertise";
    private static final List<String> METHODS =
            Arrays.asList("initAd", "showBanner", "showVideo", "showSplash", "loadVideo");

    @Override
    public boolean isSupportMethod(String methodName) {
        Log.d(TAG, "isSupportMethod " + methodName);
        return METHODS.contains(methodName);
    }

    @Override
    public void initAd() {
        Log.d(TAG, "initAd");
    }

    @Override
    public void showBanner(int loadMsg, int position) {
        Log.d(TAG, "showBanner loadMsg=" + loadMsg + " position=" + position);
    }

    @Override
    public void showVideo(int loadMsg, String placementId) {
        Log.d(TAG, "showVideo loadMsg=" + loadMsg + " placementId=" + placementId);
    }

    @Override
    public void showSplash(int loadMsg) {
        Log.d(TAG, "showSplash loadMsg=" + loadMsg);
    }

    @Override
    public void loadVideo(AdvertiseEntity advertiseEntity) {
        Log.d(TAG, "loadVideo");
    }
}
