/*
 * Splits one comma-separated placement into two text fields and six numbers, assigned in field
 * order; if there are fewer than eight parts, the strings stay empty and the numbers stay zero.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

// One ad placement of the config: "network,adUnit,preAdMillis,showCap,clickCap,eventsToIgnore,showEvery,maxCount"
public class components {
    public String virginia = "";
    public String screenplay = "";
    public long miracles;
    public long arabia;
    public long warranty;
    public long rituraj;
    public long bathing;
    public long carter;

    public components(String placement) {
        String[] parts = placement.split(",");
        // split drops trailing empty parts, so "a,b,1,2,3,4,5," has only seven. Parts past the
        // eighth are ignored, and a non-numeric number part throws NumberFormatException.
        if (parts.length >= 8) {
            this.virginia = parts[0];
            this.screenplay = parts[1];
            this.miracles = Long.parseLong(parts[2]);
            this.arabia = Long.parseLong(parts[3]);
            this.warranty = Long.parseLong(parts[4]);
            this.rituraj = Long.parseLong(parts[5]);
            this.bathing = Long.parseLong(parts[6]);
            this.carter = Long.parseLong(parts[7]);
        }
    }
}
