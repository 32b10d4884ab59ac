/*
 * Tests RecursionQueryUtil on a four-node tree where each Node knows its parent's id and gets a
 * children list filled in by the tree builder. The tests pass id and parent-id extractors through
 * the builder-style DTOs. They check the shape of the built tree, the order in which the
 * after-transform callback fires, and the order of items the parent and child searches return,
 * with and without a duplicate key.
 */
package com.neusoft.bsh.boot.common.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.neusoft.bsh.boot.common.model.RecursionFindItemsMiniDto;
import com.neusoft.bsh.boot.common.model.RecursionToTreeDto;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RecursionQueryUtilTest {

    /**
     * A bare tree node; children has no initialiser, so it is null until recursionToTree fills it.
     */
    static class Node {
        final Long id;
        final Long parentId;
        List<Node> children;

        Node(long id, long parentId) {
            this.id = id;
            this.parentId = parentId;
        }
    }

    /** 1 holds 2 and 3, and 2 holds 4. */
    private final List<Node> all = List.of(new Node(1, 0), new Node(2, 1), new Node(3, 1), new Node(4, 2));

    /**
     * Maps nodes to their ids, in order, so assertions compare plain Long lists.
     */
    private static List<Long> ids(List<Node> nodes) {
        return nodes.stream().map(node -> node.id).collect(Collectors.toList());
    }

    @Test
    void buildsTreeIntoChildrenField() {
        List<Node> tree = RecursionQueryUtil.recursionToTree(new RecursionToTreeDto<Node, Node>()
                .setAllList(all).setIdFunction(node -> node.id).setParentIdFunction(node -> node.parentId)
                .setConvert(Function.identity()));
        assertThat(ids(tree)).containsExactly(1L);
        assertThat(ids(tree.get(0).children)).containsExactly(2L, 3L);
        assertThat(ids(tree.get(0).children.get(0).children)).containsExactly(4L);
        // Node 3 has no children, so its children field is left null rather than set to an empty
        // list.
        assertThat(tree.get(0).children.get(1).children).isNull();
    }

    @Test
    void transformCallbackRunsOnEveryNode() {
        List<Long> transformed = new ArrayList<>();
        RecursionQueryUtil.recursionToTree(new RecursionToTreeDto<Node, Node>()
                .setAllList(all).setIdFunction(node -> node.id).setParentIdFunction(node -> node.parentId)
                .setConvert(Function.identity()).setOnAfterEachTransform((item, node) -> transformed.add(node.id)));
        // Each node's callback fires only after its children are built: 4 before its parent 2,
        // then 3, and the root 1 last.
        assertThat(transformed).containsExactly(4L, 2L, 3L, 1L);
    }

    @Test
    void findsParentsAndChildrenWithAndWithoutDuplicateKey() {
        RecursionFindItemsMiniDto<Node> parents = new RecursionFindItemsMiniDto<>();
        parents.setAllList(all).setItem(all.get(3)).setIdFunction(node -> node.id).setParentIdFunction(node -> node.parentId);
        // With no duplicate key the search from node 4 repeats ids: 2 and 1 walking upward, then
        // 1, 2 and 4 again, including the start node itself.
        assertThat(ids(RecursionQueryUtil.recursionFindParents(parents))).containsExactly(2L, 1L, 1L, 2L, 4L);
        parents.setDuplicateKeyFunction(node -> node.id);
        // With id as the duplicate key each id appears once, in the order it was first met: 2, 1,
        // 4.
        assertThat(ids(RecursionQueryUtil.recursionFindParents(parents))).containsExactly(2L, 1L, 4L);

        RecursionFindItemsMiniDto<Node> children = new RecursionFindItemsMiniDto<>();
        children.setAllList(all).setItem(all.get(0)).setIdFunction(node -> node.id).setParentIdFunction(node -> node.parentId)
                .setDuplicateKeyFunction(node -> node.id);
        // The child search from root 1 lists the start node first, then goes depth-first: 2, its
        // child 4, then 3.
        assertThat(ids(RecursionQueryUtil.recursionFindChildren(children))).containsExactly(1L, 2L, 4L, 3L);
    }
}
