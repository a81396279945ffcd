/*
 * Shows one of two notification views, chosen by whether the launching intent carries the badge
 * extra. In badge mode the activity loads the stored badges for the logged-in user and the given
 * uri, deletes them from the store, and shows them one at a time; the prev and next buttons move
 * the shared position index and redraw. Otherwise it shows a plain message with a button that
 * closes the screen. onNewIntent only refreshes that message text.
 */
package com.selvario.client.android.app.eboca.activity;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.background.BackgroundTaskActivity;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.TypeFaceButton;
import com.selvario.client.android.app.common.ui.TypeFaceTextView;
import com.selvario.client.android.app.eboca.EbocaApplication;
import com.selvario.client.android.app.eboca.R;
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadge;

import java.util.List;

public final class NotificationActivity extends BackgroundTaskActivity {

    /**
     * Intent extra keys; only the presence of the badge key decides the mode, and the title key is
     * never read in this class.
     */
    private final String titleIntentKey = "com.selvario.client.android.app.eboca.NOTIFICATION_TITLE_INTENT";
    private final String messageIntentKey = "com.selvario.client.android.app.eboca.NOTIFICATION_MSG_INTENT";
    private final String badgeIntentKey = "com.selvario.client.android.app.eboca.NOTIFICATION_BADGE_INTENT";
    /**
     * Index of the badge on screen; it starts at 0 and only the prev and next listeners change it,
     * always keeping it inside the list.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        final LinearLayout dataNotificationLayer = findViewById(R.id.notification_badge);
        final LinearLayout commonNotificationLayer = findViewById(R.id.notification_common);

        if (getIntent().hasExtra(badgeIntentKey)) {
            dataNotificationLayer.setVisibility(View.VISIBLE);
            commonNotificationLayer.setVisibility(View.GONE);

            // The user key is whatever toString() gives for the login user, so it has to match the
            // form in which the badges were stored.
            String user = EbocaApplication.Companion.getInstance(this).getLoginUser().toString();
            String uri = getIntent().getStringExtra(badgeIntentKey);
            final List<NotificationBadge> badges = EbocaApplication.Companion.getInstance(this)
                    .getBadgeDao().getByUserAndUri(user, uri);
            // The list is read before the rows are deleted, so the listeners page through this
            // in-memory copy, and reopening with the same user and uri finds nothing new.
            EbocaApplication.Companion.getInstance(this).getBadgeDao().deleteByUserAndUri(user, uri);
            // Draws the badge at position 0; updateNavButtons is not called yet, so both buttons
            // keep their layout visibility until the first tap.
            showBadge(badges);

            final TypeFaceButton prev = findViewById(R.id.notification_prev);
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard stops position from going below 0, and the buttons are refreshed
                    // even when the tap does not move.
                    if (position >= 1) {
                        --position;
                        showBadge(badges);
                    }
                    updateNavButtons(badges);
                }
            });

            final TypeFaceButton next = findViewById(R.id.notification_next);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an empty list the bound is -1, so position never advances.
                    if (position < badges.size() - 1) {
                        ++position;
                        showBadge(badges);
                    }
                    updateNavButtons(badges);
                }
            });

            // A tap anywhere on the badge layer closes the activity.
            dataNotificationLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            dataNotificationLayer.setVisibility(View.GONE);
            commonNotificationLayer.setVisibility(View.VISIBLE);

            // If the message extra is absent this is null and the text view is set to null.
            final String message = getIntent().getStringExtra(messageIntentKey);
            final TypeFaceTextView messageTextView = findViewById(R.id.notification_text);
            messageTextView.setText(message);
            final TypeFaceButton login = findViewById(R.id.accept_btn);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Hides prev at index 0 and next at the last index; with 3 badges, position 0 shows only next,
     * position 1 shows both and position 2 shows only prev, while a single badge hides both.
     */
    private void updateNavButtons(List<NotificationBadge> badges) {
        if (position == 0) {
            final TypeFaceButton prev = findViewById(R.id.notification_prev);
            prev.setVisibility(View.GONE);
        } else {
            final TypeFaceButton prev = findViewById(R.id.notification_prev);
            prev.setVisibility(View.VISIBLE);
        }
        if (position == badges.size() - 1) {
            final TypeFaceButton next = findViewById(R.id.notification_next);
            next.setVisibility(View.GONE);
        } else {
            final TypeFaceButton next = findViewById(R.id.notification_next);
            next.setVisibility(View.VISIBLE);
        }
    }

    private void showBadge(List<NotificationBadge> badges) {
        // The bounds check makes an empty list a no-op, leaving the layout's default texts and
        // image.
        if (position >= 0 && position < badges.size()) {
            ((TypeFaceTextView) findViewById(R.id.notification_badge_name)).setText(badges.get(position).getName());
            final String imageId = badges.get(position).getImageId();
            final DynamicLoadingImageView image = findViewById(R.id.notification_badge_img);
            if (imageId != null) {
                image.setVisibility(View.VISIBLE);
                // A case-sensitive "http" prefix, which also matches "https", marks a full URL
                // that is used as is; any other value is treated as an image id and resolved
                // through the application's clients.
                if (StringsKt.startsWith(imageId, "http", false)) {
                    image.setImageURL(imageId);
                } else {
                    image.setImageURL(SelvarioApplication.get(this).getClients().getImageUrl(imageId));
                }
            } else {
                image.setVisibility(View.GONE);
            }
            ((TypeFaceTextView) findViewById(R.id.notification_badge_description))
                    .setText(badges.get(position).getDescription());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the common message view is updated; the mode and badge state chosen in onCreate
        // stay as they are.
        if (intent != null) {
            String message = intent.getStringExtra(messageIntentKey);
            TypeFaceTextView messageTextView = findViewById(R.id.notification_text);
            if (messageTextView != null) {
                messageTextView.setText(message);
            }
        }
    }
}
