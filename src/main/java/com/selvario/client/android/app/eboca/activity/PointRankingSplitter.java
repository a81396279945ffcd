package com.selvario.client.android.app.eboca.activity;

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

/**
 * Splits an ordered ranking into a leading block and the rest by walking the items once to pair
 * each with its index and its position step from the previous item, then cutting at the first step
 * above 1 or at the limit, whichever comes first. Both results are new lists that keep the input
 * order.
 */
public final class PointRankingSplitter {

    /**
     * Splits the ranking into a leading part of at most {@code limit} items, cut before the first
     * item whose position is more than one above the previous one, and the remaining items.
     */
    public static final Pair<List<PointRankingItem>, List<PointRankingItem>> splitPointRanking(List<? extends PointRankingItem> list, int limit) {
        // Each item is paired with its index in the input, so the cut point can later be read from
        // the first jump.
        final List<Pair<PointRankingItem, Integer>> indexed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        int index = 0;
        for (PointRankingItem item : list) {
            indexed.add(new Pair<PointRankingItem, Integer>(item, index));
            index++;
        }
        final List<Triple<PointRankingItem, Integer, Integer>> steps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indexed, 10));
        // The previous position starts at 0, so a first item at position 1 has a step of 1, while
        // one at position 2 already counts as a jump at index 0.
        int position = 0;
        for (Pair<PointRankingItem, Integer> entry : indexed) {
            int previousPosition = position;
            position = entry.getFirst().getPosition();
            steps.add(new Triple<PointRankingItem, Integer, Integer>(entry.getFirst(), entry.getSecond(), entry.getFirst().getPosition() - previousPosition));
        }
        Iterator<Triple<PointRankingItem, Integer, Integer>> iterator = steps.iterator();
        Triple<PointRankingItem, Integer, Integer> firstJump;
        while (true) {
            if (!iterator.hasNext()) {
                firstJump = null;
                break;
            }
            Triple<PointRankingItem, Integer, Integer> candidate = iterator.next();
            // Steps of 0 (ties) or 1 continue the block; for positions 1, 1, 3 the steps are 1, 0,
            // 2, so the jump is at index 2.
            if (candidate.getThird() > 1) {
                firstJump = candidate;
                break;
            }
        }
        Integer jumpIndex = firstJump != null ? firstJump.getSecond() : null;
        if (jumpIndex != null) {
            // Example: positions 1, 2, 3, 5, 6 with limit 3 give steps 1, 1, 1, 2, 1, a jump at
            // index 3 and a cut of min(3, 3, 5) = 3, so the leading part is 1, 2, 3 and the rest
            // is 5, 6.
            int cut = Math.min(Math.min(jumpIndex, limit), steps.size());
            // subList returns views of steps, so the items are copied into fresh lists before they
            // are returned.
            List<Triple<PointRankingItem, Integer, Integer>> leading = steps.subList(0, cut);
            List<PointRankingItem> firstItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(leading, 10));
            for (Triple<PointRankingItem, Integer, Integer> step : leading) {
                firstItems.add(step.getFirst());
            }
            List<Triple<PointRankingItem, Integer, Integer>> trailing = steps.subList(cut, steps.size());
            List<PointRankingItem> restItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trailing, 10));
            for (Triple<PointRankingItem, Integer, Integer> step : trailing) {
                restItems.add(step.getFirst());
            }
            return TuplesKt.to(firstItems, restItems);
        }
        // Without a jump only the limit cuts; for five consecutive positions and limit 3 the split
        // is three and two, an empty input gives two empty lists, and a negative limit makes
        // subList throw.
        int cut = Math.min(limit, steps.size());
        List<Triple<PointRankingItem, Integer, Integer>> leading = steps.subList(0, cut);
        List<PointRankingItem> firstItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(leading, 10));
        for (Triple<PointRankingItem, Integer, Integer> step : leading) {
            firstItems.add(step.getFirst());
        }
        List<Triple<PointRankingItem, Integer, Integer>> trailing = steps.subList(cut, steps.size());
        List<PointRankingItem> restItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trailing, 10));
        for (Triple<PointRankingItem, Integer, Integer> step : trailing) {
            restItems.add(step.getFirst());
        }
        return TuplesKt.to(firstItems, restItems);
    }
}
