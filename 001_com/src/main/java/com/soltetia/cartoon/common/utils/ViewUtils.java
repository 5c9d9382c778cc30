/*
 * Takes a user's tag list or VipBean and sets the text, colours, icons and visibility of the given
 * views. setIdTags and setVipViews only forward to bindUserTagWithOffset and bindVipIcons. Every
 * bind decides visibility on all its paths, so views reused for another user never keep an earlier
 * badge.
 */
package com.soltetia.cartoon.common.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.entity.UserIdTagsEntity;

import java.util.List;

/**
 * Binds the user badges shown next to a user name: the id tag and the VIP icons.
 */
public class ViewUtils {

    /**
     * Shows the user's first id tag (its text in its colours) in tagView, or hides tagView when
     * the user has none. tags holds UserIdTagsEntity or UserIdTagsBean items.
     */
    public static void bindUserTag(List<?> tags, TextView nameView, TextView tagView) {
        // Only the first tag is shown. A bean is wrapped into an entity, so both item types take
        // one path from here on.
        UserIdTagsEntity tag = firstTag(tags);
        if (tag == null || StringUtils.isBlank(tag.getContent())) {
            tagView.setVisibility(View.GONE);
            return;
        }
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(tag.getContent());
        // Each colour string goes through parseColor. A string that Color.parseColor rejects, such
        // as "red1", gives white text or a grey background instead of an exception.
        tagView.setTextColor(parseColor(tag.getTextcolor(), Color.WHITE));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ManhuarenApplication.dpToPx(2));
        background.setColor(parseColor(tag.getBgcolor(), Color.GRAY));
        tagView.setBackgroundDrawable(background);
    }

    /**
     * As bindUserTag; the tag's row is shown with it, and the name is narrowed by offsetWidth
     * (the width the icons beside it take) so that name, icons and tag fit in half the screen.
     */
    public static void bindUserTagWithOffset(List<?> tags, TextView nameView, TextView tagView, View tagLayout, int offsetWidth) {
        bindUserTag(tags, nameView, tagView);
        if (tagLayout != null) {
            // The row copies tagView's visibility, so it disappears together with the tag and is
            // never shown empty.
            tagLayout.setVisibility(tagView.getVisibility());
        }
        // Example: on a 1080 px wide screen with offsetWidth 200, the name is capped at 540 - 200
        // = 340 px. An offset larger than half the screen gives 0 rather than a negative width.
        nameView.setMaxWidth(Math.max(0, ManhuarenApplication.getScreenWidth() / 2 - offsetWidth));
    }

    public static void setIdTags(List<?> tags, TextView nameView, TextView tagView, View tagLayout, int offsetWidth) {
        bindUserTagWithOffset(tags, nameView, tagView, tagLayout, offsetWidth);
    }

    /**
     * Shows the VIP hat, the level icon (levels 1-5, the expired style when the VIP is expired)
     * and the yearly icon; hides them for a user without VIP.
     */
    public static void bindVipIcons(VipBean vip, ImageView vipHat, ImageView level, ImageView levelYear) {
        // All three icons are hidden first, so a null vip or a non-VIP user leaves no icon from an
        // earlier bind.
        vipHat.setVisibility(View.GONE);
        level.setVisibility(View.GONE);
        levelYear.setVisibility(View.GONE);
        if (vip == null || vip.getIsVip() != 1) {
            return;
        }
        // Any status other than 0 counts as expired. The hat then stays hidden, and the expired
        // image names are used.
        boolean expired = vip.getVipStatus() != 0;
        if (!expired) {
            vipHat.setVisibility(View.VISIBLE);
        }
        if (vip.getVipLevel() >= 1 && vip.getVipLevel() <= 5) {
            // The icon is looked up by name. Level 3 gives "vip_level_3" when active and
            // "vip_timeout_level_3" when expired. getIdentifier returns 0 when no such mipmap
            // exists, and the icon then stays hidden.
            int id = level.getResources().getIdentifier((expired ? "vip_timeout_level_" : "vip_level_") + vip.getVipLevel(),
                    "mipmap", ManhuarenApplication.getInstance().getPackageNameSafe());
            if (id != 0) {
                level.setImageResource(id);
                level.setVisibility(View.VISIBLE);
            }
        }
        // The yearly icon depends only on vipTag being 1, whatever the level is.
        if (vip.getVipTag() == 1) {
            levelYear.setImageResource(expired ? R.mipmap.vip_timeout_level_year : R.mipmap.vip_level_year);
            levelYear.setVisibility(View.VISIBLE);
        }
    }

    public static void setVipViews(VipBean vip, ImageView vipHat, ImageView level, ImageView levelYear) {
        bindVipIcons(vip, vipHat, level, levelYear);
    }

    private static UserIdTagsEntity firstTag(List<?> tags) {
        // A null list, an empty list or an unknown first item type all give null, which
        // bindUserTag treats as having no tag.
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        Object first = tags.get(0);
        if (first instanceof UserIdTagsEntity) {
            return (UserIdTagsEntity) first;
        }
        if (first instanceof UserIdTagsBean) {
            return new UserIdTagsEntity((UserIdTagsBean) first);
        }
        return null;
    }

    private static int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
