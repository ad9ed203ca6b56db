/*
 * Holds the fixed catalog of scents as shared static instances. Each one pairs a stable name with
 * Android resource ids for its label, colors, background, curtain images, description and glow
 * color. Custom scents copy the resources of the CUSTOM entry and add a user-supplied label.
 * scentByName turns a stored name back into a Scent by searching SCENTS, and builds a custom
 * instance when nothing matches; setCustomLabel keeps name and label in step so a custom name
 * round-trips through scentByName. Static fields initialize in declaration order, and the
 * label-only constructor reads CUSTOM, so CUSTOM must be assigned before any custom instance is
 * built.
 */
package io.intrepid.febrezehome.model;

import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import io.intrepid.febrezehome.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Scent {

    public static final Scent SPRING = new Scent("Spring",
            R.string.scent_label_spring,
            R.color.scent_fg_spring, R.color.scent_bg_spring, R.color.scent_menu_spring,
            R.drawable.bg_spring_renewal,
            R.drawable.fg_spring_renewal_left, R.drawable.fg_spring_renewal_right,
            R.string.scent_description_spring,
            R.color.scent_glow_spring);
    // The zero curtain ids make getCurtainLeftId and getCurtainRightId return 0 for this scent, so
    // code that loads curtains has to treat 0 as no image.
    public static final Scent PUMPKIN = new Scent("Pumpkin",
            R.string.scent_label_pumpkin,
            R.color.scent_fg_pumpkin, R.color.scent_bg_pumpkin, R.color.scent_menu_pumpkin,
            R.drawable.bg_pumpkin_bliss,
            // There is no curtain image for pumpkin, so we are using zero resources here.
            0, 0,
            R.string.scent_description_pumpkin,
            R.color.scent_glow_pumpkin);
    public static final Scent MEADOW = new Scent("Meadow",
            R.string.scent_label_meadow,
            R.color.scent_fg_meadow, R.color.scent_bg_meadow, R.color.scent_menu_meadow,
            R.drawable.bg_meadows,
            R.drawable.fg_meadows_left, R.drawable.fg_meadows_right,
            R.string.scent_description_meadow,
            R.color.scent_glow_meadow);
    public static final Scent CRANBERRY = new Scent("Cranberry",
            R.string.scent_label_cranberry,
            R.color.scent_fg_cranberry, R.color.scent_bg_cranberry, R.color.scent_menu_cranberry,
            R.drawable.bg_cranberry,
            R.drawable.fg_cranberry_left, R.drawable.fg_cranberry_right,
            R.string.scent_description_cranberry,
            R.color.scent_glow_cranberry);
    public static final Scent CRISP_AND_CLEAN = new Scent("CrispAndClean",
            R.string.scent_label_crisp,
            R.color.scent_fg_crisp, R.color.scent_bg_crisp, R.color.scent_menu_crisp,
            R.drawable.bg_heavy_duty,
            R.drawable.fg_heavy_duty_left, R.drawable.fg_heavy_duty_right,
            R.string.scent_description_crisp,
            R.color.scent_glow_crisp);
    public static final Scent TIDE_ORIGINAL = new Scent("TideOriginal",
            R.string.scent_label_tide,
            R.color.scent_fg_tide, R.color.scent_bg_tide, R.color.scent_menu_tide,
            R.drawable.bg_tide,
            // There is no curtain image for tide, so we are using zero resources here.
            0, 0,
            R.string.scent_description_tide,
            R.color.scent_glow_tide);
    public static final Scent LINEN_SKY = new Scent("LinenSky",
            R.string.scent_label_linen,
            R.color.scent_fg_linen, R.color.scent_bg_linen, R.color.scent_menu_linen,
            R.drawable.bg_linensky,
            R.drawable.fg_linensky_left, R.drawable.fg_linensky_right,
            R.string.scent_description_linen,
            R.color.scent_glow_linen);
    public static final Scent MEDITERRANEAN_LAVENDER = new Scent("MediterraneanLavender",
            R.string.scent_label_lavender,
            R.color.scent_fg_lavender, R.color.scent_bg_lavender, R.color.scent_menu_lavender,
            R.drawable.bg_medlav,
            R.drawable.fg_medlav_left, R.drawable.fg_medlav_right,
            R.string.scent_description_lavender,
            R.color.scent_glow_lavender);
    public static final Scent HAWAIIAN_ALOHA = new Scent("HawaiianAloha",
            R.string.scent_label_aloha,
            R.color.scent_fg_aloha, R.color.scent_bg_aloha, R.color.scent_menu_aloha,
            R.drawable.bg_hawaiianaloha,
            R.drawable.fg_hawaiian_aloha_left, R.drawable.fg_hawaiin_aloha_right,
            R.string.scent_description_aloha,
            R.color.scent_glow_aloha);
    public static final Scent ISLAND_FRESH = new Scent("IslandFresh",
            R.string.scent_label_island,
            R.color.scent_fg_island, R.color.scent_bg_island, R.color.scent_menu_island,
            R.drawable.bg_gain_islandfresh,
            R.drawable.fg_island_fresh_left, R.drawable.fg_island_fresh_right,
            R.string.scent_description_island,
            R.color.scent_glow_island);
    public static final Scent FRESH_AND_FLIRTY = new Scent("FreshAndFlirty",
            R.string.scent_label_fnf,
            R.color.scent_fg_fnf, R.color.scent_bg_fnf, R.color.scent_menu_fnf,
            R.drawable.bg_unstoppables,
            R.drawable.unstoppables_left, R.drawable.unstoppables_right,
            R.string.scent_description_fnf,
            R.color.scent_glow_fnf);
    public static final Scent SHIMMER_AND_SHINE = new Scent("ShimmerAndShine",
            R.string.scent_label_shimmer,
            R.color.scent_fg_shimmer, R.color.scent_bg_shimmer, R.color.scent_menu_shimmer,
            R.drawable.bg_unstoppables2,
            R.drawable.unstoppables_left, R.drawable.unstoppables_right,
            R.string.scent_description_shimmer,
            R.color.scent_glow_shimmer);
    // Only constant built with custom set to true; it reuses the LINEN_SKY resources and serves as
    // the template that the label constructor copies.
    public static final Scent CUSTOM = new Scent("Custom",
            R.string.scent_label_custom,
            R.color.scent_fg_linen, R.color.scent_bg_linen, R.color.scent_menu_linen,
            R.drawable.bg_linensky,
            R.drawable.fg_linensky_left, R.drawable.fg_linensky_right,
            R.string.scent_description_custom,
            R.color.scent_glow_linen,
            true);
    // Marks a stored name as carrying a user label; for example the label "Den" is stored as
    // "Custom-Den".
    private static final String CUSTOM_SCENT_PREFIX = "Custom-";

    // Lookup table for scentByName, which returns the first entry whose name matches; CUSTOM is
    // included, so the bare name "Custom" resolves to this shared instance rather than a new one.
    public static final Scent[] SCENTS = new Scent[]{
            SPRING, PUMPKIN, MEADOW, CRANBERRY, CRISP_AND_CLEAN, TIDE_ORIGINAL,
            LINEN_SKY, MEDITERRANEAN_LAVENDER, HAWAIIAN_ALOHA, ISLAND_FRESH,
            FRESH_AND_FLIRTY, SHIMMER_AND_SHINE,
            CUSTOM
    };

    public static final Scent DEFAULT_SCENT = FRESH_AND_FLIRTY;

    // True only for CUSTOM and for instances made through the label constructor.
    private final boolean custom;
    // Not final: setCustomLabel rewrites it, so an instance's name, including a shared constant's,
    // can change after construction.
    private String name;
    // Empty for every constant, so getLabel falls back to labelRes until a label is set.
    private String customLabel = "";
    @StringRes
    private int labelRes;
    @ColorRes
    private int foregroundColor;
    @ColorRes
    private int backgroundColor;
    @ColorRes
    private int menuTintColor;
    @DrawableRes
    private int curtainLeftId;
    @DrawableRes
    private int curtainRightId;
    @DrawableRes
    private int backgroundImageResource;
    @StringRes
    private int description;
    @ColorRes
    private int lightGlowColor;

    // Exact matches return the shared constant, and anything else becomes a new custom Scent. For
    // example "Custom-Den" matches no entry, so createWithCustomName strips the prefix and the
    // result has label "Den" and name "Custom-Den" again. An unknown name such as "Rose", or null,
    // yields a custom Scent named "Custom" with no label.
    @NonNull
    public static Scent scentByName(final String scentName) {
        for (Scent scent : SCENTS) {
            if (scent.getName().equals(scentName)) {
                return scent;
            }
        }
        return createWithCustomName(scentName);
    }

    // Only prefixed names keep a label; empty, null or unprefixed input gives an unlabeled custom
    // Scent instead of failing, and "Custom-" alone leaves an empty label, which also names it
    // "Custom".
    @NonNull
    public static Scent createWithCustomName(final String scentName) {
        if (!TextUtils.isEmpty(scentName) && scentName.startsWith(CUSTOM_SCENT_PREFIX)) {
            final String label = scentName.substring(CUSTOM_SCENT_PREFIX.length());
            return new Scent(label);
        } else {
            return new Scent("");
        }
    }

    // Unlike createWithCustomName, this takes the bare label, so passing "Custom-Den" here would
    // produce the name "Custom-Custom-Den".
    public static Scent createWithCustomLabel(final String customLabel) {
        return new Scent(customLabel);
    }

    private Scent(final String scentName,
            @StringRes final int labelRes,
            @ColorRes final int foregroundColor,
            @ColorRes final int backgroundColor,
            @ColorRes final int menuTintColor,
            @DrawableRes final int backgroundImageResource,
            @DrawableRes final int curtainLeftId,
            @DrawableRes final int curtainRightId,
            @StringRes final int description,
            @ColorRes final int lightGlowColor,
            final boolean custom) {
        name = scentName;
        this.labelRes = labelRes;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.menuTintColor = menuTintColor;
        this.backgroundImageResource = backgroundImageResource;
        this.curtainLeftId = curtainLeftId;
        this.curtainRightId = curtainRightId;
        this.description = description;
        this.lightGlowColor = lightGlowColor;
        this.custom = custom;
    }

    private Scent(final String scentName,
            @StringRes final int labelRes,
            @ColorRes final int foregroundColor,
            @ColorRes final int backgroundColor,
            @ColorRes final int menuTintColor,
            @DrawableRes final int backgroundImageResource,
            @DrawableRes final int curtainLeftId,
            @DrawableRes final int curtainRightId,
            @StringRes final int description,
            @ColorRes final int lightGlowColor) {
        this(scentName, labelRes, foregroundColor, backgroundColor, menuTintColor,
                backgroundImageResource, curtainLeftId, curtainRightId, description, lightGlowColor,
                false);
    }

    // Copies every resource id from CUSTOM and then lets setCustomLabel derive the name; if this
    // ran while CUSTOM was still null during static initialization, the field reads would throw a
    // NullPointerException.
    private Scent(final String label) {
        this(CUSTOM.name, CUSTOM.labelRes, CUSTOM.foregroundColor, CUSTOM.backgroundColor,
                CUSTOM.menuTintColor, CUSTOM.backgroundImageResource, CUSTOM.curtainLeftId,
                CUSTOM.curtainRightId, CUSTOM.description, CUSTOM.lightGlowColor, true);
        setCustomLabel(label);
    }

    public boolean isCustom() {
        return custom;
    }

    public String getName() {
        return name;
    }

    // Uses the custom label whenever one is set, and otherwise resolves labelRes, so unlabeled
    // custom scents show CUSTOM's label string.
    public String getLabel(final Resources resources) {
        return TextUtils.isEmpty(customLabel) ? resources.getString(labelRes) : customLabel;
    }

    // Derives name from the label so it can be stored and later resolved by scentByName: "Den"
    // gives "Custom-Den", while null or empty resets it to "Custom". Calling this on a constant
    // changes that shared instance for every holder.
    public void setCustomLabel(final String custonLabel) {
        if (TextUtils.isEmpty(custonLabel)) {
            name = CUSTOM.name;
        } else {
            name = CUSTOM_SCENT_PREFIX + custonLabel;
        }
        this.customLabel = custonLabel;
    }

    // Returns 0 for PUMPKIN and TIDE_ORIGINAL, as does getCurtainRightId.
    public int getCurtainLeftId() {
        return curtainLeftId;
    }

    public int getCurtainRightId() {
        return curtainRightId;
    }

    // A string resource id, taken from the description slot of the constructor.
    public int getDescription() {
        return description;
    }

    @ColorRes
    public int getLightGlowColor() {
        return lightGlowColor;
    }

    @ColorRes
    public int getForegroundColor() {
        return foregroundColor;
    }

    @ColorRes
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @ColorRes
    public int getMenuTintColor() {
        return menuTintColor;
    }

    @DrawableRes
    public int getBackgroundImageResource() {
        return backgroundImageResource;
    }
}
