package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

// The remote config, stored as JSON in the preference "malone" and as "sahara" in the database
public class imaginary {
    public long collage;
    public long choosing;
    public long kenwood;
    public long meat;
    public long nominated;
    public String instances;
    public String triggered;
    public String cricket;
    public String audience;
    public String incumbent11;
    public String incumbent12;
    public String incumbent21;
    public String incumbent22;
    public String incumbent31;
    public String incumbent32;
    public String incumbent41;
    public String incumbent42;
}
