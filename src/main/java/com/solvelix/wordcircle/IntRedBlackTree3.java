/*
 * Keeps SceneNode3 items in a red-black tree keyed by int and ordered by the subclass's
 * compareKeys. On each TreeNode4, parent links to smaller keys, child links to larger keys, next
 * links up, and slot holds the color: -1 for red, 1 for black. put and deleteNode relink nodes and
 * then call insertFixup or deleteFixup, which recolor and use rotateLeft and rotateRight to
 * restore balance; a rotation also updates root when its pivot rises to the top. findNode serves
 * get and remove, and first gives the smallest key for ascending walks.
 */
package com.solvelix.wordcircle;

abstract class IntRedBlackTree3
{
    TreeNode4 root = null;
    
    // Restores the red-black balance after a black node was removed; slot -1 is red, 1 is black.
    public final int deleteFixup(TreeNode4 node, TreeNode4 parentNode)
    {
        // Loops while the node carrying the extra black is not the root and is black or null, with
        // null counting as black; parentNode is passed separately because node may be null.
        while (node != root && (node == null || node.slot == 1))
        {
            TreeNode4 leftNode = parentNode.parent;
            TreeNode4 up;
            done:
            {
                // The cases are mirrored: this block handles node as the smaller-key child, and
                // the code after it handles node as the larger-key child.
                if (node == leftNode)
                {
                    TreeNode4 sibling = parentNode.child;
                    // A red sibling is recolored and rotated so the sibling becomes black, then
                    // the sibling is read again.
                    if (sibling.slot == -1)
                    {
                        sibling.slot = 1;
                        parentNode.slot = -1;
                        rotateLeft(parentNode);
                        sibling = parentNode.child;
                    }
                    TreeNode4 nearNephew = sibling.parent;
                    // When both nephews are black, the sibling turns red and the extra black moves
                    // up to parentNode.
                    if (nearNephew == null || nearNephew.slot == 1)
                    {
                        TreeNode4 farNephew = sibling.child;
                        if (farNephew == null || farNephew.slot == 1)
                        {
                            sibling.slot = -1;
                            up = parentNode.next;
                            break done;
                        }
                    }
                    TreeNode4 farNephew = sibling.child;
                    // When only the near nephew is red, it is rotated into the sibling's place so
                    // a red node sits on the far side.
                    if (farNephew == null || farNephew.slot == 1)
                    {
                        nearNephew.slot = 1;
                        sibling.slot = -1;
                        rotateRight(sibling);
                        sibling = parentNode.child;
                    }
                    // With a red far nephew, the sibling takes parentNode's color and the rotation
                    // absorbs the extra black; setting node to root ends the loop.
                    sibling.slot = parentNode.slot;
                    parentNode.slot = 1;
                    sibling.child.slot = 1;
                    rotateLeft(parentNode);
                    node = root;
                    continue;
                }
                if (leftNode.slot == -1)
                {
                    leftNode.slot = 1;
                    parentNode.slot = -1;
                    rotateRight(parentNode);
                    leftNode = parentNode.parent;
                }
                TreeNode4 nearNephew = leftNode.child;
                if (nearNephew == null || nearNephew.slot == 1)
                {
                    TreeNode4 farNephew = leftNode.parent;
                    if (farNephew == null || farNephew.slot == 1)
                    {
                        leftNode.slot = -1;
                        up = parentNode.next;
                        break done;
                    }
                }
                TreeNode4 farNephew = leftNode.parent;
                if (farNephew == null || farNephew.slot == 1)
                {
                    nearNephew.slot = 1;
                    leftNode.slot = -1;
                    rotateLeft(leftNode);
                    leftNode = parentNode.parent;
                }
                leftNode.slot = parentNode.slot;
                parentNode.slot = 1;
                leftNode.parent.slot = 1;
                rotateRight(parentNode);
                node = root;
                continue;
            }
            node = parentNode;
            parentNode = up;
        }
        // The node the loop ended on, either a red node or the root, is painted black.
        if(node!=null) 
        { 
            node.slot=1;
        }
        return 0;
    }

    public final TreeNode4 findNode(int key)
    {
        int cmp;

        TreeNode4 node = root;

        // Returns null when no key compares equal.
        while(node != null)
        {
            cmp = compareKeys(key, node.key);
            if(cmp > 0)
            {
                node = node.child;
            }
            else if(cmp < 0)
            {
                node = node.parent;
            }
            else
            {
                break;
            }
        }
        return node;
    }

    public final TreeNode4 first()
    {
        TreeNode4 node = root;
        if(node == null)
        {
            return null;
        }
        // The smallest key sits at the end of the chain of parent links.
        while(node.parent != null)
        {
            node = node.parent;
        }
        return node;
    }

    public final SceneNode3 get(int key)
    {

        TreeNode4 node = findNode(key);

        return node==null ? null : node.item;
    }

    public final int insertFixup(TreeNode4 node)
    {
        TreeNode4 grandparent;
        TreeNode4 parentNode;
        TreeNode4 uncle;
        // Repeats while node's up-link is red and node has a grandparent, because a red node under
        // a red node breaks the tree's rules.
        for(;node.next != null && node.next.slot == -1 && node.next.next != null;)
        { 
            parentNode = node.next;
            grandparent = parentNode.next;
            if(parentNode == grandparent.parent)
            { 
                uncle = grandparent.child;
                // With a red uncle, the parent and uncle turn black and the grandparent turns red
                // and becomes node, so the check repeats two levels higher.
                if(uncle != null && uncle.slot == -1)
                { 
                    parentNode.slot = 1;
                    uncle.slot = 1;
                    node = uncle.next;
                    node.slot = -1;
                    continue;
                }
                // A node on the inner side is rotated outward first, so that one rotation at the
                // grandparent fixes both levels.
                if(node == parentNode.child)
                { 
                    rotateLeft(parentNode);
                    node = parentNode;
                }
                // The parent turns black and the grandparent red, and rotating the grandparent
                // lifts the parent; node's up-link is then black, so the loop ends.
                node.next.slot = 1;
                node.next.next.slot = -1;
                rotateRight(node.next.next);
                continue;
            }
            uncle = grandparent.parent;
            if(uncle != null && uncle.slot == -1)
            { 
                parentNode.slot = 1;
                uncle.slot = 1;
                node = uncle.next;
                node.slot = -1;
                continue;
            }
            if(node == parentNode.parent)
            { 
                rotateRight(parentNode);
                node = parentNode;
            }
            node.next.slot = 1;
            node.next.next.slot = -1;
            rotateLeft(node.next.next);
        }
        // Red-uncle steps can leave the root red; this restores it to black.
        root.slot = 1;
        return 0;
    }

    public final int remove(int key)
    {
        TreeNode4 node = findNode(key);
        if(node == null)
        { 
            // Returns 0 when the key was absent and 1 when a node was removed.
            return 0;
        }
        deleteNode(node);
        return 1;
    }

    public final int deleteNode(TreeNode4 node)
    {
        TreeNode4 replacement;
        TreeNode4 up;
        // replacement starts as the smaller-key child; when there is none, the larger-key child,
        // or null, takes node's place directly.
        replacement = node.parent;
        if(replacement == null)
        { 
            replacement = node.child;
        }
        else if(node.child != null)
        { 
            // With two children, the largest key under the parent link is the in-order
            // predecessor; its key and item move into node, and the predecessor, which has no
            // larger-key child, is the node actually unlinked.
            while(replacement.child != null)
            { 
                replacement = replacement.child;
            }
            TreeNode4 predecessor = replacement;
            replacement = replacement.parent;
            node.key = predecessor.key;
            node.item = predecessor.item;
            node = predecessor;
        }
        up = node.next;
        if(replacement != null)
        { 
            replacement.next = up;
        }
        // When the top node is removed, replacement becomes the root and no fixup runs.
        if(up == null)
        { 
            root = replacement;
            return 0;
        }
        if(node == up.parent)
        { 
            up.parent = replacement;
        }
        else
        { 
            up.child = replacement;
        }
        // Removing a red node keeps black heights equal, so only a black node needs deleteFixup.
        if(node.slot == 1)
        { 
            deleteFixup(replacement, up);
        }
        return 0;
    }

    public final int rotateLeft(TreeNode4 node)
    {
        TreeNode4 pivot;
        TreeNode4 up;
        // The larger-key child rises above node, and that child's smaller-key subtree moves under
        // node.
        pivot = node.child;
        node.child = pivot.parent;
        if(node.child != null)
        { 
            node.child.next = node;
        }
        pivot.next = node.next;
        up = node.next;
        if(up != null)
        { 
            if(node == up.parent)
            { 
                up.parent = pivot;
            }
            else
            { 
                up.child = pivot;
            }
        }
        else
        { 
            root = pivot;
        }
        pivot.parent = node;
        node.next = pivot;
        return 0;
    }

    public final int rotateRight(TreeNode4 node)
    {
        TreeNode4 pivot;
        TreeNode4 up;
        // Mirror of rotateLeft: the smaller-key child rises, and its larger-key subtree moves
        // under node.
        pivot = node.parent;
        node.parent = pivot.child;
        if(node.parent != null)
        { 
            node.parent.next = node;
        }
        pivot.next = node.next;
        up = node.next;
        if(up != null)
        { 
            if(node == up.child)
            { 
                up.child = pivot;
            }
            else
            { 
                up.parent = pivot;
            }
        }
        else
        { 
            root = pivot;
        }
        pivot.child = node;
        node.next = pivot;
        return 0;
    }
    
    public final boolean put(int key, SceneNode3 item)
    {

        TreeNode4 node = root;
        TreeNode4 last = null;
        int cmp = 0;

        // The walk remembers the last node and the last comparison, which together pick the side
        // the new node hangs on.
        while(node != null)
        {
            cmp = compareKeys(key, node.key);
            if(cmp > 0)
            {
                last = node;
                node = node.child;
            }
            else
            {
                if(cmp < 0)
                {
                    last = node;
                    node = node.parent;
                }
                else
                {
                    // An equal key replaces the item and returns false; no node is added.
                    node.item = item;
                    return false;
                }
            }
        }

        node = new TreeNode4();
        // New nodes start red (-1) with last as their up-link.
        node.init(key, item, -1, last);
        if(last != null)
        {
            if(cmp > 0)
            {
                last.child = node;
            }
            else
            {
                last.parent = node;
            }
            insertFixup(node);
        }
        else
        {
            // An empty tree takes the new node as its root without calling insertFixup.
            root = node;
        }

        return true;
    }

    public final IntRedBlackTree3 getSelf()
    {
        return this;
    }

    public final StateSnapshotBuilder iterator()
    {

        StateSnapshotBuilder snapshot = new StateSnapshotBuilder();
        snapshot.setSource(this);
        return snapshot;
    }

    public final LinkedStack ascendingIterator()
    {

        LinkedStack stack = new LinkedStack();
        // The walk starts from first(), the smallest key.
        stack.setHead(first());
        return stack;
    }


    /**
     * The sign picks the direction: positive goes to larger keys, negative to smaller keys, and
     * zero is a match.
     */
    public abstract int compareKeys(int key1, int key2);
}
