/*
 * Serves as the root Component of a game: the view forwards drawing, touches and redraw requests
 * through it, and it gives subclasses scaled layout values, bitmaps sized for the screen's
 * profile, sounds and a high score kept in SharedPreferences. The layout profile lives in a static
 * field that the game view must set before constructing the panel, because the constructor copies
 * it and reads its resolution index. The static helpers need no instance and cover JSON,
 * typefaces, colour filters, system bars and screen queries, while the boolean hooks at the end
 * return false unless a game overrides them.
 */
package net.priralia.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

/**
 * The root of a game's component tree, drawn by one Android view. It holds the layout profile,
 * the sounds and the preferences, and the helpers that the games share.
 */
public abstract class ApplicationPanel extends Component {
    /**
     * Marks a table entry that has no value for its resolution, so getValue falls back to scaling
     * the first entry.
     */
    private static final int NO_VALUE = -100;
    private static final Gson GSON = new Gson();

    /**
     * Written by determineHighContrast and shared by every panel in the process.
     */
    public static boolean gDoesDeviceRequireHighContrastFonts = false;
    /**
     * The static getters below dereference this, so none of them may run before
     * setResolutionProfile.
     */
    private static ResolutionProfile gResolutionProfile;

    protected final View mParentView;
    protected int mResolution;
    protected ResolutionProfile mResolutionProfile;
    protected SoundManager mSoundManager;
    private final SharedPreferences mPreferences;

    public ApplicationPanel(View parentView, SharedPreferences prefs) {
        mParentView = parentView;
        mPreferences = prefs;
        // Copies the profile set before construction; a later setResolutionProfile call changes
        // what the static getters read, but not this panel's copy.
        mResolutionProfile = gResolutionProfile;
        mResolution = getResolution();
    }

    public abstract String getGameName();

    //================================
    // Resolution
    //================================

    /**
     * Set by the game view before it creates the panel.
     */
    public static void setResolutionProfile(ResolutionProfile profile) {
        gResolutionProfile = profile;
    }

    public static int getResolution() {
        return gResolutionProfile.getResolution();
    }

    public static int getGameWidth() {
        return gResolutionProfile.getGameWidth();
    }

    /**
     * The table's value for the resolution, or, where it holds -100 or nothing there, its first
     * value scaled to the game width.
     */
    protected static int getValue(int[] values) {
        int resolution = getResolution();
        // Example: with a 720-wide game the index is 3, so a seven-entry table gives values[3]
        // unless it holds -100. With a 1000-wide game the index is 7, past the table's end, so the
        // result is values[0] scaled by 1000/480: for 24 that rounds to 50.
        if (resolution < values.length && values[resolution] != NO_VALUE) {
            return values[resolution];
        }
        return Math.round(values[0] * gResolutionProfile.getScale());
    }

    //================================
    // The view, preferences and sounds
    //================================

    public Context getContext() {
        return mParentView.getContext();
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    @Override
    public void invalidate() {
        // The root has no parent, so a redraw request coming up from any component in the tree
        // ends here at the Android view.
        mParentView.invalidate();
    }

    public void playSound(String name) {
        // Relies on mSoundManager having been assigned; names the sound manager doesn't know are
        // ignored there.
        mSoundManager.playSound(name);
    }

    private String getHighScoreKey() {
        // The game name prefixes the key, so games sharing one preferences file keep separate high
        // scores.
        return getGameName() + "HighScore";
    }

    public int readHighScoreFromPreferences() {
        // Reads 0 until a score has been saved.
        return mPreferences.getInt(getHighScoreKey(), 0);
    }

    public void saveHighScore(int highScore) {
        // apply() writes in the background, so this returns before the value reaches storage.
        mPreferences.edit().putInt(getHighScoreKey(), highScore).apply();
    }

    //================================
    // Bitmaps
    //================================

    public Bitmap getBitmapFromVectorDrawable(int resId) {
        return getBitmapFromVectorDrawable(resId, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the drawable at its intrinsic size in dp times the profile's scale.
     */
    public Bitmap getBitmapFromVectorDrawable(int resId, Bitmap.Config config) {
        Drawable drawable = getContext().getDrawable(resId);
        // The intrinsic size is in pixels at the display density: dividing by density gives dp,
        // and multiplying by the scale gives game pixels. Example: a 48 dp icon at density 2 is 96
        // px, and with a 720-wide game (scale 1.5) the factor is 0.75, so the bitmap is 72 px
        // wide.
        float factor = mResolutionProfile.getScale() / getContext().getResources().getDisplayMetrics().density;
        // Kept at 1 px or more, since Bitmap.createBitmap rejects a zero size.
        int width = Math.max(1, Math.round(drawable.getIntrinsicWidth() * factor));
        int height = Math.max(1, Math.round(drawable.getIntrinsicHeight() * factor));
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // The bounds must match the bitmap, or the drawable draws into whatever rectangle it
        // already has.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The same, shrunk where needed to keep its physical width within maxWidthInches.
     */
    public Bitmap getBitmapFromVectorDrawable(int resId, float maxWidthInches) {
        Bitmap bitmap = getBitmapFromVectorDrawable(resId);
        // Inches times dots per inch gives pixels: at 320 dpi a 1 inch limit is 320 px, so a 400
        // px bitmap is scaled by 0.8.
        float maxWidth = maxWidthInches * getContext().getResources().getDisplayMetrics().densityDpi;
        if (bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        return scaleBitmap(bitmap, maxWidth / bitmap.getWidth());
    }

    public Bitmap getAssetPathBitmap(String name, String folder, BitmapFactory.Options options) {
        // The folder is joined as is, so it must end with a separator; try-with-resources closes
        // the stream on every path.
        try (InputStream stream = getContext().getAssets().open(folder + name)) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getHdpiAssetBitmap(String name, BitmapFactory.Options options) {
        return getAssetPathBitmap(name, "hdpi/", options);
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float factor) {
        // Each side is rounded and kept at 1 px or more, and filtering smooths the scaled result.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    public Bitmap getBitmap(int resId) {
        // Decodes from app resources through the int overload below, with default options.
        return getHdpiAssetBitmap(resId, null);
    }

    public Bitmap getHdpiAssetBitmap(int resId, BitmapFactory.Options options) {
        // decodeResource picks the density-specific resource and scales it to the display density
        // unless the options say otherwise.
        return BitmapFactory.decodeResource(getContext().getResources(), resId, options);
    }

    public Bitmap getHTCONEBitmap(int resId, BitmapFactory.Options options) {
        return getHdpiAssetBitmap(resId, options);
    }

    //================================
    // Shared helpers
    //================================

    public static String serialize(Object object) {
        // One shared Gson instance does both directions, mapping the object's fields to JSON and
        // back.
        return GSON.toJson(object);
    }

    public static <T> T deserialize(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The asset's typeface, or the fallback itself when the asset can't be loaded.
     */
    public static Typeface createTypefaceFromAssets(AssetManager assets, String name, Typeface fallback) {
        try {
            // createFromAsset throws a RuntimeException when the font can't be read, and that is
            // caught to return the fallback.
            return Typeface.createFromAsset(assets, name);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Follows the system's high text contrast setting.
     */
    public static void determineHighContrast(Context context) {
        // A missing setting reads as 0, so a device without it gets normal fonts.
        gDoesDeviceRequireHighContrastFonts =
            Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }

    /**
     * A 4 x 5 colour matrix that turns sourceColor into color, moving every colour by the same
     * amount.
     */
    public static float[] getMatrixFromColorAndSource(int color, int sourceColor) {
        // Each row keeps its own channel and adds the difference in 0 to 255 units: turning a
        // source red of 200 into 250 adds 50, so a pixel with red 100 becomes 150. Alpha passes
        // through unchanged.
        return new float[] {
            1, 0, 0, 0, Color.red(color) - Color.red(sourceColor),
            0, 1, 0, 0, Color.green(color) - Color.green(sourceColor),
            0, 0, 1, 0, Color.blue(color) - Color.blue(sourceColor),
            0, 0, 0, 1, 0,
        };
    }

    public static Bitmap createBitmapFromFilter(Bitmap source, ColorFilter filter) {
        // Draws into a new ARGB_8888 bitmap of the same size, leaving the source as it was.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    /**
     * Hides the status and navigation bars until the user swipes them back.
     */
    @SuppressWarnings("deprecation")
    public static void hideDefaultControls(Activity activity) {
        // Sticky immersive mode lets a swipe show the bars for a while, and the layout flags keep
        // the content laid out as if the bars were hidden, so showing them does not resize the
        // view.
        activity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @SuppressWarnings("deprecation")
    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the areas taken by the system bars, unlike the window's usual
        // metrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenSizeW(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    public static int getScreenSizeH(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    public static boolean hasSoftNavBar(Resources res) {
        // getIdentifier returns 0 when the framework has no such resource, and that reads as no
        // soft navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNormalStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the framework resource is absent.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasChromebookWindowManagement(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    public static boolean isAmazonDevice() {
        // The comparison ignores case, so any capitalisation of the manufacturer string matches.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    //================================
    // Hooks a game overrides
    //================================

    public boolean isTVDevice() {
        // The hooks below default to false, and a game overrides the ones it supports.
        return false;
    }

    public boolean supportsAmazonFire600() {
        return false;
    }

    protected boolean hasHTCOneAssets() {
        return false;
    }

    protected boolean hasNexus10Assets() {
        return false;
    }

    public boolean supportsQuadHd() {
        return false;
    }
}
