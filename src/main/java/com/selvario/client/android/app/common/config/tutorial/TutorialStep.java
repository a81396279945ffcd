/*
 * Base for one tutorial step, built with a position and a Context. Subclasses hook into an
 * activity through attachTo, refresh and detachFrom, and style or bind what the step touches:
 * multi-select question items, challenge views, badges and tasks, plus background, title and
 * description styles. The concrete methods give defaults that a subclass may override.
 */
package com.selvario.client.android.app.common.config.tutorial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selvario.client.android.app.common.model2.RangeOrValue;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.requests.ProfileLoader;
import com.selvario.client.android.app.common.task.TwoStageTask;

import es.bellalia.citius.hmb.model.Task;

public abstract class TutorialStep {

  private Context context;
  private int position;

  public TutorialStep(final int pos, final Context context) {
    this.position = pos;
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  public abstract void attachTo(Activity activity);

  public abstract void refresh(Activity activity);

  public abstract void detachFrom(Activity activity);

  public abstract void applyStyleToMultiSelectQuestionItem(View view);

  public abstract void applyStyleToChallengeView(View view);

  public abstract void bindView(ProfileLoader.BadgeItem badge, View v);

  public abstract RangeOrValue getBackgroundStyle(Context context);

  public abstract RangeOrValue getTitleStyle(Context context);

  public abstract RangeOrValue getDescriptionStyle(Context context);

  /**
   * Default null means no image for any task item.
   */
  public Integer getImageResource(TaskItem ti){
    return null;
  }

  /**
   * Delay in milliseconds
   */
  public long getDelayMillis() {
    // Two seconds unless a subclass overrides it.
    return 2000;
  }

  /**
   * Called once a won badge has been shown
   */
  public void onBadgeShown(Context context) {
  }

  public abstract void bindTask(TwoStageTask task, Task hmbTask);

}
