/*
 * Works on a flat list of items linked by id and parent id, both read through functions the caller
 * supplies in a dto. recursionToTree nests the items under a root parent id, while
 * recursionFindParents and recursionFindChildren collect an item with its ancestors or
 * descendants. Each recursion level rescans the whole list and builds a fresh dto for the next
 * level. The ids must not form a cycle, and the optional predicate filters items on every level.
 */
package com.neusoft.bsh.boot.common.util;

import com.neusoft.bsh.boot.common.model.RecursionFindItemsDto;
import com.neusoft.bsh.boot.common.model.RecursionToTreeDto;
import com.neusoft.bsh.boot.util.ObjectUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class RecursionQueryUtil {
    /**
     * Each call gathers the items whose parent id equals rootParentId and recurses once per match,
     * using that match's id as the new root. Example: A(id 1, parent 0) and B(id 2, parent 1) with
     * root 0 give [A], with [B] set in A's children field.
     */
    public static <T, R> List<R> recursionToTree(RecursionToTreeDto<T, R> recursionToTreeDto) {
        if (recursionToTreeDto == null || CollectionUtils.isEmpty(recursionToTreeDto.getAllList())) {
            // Only the top call can return null here; deeper calls get the same non-empty list and
            // return an empty list for a leaf, which is then not attached.
            return null;
        }

        List<R> targetList = new ArrayList<>();

        Object parentId = recursionToTreeDto.getRootParentId();
        for (T item : recursionToTreeDto.getAllList()) {
            // A filtered-out item is skipped along with its whole subtree, since its children are
            // only reached through it.
            if (recursionToTreeDto.getPredicate() != null && !recursionToTreeDto.getPredicate().test(item)) {
                continue;
            }

            Object parentIdInner = recursionToTreeDto.getParentIdFunction().apply(item);
            Object idInner = recursionToTreeDto.getIdFunction().apply(item);

            // convert runs for every item that passes the predicate, whether it matches or not, so
            // it is called once per such item on each level scanned.
            R newItem = recursionToTreeDto.getConvert().apply(item);

            if (Objects.equals(parentId, parentIdInner)) {
                // The next level copies every setting except rootParentId, which becomes this
                // item's id.
                List<R> children = recursionToTree(new RecursionToTreeDto<T, R>()
                        .setAllList(recursionToTreeDto.getAllList())
                        .setRootParentId(idInner)
                        .setChildrenFieldName(recursionToTreeDto.getChildrenFieldName())
                        .setIdFunction(recursionToTreeDto.getIdFunction())
                        .setParentIdFunction(recursionToTreeDto.getParentIdFunction())
                        .setPredicate(recursionToTreeDto.getPredicate())
                        .setConvert(recursionToTreeDto.getConvert())
                        .setOnAfterEachTransform(recursionToTreeDto.getOnAfterEachTransform())
                );
                if (CollectionUtils.isNotEmpty(children)) {
                    // Children are set by field name on the converted item, not on the source
                    // item.
                    ObjectUtil.setValue(newItem, recursionToTreeDto.getChildrenFieldName(), children);
                }

                // Runs after the children are attached, so every child is transformed before its
                // parent.
                if (recursionToTreeDto.getOnAfterEachTransform() != null) {
                    recursionToTreeDto.getOnAfterEachTransform().accept(item, newItem);
                }

                targetList.add(newItem);
            }
        }

        return targetList;
    }

    public static <T, R> List<R> recursionFindParents(RecursionFindItemsDto<T, R> recursionFindItemsDto) {
        // Shared accumulator filled by the recursive overload; 20 is only the starting capacity.
        List<R> resultList = new ArrayList<>(20);
        recursionFindParents(recursionFindItemsDto, resultList);

        // No match, a null dto or an empty list all end in null rather than an empty list.
        if (CollectionUtils.isEmpty(resultList)) {
            return null;
        }

        // The walk adds items more than once; with a key function, toMap keeps the first item for
        // each key in encounter order. Example: A(1, parent 0), B(2, parent 1), C(3, parent 2)
        // starting from C collect B, A, A, B, C, which becomes B, A, C.
        if (recursionFindItemsDto.getDuplicateKeyFunction() != null) {
            return new ArrayList<>(resultList.stream()
                    .collect(Collectors.toMap(recursionFindItemsDto.getDuplicateKeyFunction(), Function.identity(), (key1, key2) -> key1, LinkedHashMap::new)).values());
        }

        return resultList;
    }

    private static <T, R> void recursionFindParents(RecursionFindItemsDto<T, R> recursionFindItemsDto, List<R> resultList) {
        if (recursionFindItemsDto == null || CollectionUtils.isEmpty(recursionFindItemsDto.getAllList())) {
            return;
        }

        // The current item only supplies ids; it is added only if an item with an equal id is in
        // the list and passes the predicate.
        Object id = recursionFindItemsDto.getIdFunction().apply(recursionFindItemsDto.getItem());
        Object parentId = recursionFindItemsDto.getParentIdFunction().apply(recursionFindItemsDto.getItem());
        for (T item : recursionFindItemsDto.getAllList()) {
            if (recursionFindItemsDto.getPredicate() != null && !recursionFindItemsDto.getPredicate().test(item)) {
                continue;
            }

            Object innerId = recursionFindItemsDto.getIdFunction().apply(item);
            if (Objects.equals(id, innerId)) {
                resultList.add(recursionFindItemsDto.getConvert().apply(item));
                continue;
            }

            // Each parent found is added and then searched from in turn, so the walk climbs to the
            // root; result order follows list order, not distance from the start item.
            if (Objects.equals(parentId, innerId)) {
                resultList.add(recursionFindItemsDto.getConvert().apply(item));

                RecursionFindItemsDto<T, R> clone = clone(recursionFindItemsDto);
                clone.setItem(item);
                recursionFindParents(clone, resultList);
            }
        }
    }

    /**
     * Shallow copy: the list and all functions are shared, and callers replace the item
     * afterwards.
     */
    private static <T, R> RecursionFindItemsDto<T, R> clone(RecursionFindItemsDto<T, R> recursionFindItemsDto) {
        return new RecursionFindItemsDto<T, R>().setAllList(recursionFindItemsDto.getAllList())
                .setItem(recursionFindItemsDto.getItem())
                .setIdFunction(recursionFindItemsDto.getIdFunction())
                .setParentIdFunction(recursionFindItemsDto.getParentIdFunction())
                .setPredicate(recursionFindItemsDto.getPredicate())
                .setConvert(recursionFindItemsDto.getConvert())
                .setDuplicateKeyFunction(recursionFindItemsDto.getDuplicateKeyFunction());
    }

    public static <T, R> List<R> recursionFindChildren(RecursionFindItemsDto<T, R> recursionFindItemsDto) {
        List<R> resultList = new ArrayList<>(20);
        recursionFindChildrenInner(recursionFindItemsDto, resultList);

        if (CollectionUtils.isEmpty(resultList)) {
            return null;
        }

        // Example: A(1, parent 0), B(2, parent 1), C(3, parent 2) starting from A collect A, B, B,
        // C, C; keying on id leaves A, B, C.
        if (recursionFindItemsDto.getDuplicateKeyFunction() != null) {
            return new ArrayList<>(resultList.stream()
                    .collect(Collectors.toMap(recursionFindItemsDto.getDuplicateKeyFunction(), Function.identity(), (key1, key2) -> key1, LinkedHashMap::new)).values());
        }

        return resultList;
    }

    private static <T, R> void recursionFindChildrenInner(RecursionFindItemsDto<T, R> recursionFindItemsDto, List<R> resultList) {
        if (recursionFindItemsDto == null || CollectionUtils.isEmpty(recursionFindItemsDto.getAllList())) {
            return;
        }

        // The descent works on a copy, so the caller's dto keeps its original item.
        Object id = recursionFindItemsDto.getIdFunction().apply(recursionFindItemsDto.getItem());
        for (T item : recursionFindItemsDto.getAllList()) {
            if (recursionFindItemsDto.getPredicate() != null && !recursionFindItemsDto.getPredicate().test(item)) {
                continue;
            }

            Object innerId = recursionFindItemsDto.getIdFunction().apply(item);
            Object innerParentId = recursionFindItemsDto.getParentIdFunction().apply(item);
            // Items are matched by id before parent id, so the item being searched from is added
            // here without a further descent.
            if (Objects.equals(id, innerId)) {
                resultList.add(recursionFindItemsDto.getConvert().apply(item));
                continue;
            }

            // An item whose parent id is the current id is a direct child: it is added, and then
            // its own children are gathered depth-first.
            if (Objects.equals(innerParentId, id)) {
                resultList.add(recursionFindItemsDto.getConvert().apply(item));
                recursionFindChildrenInner(clone(recursionFindItemsDto).setItem(item), resultList);
            }
        }
    }
}
