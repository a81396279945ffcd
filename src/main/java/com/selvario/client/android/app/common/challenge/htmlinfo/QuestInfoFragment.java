/*
 * Shows the text, images and optional HTML page for a quest task. setInfo must be called before
 * the view is created, because onCreateView reads it without a null check; image URLs and HTML
 * content are optional. Each image gets a zoom transition kept in imageLoaders, and any HTML
 * content goes into a child HtmlInfoFragment. isCompleted later walks those same transitions and
 * then the child fragment to decide its result.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activity.PhotoTransitions;
import com.selvario.client.android.app.common.model2.MediaFile;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestInfoFragment extends Fragment implements Completable {

    private QuestTextInfo info;

    /**
     * Filled in onCreateView only when there are image URLs and null otherwise. isCompleted relies
     * on that null to skip the zoom check.
     */
    private List<PhotoTransitions.Transition> imageLoaders;

    private List<String> imageUrls = null;

    private MediaFile    htmlContent = null;

    public void setInfo(QuestTextInfo info) {
        this.info = info;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setHtmlContent(MediaFile htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_challenge_quest_info, container, false);

        TextView desc = (TextView) v.findViewById(R.id.activity_challenge_description);
        // The task description is hidden when empty.
        if (!StringUtils.isEmpty(info.getTaskDescription())) {
            desc.setText(info.getTaskDescription());
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }

        GridLayout questInfoImages = (GridLayout) v.findViewById(R.id.activity_challenge_quest_info_images);
        if (imageUrls != null && imageUrls.size() > 0) {
            imageLoaders = new ArrayList<>();
            for (String url : imageUrls) {
                // Each URL gets its own holder, inflated into the image grid, and a zoom
                // transition attached to its image view.
                ViewGroup imgHolder = (ViewGroup) inflater.inflate(R.layout.fragment_challenge_quest_info_img_item, questInfoImages, false);
                DynamicLoadingImageView img = (DynamicLoadingImageView) imgHolder.findViewById(R.id.fragment_challenge_quest_info_img_item_img);
                img.setImageURL(url);
                imageLoaders.add(PhotoTransitions.attachZoom(this, img));
                questInfoImages.addView(imgHolder);
            }
        } else {
            questInfoImages.setVisibility(View.GONE);
        }

        // The HTML child fragment goes into the html container, where isCompleted later finds it
        // by container id.
        if (htmlContent != null) {
            HtmlInfoFragment htmlInfo = new HtmlInfoFragment();
            htmlInfo.setUrl(htmlContent);
            FragmentTransaction tran = getChildFragmentManager().beginTransaction();
            tran.replace(R.id.activity_challenge_quest_info_html, htmlInfo, "html_fragment");
            tran.commit();
        }

        // The quest block is hidden only when both name and description are null. Inside it, the
        // name is shown whenever it is non-null, even if empty, while the description is hidden
        // when empty.
        if (info.getQuestName() == null && info.getQuestDescription() == null) {
            v.findViewById(R.id.activity_challenge_quest_info_cnt).setVisibility(View.GONE);
        } else {
            TextView questName = (TextView) v.findViewById(R.id.activity_challenge_quest_info_name);
            if (info.getQuestName() != null) {
                questName.setText(info.getQuestName());
                questName.setVisibility(View.VISIBLE);
            } else {
                questName.setVisibility(View.GONE);
            }
            TextView questDesc = (TextView) v.findViewById(R.id.activity_challenge_quest_info_description);
            if (!StringUtils.isEmpty(info.getQuestDescription())) {
                questDesc.setText(info.getQuestDescription());
                questDesc.setVisibility(View.VISIBLE);
            } else {
                questDesc.setVisibility(View.GONE);
            }
        }

        return v;
    }

    @Override
    public boolean isCompleted() {
        // check if we can come back from zoom states
        if (imageLoaders != null) {
            boolean canGoBack = false;
            for (PhotoTransitions.Transition t : imageLoaders) {
                // Once one transition returns true, the short-circuit skips zoomOut on the rest.
                // With three images where the first zooms out, the other two are not asked.
                if (canGoBack || t.zoomOut()) {
                    canGoBack = true;
                }
            }
            if (canGoBack) {
                return canGoBack;
            }
        }

        // if there is an html fragment, let it handle the back press
        Fragment qf = getChildFragmentManager().findFragmentById(R.id.activity_challenge_quest_info_html);
        if (qf != null && qf instanceof HtmlInfoFragment) {
            HtmlInfoFragment hif = (HtmlInfoFragment) qf;
            // When an HTML child is present, its handleBackPress result is returned as is.
            return hif.handleBackPress();
        }

        return false;
    }

}
