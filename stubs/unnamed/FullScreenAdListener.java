// Stand-in for the ad service's interstitial listener: the ad stand-in only ever reports a failed load.
package unnamed;

public interface FullScreenAdListener {
    void onAdLoaded();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);
}
