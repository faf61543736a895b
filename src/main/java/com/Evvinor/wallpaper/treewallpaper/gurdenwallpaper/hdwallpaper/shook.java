package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

// The database record: the config and its version
public class shook {
    public imaginary sahara;
    public long hyde;
}
