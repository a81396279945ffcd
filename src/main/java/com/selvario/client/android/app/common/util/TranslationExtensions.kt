package com.selvario.client.android.app.common.util

import android.annotation.TargetApi
import android.content.Context
import android.os.LocaleList
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.services.LocaleProvider
import com.selvario.platform.model.GameCategory
import com.selvario.platform.model.GameCategoryTranslation
import es.bellalia.citius.hmb.model.Sort
import es.bellalia.citius.hmb.model.Task
import es.bellalia.citius.hmb.model.Translation
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptorTranslation
import java.util.Locale

/**
 * Returns the first matching entry with a non-empty value, or null when metadata is missing or
 * nothing matches.
 */
fun WorkflowDescriptor.getMetadataValue(name: String): String? =
    this.metadata?.filter {metadata ->
        metadata.wfontology_Name == name && !StringUtils.isEmpty(metadata.metadataValue)
    }?.map {
        metadata -> metadata.metadataValue
    }?.firstOrNull()

/**
 * Extract the [Sort] value for the [Task] parameter identified by the [name] argument.
 *
 * @param name the name of the parameter to extract the value from.
 */
fun Task.getParameterSort(name: String): Sort? =
    this.parameterValue?.filter { parameterSort ->
        parameterSort.namedParameter?.wfontology_Name == name
    }?.map { parameterSort -> parameterSort.namedParameterValue }?.firstOrNull()

/**
 * LocaleList exists only from API 24, so callers must check the version first, as getAppLanguages
 * does.
 */
@TargetApi(24)
fun LocaleList.toLocaleList(): List<Locale> =
        (0 until this.size()).map(this::get)

/**
 * Get the preferred languages supported by a user sorted by preference.
 *
 * @param context the context to perform the resolution on.
 * @return the ordered list of preferred languages.
 */
fun getAppLanguages(context: Context): List<String> {
    // Nougat and later expose every configured locale in preference order; older versions expose
    // only one.
    if (PlatformUtils.isAtLeastNougat()) {
        return context.resources.configuration.locales.toLocaleList().map { it.language }
    } else {
        return listOf(context.resources.configuration.locale.language)
    }
}

/**
 * Find an adequate translation by its language.
 */
private fun <T : Translation> findTranslation(translations: List<T>, language: String?) =
    translations.find { it.languageCode?.lowercase() == language }

/**
 * Find the adequate translation.
 *
 * @param context the context to search on.
 * @param translations the translations to search.
 * @return the selected translation.
 */
fun <T : Translation> selectTranslation(context: Context, translations: List<T>): T? {
    val languages = getAppLanguages(context).toMutableList()
    // An entry coded "default" is tried after all user languages, e.g. es, then en, then default.
    languages.add("default")
    val translation = languages.map {
        findTranslation(translations, it)
    }.firstOrNull {
        it != null
    }
    if (translation != null) {
        return translation
    } else {
        // The last resort is the LocaleProvider's locale; the result is null if the module, its
        // locale or a matching translation is absent.
        val localeProvider = SelvarioApplication.get(context).getModule(LocaleProvider::class.java)
        return localeProvider?.locale?.let {
            findTranslation(translations, it.language)
        } ?: null
    }
}

/**
 * Select the sdk translation using the simple rest clients adapter.
 *
 * @param context the context to resolve on.
 * @param translations the translation set to choose from.
 * @return the selected translation.
 */
fun selectWorkflowTranslation(context: Context, translations: List<WorkflowDescriptorTranslation>): WorkflowDescriptorTranslation? {
    // Each entry is wrapped as a model Translation so selectTranslation can search it; the chosen
    // wrapper's auxTranslation is then cast back.
    val simpleTranslations = translations.map { translation ->
        translation.asModelTranslation(WorkflowDescriptorTranslation::class.java)
    }
    return (selectTranslation(context, simpleTranslations)?.auxTranslation as WorkflowDescriptorTranslation?)
}

/**
 * Translate the [GameCategory] instance by providing some context.
 *
 * @param context the context used in the resolution.
 * @return the selected translation.
 */
fun GameCategory.getTranslation(context: Context): GameCategoryTranslation? =
    selectTranslation(context, this.translation)

/**
 * Translate the name of the [Task].
 */
fun Task.getTranslatedName(context: Context): String? =
    selectTranslation(context, this.translation)?.name

/**
 * Translate the description of the [Task].
 */
fun Task.getTranslatedDescription(context: Context): String? =
    selectTranslation(context, this.translation)?.description

/**
 * Translate the name of the [WorkflowDescriptor].
 *
 * @param context the context used in the resolution.
 */
fun WorkflowDescriptor.getTranslatedName(context: Context): String? =
    selectWorkflowTranslation(context, this.translation)?.name

/**
 * Translate the description of the [WorkflowDescriptor].
 *
 * @param context the context used in the resolution.
 */
fun WorkflowDescriptor.getTranslatedDescription(context: Context): String? =
    selectWorkflowTranslation(context, this.translation)?.description

fun WorkflowDescriptor.getTranslatedImageUrl(context: Context): String? =
    selectWorkflowTranslation(context, this.translation)?.imageUrl
