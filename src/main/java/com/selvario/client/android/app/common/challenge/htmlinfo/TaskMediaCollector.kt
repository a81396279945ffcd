/*
 * Gathers the text and media URLs a task should show, without displaying anything. collect is the
 * entry point. It first reads the task's questionnaire reference for a name, a description and
 * image, video and audio URLs. Next, updateMediaInfo merges in the task's own translated
 * description. Last, collectFromOperator adds operator-specific URLs through addUrl. The lists and
 * the QuestTextInfo persist across calls, so a second collect appends to the same lists, and
 * subclasses react in onUrlsChanged, which fires on each addUrl and once more at the end of
 * collect.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo

import android.content.Context
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.activity.MediaUrls
import com.selvario.client.android.app.common.model2.MediaFile
import com.selvario.client.android.app.common.model.operators.OperatorRegistry
import com.selvario.client.android.app.common.util.StringUtils
import com.selvario.client.android.app.common.util.TaskUtils
import com.selvario.client.android.app.common.util.getParameterSort
import com.selvario.client.android.app.common.util.getTranslatedDescription
import com.selvario.client.android.app.common.util.getTranslatedName
import es.bellalia.citius.hmb.model.QuestionnaireReference
import es.bellalia.citius.hmb.model.StringType
import es.bellalia.citius.hmb.model.Task
import java.util.Locale

/**
 * This class collects media from several sources and informs of its appearance, but does not display it.
 * You can extend it and implement [.onUrlsChanged] to display them as needed.
 * Every MediaFile that is added (not only via [.addUrl]) will call [.onUrlsChanged].
 * A [QuestTextInfo] object may have no description or name, so check object != null to see if there
 * is text to display.
 */
open class TaskMediaCollector(private val context: Context) {

    /**
     * Stays null until collect finds a questionnaire name or description, or a non-empty task
     * description; updateMediaInfo may later set its fields to null.
     */
    private var media: QuestTextInfo? = null
    /**
     * URL lists per media kind that only grow, filled by collect and addUrl and handed out as
     * copies by the getters.
     */
    private val images = mutableListOf<String>()
    private val audios = mutableListOf<String>()
    private val videos = mutableListOf<String>()
    private val others = mutableListOf<String>()

    open fun collect(task: Task) {
        val questRef = task.getParameterSort("questionnaire") as? QuestionnaireReference
        if (null != questRef) {
            // A QuestTextInfo is created only when the questionnaire has a name or a description,
            // and empty strings are stored as null so later checks can rely on null.
            if (!StringUtils.isEmpty(questRef.dataName) || !StringUtils.isEmpty(questRef.dataDescription)) {
                media = QuestTextInfo(
                    null,
                    when (StringUtils.isEmpty(questRef.dataName)) { true -> null; false -> questRef.dataName },
                    when (StringUtils.isEmpty(questRef.dataDescription)) { true -> null; false -> questRef.dataDescription }
                )
            }
            // A null result from MediaUrls adds nothing.
            MediaUrls.getImageUrls(context, questRef)?.let { images.addAll(it) }
            MediaUrls.getVideoUrls(context, questRef)?.let { videos.addAll(it) }
            MediaUrls.getAudioUrls(context, questRef)?.let { audios.addAll(it) }
        }
        // Order matters: updateMediaInfo must see the questionnaire text set above to drop
        // duplicates, and operator media is added last.
        updateMediaInfo(task)
        collectFromOperator(task)
        // Fires even when nothing was found, giving a subclass one final notification per collect
        // on top of those from addUrl.
        onUrlsChanged()
    }

    /**
     * Fills in the task description without overwriting an existing one, then drops questionnaire
     * text that repeats the task's. For example, questionnaire name "Quiz 1" and task name "quiz
     * 1" match after lowercasing, so questName becomes null.
     */
    protected open fun updateMediaInfo(task: Task) {
        if (!StringUtils.isEmpty(task.getTranslatedDescription(context))) {
            if (media == null) {
                media = QuestTextInfo(task.getTranslatedDescription(context), null, null)
            }
            else if (StringUtils.isEmpty(media!!.taskDescription)) {
                media!!.taskDescription = task.getTranslatedDescription(context)
            }
        }
        // When both sides are null the comparison is true and the field is set to null again,
        // which changes nothing.
        if (task.getTranslatedName(context)?.lowercase(Locale.getDefault()) == media?.questName?.lowercase(Locale.getDefault())) {
            media?.questName = null
        }
        if (task.getTranslatedDescription(context)?.lowercase(Locale.getDefault()) == media?.questDescription?.lowercase(Locale.getDefault())) {
            media?.questDescription = null
        }
    }

    /**
     * Uses the URL held in the task's "information" parameter, but only when that value is a
     * StringType.
     */
    protected open fun collectFromOperator(task: Task) {
        // questionnaire
        if (OperatorRegistry.isOneOf(task.getOperator(), OperatorRegistry.questionnaireVideoId())) {
            TaskUtils.findParameterValue(task, "information")?.let {
                if (it.getNamedParameterValue() != null && it.getNamedParameterValue() is StringType) {
                    val url = (it.getNamedParameterValue() as StringType).stringValue
                    // No mime type is passed here, so addUrl sorts this by whatever mimeType the
                    // MediaFile reports, or into others when that is null.
                    addUrl(MediaFile(url))
                }
            }
        }
        else if (OperatorRegistry.isOneOf(task.getOperator(), OperatorRegistry.audioQuestionId())) {
            TaskUtils.findParameterValue(task, "information")?.let {
                if (it.getNamedParameterValue() != null && it.getNamedParameterValue() is StringType) {
                    val url = (it.getNamedParameterValue() as StringType).stringValue
                    if (url.startsWith("http")) addUrl(MediaFile(url, "audio/*"))
                    else {
                        // resolve url
                        val apiClients = SelvarioApplication.get(this.context).clients
                        val fullUrl = apiClients.getAudioUrl(url)
                        addUrl(MediaFile(fullUrl, "audio/*"))
                    }
                }
            }
        }
        // TODO add other operators
        else if (OperatorRegistry.isOneOf(task.getOperator(), OperatorRegistry.questionnaireImageId())) {
        }
    }

    open fun addUrl(url: MediaFile) {
        // Sorts by mime type prefix, ignoring case. "Video/MP4" lowercases to "video/mp4" and goes
        // to videos, while a null mime type becomes "" and goes to others. Only the path is
        // stored.
        val mymime = url.mimeType?.lowercase(Locale.getDefault()) ?: ""
        // find content type and store
        if (mymime.startsWith("audio")) {
            audios.add(url.path)
        }
        else if (mymime.startsWith("video")) {
            videos.add(url.path)
        }
        else if (mymime.startsWith("image")) {
            images.add(url.path)
        }
        else {
            others.add(url.path)
        }
        // Notifies after every single add, including each one made during collect.
        onUrlsChanged()
    }

    open fun getMedia(): QuestTextInfo? {
        return media
    }

    open fun getImages(): List<String>? {
        // An empty list is reported as null; a non-empty one is returned as a copy, so callers
        // cannot change the collector's lists.
        return if (images.isEmpty()) null else images.toList()
    }

    open fun getAudios(): List<String>? {
        return if (audios.isEmpty()) null else audios.toList()
    }

    open fun getVideos(): List<String>? {
        return if (videos.isEmpty()) null else videos.toList()
    }

    open fun getOthers(): List<String>? {
        return if (others.isEmpty()) null else others.toList()
    }

    /**
     * Called whenever images/audios/videos/others list changes.
     */
    protected open fun onUrlsChanged() {
    }
}
