/*
 * Asks the user to type the value of one profile property that the task names in its
 * "property_name" and "property_type" parameters, then sends that value. onCreate sets the title,
 * reads the description and both parameters, and marks the task invalid when either is missing or
 * not a StringType. onCreateView turns the property name into a localized label, picks a keyboard
 * type from the property type, and wires the button through handleAction to submitValue.
 * submitValue checks the text against the type before sending it, and onTaskFinished closes the
 * challenge on a true result.
 */
package com.selvario.client.android.app.common.challenge;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;

import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.serialization.PropertyValueConverter;

public final class TypeInfoFragment extends BaseChallengeFragment {

    /**
     * Assigned in onCreateView and read by submitValue, so the view must exist before the button
     * can submit.
     */
    private EditText inputField;

    private String propertyName;

    private String propertyType;

    private String description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();
        Context ctx = this.getContext();

        String taskName = TaskNames.getTaskName(ctx, task, getTaskContext().getWorkflow());
        ChallengeActivity.getTaskState(this).setTitleText(taskName);

        description = TranslationExtensionsKt.getTranslatedDescription(task, ctx);

        // Get the important parameters
        Sort propertyNameSort = TranslationExtensionsKt.getParameterSort(task, "property_name");
        // A value of any other sort is treated as absent, so it leads to onInvalidTask below.
        if (!(propertyNameSort instanceof StringType)) {
            propertyNameSort = null;
        }
        propertyName = propertyNameSort != null ? ((StringType) propertyNameSort).getStringValue() : null;

        Sort propertyTypeSort = TranslationExtensionsKt.getParameterSort(task, "property_type");
        if (!(propertyTypeSort instanceof StringType)) {
            propertyTypeSort = null;
        }
        propertyType = propertyTypeSort != null ? ((StringType) propertyTypeSort).getStringValue() : null;

        if (propertyName == null || propertyType == null) {
            onInvalidTask();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateLayout(inflater, R.layout.fragment_challenge_typeinfo_main, container, false);

        TextView nameTV = (TextView)v.findViewById(R.id.activity_challenge_typeinfo_text);
        // A name outside the listed cases leaves both the text and the hint empty.
        String property = "";
        if (propertyName != null) {
            switch (propertyName) {
                case "complete_name":
                    property = getContext().getString(R.string.task_typeinfo_item_completename);
                    break;
                case "age":
                    property = getContext().getString(R.string.task_typeinfo_item_age);
                    break;
                case "gender":
                    property = getContext().getString(R.string.task_typeinfo_item_gender);
                    break;
                case "main_locality":
                    property = getContext().getString(R.string.task_typeinfo_item_main_locality);
                    break;
                case "phone_number":
                    property = getContext().getString(R.string.task_typeinfo_item_phonenumber);
                    break;
                case "email":
                    property = getContext().getString(R.string.task_typeinfo_item_email);
                    break;
                case "sons_number":
                    property = getContext().getString(R.string.task_typeinfo_item_nofchildren);
                    break;
                case "postal_code":
                    property = getContext().getString(R.string.task_typeinfo_item_postal_code);
                    break;
            }
        }
        nameTV.setText(property);
        nameTV.setHint(property);

        // Set the correct input type
        inputField = (EditText)v.findViewById(R.id.activity_challenge_typeinfo_input);
        // The phone-number case has to be tested before the general StringType case, which would
        // otherwise give it a text keyboard; any other type keeps the layout's input type.
        if ("StringType".equals(propertyType) && "phone_number".equals(propertyName)) {
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("StringType".equals(propertyType)) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else if ("IntegerType".equals(propertyType)) {
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Set the description
        if (StringUtils.isNotEmpty(description)) {
            TextView descriptionTV = (TextView)v.findViewById(R.id.activity_challenge_description);
            if (descriptionTV != null) {
                descriptionTV.setText(description);
            }
        }

        v.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TypeInfoFragment.handleAction(TypeInfoFragment.this);
            }
        });
        ((TextView)v.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_typeinfo_button);

        return v;
    }

    private final void submitValue() {
        String finalValue = inputField.getText().toString();

        try {
            // Check that the value has the expected format; the value is sent as text
            if (propertyType != null) {
                // For IntegerType, Integer.parseInt throws on input such as "4.2", "12a" or an
                // empty field, and the catch below shows the format error; "42" passes, and the
                // parsed number is then dropped.
                switch (propertyType) {
                    case "IntegerType":
                        PropertyValueConverter.nativeToSort(Integer.parseInt(finalValue));
                        break;
                    case "StringType":
                        PropertyValueConverter.nativeToSort(finalValue);
                        break;
                    // Any type other than the two handled ones is rejected with the same format
                    // error.
                    default:
                        throw new Exception("Invalid format");
                }

                // The value sent is built from the raw string, whatever the property type.
                Sort propertyValue = PropertyValueConverter.nativeToSort(finalValue);
                final SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendpropertyvalt01"), getTaskContext(), "property_value", propertyValue);
                addTask(task);
                task.execute();
            } else {
                throw new Exception("Invalid format");
            }
        } catch (Exception ex) {
            // Any exception, whether from the format check or from creating and starting the task,
            // shows the same invalid-format toast.
            Toast.makeText(getContext(),R.string.task_typeinfo_error_invalid_format, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onTaskFinished(String taskId, Object result) {
        // A result that is not true leaves the fragment open, so the user can correct the value
        // and send it again.
        if (result != null && result instanceof Boolean && (Boolean) result) {
            finishChallenge();
        }
    }

    /**
     * Static entry point used by the button listener; it only forwards to the private submitValue.
     */
    public static final void handleAction(TypeInfoFragment fragment) {
        fragment.submitValue();
    }
}
