// Stand-in for the interstitial ad service (not rebuilt): it never has an ad loaded, so every tool acts at once.
package unnamed;

import android.content.Context;

public class FullScreenAd {
    /**
     * The error code of an ad request that found no ad to show.
     */
    private static final int NO_FILL = 3;
    private FullScreenAdListener listener;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(FullScreenAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(FullScreenAdRequest request) {
        listener.onAdFailedToLoad(NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
