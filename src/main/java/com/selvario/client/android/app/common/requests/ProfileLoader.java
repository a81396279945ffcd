/*
 * Builds a Profile for the logged-in user from three remote sources: the profile property list,
 * the user record, and the full badge catalogue from BadgeLoader. The "medallas" property supplies
 * the user's badge ids, and "profile_picture" supplies the picture URL, which is made absolute
 * when it is relative. The display name is the complete name, falling back to the system name. The
 * user's badge ids are then resolved through a map of the catalogue, and the Profile holds both
 * the resolved badges and the whole catalogue.
 */
package com.selvario.client.android.app.common.requests;

import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.remote.calls.BadgeLoader;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ProfileLoader extends BackgroundTask<Integer, ProfileLoader.Profile> {

    @Override
    protected Profile runInBackground(Integer... params) throws Exception {

        Profile profile = new Profile();
        final SelvarioApplication app = SelvarioApplication.get(getContext());

        // The single-argument RetrofitCallTask constructor turns caching on, so this call goes
        // through RequestDispatcher.executeCached.
        List<ProfileValue> values = (new RetrofitCallTask<List<ProfileValue>>(this) {
            @Override
            public Call createCall() {
                return app.getClients().getDbClient().getProfile();
            }
        }).execute();


        List<String> userBadges = new ArrayList<>();
        // The response list is iterated directly, so a null response throws NullPointerException
        // here.
        for (ProfileValue value : values) {
            if ("medallas".equals(value.propertyName)) {
                final Object stringValue = value.value;
                // The badge property can arrive either as a list or as a single string. Each list
                // element becomes an id through toString, so a list holding 3 and 7 as integers
                // yields the ids "3" and "7".
                if (stringValue != null && (stringValue instanceof List)) {
                    List<Object> userBadgesModel = (List<Object>) stringValue;
                    for (Object badge : userBadgesModel) {
                        userBadges.add(badge.toString());
                    }
                } else if (stringValue != null && (stringValue instanceof String)) {
                    userBadges.add(stringValue.toString());
                }
            } else if ("profile_picture".equals(value.propertyName)) {
                if (value.value != null) {
                    // The cast assumes a string, so any other non-null type throws
                    // ClassCastException.
                    String stringValue = (String) value.value;
                    if (!StringUtils.isEmpty(stringValue)) {
                        // The "http" prefix check also covers "https", so those values are kept
                        // unchanged. Any other value is resolved through getImageUrl. If several
                        // non-empty picture entries appear, the last one wins.
                        if (!stringValue.startsWith("http")) {
                            //relative URL, add the API domain
                            stringValue = SelvarioApplication.get(getContext()).getClients().getImageUrl(stringValue);
                        }
                        profile.setPictureUrl(stringValue);
                    }
                }
            }
        }


        User user = (new RetrofitCallTask<User>(this) {
            @Override
            public Call<User> createCall() {
                return app.getClients().getDbClient().getUser();
            }
        }).execute();


        // If both names are empty, the profile name is whatever getSystemontology_Name returns,
        // which may be empty or null.
        if (!StringUtils.isEmpty(user.getCompleteName())) {
            profile.setName(user.getCompleteName());
        } else {
            profile.setName(user.getSystemontology_Name());
        }

        List<BadgeItem> allBadges = new BadgeLoader(this).getAllBadges();
        profile.setAllBadges(allBadges);


        //Creates a map of all the possible Badges to avoid double loops
        Map<String, BadgeItem> allBadgesMap = new HashMap<>();
        for (BadgeItem badge : allBadges) {
            // When two catalogue entries share a badge id, the later one replaces the earlier one
            // in the map.
            allBadgesMap.put(badge.getBadgeId(), badge);
        }


        List<BadgeItem> badges = new ArrayList<>();
        // Ids missing from the catalogue are dropped. An id repeated in the user's list adds the
        // same BadgeItem twice.
        for (String badgeId : userBadges) {
            final BadgeItem retrievedBadge = allBadgesMap.get(badgeId);

            if (retrievedBadge != null) {
                badges.add(retrievedBadge);
            }
        }
        profile.setBadges(badges);

        return profile;
    }

    /**
     * Passes null for both the context and the id to BackgroundTask. Because it is protected, only
     * subclasses and code in this package can call it.
     */
    protected ProfileLoader() {
        super(null, null);
    }


    /**
     * Holds one catalogue badge. badgeId is the key that this file's map and QuestFeedbackLoader's
     * search use to match it.
     */
    public static class BadgeItem {
        private String badgeId;
        private String title;
        private String iconUrl;
        private String description;
        private String category;
        private String subCategory;
        private String imageUrl;

        public String getBadgeId() {
            return badgeId;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getCategory() {
            return category;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setBadgeId(String badgeId) {
            this.badgeId = badgeId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }



    /**
     * Result object filled in by runInBackground. pictureUrl stays null when no non-empty
     * profile_picture value is present.
     */
    public static class Profile {
        private String name;
        private String pictureUrl;
        private List<BadgeItem> badges;
        private List<BadgeItem> allBadges;

        public void setName(String name) {
            this.name = name;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setBadges(List<BadgeItem> badges) {
            this.badges = badges;
        }

        public void setAllBadges(List<BadgeItem> allBadges) {
            this.allBadges = allBadges;
        }
    }
}
