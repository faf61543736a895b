/*
 * Launches purandar and settles the main looper. It then prints the screen's class name, the
 * gallery's count, the selected wallpaper's name from the "spell" array and the labels of the
 * three buttons. It asserts nothing, so it passes whenever the launch and the view and resource
 * lookups succeed; "spell" must have an entry for the selected position.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app: launches purandar under Robolectric and prints its main screen (mvn -q test -Dtest=Start)
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        purandar activity = Robolectric.setupActivity(purandar.class);
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = activity.findViewById(R.id.boycott);
        String[] names = activity.getResources().getStringArray(R.array.spell);
        System.out.println("Screen: " + activity.getLocalClassName());
        System.out.println("Gallery: " + gallery.getCount() + " wallpapers, selected: " + names[gallery.getSelectedItemPosition()]);
        for (int id : new int[]{R.id.fair, R.id.notion, R.id.widget}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
    }
}
