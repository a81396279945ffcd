package com.selvario.client.android.app.eboca.activity;

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public final class PointRankingSplitterKt {

    /**
     * Splits the ranking into a leading part of at most {@code limit} items, cut before the first
     * item whose position is more than one above the previous one, and the remaining items.
     */
    public static final Pair<List<PointRankingItem>, List<PointRankingItem>> splitPointRanking(List<? extends PointRankingItem> list, int limit) {
        final Collection<Pair<PointRankingItem, Integer>> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        int index = 0;
        for (PointRankingItem item : list) {
            arrayList.add(new Pair<PointRankingItem, Integer>(item, index));
            index++;
        }
        List<Pair<PointRankingItem, Integer>> iterable = (List<Pair<PointRankingItem, Integer>>) arrayList;
        final Collection<Triple<PointRankingItem, Integer, Integer>> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int position = 0;
        for (Pair<PointRankingItem, Integer> c : iterable) {
            int position2 = position;
            position = c.getFirst().getPosition();
            arrayList2.add(new Triple<PointRankingItem, Integer, Integer>(c.getFirst(), c.getSecond(), c.getFirst().getPosition() - position2));
        }
        List<Triple<PointRankingItem, Integer, Integer>> list2 = (List<Triple<PointRankingItem, Integer, Integer>>) arrayList2;
        Iterator<Triple<PointRankingItem, Integer, Integer>> it2 = list2.iterator();
        Triple<PointRankingItem, Integer, Integer> anon;
        while (true) {
            if (!it2.hasNext()) {
                anon = null;
                break;
            }
            Triple<PointRankingItem, Integer, Integer> candidate = it2.next();
            if (candidate.getThird() > 1) {
                anon = candidate;
                break;
            }
        }
        Triple<PointRankingItem, Integer, Integer> next = anon;
        Integer num = next != null ? next.getSecond() : null;
        if (num != null) {
            int min = Math.min(Math.min(num, limit), list2.size());
            List<Triple<PointRankingItem, Integer, Integer>> iterable2 = list2.subList(0, min);
            Collection<PointRankingItem> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
            for (Triple<PointRankingItem, Integer, Integer> next2 : iterable2) {
                arrayList3.add(next2.getFirst());
            }
            List<PointRankingItem> firstItems = (List<PointRankingItem>) arrayList3;
            List<Triple<PointRankingItem, Integer, Integer>> iterable3 = list2.subList(min, list2.size());
            Collection<PointRankingItem> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
            for (Triple<PointRankingItem, Integer, Integer> next3 : iterable3) {
                arrayList4.add(next3.getFirst());
            }
            return TuplesKt.to(firstItems, (List<PointRankingItem>) arrayList4);
        }
        int iA = Math.min(limit, list2.size());
        List<Triple<PointRankingItem, Integer, Integer>> iterable4 = list2.subList(0, iA);
        Collection<PointRankingItem> arrayList5 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable4, 10));
        for (Triple<PointRankingItem, Integer, Integer> next4 : iterable4) {
            arrayList5.add(next4.getFirst());
        }
        List<PointRankingItem> firstItems = (List<PointRankingItem>) arrayList5;
        List<Triple<PointRankingItem, Integer, Integer>> iterable5 = list2.subList(iA, list2.size());
        Collection<PointRankingItem> arrayList6 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable5, 10));
        for (Triple<PointRankingItem, Integer, Integer> next5 : iterable5) {
            arrayList6.add(next5.getFirst());
        }
        return TuplesKt.to(firstItems, (List<PointRankingItem>) arrayList6);
    }
}
