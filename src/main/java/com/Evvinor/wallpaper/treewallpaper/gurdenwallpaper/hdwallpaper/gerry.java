/*
 * Displays the string saved under "somalia" in the private "silicon" preferences as the screen's
 * only view. It is read once in onCreate, and a missing key shows an empty view.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// The confirmation screen: shows the message purandar left in "somalia"
public class gerry extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getSharedPreferences("silicon", MODE_PRIVATE).getString("somalia", ""));
        setContentView(message);
    }
}
