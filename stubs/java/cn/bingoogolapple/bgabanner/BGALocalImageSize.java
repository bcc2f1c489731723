// Stand-in for BGABanner's BGALocalImageSize (androidx 2.x API not served on Maven Central): only named as a parameter type.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
}
