package com.selvario.client.android.app.common.activity;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;

import es.bellalia.citius.hmb.model.QuestionnaireReference;

import java.util.ArrayList;
import java.util.List;

public class MediaUrls {

    /**
     * Get the image urls from a metadata. Can be paths, Uris or just
     * image ids
     *
     * @param task The task that contains the metadata
     * @return A list of image urls, or null if there are none
     */
    public static List<String> getImageUrls(Context context, QuestionnaireReference task) {
        // The metadata value is a comma-separated list. String.split drops trailing empty entries,
        // e.g. "a,b," gives "a" and "b". Absent or empty metadata returns null, not an empty list.
        String urls = TaskUtils.findMetadataValue(task.getSelvario_Metadata(), "image");
        if (!StringUtils.isEmpty(urls)) {
            List<String> result = new ArrayList<>();
            String[] split = urls.split(",");

            ApiClients apiClients = SelvarioApplication.get(context).getClients();

            for (String url : split) {
                result.add(resolveImageUrl(apiClients, url));
            }
            return result;
        }
        return null;
    }

    /**
     * Get the audio urls from a metadata. Can be paths, Uris or just
     * audio ids
     *
     * @param task The task that contains the metadata
     * @return A list of audio urls, or null if there are none
     */
    public static List<String> getAudioUrls(Context context, QuestionnaireReference task) {
        String urls = TaskUtils.findMetadataValue(task.getSelvario_Metadata(), "audio");
        if (!StringUtils.isEmpty(urls)) {
            List<String> result = new ArrayList<>();
            String[] split = urls.split(",");

            ApiClients apiClients = SelvarioApplication.get(context).getClients();

            for (String url : split) {
                result.add(resolveAudioUrl(apiClients, url));
            }
            return result;
        }
        return null;
    }

    /**
     * Get the video urls from a metadata
     *
     * @param task The task that contains the metadata
     * @return A list of video urls, or null if there are none
     */
    public static List<String> getVideoUrls(Context context, QuestionnaireReference task) {
        String urls = TaskUtils.findMetadataValue(task.getSelvario_Metadata(), "video");
        if (!StringUtils.isEmpty(urls)) {
            List<String> result = new ArrayList<>();
            String[] split = urls.split(",");

            ApiClients apiClients = SelvarioApplication.get(context).getClients();

            for (String url : split) {
                result.add(resolveVideoUrl(apiClients, url));
            }
            return result;
        }
        return null;
    }

    public static String resolveImageUrl(ApiClients apiClients, String metadataSrc) {
        // http urls are fine
        if (metadataSrc.startsWith("http")) {
            return metadataSrc;
        } else {
            // convert resource uris into url
            if (metadataSrc.length() > 7 && metadataSrc.startsWith("imgr://")) {
                String imageId = metadataSrc.substring(7);
                return apiClients.getImageUrl(imageId);
            }

            // just image id, convert to url too
            return apiClients.getImageUrl(metadataSrc);
        }
    }

    public static String resolveAudioUrl(ApiClients apiClients, String metadataSrc) {
        // http urls are fine
        if (metadataSrc.startsWith("http")) {
            return metadataSrc;
        } else {
            // convert resource uris into url
            if (metadataSrc.length() > 9 && metadataSrc.startsWith("audior://")) {
                String imageId = metadataSrc.substring(9);
                return apiClients.getAudioUrl(imageId);
            }

            // just audio id, convert to url too
            return apiClients.getAudioUrl(metadataSrc);
        }
    }

    public static String resolveVideoUrl(ApiClients apiClients, String metadataSrc) {
        // Video sources are returned as given, with no id-to-url resolution.
        return metadataSrc;
    }
}
