/*
 * Menu-entry model passed between the data loader, the host's listener and the views. The slug and
 * both icon fields are fixed at construction, while the two labels have setters so a loaded list
 * can be relabelled.
 */
package com.vellelia.universesdk.models;

/**
 * One entry of a Universe menu: its slug, labels in English and Thai, and its icon (a drawable of
 * the app, or else the address of an image).
 */
public class UniverseAction {
    private final String slug;
    private String labelEn;
    private String labelTh;
    /**
     * 0 means "no local drawable"; isLocalIcon tests exactly that.
     */
    private final int iconResourceId;
    private final String icon;

    public UniverseAction(String slug, String labelEn, String labelTh, int iconResourceId, String icon) {
        this.slug = slug;
        this.labelEn = labelEn;
        this.labelTh = labelTh;
        this.iconResourceId = iconResourceId;
        this.icon = icon;
    }

    public String getSlug() {
        return slug;
    }

    public String getLabelEn() {
        return labelEn;
    }

    public void setLabelEn(String labelEn) {
        this.labelEn = labelEn;
    }

    public String getLabelTh() {
        return labelTh;
    }

    public void setLabelTh(String labelTh) {
        this.labelTh = labelTh;
    }

    /**
     * Resource id 0 is never a valid Android resource, so it marks the absence of a drawable; any
     * non-zero id makes this true whatever icon holds.
     */
    public boolean isLocalIcon() {
        return iconResourceId != 0;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getIcon() {
        return icon;
    }
}
