/*
 * Shows the progress and outcome of one request, matched by a key against the names of Item events
 * delivered on the EventBus main thread. Each accepted item becomes the current state, and
 * updateView renders it by kind: flagged (waiting), code (percent progress), value (success) or
 * error. A value item makes the fragment, after a delay, repost a ValueItemCopy and remove itself.
 * An error item waits for the button, whose click reposts an ErrorItemCopy after 300 ms before
 * removal. The key should be set before the fragment is created, because the sticky event
 * delivered on registration is filtered by it.
 */
package com.selvario.client.android.app.common.background;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activity.ConnectionErrors;
import com.selvario.client.android.app.common.model.NameHolder;
import com.selvario.client.android.app.common.model.task.CodeItem;
import com.selvario.client.android.app.common.model.task.ErrorItem;
import com.selvario.client.android.app.common.model.task.ErrorItemCopy;
import com.selvario.client.android.app.common.model.task.FlaggedItem;
import com.selvario.client.android.app.common.model.task.Item;
import com.selvario.client.android.app.common.model.task.ItemWrapper;
import com.selvario.client.android.app.common.model.task.ValueItem;
import com.selvario.client.android.app.common.model.task.ValueItemCopy;
import com.selvario.client.android.app.common.util.ViewAnimations;
import com.selvario.client.android.app.common.ui.CustomCropImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the progress and the result of a communication request.
 */
public class CommStateFragment extends Fragment implements View.OnClickListener {

    /**
     * Compared with each incoming item's name; items with any other name are ignored.
     */
    private String requestKey = "";
    private CommStateViews views = null;
    /**
     * Last accepted item, null until the first matching event; updateView does nothing while it is
     * null.
     */
    private ItemWrapper state = null;
    /**
     * Runs delayed actions on the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler();
    private int spare = 0;
    /**
     * Resource id of the application theme from the manifest, used by updateView to read the
     * full-screen transition attribute.
     */
    private int theme = 0;

    /**
     * Milliseconds before a success item is reposted and the fragment removed, when the item gives
     * no positive extra.
     */
    private int defaultDelay = 1000;

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    /**
     * Adopts the item's name as the key and handles it directly, as a bus delivery would be
     * handled, so it always passes the key check.
     */
    public void onCommStateEvent(FlaggedItem text) {
        this.requestKey = text.getName();
        onEvent(text);
    }

    /* Fragment methods */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comm_state, null);
        views = new CommStateViews();
        views.container = view.findViewById(R.id.frag_commstate_cnt);
        views.title = (TextView) view.findViewById(R.id.frag_commstate_title);
        views.image = (ImageSwitcher) view.findViewById(R.id.frag_commstate_image);
        views.message = (TextView) view.findViewById(R.id.frag_commstate_message);
        views.actionContainer = view.findViewById(R.id.frag_commstate_action);
        views.progressContainer = view.findViewById(R.id.frag_commstate_progress);
        views.progressBar = (ProgressBar) view.findViewById(R.id.frag_commstate_progress_bar);
        views.progressText = (TextView) view.findViewById(R.id.frag_commstate_progress_text);

        views.actionButton = (Button) view.findViewById(R.id.frag_commstate_actionbutton);
        // The fragment handles its single action button itself in onClick.
        views.actionButton.setOnClickListener(this);

        views.background =(CustomCropImageView) view.findViewById(R.id.frag_commstate_bg);

        Resources.Theme t = getActivity().getTheme();
        String myPackage = this.getContext().getPackageName();
        PackageInfo info = null;
        try {
            info = getActivity().getPackageManager().getPackageInfo(myPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The theme id is kept so updateView can resolve is_full_screen_transition from the
        // application theme rather than the activity theme.
        theme = info.applicationInfo.theme;

        // The switcher needs a factory to build its child image views before any image is set.
        views.image.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return getActivity().getLayoutInflater().inflate(R.layout.fragment_commstate_image, null);
            }
        });

        // Starts on the loading image; a flagged state later starts it if it is an animation.
        views.image.setImageResource(R.drawable.commstate_loading);

        // Registration in onCreate may already have delivered a sticky item while views were null,
        // so the stored state is rendered now.
        updateView();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sticky registration hands over any stored Item event at once, which onEvent then filters
        // by requestKey.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops further events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /* Eventbus events */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Item item) {

        if (!requestKey.equals(item.getName()))
            return;

        ItemWrapper wrapper = new ItemWrapper(item);

        // Copies are dropped; this fragment itself posts value and error copies.
        if (wrapper.isCopy())
            return;

        state = wrapper;

        updateView();

        // Success: after the item's extra in milliseconds, or defaultDelay when extra is zero or
        // negative, a copy is reposted and the fragment removed; extra 2500 waits 2.5 s, extra 0
        // waits 1 s.
        if (state.isValueItem()) {
            final ValueItem infoState = (ValueItem) state.getItem();
            postDelayedAction(new DelayedAction() {
                @Override
                public void execute() {
                    postSuccessEvent(infoState);
                    dismiss();
                }
            }, infoState.getExtra() > 0 ? infoState.getExtra() : defaultDelay);
        } else if (state.isSimple()) {
            // Items reported as simple close the fragment at once, with no delay and no event.
            dismiss();
        }

    }

    /* Own methods */

    private void updateView() {

        // Called from both onCreateView and onEvent; whichever runs first lacks the other's data
        // and returns here.
        if (views == null || state == null)
            return;

        Resources.Theme t = getActivity().getTheme();
        // Reads one boolean attribute from the application theme, false when the theme does not
        // define it; the array is recycled at the end.
        final TypedArray a = t.obtainStyledAttributes(theme, new int[]{
                R.attr.is_full_screen_transition
        });
        boolean fullscreen = a.getBoolean(0, false);
        // Set when a success image goes full screen, so all overlay views are faded out
        // afterwards.
        boolean continued = false;

        if (state.isFlagged()) {
            // A flagged item shows the overlay with its description as title and tag as message;
            // isRequired shows the action area and isCancelable shows the progress bar reset to 0.
            views.container.setVisibility(View.VISIBLE);
            FlaggedItem flaggedState = (FlaggedItem) state.getItem();
            views.title.setText(flaggedState.getDescription());
            views.message.setText(flaggedState.getTag());

            if (flaggedState.isRequired()) {
                views.actionContainer.setVisibility(View.VISIBLE);
            } else {
                views.actionContainer.setVisibility(View.GONE);
            }

            if (flaggedState.isCancelable()) {
                views.progressContainer.setVisibility(View.VISIBLE);
                views.progressBar.setProgress(0);
            } else {
                views.progressContainer.setVisibility(View.GONE);
            }

            // If the current switcher image holds an AnimationDrawable, such as the loading image,
            // it is started here.
            View v = views.image.getCurrentView();
            if (v instanceof ImageView) {
                Drawable drawable = ((ImageView) v).getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }

        } else if (state.isCodeItem()) {
            CodeItem codeState = (CodeItem) state.getItem();
            // The code is shown as a percentage: code 42 sets the bar to 42 and the text to "42%".
            views.progressBar.setProgress(codeState.getCode());
            views.progressText.setText(codeState.getCode() + "%");

        } else if (state.isValueItem()) {
            ValueItem infoState = (ValueItem) state.getItem();

            // A positive code is used as a drawable resource id; in a full-screen theme any image
            // other than the tick goes to the background with a fade-in, otherwise it replaces the
            // switcher image. Zero or negative falls back to the sent image.
            if (infoState.getCode() > 0) {
                if (fullscreen && infoState.getCode() != R.mipmap.imgsel_tick) {
                    views.background.setImageResource(infoState.getCode());
                    ViewAnimations.fadeIn(getActivity(), views.background);
                    continued = true;
                } else {
                    views.image.setImageResource(infoState.getCode());
                }
            } else {
                views.image.setImageResource(R.mipmap.commstate_sent);
            }
            if (infoState.getTag() != null)
                views.message.setText(infoState.getTag());
            // INVISIBLE keeps the action area's space, so the layout does not shift.
            ViewAnimations.fadeOutAndSetVisibility(getContext(), views.actionContainer, View.INVISIBLE);


        } else if (state.isErrorItem()) {
            ErrorItem errorState = (ErrorItem) state.getItem();
            views.progressContainer.setVisibility(View.GONE);
            views.image.setImageResource(R.mipmap.commstate_error);
            if (errorState.getDetail() != null)
                views.title.setText(errorState.getDetail());
            else
                views.title.setText(R.string.commstate_error);
            // Message priority: a connection error maps to the no-connection string, else the
            // cause's own message, else the detail, which may be null.
            String errorMessage = null;
            if (errorState.getCause() != null && ConnectionErrors.isConnectionError(errorState.getCause())) {
                errorMessage = getResources().getString(R.string.error_noconnection);
            } else if (errorState.getCause() != null && errorState.getCause().getMessage() != null) {
                errorMessage = errorState.getCause().getMessage();
            } else {
                errorMessage = errorState.getDetail();
            }
            views.message.setText(errorMessage);

            // The button is labelled Close; its click is handled in onClick.
            views.actionContainer.setVisibility(View.VISIBLE);
            views.actionButton.setText(R.string.commstate_close);
        }

        // The full-screen image takes over, so the title, message, progress, action views and the
        // container all fade out to GONE.
        if (continued) {
            ViewAnimations.fadeOutAndSetVisibility(getActivity(), views.title, View.GONE);
            ViewAnimations.fadeOutAndSetVisibility(getActivity(), views.message, View.GONE);
            ViewAnimations.fadeOutAndSetVisibility(getActivity(), views.progressContainer, View.GONE);
            ViewAnimations.fadeOutAndSetVisibility(getActivity(), views.actionContainer, View.GONE);
            ViewAnimations.fadeOutAndSetVisibility(getActivity(), views.container, View.GONE);
        }

        // A TypedArray must be recycled after use.
        a.recycle();
    }

    /**
     * Wraps the action in a Runnable and posts it to the fragment's handler after delay
     * milliseconds.
     */
    private void postDelayedAction(final DelayedAction delayedAction, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayedAction.execute();
            }
        }, delay);
    }

    interface DelayedAction {
        void execute();
    }


    private void dismiss() {

        // Delayed actions may fire after the fragment was removed or detached; without this check
        // getActivity could return null.
        if (!isAdded())
            return;

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Removal fades out; the commit is carried out asynchronously.
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.remove(this);
        transaction.commit();
    }

    private void postErrorEvent(ErrorItem sourceState) {
        // Other subscribers receive the outcome as an ErrorItemCopy rather than the original item.
        EventBus.getDefault().post(ErrorItemCopy.copy(sourceState));
    }

    private void postSuccessEvent(ValueItem state) {
        EventBus.getDefault().post(ValueItemCopy.copy(state));
    }

    @Override
    public void onClick(View view) {
        // On an error the button reposts the error as a copy after 300 ms, then removes the
        // fragment; in any other state the click posts a NameHolder carrying the request key.
        if (state.isErrorItem()) {
            final ErrorItem errorItem = (ErrorItem) state.getItem();

            postDelayedAction(new DelayedAction() {
                @Override
                public void execute() {
                    postErrorEvent(errorItem);
                    dismiss();
                }
            }, 300);

        } else {

            EventBus.getDefault().post(new NameHolder(requestKey));

        }
    }

    /**
     * Holds the views looked up in onCreateView; the views field stays null until then.
     */
    public static class CommStateViews {
        public View container = null;
        public CustomCropImageView background = null;
        public TextView title = null;
        public ImageSwitcher image = null;
        public TextView message = null;
        public View actionContainer = null;
        public Button actionButton = null;
        public View progressContainer = null;
        public ProgressBar progressBar = null;
        public TextView progressText = null;
    }

}
