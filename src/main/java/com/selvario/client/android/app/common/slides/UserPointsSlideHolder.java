/*
 * Value object for a points slide: a title, a description, their optional fonts and a background
 * colour int, with no setters and no image. Equality and hash code cover all five fields and
 * accept nulls, so holders with equal contents compare equal.
 */
package com.selvario.client.android.app.common.slides;

import android.graphics.Typeface;

public final class UserPointsSlideHolder {

    private String title;
    private Typeface titleFont;
    private String description;
    private Typeface descriptionFont;

    private int bgColor;

    public UserPointsSlideHolder(String title, Typeface titleFont, String description, Typeface descriptionFont, int bgColor) {
        this.title = title;
        this.titleFont = titleFont;
        this.description = description;
        this.descriptionFont = descriptionFont;
        this.bgColor = bgColor;
    }

    /**
     * Empty texts, no fonts and colour 0.
     */
    public UserPointsSlideHolder() {
        this("", null, "", null, 0);
    }

    public String getTitle() {
        return title;
    }

    public Typeface getTitleFont() {
        return titleFont;
    }

    public String getDescription() {
        return description;
    }

    public Typeface getDescriptionFont() {
        return descriptionFont;
    }

    public int getBgColor() {
        return bgColor;
    }

    // Null-safe equality check
    private static boolean areEqual(Object first, Object second) {
        // Equal when both are null, or when the first equals the second; a null never equals a
        // non-null.
        return first == null ? second == null : first.equals(second);
    }

    @Override
    public boolean equals(Object o) {
        // Identity gives true; otherwise only a UserPointsSlideHolder with every field matching is
        // equal.
        if (this != o) {
            if (o instanceof UserPointsSlideHolder) {
                UserPointsSlideHolder other = (UserPointsSlideHolder) o;
                if (areEqual(title, other.title) && areEqual(titleFont, other.titleFont)
                        && areEqual(description, other.description) && areEqual(descriptionFont, other.descriptionFont)
                        && bgColor == other.bgColor) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field's hash, with null as 0, is added and then multiplied by 31, and bgColor is
        // added last. For example, all-null fields with bgColor 3 give 3. The overflow wraps
        // silently.
        int result = (title != null ? title.hashCode() : 0) * 31;
        result = (result + (titleFont != null ? titleFont.hashCode() : 0)) * 31;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        return (result + (descriptionFont != null ? descriptionFont.hashCode() : 0)) * 31 + bgColor;
    }

    @Override
    public String toString() {
        return "UVUCPointsSlideHolder(title=" + title + ", titleFont=" + titleFont + ", description=" + description
                + ", descriptionFont=" + descriptionFont + ", bgColor=" + bgColor + ")";
    }
}
