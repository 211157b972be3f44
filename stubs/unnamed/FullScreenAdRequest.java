// Stand-in for the ad service's request: it carries nothing, as the ad stand-in loads no ad.
package unnamed;

public class FullScreenAdRequest {
    public static class Builder {
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public FullScreenAdRequest build() {
            return new FullScreenAdRequest();
        }
    }
}
