// Stand-in for the ad SDK's internal ad-pool collaborator that AdLoadTask/AdRequestQueue name (not served
// here; no ad network on these machines): holds the listeners a loader reports to.
package unnamed;

class AdManagerBase {
    AdListenerBridge adListener;
    AppEventBridge appEventListener;
    AdMetadataBridge adMetadataListener;
    RewardedVideoBridge rewardedVideoListener;
    VideoEventBridge videoListener;

    void setAdListener(AdListenerBridge listener) {
        adListener = listener;
    }

    void setAppEventListener(AppEventBridge listener) {
        appEventListener = listener;
    }

    void setAdMetadataListener(AdMetadataBridge listener) {
        adMetadataListener = listener;
    }

    void setRewardedVideoListener(RewardedVideoBridge listener) {
        rewardedVideoListener = listener;
    }

    void setVideoListener(VideoEventBridge listener) {
        videoListener = listener;
    }
}
