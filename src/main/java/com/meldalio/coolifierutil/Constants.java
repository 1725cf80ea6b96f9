/*
 * Public, mutable static settings for the fade-out and weather particle animations: timings, frame
 * rate, particle counts and angles for rain and snow.
 */
package com.meldalio.coolifierutil;

public class Constants {

    public static int fadeOutTime = 200;
    public static int fps = 30;
    public enum weatherStatus {RAIN,SNOW,SUN};
    public static int snowParticles = 15;
    public static int snowTime = 4 * 1000;
    public static int snowAngle = 0;
    public static int rainParticles = 34;
    public static int rainTime = 2200;
    public static int rainAngle = -6;
}
