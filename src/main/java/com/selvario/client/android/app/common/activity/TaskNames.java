/*
 * Resolves the display name for a task in a workflow. getTaskName hands the choice to a
 * WorkflowTitleProvider module when the application has one; otherwise it falls back to
 * getDefaultTaskName. That fallback tries sources in a fixed order and stops at the first usable
 * one: the task's translated name, the task's class name when it has no operator, the registered
 * OperatorHandler modules, and finally a built-in string resource picked by operator id. Both
 * methods are static and read modules through SelvarioApplication, so the Context passed in must
 * resolve to that application.
 */
package com.selvario.client.android.app.common.activity;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.services.OperatorHandler;
import com.selvario.client.android.app.common.services.WorkflowTitleProvider;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;
import com.selvario.client.android.app.common.util.StringUtils;

import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import static com.selvario.client.android.app.common.model.operators.OperatorRegistry.*;

/**
 * Workflow titles and caption for the different tasks.
 */
public final class TaskNames {
    /**
     * Shared handle to the class; the private constructor stops other instances, and every method
     * shown is static, so callers need no instance.
     */
    public static final TaskNames INSTANCE = new TaskNames();

    private TaskNames() {
    }

    /**
     * Gets the name for the task in the 'wf' workflow. If a WorkflowTitleProvider is available,
     * it will be used. Otherwise the SelvaRio default name is used.
     */
    public static String getTaskName(Context context, final Task task, WorkflowDescriptor wf) {
        String val = "";

        SelvarioApplication app = SelvarioApplication.get(context);
        final WorkflowTitleProvider module;
        // A registered provider takes over completely: its title is returned as is, and the
        // default names below are not consulted.
        if ((module = app.getModule(WorkflowTitleProvider.class)) != null) {
            val = module.titleFor(task, wf);
        } else { // SelvaRio default names
            /* if the task has a name, use it.*/
            val = getDefaultTaskName(context, task);
            // Normalises a null default to the empty string so this branch never returns null.
            if (val == null)
                val = "";
        }

        return val;
    }

    /**
     * Gets the SelvaRio name for the task or its operator.
     */
    public static String getDefaultTaskName(Context context, final Task task) {
        String val = null;

        // A non-empty translated name wins over every operator-based name.
        val = TranslationExtensionsKt.getTranslatedName(task, context);
        if (!StringUtils.isEmpty(val))
            return val;

        // With no operator there is nothing to match, so the fully qualified class name of the
        // task is used as a last resort.
        if (task.getOperator() == null)
            return task.getClass().getName();

        Operator op = task.getOperator();
        // Handlers are tried in the order getModules returns them. A handler that accepts the task
        // but returns an empty description does not end the search, and later handlers still get a
        // chance.
        for (OperatorHandler handler : SelvarioApplication.get(context).getModules(OperatorHandler.class)) {
            if (handler.accepts(task, task.getOperator())) {
                String desc = handler.describeOperator(context, task.getOperator());
                if (!StringUtils.isEmpty(desc))
                    return desc;
            }
        }

        // right, we need to use the default names:
        if (isOneOf(op, questionnaireOperatorId(), surveyOperatorId(), questionnaireImageId(), questionnaireVideoId(), audioQuestionId())) {
            val = context.getString(R.string.task_questionnaire_name);
        } else if (isOneOf(op, selectImageAreaId())) {
            val = context.getString(R.string.task_select_image_areas_name);
        } else if (isOneOf(op, sendOpinionId())) {
            val = context.getString(R.string.task_send_opinion_name);
        } else if (isOneOf(op, assignPunctuationId())) {
            val = context.getString(R.string.task_send_score_name);
        } else if (isOneOf(op, sendImageId())) {
            val = context.getString(R.string.task_send_image_name);
        } else if (isOneOf(op, geoPictureId())) {
            val = context.getString(R.string.task_take_picture_name);
        } else if (isOneOf(op, selectImageMultipleId())) {
            val = context.getString(R.string.task_select_image_title_N);
        } else if (isOneOf(op, selectImageId())) {
            val = context.getString(R.string.task_select_image_title_1);
        } else if (isOneOf(op, selectImageOrderId())) {
            val = context.getString(R.string.task_select_image_title_Ord);
        } else if (isOneOf(op, sortTermsId())) {
            val = context.getString(R.string.task_orderterms_title);
        } else if (isOneOf(op, termsAndDefinitionsId())) {
            val = context.getString(R.string.task_termsdefs_title);
        } else if (isOneOf(op, termsInImageId())) {
            val = context.getString(R.string.task_idtermsimg_title);
        } else if (isOneOf(op, geoCheckInId())) {
            val = context.getString(R.string.task_checkin_title);
        } else if (isOneOf(op, termsAndImagesId())) {
            val = context.getString(R.string.task_termsimg_title);
        } else if (isOneOf(op, goToWebId(), watchVideoId(), informativeId(), displayImagesId(), listenAudioId(), informativeHtmlId())) {
            val = context.getString(R.string.task_info_title);
        } else if (isOneOf(op, sendAudioId())) {
            val = context.getString(R.string.task_recordandsend_title);
        } else if (isOneOf(op, introducePropertyValueId())) {
            val = context.getString(R.string.task_typeinfo_title);
        } else if ("userchoice".equals(op.getURI())) {
            val = context.getString(R.string.task_userchoice_title);
        } else {
            val = context.getString(R.string.task_unknown_title);
        }

        return val;
    }

}
