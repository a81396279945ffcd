/*
 * Runs an ordering challenge: the user drags the terms of the task's "terms" parameter into order.
 * onCreate validates that TermsAndDefinitions value, shuffles its terms and wraps each one in a
 * TermItem with its starting index. onCreateView shows a description and a drag-and-drop list
 * through TermAdapter, and renumbers the items after every drop. The action button reads the order
 * back from the adapter and sends it as a TermsAndDefinitionsAnswer under "terms_answer". A true
 * result finishes the challenge; any other result finishes with RESULT_FIRST_USER.
 */
package com.selvario.client.android.app.common.challenge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.app.common.activity.TaskNames;
import com.selvario.client.android.app.common.requests.SendResultTask;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.common.util.TaskUtils;
import com.selvario.client.android.app.common.util.TranslationExtensionsKt;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.Term;
import es.bellalia.citius.hmb.model.TermsAndDefinitions;
import es.bellalia.citius.hmb.model.TermsAndDefinitionsAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TermsOrderFragment extends BaseChallengeFragment {
  /**
   * Built in onCreate and handed to the adapter in onCreateView; it stays null if the parameter
   * check fails.
   */
  private List<TermItem> terms = null;

  /**
   * Kept so submitOrder can read the adapter's current, user-arranged order.
   */
  private DragListView orderList = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Task task = getTaskContext().getTask();

    // get terms and definitions from general terms param
    ParameterValue parameterTD = TaskUtils.findParameterValue(task, "terms");

    // verify param
    if(parameterTD == null || !(parameterTD.getNamedParameterValue() instanceof TermsAndDefinitions)) {
      onInvalidTask();
      return;
    }

    TermsAndDefinitions termsAndDefs = (TermsAndDefinitions) parameterTD.getNamedParameterValue();

    // prepare data
    terms = new ArrayList<TermItem>();

    // A null or empty list is rejected too, so the list has at least one term whenever it is
    // shown.
    if(termsAndDefs.getTerms() == null || termsAndDefs.getTerms().size() <= 0) {
      onInvalidTask();
      return;
    }

    // shuffle so the order is not the same held in configuration
    Collections.shuffle(termsAndDefs.getTerms());

    // set term and save initial position
    int termPos = 0;
    for(Term t : termsAndDefs.getTerms()) {
      // genURI runs before the adapter exists because the adapter's stable item ids come from
      // getURI().hashCode().
      t.genURI();
      // Positions start at 0; with three terms they are 0, 1 and 2, shown as "1" to "3".
      terms.add(new TermItem(t, termPos++));
    }

    // set title
    String taskName = TaskNames.getTaskName(getContext(), task, getTaskContext().getWorkflow());
    ChallengeActivity.Companion.getTaskState(this).setTitleText(taskName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.inflateLayout(inflater, R.layout.fragment_challenge_orderterms_main, container, false);

    Task task = getTaskContext().getTask();

    // fill description
    TextView descriptionLabel = (TextView) view.findViewById(R.id.activity_challenge_description);

    // use information param as priority, fallback to task description
    String description = null;
    ParameterValue infoParam = TaskUtils.findParameterValue(task, "information");
    // The information text is preferred only when it is a non-empty StringType. Otherwise a
    // non-empty translated description is used, and if neither exists the label is hidden.
    if(infoParam != null && infoParam.getNamedParameterValue() != null && infoParam.getNamedParameterValue() instanceof StringType && !StringUtils.isEmpty(((StringType)infoParam.getNamedParameterValue()).getStringValue())) {
      description = ((StringType)infoParam.getNamedParameterValue()).getStringValue();
    } else if(!StringUtils.isEmpty(TranslationExtensionsKt.getTranslatedDescription(task, getContext()))) {
      description = TranslationExtensionsKt.getTranslatedDescription(task, getContext());
    }

    if(StringUtils.isEmpty(description)) {
      descriptionLabel.setVisibility(View.GONE);
    } else {
      descriptionLabel.setText(description.trim());
      descriptionLabel.setVisibility(View.VISIBLE);
    }

    // create list view
    orderList = (DragListView) view.findViewById(R.id.activity_challenge_orderterms_list);
    orderList.setLayoutManager(new LinearLayoutManager(getContext()));
    // With dragOnLongPress false, dragging starts from the handle view
    // activity_challenge_orderterms_item_handler instead of a long press on the row.
    TermAdapter listAdapter = new TermAdapter(terms, R.layout.fragment_challenge_orderterms_item, R.id.activity_challenge_orderterms_item_handler, false);
    orderList.setAdapter(listAdapter, true);
    orderList.setCanDragHorizontally(false);
    orderList.setCustomDragItem(null);
    orderList.getRecyclerView().setVerticalScrollBarEnabled(true);
    final DragListView orderListViewRef = orderList;
    // TermDragItem copies the touched row's text into the floating view that follows the finger.
    orderListViewRef.setCustomDragItem(new TermDragItem(getContext(), R.layout.fragment_challenge_orderterms_item));
    orderListViewRef.setDragListListener(new DragListView.DragListListener() {
      @Override
      public void onItemDragStarted(int position) {
      }

      @Override
      public void onItemDragEnded(int fromPosition, int toPosition) {
        // reset position index
        List<TermItem> itemList = orderListViewRef.getAdapter().getItemList();
        // After each drop every item is renumbered 0..n-1 in list order. For example, dragging the
        // third of three items to the top gives it position 0 and moves the other two to 1 and 2.
        int cnt = 0;
        for(TermItem item : itemList) {
          item.setPosition(cnt++);
        }
      }

      @Override
      public void onItemDragging(int itemPosition, float x, float y) {}
    });

    // set action button behaviour
    view.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitOrder();
      }
    });

    TextView actionText = (TextView) view.findViewById(R.id.activity_challenge_action_button_text);
    actionText.setText(R.string.task_orderterms_action);

    return view;
  }

  /**
   * The live-preview and running-task guards match the info challenge: a toast, or a silent return
   * on repeated taps.
   */
  private void submitOrder() {
    if(isLivePreview()) {
      Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
      return;
    }
    if(hasRunningTasks()) {
      return;
    }

    // get order as it is in the list view
    List<TermItem> itemList = orderList.getAdapter().getItemList();

    // create answer for current order
    List<Term> termAnswer = new ArrayList<>();
    for(TermItem item : itemList) {
      termAnswer.add(item.getTerm());
    }

    // set answer
    TermsAndDefinitionsAnswer answer = new TermsAndDefinitionsAnswer();
    answer.setTerms(termAnswer);

    // send
    SendResultTask task = new SendResultTask(getContext(), TaskIds.newTaskId("sendordertermssanswer"), getTaskContext(), "terms_answer", answer);
    SelvarioApplication.get(getContext()).getApiServices().getTutorialProvider().getStepFor(getTaskContext().getWorkflow()).bindTask(task, getTaskContext().getTask());
    addTask(task);
    task.execute();
  }

  // process challenge result
  @Override
  protected void onTaskFinished(String resultId, Object resultObj) {
    if(resultObj != null && resultObj instanceof Boolean) {
      Boolean resultBool = (Boolean) resultObj;
      if(resultBool) {
        finishChallenge();
        return;
      }
    }
    // A false result, a null result or a non-Boolean result all end the screen with
    // RESULT_FIRST_USER instead of finishing the challenge.
    super.finishWithCode(Activity.RESULT_FIRST_USER);
  }

  /**
   * Pairs a term with its current zero-based row index, which the adapter displays one-based.
   */
  private static class TermItem {
    private Term term;
    private int position;

    public TermItem(Term term, int position) {
      this.term = term;
      this.position = position;
    }

    public Term getTerm() {
      return term;
    }

    public int getPosition() {
      return position;
    }

    public void setPosition(int position) {
      this.position = position;
    }
  }

  private static class TermDragItem extends DragItem {

    public TermDragItem(Context context, int layoutId) {
      super(context, layoutId);
    }

    @Override
    public void onBindDragView(View clickedView, View dragView) {
      CharSequence text = ((TextView) clickedView.findViewById(R.id.activity_challenge_orderterms_item_text)).getText();
      ((TextView) dragView.findViewById(R.id.activity_challenge_orderterms_item_text)).setText(text);
    }
  }

  /**
   * Binds TermItems to rows of layoutRes, with handleRes as the drag handle. Stable ids are
   * enabled so the list can keep track of rows while they move.
   */
  private static class TermAdapter extends DragItemAdapter<TermItem, TermAdapter.TermViewHolder> {

    private int layoutRes;
    private int handleRes;

    public TermAdapter(List<TermItem> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
      super(dragOnLongPress);
      layoutRes = layoutId;
      handleRes = grabHandleId;
      setHasStableIds(true);
      setItemList(list);
    }

    @Override
    public TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(layoutRes, parent, false);
      return new TermViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TermViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      TermItem item = mItemList.get(position);

      holder.termText.setText(item.getTerm().getTerm());
      // Displays the stored index plus one, so position 0 shows as "1".
      holder.positionText.setText("" + (item.getPosition() + 1));
    }

    @Override
    public long getItemId(int position) {
      // The int hash of the term URI is widened to long, which is why every term needs genURI
      // before it is shown.
      return mItemList.get(position).getTerm().getURI().hashCode();
    }

    public class TermViewHolder extends DragItemAdapter.ViewHolder {
      public TextView termText;
      public TextView positionText;

      public TermViewHolder(final View itemView) {
        // handleRes tells the drag library which child view of the row starts a drag.
        super(itemView, handleRes);

        termText = (TextView) itemView.findViewById(R.id.activity_challenge_orderterms_item_text);
        positionText = (TextView) itemView.findViewById(R.id.activity_challenge_orderterms_item_ord);
      }
    }
  }
}
