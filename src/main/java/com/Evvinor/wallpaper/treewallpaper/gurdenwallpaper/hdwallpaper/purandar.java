/*
 * Shows a gallery of bundled images with a large preview, and lets the user set the selected image
 * as wallpaper, save it to Downloads or share it, while driving two interstitial ad placements
 * from a stored config. onCreate loads string settings from a raw resource into the "silicon"
 * preferences and copies them into fields. It then seeds per-launch counters and random rolls,
 * builds the views, and reconciles the local JSON config ("malone", version "additional") with a
 * Firebase record, calling applyConfig when the two agree. Gallery selection starts a
 * PreviewLoader that decodes the full image off the UI thread, and ImageAdapter.getView counts
 * views and periodically calls refreshLocalConfig. Preferences are the shared state throughout,
 * and the code re-fetches the prefs reference after each apply.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class purandar extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Counts onResume calls since onCreate; the first resume is the one that follows creation, and
     * later ones re-check the secondary ad placement.
     */
    long resumeCount = 0;
    /**
     * Assigned in onCreate only after loadPrefsFromResource has run, so every preference read that
     * passes it as a default must come after that point.
     */
    String emptyString;
    /**
     * localCount is the config version stored under "additional"; remoteCount is the database
     * "hyde" value and stays null until the listener fills it.
     */
    Long localCount;
    Long remoteCount;
    SharedPreferences prefs;
    /**
     * Parsed from the "malone" JSON; applyConfig, refreshLocalConfig and getView each re-parse it,
     * so it reflects the latest stored config.
     */
    imaginary localConfig;
    imaginary mLocalConfig;
    SharedPreferences.Editor editor;
    imaginary newConfig;
    /**
     * The bitmap shown in the preview; PreviewLoader recycles it when a new one replaces it.
     */
    private Bitmap currentBitmap;
    private PreviewLoader loadTask;
    /**
     * Both lists are indexed by gallery position: drawableIds feeds the thumbnails and rawIds the
     * full images, so they must hold the same names in the same order.
     */
    private ArrayList<Integer> drawableIds;
    private ArrayList<Integer> rawIds;
    private ImageView previewView;
    private Gallery gallery;
    FirebaseDatabase database;
    DatabaseReference dbRef;
    String dbPathPrefix;
    String resourceName;
    /**
     * Set true once either Firebase callback has run, whether it succeeded or not.
     */
    boolean fetched;
    /**
     * Request code passed to requestPermissions; it stays 0 unless assigned, and
     * onRequestPermissionsResult relies on pendingAction, not on this code.
     */
    int permissionRequest;
    String fileExtension;
    String groupSetting;
    String fileInfix;
    String namePrefix;
    String slotKey3;
    String resourceType;
    String shantashilSetting;
    String chooserTitle;
    String gameplaySetting;
    String pathSeparator;
    String mediaType;
    String mimeColumn;
    String debugAudience;
    String defaultAudience;
    String behaviorSetting;
    String oxleySetting;
    String secondResumeTag;
    String cacheDirName;
    String rootedSetting;
    String secondaryPlacement;
    String primaryPlacement;
    String slotKey4;
    String screenTag;
    String fileSuffix;
    String escrowSetting;
    String dateColumn;
    String numberFallback;
    String dataColumnSuffix;
    String firstResumeTag;
    String slotKey1;
    String slotKey2;
    String slotKey5;
    String slotKey6;
    String spareText;
    boolean spareFlag;
    /**
     * When true, selection changes start no preview decode.
     */
    boolean locked;
    shook remoteRecord;
    shook localRecord;
    shook spareRecord;
    /**
     * Counts getView calls since the last config refresh; setupViews and each refresh reset it to
     * 0.
     */
    int repeat = 0;
    /**
     * Number of refreshes triggered from getView; 0 selects the first-refresh threshold (kenwood)
     * and any higher value selects meat.
     */
    long adapterLoads;
    /**
     * Parsed from "venom"; serves as the exclusive bound for every Random.nextInt roll and as the
     * compression hint in shareImage, so it must be positive.
     */
    int quality;
    /**
     * Version written with every freshly built config and the threshold localCount must reach
     * before the local config is applied without a matching remote version.
     */
    long maxCount;
    /**
     * Remembers which button waited for the permission dialog: 1 means save, 2 means share.
     */
    int pendingAction;
    long assetLimit;
    /**
     * Roll in 1..quality, compared with the config's collage value in applyConfig.
     */
    long randomRoll;

    /**
     * Checks only the write permission, although requestStoragePermission also asks for read
     * access.
     */
    public boolean hasStoragePermission()
    {
        int result = ContextCompat.checkSelfPermission(purandar.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;

        } else {
            return false;
        }

    }

    /**
     * Static setter used by PreviewLoader to hand over a decoded bitmap.
     */
    static void setCurrentBitmap(purandar activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    /**
     * Lets PreviewLoader clear the activity's reference once its result is shown.
     */
    static void setLoadTask(purandar activity, PreviewLoader task) {
        activity.loadTask = task;

    }

    /**
     * Streams the raw image at gallery position i straight to setWallpaper. RESULT_OK and
     * onWallpaperApplied run only if that call returns, and an IOException is only logged. An i
     * outside rawIds, for example -1 when nothing is selected, throws IndexOutOfBoundsException.
     */
    private void setWallpaperFromRaw(int i) {
        try {
            setWallpaper(getResources().openRawResource(this.rawIds.get(i)));
            setResult(RESULT_OK);
            onWallpaperApplied();


        } catch (IOException e) {
            Log.e("jaabir", e.getMessage());

        }
    }

    /**
     * Re-reads the stored config and decides whether to show the secondary placement now, using
     * the placement settings parsed from incumbent22.
     */
    private void refreshLocalConfig() {
        this.localConfig = new Gson().fromJson(this.prefs.getString("malone", this.emptyString), imaginary.class);
        // components is built from this string, so a missing JSON field is replaced with the empty
        // default first.
        if (this.localConfig.incumbent22 == null) {
            this.localConfig.incumbent22 = this.emptyString;
        }
        components placement = new components(this.localConfig.incumbent22);
        // The empty branch means "do nothing" when any gate blocks: shows reached arabia, clicks
        // reached warranty, "defining" at 1 or more, or "suffer" false. For example, with arabia 3
        // and 3 shows already counted, no show is requested.
        if (AdManager.getShowCount(this, this.secondaryPlacement) >= placement.arabia || AdManager.getClickCount(this, this.secondaryPlacement) >= placement.warranty || this.prefs.getLong("defining", 0) >= 1 || !this.prefs.getBoolean("suffer", false)) {
        } else {
            // Even when the gates pass, a show is requested only if AdManager's timing check with
            // rituraj, bathing and carter agrees and an ad is already loaded.
            if (AdManager.shouldShowAd(this, this.secondaryPlacement, placement.rituraj, placement.bathing, placement.carter) && AdManager.isAdReady(this)) {
                AdManager.requestShow(this, placement.miracles, this.secondaryPlacement);
            }
        }
    }

    /**
     * Resolves each name in the two string arrays with getIdentifier under resourceType in this
     * package. A name that resolves to 0 is skipped, which shifts every later position in that
     * list.
     */
    private void loadResourceIds(Resources res, String packageName, int rawArrayRes, int drawableArrayRes) {
        String[] rawNames = res.getStringArray(rawArrayRes);
        int count = rawNames.length;
        for (int index = 0; index < count; index++) {
            // Both loops use the same resourceType, so the raw and drawable arrays are looked up
            // as the same kind of resource.
            int id = res.getIdentifier(rawNames[index], resourceType, packageName);
            if (id != 0) {
                this.rawIds.add(id);
            }
        }
        String[] drawableNames = res.getStringArray(drawableArrayRes);
        count = drawableNames.length;
        for (int index2 = 0; index2 < count; index2++) {
            int id2 = res.getIdentifier(drawableNames[index2], resourceType, packageName);
            if (id2 != 0) {
                this.drawableIds.add(id2);
            }
        }

    }

    private void initResources() {
        // 24 is only the starting capacity; the lists grow to fit however many names resolve.
        this.drawableIds = new ArrayList<>(24);
        this.rawIds = new ArrayList<>(24);

        loadResourceIds(getResources(), getApplication().getPackageName(), R.array.spell, R.array.directed);

    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resumeCount = 0;
        this.adapterLoads = 0;
        // prefs must exist before loadPrefsFromResource, which edits it directly.
        this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
        this.editor = this.prefs.edit();

        // Runs first because every setting read below comes from the values this call writes.
        loadPrefsFromResource();


        this.emptyString = "";

        // Fallback text for the numeric settings parsed below.
        this.numberFallback = this.prefs.getString("ishayu", this.emptyString);
        this.rootedSetting = this.prefs.getString("rooted", this.emptyString);
        this.firstResumeTag = this.prefs.getString("aerial", this.emptyString);
        this.slotKey1 = this.prefs.getString("islamic", this.emptyString);
        this.slotKey2 = this.prefs.getString("propose", this.emptyString);
        this.screenTag = this.prefs.getString("waiting", this.emptyString);
        this.primaryPlacement = this.prefs.getString("odessa", this.emptyString);
        this.secondaryPlacement = this.prefs.getString("vallarta", this.emptyString);
        this.escrowSetting = this.prefs.getString("escrow", this.emptyString);
        this.slotKey3 = this.prefs.getString("household", this.emptyString);
        this.slotKey4 = this.prefs.getString("flush", this.emptyString);
        this.gameplaySetting = this.prefs.getString("gameplay", this.emptyString);
        this.slotKey5 = this.prefs.getString("bunny", this.emptyString);
        this.slotKey6 = this.prefs.getString("synthetic", this.emptyString);
        this.dbPathPrefix = this.prefs.getString("vighneshvignesh", this.emptyString);
        this.behaviorSetting = this.prefs.getString("behavior", this.emptyString);
        this.secondResumeTag = this.prefs.getString("zoofilia", this.emptyString);
        this.debugAudience = this.prefs.getString("jai", this.emptyString);
        this.defaultAudience = this.prefs.getString("darpad", this.emptyString);
        this.oxleySetting = this.prefs.getString("oxley", this.emptyString);
        this.mediaType = this.prefs.getString("fateen", this.emptyString);
        this.cacheDirName = this.prefs.getString("closeout", this.emptyString);
        this.fileInfix = this.prefs.getString("freely", this.emptyString);
        this.namePrefix = this.prefs.getString("student", this.emptyString);
        this.shantashilSetting = this.prefs.getString("shantashil", this.emptyString);
        this.pathSeparator = this.prefs.getString("diffusion", this.emptyString);
        this.fileExtension = this.prefs.getString("chaaruhaas", this.emptyString);
        this.fileSuffix = this.prefs.getString("reboot", this.emptyString);
        this.dataColumnSuffix = this.prefs.getString("feared", this.emptyString);
        this.dateColumn = this.prefs.getString("pray", this.emptyString);
        this.mimeColumn = this.prefs.getString("organism", this.emptyString);

        this.groupSetting = this.prefs.getString("group", this.emptyString);
        this.resourceType = this.prefs.getString("armies", this.emptyString);
        this.chooserTitle = this.prefs.getString("kicking", this.emptyString);
        // These parses must succeed: a value that is not a number stops onCreate with
        // NumberFormatException.
        this.maxCount = Long.parseLong(this.prefs.getString("venom", this.numberFallback));
        this.assetLimit = Long.parseLong(this.prefs.getString("asset", this.numberFallback));
        // quality reads the same "venom" key as maxCount, so both hold the same number.
        this.quality = Integer.parseInt(this.prefs.getString("venom", this.numberFallback));
        this.repeat = 0;


        AdManager.init(this);


        // nextInt(quality) gives 0..quality-1, so the +1 shifts it to 1..quality; with quality 10
        // the roll falls in 1..10.
        this.randomRoll = new Random().nextInt(this.quality) + 1;
        this.editor = this.prefs.edit();
        // Per-launch state: "meal" counts launches, the three counters are reset to 0, and
        // "suffer" is re-enabled here so applyConfig can disable it again for this launch.
        this.editor.putString("kushanu", this.screenTag);
        this.editor.putLong("meal", 1 + this.prefs.getLong("meal", 0));
        this.editor.putLong("sven", 0);
        this.editor.putLong("decorate", 0);
        this.editor.putLong("midi", 0);
        // Each slot key gets its own roll in 1..quality, stored under "paintings" followed by that
        // key; if two keys are equal, the later write wins.
        long l1 = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("paintings" + this.slotKey1, l1);
        l1 = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("paintings" + this.slotKey2, l1);
        l1 = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("paintings" + this.primaryPlacement, l1);
        l1 = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("paintings" + this.secondaryPlacement, l1);
        l1 = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("paintings" + this.slotKey3, l1);
        l1 = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("paintings" + this.slotKey4, l1);
        l1 = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("paintings" + this.slotKey5, l1);
        l1 = new Random().nextInt(this.quality) + 1;
        this.editor.putLong("paintings" + this.slotKey6, l1);
        this.editor.putBoolean("suffer", true);
        this.editor.putBoolean("greedy", false);
        this.editor.putString("mines", this.prefs.getString("fruit", this.emptyString));
        this.editor.apply();
        this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
        // Builds the gallery before the config check, so the images appear whether or not the
        // network step succeeds.
        setupViews();
        Gson gson = new Gson();
        String json = this.prefs.getString("malone", this.emptyString);

        this.localRecord = new shook();
        this.localCount = 0L;
        // With no stored JSON, localCount stays 0 and the next step writes a default config.
        if (!json.equals(this.emptyString)) {
            this.localRecord.sahara = gson.fromJson(json, imaginary.class);
            this.localCount = this.prefs.getLong("additional", 0);
            this.localRecord.hyde = this.localCount.longValue();
        }
        // Also taken when a stored "additional" is 0. After saveNewConfig, localCount equals
        // maxCount, so the local-apply checks below pass.
        if (this.localCount.longValue() == 0) {
            saveNewConfig();
            this.localCount = this.maxCount;
        }
        // Online with Play Services, the check is asynchronous; in every other case the local
        // config is applied only when localCount has reached maxCount.
        if (isNetworkConnected()) {
            try {
                if (isPlayServicesAvailable(this)) {

                    purandar.this.remoteCount = null;
                    purandar.this.database = FirebaseDatabase.getInstance();
                    // The listener below attaches to a fresh reference to the same path rather
                    // than to dbRef.
                    purandar.this.dbRef = purandar.this.database.getReference(purandar.this.dbPathPrefix + purandar.this.prefs.getString("pair", purandar.this.emptyString)).child("hyde");
                    purandar.this.fetched = false;
                    // Compare the stored config version with the one in the database
                    purandar.this.database.getReference(purandar.this.dbPathPrefix + purandar.this.prefs.getString("pair", purandar.this.emptyString)).child("hyde").addListenerForSingleValueEvent(new ValueEventListener() {

                        // Case examples: local 3 and remote 3 apply the local config; remote 999
                        // with local at or above maxCount also applies it; remote 5 against local
                        // 3 triggers fetchRemoteRecord, which overwrites the local copy before
                        // applying. A missing remote value is uploaded as the default and treated
                        // as maxCount.
                        public void onDataChange(DataSnapshot snapshot) {
                            purandar.this.fetched = true;
                            purandar.this.remoteCount = snapshot.getValue(Long.class);
                            if (purandar.this.remoteCount == null) {
                                purandar.this.uploadNewConfig();
                                purandar.this.remoteCount = purandar.this.maxCount;
                            }
                            if (purandar.this.remoteCount.longValue() == purandar.this.localCount.longValue()) {
                                purandar.this.applyConfig();
                            } else if (purandar.this.remoteCount.longValue() == 999 && purandar.this.localCount.longValue() >= purandar.this.maxCount) {
                                purandar.this.applyConfig();
                            } else {
                                purandar.this.fetchRemoteRecord();
                            }
                        }

                        // A read error shows its message only when "greedy" is set, then applies
                        // the local config only if its version reached maxCount.
                        public void onCancelled(DatabaseError error) {
                            purandar.this.fetched = true;
                            SharedPreferences currentPrefs = purandar.this.getSharedPreferences("silicon", MODE_PRIVATE);
                            if (currentPrefs.getBoolean("greedy", false)) {
                                Toast.makeText(purandar.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (purandar.this.localCount.longValue() >= purandar.this.maxCount) {
                                purandar.this.applyConfig();
                            }
                        }
                    });
                    // Returns so that the no-Play-Services fallback below does not also run.
                    return;
                }
                // Reached only when Play Services is unavailable.
                SharedPreferences currentPrefs = getSharedPreferences("silicon", MODE_PRIVATE);
                if (currentPrefs.getBoolean("greedy", false)) {
                    Toast.makeText(this, "lengths", Toast.LENGTH_LONG).show();
                }
                if (this.localCount.longValue() >= this.maxCount) {
                    applyConfig();
                }
            } catch (Exception e) {
                SharedPreferences currentPrefs = getSharedPreferences("silicon", MODE_PRIVATE);
                if (currentPrefs.getBoolean("greedy", false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                if (this.localCount.longValue() >= this.maxCount) {
                    applyConfig();
                }
            }
        } else if (this.localCount.longValue() >= this.maxCount) {
            applyConfig();
        }


    }

    /**
     * The user's answer arrives in onRequestPermissionsResult, where pendingAction decides what to
     * resume.
     */
    private void requestStoragePermission(){
        ActivityCompat.requestPermissions(purandar.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest );
    }


    /**
     * Builds the same default config as saveNewConfig, but writes it to the database at the
     * prefs-built path with version maxCount and leaves local prefs untouched.
     */
    private void uploadNewConfig() {
        this.newConfig = new imaginary();
        // "walls", "adam", "holding" and "villas" must hold numeric text, otherwise parseLong
        // throws.
        this.newConfig.collage = Long.parseLong(this.prefs.getString("walls", this.emptyString));
        this.newConfig.choosing = 0;
        this.newConfig.kenwood = Long.parseLong(this.prefs.getString("adam", this.emptyString));
        this.newConfig.meat = Long.parseLong(this.prefs.getString("holding", this.emptyString));
        this.newConfig.nominated = Long.parseLong(this.prefs.getString("villas", this.emptyString));
        this.newConfig.instances = this.prefs.getString("annoyed", this.emptyString);
        this.newConfig.triggered = this.prefs.getString("longest", this.emptyString);
        this.newConfig.cricket = this.prefs.getString("tear", this.emptyString);
        this.newConfig.audience = this.defaultAudience;
        this.newConfig.incumbent11 = this.emptyString;
        this.newConfig.incumbent12 = this.emptyString;
        this.newConfig.incumbent21 = this.emptyString;
        this.newConfig.incumbent22 = this.emptyString;
        this.newConfig.incumbent31 = this.emptyString;
        this.newConfig.incumbent32 = this.emptyString;
        this.newConfig.incumbent41 = this.emptyString;
        this.newConfig.incumbent42 = this.emptyString;

        shook exp = new shook();
        exp.hyde = this.maxCount;
        exp.sahara = this.newConfig;
        this.database.getReference(this.dbPathPrefix + this.prefs.getString("pair", this.emptyString)).setValue(exp);
    }

    /**
     * Stores the default config JSON under "malone" and maxCount under "additional", so the local
     * version matches what uploadNewConfig would publish.
     */
    private void saveNewConfig() {

        this.newConfig = new imaginary();
        this.newConfig.collage = Long.parseLong(this.prefs.getString("walls", this.emptyString));
        this.newConfig.choosing = 0;
        this.newConfig.kenwood = Long.parseLong(this.prefs.getString("adam", this.emptyString));
        this.newConfig.meat = Long.parseLong(this.prefs.getString("holding", this.emptyString));
        this.newConfig.nominated = Long.parseLong(this.prefs.getString("villas", this.emptyString));
        this.newConfig.instances = this.prefs.getString("annoyed", this.emptyString);
        this.newConfig.triggered = this.prefs.getString("longest", this.emptyString);
        this.newConfig.cricket = this.prefs.getString("tear", this.emptyString);
        this.newConfig.audience = this.defaultAudience;
        this.newConfig.incumbent11 = this.emptyString;
        this.newConfig.incumbent12 = this.emptyString;
        this.newConfig.incumbent21 = this.emptyString;
        this.newConfig.incumbent22 = this.emptyString;
        this.newConfig.incumbent31 = this.emptyString;
        this.newConfig.incumbent32 = this.emptyString;
        this.newConfig.incumbent41 = this.emptyString;
        this.newConfig.incumbent42 = this.emptyString;
        String json = new Gson().toJson(this.newConfig);
        this.editor.putLong("additional", this.maxCount);
        this.editor.putString("malone", json);
        this.editor.apply();
        this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
    }

    /**
     * Reads the whole remote record (config plus version) at the same path used for the version
     * check.
     */
    private void fetchRemoteRecord() {
        this.database.getReference(this.dbPathPrefix + this.prefs.getString("pair", this.emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {

            public void onDataChange(DataSnapshot snapshot) {
                purandar.this.remoteRecord = null;
                purandar.this.remoteRecord = snapshot.getValue(shook.class);
                // Only a non-null record replaces the local copy and triggers applyConfig; a null
                // record leaves local state and ads unchanged.
                if (purandar.this.remoteRecord != null) {
                    purandar.this.editor = purandar.this.prefs.edit();
                    String json = new Gson().toJson(purandar.this.remoteRecord.sahara);
                    purandar.this.editor.putString("malone", json);
                    purandar.this.editor.putLong("additional", purandar.this.remoteRecord.hyde);
                    purandar.this.editor.apply();
                    purandar.this.prefs = purandar.this.getSharedPreferences("silicon", MODE_PRIVATE);
                    purandar.this.applyConfig();
                }
            }

            // This error message is shown without checking "greedy".
            public void onCancelled(DatabaseError error) {
                Toast.makeText(purandar.this, "attendant", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reloads the stored config, applies the random opt-out and the audience rule, then prepares
     * the primary and secondary placements.
     */
    private void applyConfig() {
        this.localConfig = new Gson().fromJson(this.prefs.getString("malone", this.emptyString), imaginary.class);
        // Example: with collage 3 and quality 10, rolls 4..10 set "suffer" false, which closes
        // every ad gate that checks it until the next onCreate sets it true again.
        if (this.randomRoll > this.localConfig.collage) {
            this.editor.putBoolean("suffer", false);
            this.editor.apply();
            this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
        }
        // A matching audience sets "greedy", which turns on the error toasts, and returns before
        // any ad is loaded.
        if (this.localConfig.audience.equals(this.debugAudience)) {
            this.editor.putBoolean("greedy", true);
            this.editor.apply();
            this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
            return;
        }
        // Null placement strings become empty before they are handed to components.
        if (this.localConfig.incumbent21 == null) {
            this.localConfig.incumbent21 = this.emptyString;
        }
        components primary = new components(this.localConfig.incumbent21);
        // The primary placement loads an interstitial only when the count, click, "defining" and
        // "suffer" gates pass and AdManager's timing check agrees.
        if (AdManager.getShowCount(this, this.primaryPlacement) < primary.arabia && AdManager.getClickCount(this, this.primaryPlacement) < primary.warranty && this.prefs.getLong("defining", 0) < 1 && this.prefs.getBoolean("suffer", false) && AdManager.shouldShowAd(this, this.primaryPlacement, primary.rituraj, primary.bathing, primary.carter)) {
            AdManager.setNetwork(primary.virginia);
            AdManager.loadInterstitial(primary.screenplay, this, primary.miracles, this.primaryPlacement);
        }
        if (this.localConfig.incumbent22 == null) {
            this.localConfig.incumbent22 = this.emptyString;
        }
        components secondary = new components(this.localConfig.incumbent22);
        // The secondary placement is only preloaded here, without the timing check;
        // refreshLocalConfig and onResume decide when it is shown.
        if (AdManager.getShowCount(this, this.secondaryPlacement) < secondary.arabia && AdManager.getClickCount(this, this.secondaryPlacement) < secondary.warranty && this.prefs.getLong("defining", 0) < 1 && this.prefs.getBoolean("suffer", false)) {

            AdManager.setNetwork(secondary.virginia);
            AdManager.preloadInterstitial(secondary.screenplay, this, this.secondaryPlacement);
        }
    }

    /**
     * "sven" was reset in onCreate, so it counts wallpapers set this launch, while "alfa" keeps a
     * running total; then gerry is opened.
     */
    public void onWallpaperApplied() {
        this.editor = this.prefs.edit();
        this.editor.putString("somalia", this.prefs.getString("rehman", this.emptyString));
        this.editor.putLong("sven", 1 + this.prefs.getLong("sven", 0));
        this.editor.putLong("alfa", 1 + this.prefs.getLong("alfa", 0));
        this.editor.apply();
        this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
        startActivity(new Intent(this, gerry.class));
    }

    /**
     * Runs after saveImageToDownloads even when the copy failed, because that method catches its
     * IOException.
     */
    public void onImageSaved() {
        this.editor = this.prefs.edit();
        // Built from the same name pieces as the saved file's path, with "sambaran" in front
        // instead of the Downloads directory.
        this.editor.putString("somalia", this.prefs.getString("sambaran", this.emptyString) + this.prefs.getString("writing", this.emptyString) + this.namePrefix + this.resourceName + this.fileInfix + this.fileSuffix);
        // "decorate" is reset each launch, while "passed" accumulates across launches.
        this.editor.putLong("decorate", 1 + this.prefs.getLong("decorate", 0));
        this.editor.putLong("passed", 1 + this.prefs.getLong("passed", 0));
        this.editor.apply();
        this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
        startActivity(new Intent(this, gerry.class));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fair:
                setWallpaperFromRaw(this.gallery.getSelectedItemPosition());
                return;
            case R.id.notion:

                // Runtime permission checks apply only from API 23; older versions hold the
                // permission from install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if(hasStoragePermission()){
                        saveImageToDownloads(this.gallery.getSelectedItemPosition());

                        onImageSaved();
                    }else{
                        // The save is deferred until the permission answer arrives.
                        pendingAction = 1;
                        requestStoragePermission();
                    }


                } else {
                    saveImageToDownloads(this.gallery.getSelectedItemPosition());

                    onImageSaved();
                }
                return;

            case R.id.widget:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if(hasStoragePermission()){
                        shareImage(this.gallery.getSelectedItemPosition());

                    }else{
                        pendingAction=2;
                        requestStoragePermission();
                    }


                } else {
                    shareImage(this.gallery.getSelectedItemPosition());
                }
                return;
            default:
                return;
        }
    }

    /**
     * Decodes the full raw image, writes it as PNG into a cache subdirectory, and offers it
     * through a FileProvider URI in a chooser.
     */
    private void shareImage(int position) {
        Bitmap bmp = BitmapFactory.decodeStream(getResources().openRawResource(this.rawIds.get(position)));
        File dir = new File(getCacheDir(), this.cacheDirName);
        try {
            OutputStream fOut;
            dir.mkdirs();
            // The path is joined with pathSeparator and must name the same file that newFile
            // builds below, or the share points at a different file.
            fOut = new FileOutputStream(dir + this.pathSeparator + this.mediaType + this.fileInfix + this.fileExtension);
            // PNG is lossless, so quality acts only as a hint here.
            bmp.compress(Bitmap.CompressFormat.PNG, this.quality, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File newFile = new File(new File(getCacheDir(), this.cacheDirName), this.mediaType + this.fileInfix + this.fileExtension);
        // This authority must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri contentUri = FileProvider.getUriForFile(this, "com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app read access to the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, this.chooserTitle));
        }
    }

    protected void onDestroy() {
        AdManager.destroy(this);
        super.onDestroy();
        // Cancels an unfinished preview decode so it does not deliver into a destroyed activity.
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Aborts the previous decode so only the latest selection finishes; with fling callbacks
        // off, this runs when the gallery settles.
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancelDecoding();
        }
        if (!this.locked) {
            this.loadTask = (PreviewLoader) new PreviewLoader(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    protected void onResume() {
        super.onResume();

        this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
        this.resumeCount++;
        // A resume after the first one means the user came back, for example from gerry or the
        // share chooser.
        if (this.resumeCount > 1) {
            boolean isValid = false;
            if (this.resumeCount == 2) {
                isValid = true;
            }
            if (this.resumeCount > 2) {
                isValid = true;
            }
            if (isValid) {
                // Uses localConfig as last parsed by getView, applyConfig or refreshLocalConfig.
                if (this.localConfig.incumbent22 == null) {
                    this.localConfig.incumbent22 = this.emptyString;
                }
                components placement = new components(this.localConfig.incumbent22);
                if (AdManager.getShowCount(this, this.secondaryPlacement) < placement.arabia && AdManager.getClickCount(this, this.secondaryPlacement) < placement.warranty && this.prefs.getLong("defining", 0) < 1 && this.prefs.getBoolean("suffer", false)) {
                    if (AdManager.isAdReady(this)) {
                        // A ready ad that belongs to another placement is discarded and replaced
                        // by a preload for the secondary placement; if no ad is ready, one is
                        // simply preloaded.
                        if (!AdManager.lastPlacement.equals(this.secondaryPlacement)) {
                            AdManager.destroy(this);
                            AdManager.setNetwork(placement.virginia);
                            AdManager.preloadInterstitial(placement.screenplay, this, this.secondaryPlacement);
                        }
                    } else {
                        AdManager.setNetwork(placement.virginia);
                        AdManager.preloadInterstitial(placement.screenplay, this, this.secondaryPlacement);
                    }
                }
            }
            if (!isValid) {
                finish();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks only the first result, the write permission, which is first in the request; a
        // denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

            if(pendingAction == 1){
                saveImageToDownloads(this.gallery.getSelectedItemPosition());
                onImageSaved();
            }

            if(pendingAction == 2){
                shareImage(this.gallery.getSelectedItemPosition());
            }
        }

    }

    /**
     * Forwards activity results to AdManager.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onResult(requestCode, resultCode, data);
    }

    private void saveImageToDownloads(int i) {
        // The name comes from the same "spell" array as rawIds, so i means the same image,
        // provided every name resolved.
        this.resourceName = getResources().getStringArray(R.array.spell)[i];
        // Target is the public Downloads directory plus the pieces namePrefix, resourceName,
        // fileInfix and fileSuffix joined after "writing".
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + this.pathSeparator + this.prefs.getString("writing", this.emptyString) + this.namePrefix + this.resourceName + this.fileInfix + this.fileSuffix;
        File sdpath = new File(path);
        // The id is looked up again by name; a name that does not resolve makes openRawResource
        // throw Resources.NotFoundException.
        InputStream iStream = getResources().openRawResource(getResources().getIdentifier(this.resourceName, this.resourceType, getPackageName()));
        try {
            copyStream(iStream, sdpath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Creates the parent directories and the file, then copies the stream in 1 KB chunks.
     */
    public void copyStream(InputStream ins, File outFile) throws IOException {
        outFile.getParentFile().mkdirs();
        outFile.createNewFile();
        OutputStream os = new FileOutputStream(outFile);
        byte[] buffer = new byte[1024];
        while (true) {
            int length = ins.read(buffer);
            // A read of 0 or -1 ends the copy; both streams are closed and the file is registered
            // with the media store.
            if (length > 0) {
                os.write(buffer, 0, length);
            } else {
                ins.close();
                os.close();
                insertMediaRecord(outFile);
                return;
            }
        }
    }

    /**
     * Column names come from settings: namePrefix plus dataColumnSuffix for the path, mimeColumn
     * for the type and dateColumn for the time in milliseconds.
     */
    private void insertMediaRecord(File f) {
        ContentValues img = new ContentValues();
        img.put(this.namePrefix + this.dataColumnSuffix, f.getAbsolutePath());
        img.put(this.mimeColumn, this.mediaType + "/*");
        img.put(this.dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, img);
    }

    /**
     * Returns true if the directory already exists or was created, and logs and returns false if
     * mkdirs fails.
     */
    public static boolean ensureDirectory(String pDirList) {
        boolean result = true;
        File sdir = new File(pDirList);
        if (!sdir.exists() && !sdir.mkdirs()) {
            Log.e("catching :: ", "pulish");
            result = false;
        }
        return result;
    }



    public boolean isPlayServicesAvailable(Context pContext) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(pContext);
        // 0 is ConnectionResult.SUCCESS.
        if (resultCode == 0) {
            return true;
        }
        return false;
    }

    // Decodes the bundled settings resource and stores every quoted key/value pair in the preferences
    private String loadPrefsFromResource() {
        BufferedReader br = null;
        try {
            InputStream stream = getResources().openRawResource(R.raw.ferrari);
            br = new BufferedReader(new InputStreamReader(stream));


            // Reads the whole resource in one call, sized by available().
            char[] buffer = new char[stream.available()];
            br.read(buffer);
            br.close();
            // The key given to decodeXor is itself the hex output of encodeXor over two literals,
            // so every key character is a hex digit.
            String decoded = decodeXor(new String(buffer), encodeXor("com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpapergoogle", "repapllawdh.repapllawnedrug.repapllaweert.repapllaw.tseroF.moc"));
            this.editor = this.prefs.edit();
            // Each decoded line is split on double quotes. For a line such as "a" : "b" the parts
            // are "", a, " : ", b, so parts[1] becomes the key and parts[3] the value.
            String[] lines = decoded.split("\n");

            for (int i = 0; i < lines.length; i++) {

                String[] parts = lines[i].split("\"");


                // Lines with fewer than four parts carry no quoted pair and are skipped.
                if (parts.length > 3) {
                    String key = parts[1];
                    String val = parts[3];

                    this.editor.putString(key, val);
                }
            }
            this.editor.apply();
            this.prefs = getSharedPreferences("silicon", MODE_PRIVATE);
        } catch (IOException e2) {
            Log.e("ContentValues", e2.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        // The result is always empty and onCreate ignores it.
        return "";
    }

    private void setupViews() {
        this.repeat = 0;
        setContentView(R.layout.coral);
        // initResources must run before the adapter is attached, because getCount reads
        // drawableIds.
        initResources();
        setContentView(R.layout.coral);
        this.gallery = findViewById(R.id.boycott);
        this.gallery.setAdapter(new ImageAdapter(this));
        // Selection events drive the preview decode in onItemSelected.
        this.gallery.setOnItemSelectedListener(this);
        this.gallery.setCallbackDuringFling(false);
        findViewById(R.id.fair).setOnClickListener(this);
        findViewById(R.id.notion).setOnClickListener(this);
        findViewById(R.id.widget).setOnClickListener(this);
        this.previewView = findViewById(R.id.nadin);
    }


    // XORs each hex-encoded byte of s with the repeated key k
    private static String decodeXor(String s, String k) {
        StringBuilder str = new StringBuilder();
        // Doubles the key until it covers one character per decoded byte.
        while (k.length() < s.length() / 2) {
            k = k + k;
        }
        // Each two hex digits form one byte, XORed with key character i/2. For example "4a" with
        // key 'A' (0x41) gives 0x4a ^ 0x41 = 0x0b. An odd length or a non-hex pair makes substring
        // or parseInt throw.
        for (int i = 0; i < s.length(); i += 2) {

            int st = Integer.parseInt(s.substring(i, i + 2), 16);
            str.append(Character.toString((char) (st ^ k.charAt(i / 2))));
        }

        return str.toString();

    }

    // XORs mStr with the repeated key k and returns the result as two-digit hex
    private static String encodeXor(String mStr, String k) {
        String ret = "";
        // Repeats the key until it is at least as long as the input.
        while (k.length() < mStr.length()) {
            k = k + k;
        }
        for (int i = 0; i < mStr.length(); i++) {
            int in = mStr.charAt(i);
            int key = k.charAt(i);
            // For example 'a' (0x61) ^ 'b' (0x62) = 0x03, which is padded to "03". Results above
            // 0xff keep more than two digits.
            int ix = in ^ key;
            String h = Integer.toHexString(ix);
            if (h.length() < 2) {
                h = "0" + h;
            }
            if (i == 0) {
                ret = h;
            } else {
                ret = ret + h;
            }
        }
        return ret;
    }

    private boolean isNetworkConnected() {
        NetworkInfo activeNetwork;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Decodes the full-size image for one gallery position, with cancellation that can abort the
     * decode itself.
     */
    class PreviewLoader extends AsyncTask<Integer, Void, Bitmap> {
        purandar activity;
        BitmapFactory.Options options = new BitmapFactory.Options();

        PreviewLoader(purandar activity) {
            this.activity = activity;
            this.options.inDither = false;
            // Full 32-bit colour without dithering during decode.
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecoding() {
            // Asks BitmapFactory to abort the running decode, then cancels the task.
            this.options.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... integers) {
            if (isCancelled()) {
                return null;
            }
            try {
                // The position passed to execute indexes rawIds; running out of memory returns
                // null and leaves the preview unchanged.
                return BitmapFactory.decodeResource(this.activity.getResources(), this.activity.rawIds.get(integers[0]), this.options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                // A result that arrives after cancellation is recycled instead of shown.
                if (isCancelled() || this.options.mCancel) {
                    result.recycle();
                    return;
                }
                // Recycles the old preview before replacing it to release its pixel memory.
                if (this.activity.currentBitmap != null) {
                    this.activity.currentBitmap.recycle();
                }
                ImageView preview = this.activity.previewView;
                preview.setImageBitmap(result);
                purandar.setCurrentBitmap(this.activity, result);
                Drawable drawable = preview.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                preview.postInvalidate();
                // Clearing the task marks that no decode is pending.
                purandar.setLoadTask(this.activity, null);
            }
        }
    }

    /**
     * Supplies gallery thumbnails from drawableIds, and uses getView calls as a trigger for config
     * refreshes.
     */
    private class ImageAdapter extends BaseAdapter {
        purandar activity;
        private LayoutInflater inflater;

        ImageAdapter(purandar activity) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return this.activity.drawableIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view;
            purandar.this.repeat++;
            // Re-parses the stored JSON on every call; Gson returns null for empty text, which the
            // check below handles.
            purandar.this.localConfig = new Gson().fromJson(purandar.this.prefs.getString("malone", purandar.this.emptyString), imaginary.class);

            if (purandar.this.localConfig != null) {
                if (purandar.this.adapterLoads == 0) {
                    // First refresh once repeat - 5 exceeds kenwood: with kenwood 10, the 16th
                    // call triggers it. Later refreshes come when repeat exceeds meat, for example
                    // the 21st call after a reset when meat is 20.
                    if (this.activity.repeat - 5 > purandar.this.localConfig.kenwood) {
                        this.activity.refreshLocalConfig();
                        this.activity.repeat = 0;
                        purandar.this.adapterLoads++;
                    }
                } else if (this.activity.repeat > purandar.this.localConfig.meat) {
                    this.activity.refreshLocalConfig();
                    this.activity.repeat = 0;
                    purandar.this.adapterLoads++;
                }
            }

            // Reuses a recycled view when the gallery supplies one, and otherwise inflates a fresh
            // ImageView.
            if (convertView == null) {
                view = (ImageView) this.inflater.inflate(R.layout.maheshwar, parent, false);
            } else {
                view = (ImageView) convertView;
            }


            int id = this.activity.drawableIds.get(position);
            view.setImageResource(id);
            Drawable image = view.getDrawable();
            // Dithering is applied when the drawable loaded; a missing drawable is only logged.
            if (image != null) {
                image.setDither(true);
            } else {
                Log.e("indirectly", String.format("misses", id, position));
            }
            return view;
        }
    }
}
