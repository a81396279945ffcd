/*
 * Ends a challenge on the transition screen. handleGameList scans the refreshed game list for the
 * entry whose execution id and case id equal the current task context's title and subtitle, and
 * turns that entry into a deferred next action. When the result carries badges or non-negative
 * points, showResult reveals them on timers, badges first and then points, and runs that action
 * afterwards. Otherwise the action runs once the screen has been visible for at least 500 ms, or
 * the activity finishes when there is no action. showPoints and showBadges fill the transition
 * views inherited from the superclass and switch its visible state.
 */
package com.selvario.client.android.app.eboca.activity;

import android.view.View;
import android.widget.TextView;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.ChallengeTransitionActivity;
import com.selvario.client.android.app.common.config.AppConfig;
import com.selvario.client.android.app.common.config.tutorial.TutorialStep;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.ItemBase;
import com.selvario.client.android.app.common.model2.SegmentationItem;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.requests.PageData;
import com.selvario.client.android.app.common.requests.ProfileLoader;
import com.selvario.client.android.app.common.ui.CustomCropImageView;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.util.AppUtils;
import com.selvario.client.android.app.common.util.ViewAnimations;
import com.selvario.client.android.app.eboca.R;
import com.selvario.platform.model.TaskQuestFeedback;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class EbocaChallengeTransitionActivity extends ChallengeTransitionActivity {
   private TextView acceptButton;

   /**
    * Static helper used by the deferred actions in handleGameList; it hands the case descriptor to
    * finishOnCase on the given activity.
    */
   public static final void openCase(EbocaChallengeTransitionActivity activity, CaseTaskListWithDescriptor descriptor) {
      activity.finishOnCase(descriptor);
   }

   /**
    * Counterpart of openCase for selected entries: it passes the entry's workflow to showFinish.
    */
   public static final void openWorkflow(EbocaChallengeTransitionActivity activity, WorkflowDescriptor workflow) {
      activity.showFinish(workflow);
   }

   /**
    * The default style is step 1 of the configured tutorial provider. Each Intrinsics check throws
    * IllegalStateException when the application, its config or that step is null, so a missing
    * step fails here rather than later.
    */
   @Override
   protected TutorialStep createDefaultStyle() {
      SelvarioApplication application = SelvarioApplication.get(this);
      Intrinsics.checkExpressionValueIsNotNull(application, "SelvarioApplication.get(this)");
      AppConfig config = application.getApiServices();
      Intrinsics.checkExpressionValueIsNotNull(config, "SelvarioApplication.get(this).flexConfig");
      TutorialStep style = config.getTutorialProvider().getStep(1);
      Intrinsics.checkExpressionValueIsNotNull(style, "SelvarioClientApplicatio\u2026styleSelector.getStyle(1)");
      return style;
   }

   /**
    * Builds the superclass's next action for this case task and runs it at once; handleGameList
    * calls this from inside a deferred action.
    */
   @Override
   protected void showNext(CaseTaskItem caseTaskDescriptor) {
      this.createNextAction(caseTaskDescriptor).invoke();
   }

   @Override
   protected void handleGameList(PageData result) {
      Intrinsics.checkParameterIsNotNull(result, "result");
      List<ItemBase> items = result.getGames();
      // Holds the action chosen by the loop. The delayed runnable below captures this holder, so
      // it reads the value at run time. The holder stays null when no entry yields an action.
      final Ref.ObjectRef<Function0<Unit>> gameListItem = new Ref.ObjectRef<>();
      gameListItem.element = null;
      // A null game list throws a Kotlin NullPointerException instead of being treated as empty.
      if (items == null) {
         Intrinsics.throwNpe();
      }

      Iterator<ItemBase> iterator = items.iterator();

      while (iterator.hasNext()) {
         final ItemBase next = iterator.next();
         boolean isCaseTask = next instanceof CaseTaskItem;
         // Items that are neither case tasks nor segmentations get empty ids, so they can match
         // only a context whose title and subtitle are both empty.
         String executionId;
         if (isCaseTask) {
            CaseTaskListWithDescriptor caseTask = ((CaseTaskItem) next).getCaseTaskList();
            Intrinsics.checkExpressionValueIsNotNull(caseTask, "item.data");
            executionId = caseTask.getExecutionId();
         } else if (next instanceof SegmentationItem) {
            executionId = ((SegmentationItem) next).getEntry().executionId;
         } else {
            executionId = "";
         }

         String caseId;
         if (isCaseTask) {
            CaseTaskListWithDescriptor caseTask = ((CaseTaskItem) next).getCaseTaskList();
            Intrinsics.checkExpressionValueIsNotNull(caseTask, "item.data");
            caseId = caseTask.getCaseId();
         } else if (next instanceof SegmentationItem) {
            caseId = ((SegmentationItem) next).getEntry().caseId;
         } else {
            caseId = "";
         }

         // The task context must be set whenever the list has items. It is checked again for each
         // item, and an empty list never reads it.
         TaskItem taskContext = this.getTaskContext();
         if (taskContext == null) {
            Intrinsics.throwNpe();
         }

         // An entry matches when its execution id equals the context title and its case id equals
         // the context subtitle. A later match overwrites an earlier one, so the last matching
         // entry that yields an action decides what happens next.
         if (Intrinsics.areEqual(taskContext.getTitle(), executionId)) {
            TaskItem currentContext = this.getTaskContext();
            if (currentContext == null) {
               Intrinsics.throwNpe();
            }

            if (Intrinsics.areEqual(currentContext.getSubtitle(), caseId)) {
               // A selected entry opens its workflow. An unselected case task with tasks left, for
               // example a list of 3, goes to showNext. With a null or empty task list it finishes
               // on the case itself. Unselected segmentation or other entries set nothing.
               if (next.isSelected()) {
                  gameListItem.element = () -> {
                     openWorkflow(this, next.getWorkflow());
                     return Unit.INSTANCE;
                  };
               } else if (!next.isSelected() && isCaseTask) {
                  CaseTaskListWithDescriptor caseTask = ((CaseTaskItem) next).getCaseTaskList();
                  Intrinsics.checkExpressionValueIsNotNull(caseTask, "item.data");
                  List<Task> taskList = caseTask.getTaskList();
                  if (taskList != null && taskList.size() > 0) {
                     gameListItem.element = () -> {
                        this.showNext((CaseTaskItem) next);
                        return Unit.INSTANCE;
                     };
                  } else {
                     gameListItem.element = () -> {
                        CaseTaskListWithDescriptor data = ((CaseTaskItem) next).getCaseTaskList();
                        Intrinsics.checkExpressionValueIsNotNull(data, "item.data");
                        openCase(this, data);
                        return Unit.INSTANCE;
                     };
                  }
               }
            }
         }
      }

      // Leaving this block shows the rewards (badges or points) before moving on
      rewards: {
         // Any non-empty badge list, or points of zero or more, jumps to the showResult path
         // below. Null values count as no reward.
         if (result.getBadges() != null) {
            List<ProfileLoader.BadgeItem> badges = result.getBadges();
            if (badges == null) {
               Intrinsics.throwNpe();
            }

            if (!badges.isEmpty()) {
               break rewards;
            }
         }

         if (result.getPoints() != null) {
            Integer points = result.getPoints();
            if (points == null) {
               Intrinsics.throwNpe();
            }

            if (points.intValue() >= 0) {
               break rewards;
            }
         }

         // With no rewards, run the chosen action, but wait out the rest of the 500 ms minimum.
         // For example, 120 ms after the start time the action is posted 380 ms later; after 600
         // ms it runs at once.
         if (gameListItem.element != null) {
            // Keep the transition screen visible for a minimum time
            long elapsed = System.currentTimeMillis() - this.getStartTime();
            long minDuration = 500;
            if (elapsed < minDuration) {
               AppUtils.runDelayed(minDuration - elapsed, () -> {
                  Function0<Unit> delayed = gameListItem.element;
                  if (delayed != null) {
                     delayed.invoke();
                  }
                  return Unit.INSTANCE;
               });
               return;
            }

            Function0<Unit> action = gameListItem.element;
            if (action != null) {
               action.invoke();
            }
            return;
         }

         // With neither rewards nor an action, close the transition screen.
         this.finish();
         return;
      }

      // This is reached only through break rewards, so at least one reward is present; the loop's
      // action, if any, runs after the rewards are displayed.
      List<ProfileLoader.BadgeItem> badges = result.getBadges();
      Integer points = result.getPoints();
      List<TaskQuestFeedback> feedback = result.getTaskQuestFeedbacks();
      Function0<Unit> onNext = gameListItem.element;
      if (onNext == null) {
         // no game of the list goes on from this task: back to the games list once the rewards are shown
         onNext = () -> {
            this.finish();
            return Unit.INSTANCE;
         };
      }

      this.showResult(badges, points, feedback, onNext);
   }

   /**
    * Timers are counted from this call, not chained. With both kinds, badges show now, points at 2
    * s and onNext at 5 s. With one kind, it shows at once and onNext runs at 2 s. With neither,
    * onNext runs immediately. Zero points count as points, so 0 points with no badges still shows
    * the points screen for 2 s.
    */
   @Override
   protected void showResult(List<? extends ProfileLoader.BadgeItem> badges, Integer points, List<? extends TaskQuestFeedback> quest, Function0<Unit> onNext) {
      this.acceptButton = (TextView) this.findViewById(R.id.accept_btn);
      boolean hasPoints = points != null && points.intValue() >= 0;
      boolean hasBadges = badges != null && !badges.isEmpty();

      if (hasPoints && hasBadges) {
         this.showBadges(badges);
         AppUtils.runDelayed(2000L, () -> {
            this.showPoints(points);
            return Unit.INSTANCE;
         });
         AppUtils.runDelayed(5000L, () -> {
            if (onNext != null) {
               onNext.invoke();
            }
            return Unit.INSTANCE;
         });
      } else if (hasPoints && !hasBadges) {
         this.showPoints(points);
         AppUtils.runDelayed(2000L, () -> {
            if (onNext != null) {
               onNext.invoke();
            }
            return Unit.INSTANCE;
         });
      } else if (!hasPoints && hasBadges) {
         this.showBadges(badges);
         AppUtils.runDelayed(2000L, () -> {
            if (onNext != null) {
               onNext.invoke();
            }
            return Unit.INSTANCE;
         });
      } else if (!hasPoints && !hasBadges && onNext != null) {
         onNext.invoke();
      }
   }

   /**
    * Animates the counter from 0 to the earned value over half the style delay; the 2000 ms
    * default gives 1000 ms. It also picks the background: 0 points hides the plus sign and shows
    * the not-ok image, and any other value, including null, shows the plus sign and the ok image.
    */
   public final void showPoints(Integer points) {
      CustomCropImageView bg = (CustomCropImageView) this.findViewById(R.id.act_challenge_transition_points_bg);
      if (points != null) {
         int value = points.intValue();
         if (this.getPoints() != null) {
            Integer current = this.getPoints();
            if (current == null) {
               Intrinsics.throwNpe();
            }

            // The earned points are added only when a stored total already exists. For example, a
            // stored 40 plus 15 earned stores 55; a null total stays null.
            this.setPoints(Integer.valueOf(current.intValue() + value));
         }

         TutorialStep style = this.getStyle();
         long delay = style != null ? style.getDelayMillis() : 2000L;
         TransitionViews views = this.getViews();
         if (views != null) {
            TextView counter = views.getPointsText();
            if (counter != null) {
               ViewAnimations.animateTextCounter(0, value, counter, delay / 2);
            }
         }
      }

      TextView plus = (TextView) this.findViewById(R.id.act_challenge_transition_points_plus);
      int image;
      if (points != null && points.intValue() == 0) {
         Intrinsics.checkExpressionValueIsNotNull(plus, "t1");
         plus.setVisibility(View.GONE);
         image = R.mipmap.challenge_not_ok;
      } else {
         Intrinsics.checkExpressionValueIsNotNull(plus, "t1");
         plus.setVisibility(View.VISIBLE);
         image = R.mipmap.challenge_ok;
      }

      // Only non-negative points switch the state. Null points still set the background image
      // below.
      if (points != null && points.intValue() >= 0) {
         this.showState(TransitionState.POINTS);
      }

      bg.setImageResource(image);
   }

   /**
    * Shows only the first badge of the list, on the badge background. Callers pass a non-empty
    * list, since get(0) throws on an empty one. A null list changes nothing.
    */
   public final void showBadges(List<? extends ProfileLoader.BadgeItem> badges) {
      if (badges != null) {
         ((CustomCropImageView) this.findViewById(R.id.act_challenge_transition_points_bg)).setImageResource(R.mipmap.badge_bg);
         ProfileLoader.BadgeItem badge = badges.get(0);
         TransitionViews views = this.getViews();
         if (views == null) {
            Intrinsics.throwNpe();
         }

         // The title, image and description are filled only when the matching view exists in the
         // inherited view holder.
         if (views.getBadgeTitleText() != null) {
            views = this.getViews();
            if (views == null) {
               Intrinsics.throwNpe();
            }

            TextView title = views.getBadgeTitleText();
            if (title == null) {
               Intrinsics.throwNpe();
            }

            title.setText(badge.getTitle());
         }

         views = this.getViews();
         if (views == null) {
            Intrinsics.throwNpe();
         }

         if (views.getBadgeImage() != null) {
            DynamicLoadingImageView image;
            // Demo mode uses the launcher icon instead of loading the badge URL.
            if (this.isDemo()) {
               views = this.getViews();
               if (views == null) {
                  Intrinsics.throwNpe();
               }

               image = views.getBadgeImage();
               if (image == null) {
                  Intrinsics.throwNpe();
               }

               image.setImageResource(R.mipmap.ic_launcher);
            } else {
               views = this.getViews();
               if (views == null) {
                  Intrinsics.throwNpe();
               }

               image = views.getBadgeImage();
               if (image == null) {
                  Intrinsics.throwNpe();
               }

               image.setImageURL(badge.getImageUrl());
            }
         }

         views = this.getViews();
         if (views == null) {
            Intrinsics.throwNpe();
         }

         if (views.getBadgeDescriptionText() != null) {
            views = this.getViews();
            if (views == null) {
               Intrinsics.throwNpe();
            }

            TextView description = views.getBadgeDescriptionText();
            if (description == null) {
               Intrinsics.throwNpe();
            }

            description.setText(badge.getDescription());
         }

         // bindView is skipped without a style, but onBadgeShown below requires a non-null style
         // and throws through Intrinsics.throwNpe otherwise.
         if (this.getStyle() != null) {
            TutorialStep style = this.getStyle();
            if (style == null) {
               Intrinsics.throwNpe();
            }

            views = this.getViews();
            if (views == null) {
               Intrinsics.throwNpe();
            }

            style.bindView(badge, views.getBadgeContainer());
         }

         TutorialStep style = this.getStyle();
         if (style == null) {
            Intrinsics.throwNpe();
         }

         style.onBadgeShown(this);
         // The badge state is shown only after the badge views are filled.
         this.showState(TransitionState.BADGES);
         DynamicLoadingImageView badgeImage = (DynamicLoadingImageView) this.findViewById(R.id.act_challenge_transition_badge_img);
         badgeImage.setImageURL(badge.getImageUrl());
      }
   }

   /**
    * Layout resource returned to the superclass for this screen.
    */
   @Override
   protected int getLayoutId() {
      return R.layout.activity_challenge_transition_main;
   }
}
