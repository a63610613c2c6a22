// Stand-in for Tapsell's TapsellBannerType (ir.tapsell.sdk.bannerads).
package ir.tapsell.sdk.bannerads;

public enum TapsellBannerType {
    BANNER_320x50
}
