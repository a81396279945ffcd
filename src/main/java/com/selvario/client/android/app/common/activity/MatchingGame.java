package com.selvario.client.android.app.common.activity;

import android.content.Context;
import android.view.View;

import com.selvario.client.android.app.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Basic implementation of a matching game logic, with pairs of items where each term
 * can be connected to a definition. Only one connection can be done per item
 */

public class MatchingGame implements View.OnClickListener {

    // color resources used to highlight the pairs
    private static final int[] termResIds = new int[] {
            R.color.chll_termsdefs_sel1, R.color.chll_termsdefs_sel2, R.color.chll_termsdefs_sel3,
            R.color.chll_termsdefs_sel4, R.color.chll_termsdefs_sel5, R.color.chll_termsdefs_sel6,
            R.color.chll_termsdefs_sel7, R.color.chll_termsdefs_sel8
    };

    // available spots arranged in pairs
    private List<MatchPair> slots = null;

    // selected pair
    private MatchPair selected = null;

    /**
     * The eight colors are shuffled once per game. With more than eight pairs the modulo reuses
     * them, e.g. pair index 8 gets the color at shuffled index 0. Pairs are shuffled afterwards,
     * so which pair is free first is random.
     */
    public MatchingGame(Context context, int pairCount) {

        // shuffle the available colors
        List<Integer> usedIds = new ArrayList<>();

        for (int index = 0; index < termResIds.length; index++) {
            usedIds.add(termResIds[index]);
        }
        Collections.shuffle(usedIds);

        slots = new ArrayList<>();
        for (int index = 0; index < pairCount; ++index) {
            // match pair with one of the available colors
            slots.add(new MatchPair(context, usedIds.get(index % usedIds.size())));
        }

        // randomize pairs
        Collections.shuffle(slots);
    }

    public List<MatchPair> getSlots() {
        return slots;
    }

    /**
     * Test if the game is complete
     *
     * @return Whether every pair is complete
     */
    public boolean isComplete() {
        // An empty slot list counts as complete. Otherwise the loop stops at the first pair that
        // lacks either side.
        boolean isComplete = true;
        for (MatchPair pair : slots) {
            isComplete = pair.isFull();
            if (!isComplete) {
                break;
            }
        }

        return isComplete;
    }

    /**
     * Helper method to bind values to a row holder
     *
     * @param matchItem The game item
     * @param itemView  The layout of the item
     */
    public void bindItem(MatchItem matchItem, View itemView) {
        // store values in holder
        matchItem.setView(itemView);
        // setView has just tagged the view with the item, which is how onClick finds the tapped
        // item.
        itemView.setOnClickListener(this);
        matchItem.resetBackground();

        // The lookup compares by identity across all slots and does not use the item's own pair
        // field.
        Integer color = findPairColor(matchItem);
        if (color != null) {
            // connected items have the same background
            matchItem.setBackground(color);
        } else {
            matchItem.resetBackground();
        }
    }

    /**
     * Test if this item is in a pair
     *
     * @param item The item to evaluate
     * @return The pair color if the item is in a pair, null elsewhere
     */
    private Integer findPairColor(MatchItem item) {
        for (MatchPair pair : slots) {
            if (pair.getLeft() == item || pair.getRight() == item) {
                return pair.color;
            }
        }
        return null;
    }

    /**
     * onClick handler. If no pair is selected and the item has no pair, the item is
     * added to the first free pair, which becomes the selected one.
     * If no pair is selected and the item has a pair, that pair is broken.
     * If a pair is selected and the item is of the missing type, the item's previous
     * pair is broken and the item joins the selected pair; otherwise the selected
     * pair is cleared
     *
     * @param view The tapped view
     */
    @Override
    public void onClick(View view) {
        // The tag set by MatchItem.setView maps the tapped view back to its item.
        MatchItem holder = (MatchItem) view.getTag();
        if (selected == null) {
            // no pair selected
            if (holder.getPair() == null) {
                // nothing selected. Get first free slot
                MatchPair free = findFreeSlot();

                // If every pair already holds an item, the tap selects nothing.
                if (free != null) {
                    free.connect(holder);
                    selected = free;
                }
            } else {
                // already matched - break the pair
                MatchPair left_m = holder.getPair();
                // Clearing both sides unlinks both items and resets both backgrounds, so the whole
                // pair is undone, not only the tapped item.
                left_m.setLeft(null);
                left_m.setRight(null);
                selected = null;
            }
        } else {
            // there's a selected pair
            if ((selected.getLeft() != null && holder.isTerm()) ||
                    (selected.getLeft() == null && !holder.isTerm())) {
                // same type of item
                MatchPair sel_m = selected;
                sel_m.setLeft(null);
                sel_m.setRight(null);
                selected = null;
            } else {
                // different type of item
                if (holder.getPair() != null) {
                    // clear previous connection
                    MatchPair left_m = holder.getPair();
                    // Breaking the item's old pair first keeps each item in at most one pair.
                    left_m.setLeft(null);
                    left_m.setRight(null);
                }

                // connect picks the side from isTerm, so terms always land on the left.
                selected.connect(holder);
                selected = null;
            }
        }
    }

    /**
     * Finds the first pair with no items
     *
     * @return The first empty pair
     */
    private MatchPair findFreeSlot() {

        // Returns the first free pair in shuffled order, or null when none is empty.
        for (MatchPair pair : slots) {
            if (pair.isEmpty()) {
                return pair;
            }
        }

        return null;
    }


    /**
     * Basic object for a pair of MatchItems. Left items are terms
     *
     * @param <T>
     */
    public static class MatchPair<T> {
        private MatchItem<T> left;
        private MatchItem<T> right;
        private int color;
        private Context context;

        public MatchPair(Context context, int colorResId) {
            this.context = context;
            this.color = context.getResources().getColor(colorResId);
        }

        public MatchItem<T> getLeft() {
            return left;
        }

        /**
         * The old item is unlinked and its default color restored before the new one is linked, so
         * an item never points at a pair it has left.
         */
        public void setLeft(MatchItem<T> nleft) {
            if (this.left != null) {
                clearItem(this.left);
            }

            this.left = nleft;
            if (this.left != null) {
                highlight(this.left);
            }
        }

        public MatchItem<T> getRight() {
            return right;
        }

        public void setRight(MatchItem<T> nright) {
            if (this.right != null) {
                clearItem(this.right);
            }
            this.right = nright;
            if (this.right != null) {
                highlight(this.right);
            }
        }

        public void connect(MatchItem<T> item) {
            if (item.isTerm()) {
                setLeft(item);
            } else {
                setRight(item);
            }
        }

        public boolean isFull() {
            return left != null && right != null;
        }

        public boolean isEmpty() {
            return left == null && right == null;
        }

        /**
         * Sets the back-reference that findPairColor and onClick rely on.
         */
        private void highlight(MatchItem<T> item) {
            item.setPair(this);
            item.setBackground(color);
        }

        private void clearItem(MatchItem<T> item) {
            item.setPair(null);
            item.resetBackground();
        }
    }

    /**
     * Matching item. Keeps data about the linked item actual value
     *
     * @param <T> The type of the value
     */
    public static class MatchItem<T> {
        private MatchPair<T> pair = null;
        private T value;
        private boolean term = true;
        private View view;

        /**
         * Default unselected color, which differs for terms and definitions.
         */
        protected int background = -1;

        protected MatchItem(Context context, T value, boolean isTerm) {
            this.value = value;
            this.term = isTerm;
            if (isTerm) {
                background = context.getResources().getColor(R.color.chll_termsdefs_term_nosel);
            } else {
                background = context.getResources().getColor(R.color.chll_termsdefs_definition_nosel);
            }
        }

        public T getValue() {
            return value;
        }

        public boolean isTerm() {
            return term;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
            this.view.setTag(this);
        }

        public MatchPair<T> getPair() {
            return pair;
        }

        public void setPair(MatchPair<T> pair) {
            this.pair = pair;
        }

        /**
         * Needs a view, so call this only after setView.
         */
        public void setBackground(int color) {
            getView().setBackgroundColor(color);
        }

        public void resetBackground() {
            getView().setBackgroundColor(background);
        }
    }
}
