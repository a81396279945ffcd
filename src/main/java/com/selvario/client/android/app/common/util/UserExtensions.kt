/*
 * Reads an ExtendedUser's named property values and name fields, falling back to defaults when a
 * value is missing.
 */
package com.selvario.client.android.app.common.util

import android.content.Context
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.config.LoginType
import es.bellalia.citius.hmb.model.ExtendedUser

/**
 * The first non-empty profile_picture value is cast to String; otherwise the result is an empty
 * string.
 */
fun ExtendedUser.getProfilePicture(): String =
        this.propertyValue
                .filter { it.name == "profile_picture" }
                .filter { it.value != null && !StringUtils.isEmpty(it.value as String) }
                .map { it.value as String }
                .firstOrNull() ?: ""

/**
 * The first non-null points value is cast to Int; 0 when none exists.
 */
fun ExtendedUser.getPoints(): Int =
        this.propertyValue
                .filter { it.name == "points" }
                .filter { it.value != null}
                .map { it.value as Int}
                .firstOrNull() ?: 0

fun ExtendedUser.getDisplayName(context: Context): String =
    when {
        // A non-blank complete name wins; otherwise anonymous logins get the placeholder string,
        // and everyone else gets name.
        !this.completeName.isNullOrEmpty() && !this.completeName.isNullOrBlank() -> this.completeName
        SelvarioApplication.get(context).apiServices.loginType == LoginType.ANON -> context.getString(R.string.anon_user_placeholder)
        else -> this.name
    }

fun ExtendedUser.isOtherUser(selfUser: String): Boolean {
    // A null uri never equals selfUser, so it counts as another user.
    return !selfUser.equals(this.uri)
}
