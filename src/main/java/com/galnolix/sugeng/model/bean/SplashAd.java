/*
 * Splash ad: poster image, target url and an integer interval.
 */
package com.galnolix.sugeng.model.bean;

public class SplashAd {
    public String poster;
    public String url;
    public int interval;
}
