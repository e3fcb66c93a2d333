/*
 * Sorted map from String keys to LevelConfig values, kept as a red-black tree in which child is
 * the left link, sibling the right link and depth the color. Subclasses set the ordering through
 * compare. put and deleteNode do the plain binary-tree insert or unlink, then call rebalanceInsert
 * or rebalanceRemove, which recolor and rotate. When overlay is set, deleted nodes go into it and
 * put reuses them, and size is a cached counter that count(true) recomputes.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTreeMap
{
   static boolean debugMode;
   /**
    * Stack of recycled nodes; while it is null, deleted nodes are dropped and put always
    * allocates.
    */
   ItemStack6 overlay = null;
   TreeNode9 root = null;
   int size = 0;

   public final RedBlackTreeMap enableIfDebug()
   {
      if(debugMode)
      {
         this.setOverlay(true);
      }

      return this;
   }

   /**
    * An empty tree returns 0 without touching size; refresh=true recounts through the root,
    * otherwise the cached value is returned.
    */
   public final int count(boolean refresh)
   {
      TreeNode9 node = this.root;
      if(node == null)
      {
         return 0;
      }

      if(refresh)
      {
         this.size = node.count(0);
      }

      return this.size;
   }

   /**
    * A positive result means first sorts after second and goes right through sibling, a negative
    * one before, and zero means equal.
    */
   public abstract int compare(String first, String second);

   public final int deleteNode(TreeNode9 node)
   {
      // With no left child, the right child (possibly null) replaces the node; with only a left
      // child, that child replaces it.
      TreeNode9 replacement = node.child;
      if(replacement == null)
      {
         replacement = node.sibling;
      }
      else if(node.sibling != null)
      {
         // two children: take over the predecessor's entry and unlink the predecessor instead
         TreeNode9 predecessor;
         // The predecessor is the rightmost node of the left subtree, so it has no right child and
         // only its left child needs relinking.
         for(predecessor = replacement; predecessor.sibling != null; predecessor = predecessor.sibling)
         {
            ;
         }

         TreeNode9 predecessorChild = predecessor.child;
         node.text = predecessor.text;
         node.data = predecessor.data;
         node = predecessor;
         replacement = predecessorChild;
      }

      TreeNode9 parent = node.parent;
      if(replacement != null)
      {
         replacement.parent = parent;
      }

      if(this.overlay != null)
      {
         // The node that is physically removed goes to the overlay for reuse by put.
         node.destroy(this.overlay, false);
      }

      --this.size;
      // Removing the root makes replacement the new root and skips rebalancing.
      if(parent == null)
      {
         this.root = replacement;
         return 0;
      }

      if(node == parent.child)
      {
         parent.child = replacement;
      }
      else
      {
         parent.sibling = replacement;
      }

      // Only removing a black node changes black heights; replacement may be null, which is why
      // parent is passed separately.
      if(node.depth == 1)
      {
         this.rebalanceRemove(replacement, parent);
      }

      return 0;
   }

   // Restores the red-black properties after an insertion (depth -1 is red, 1 is black).
   public final int rebalanceInsert(TreeNode9 node)
   {
      while(true)
      {
         // The loop runs while the parent is red, the only violation an insert can cause.
         TreeNode9 parent = node.parent;
         if(parent == null || parent.depth != -1)
         {
            break;
         }

         TreeNode9 grandparent = parent.parent;
         if(grandparent == null)
         {
            break;
         }

         TreeNode9 left = grandparent.child;
         if(parent == left)
         {
            TreeNode9 uncle = grandparent.sibling;
            // Red uncle: turn the parent and uncle black and the grandparent red, then continue
            // from the grandparent.
            if(uncle != null && uncle.depth == -1)
            {
               parent.depth = 1;
               uncle.depth = 1;
               node = uncle.parent;
               node.depth = -1;
               continue;
            }

            // Inner grandchild: rotate it to the outer position first, so the single rotation
            // below fixes both nodes.
            if(node == parent.sibling)
            {
               this.rotateLeft(parent);
               node = parent;
            }

            TreeNode9 newParent = node.parent;
            newParent.depth = 1;
            TreeNode9 newGrandparent = newParent.parent;
            newGrandparent.depth = -1;
            this.rotateRight(newGrandparent);
            continue;
         }

         if(left != null && left.depth == -1)
         {
            parent.depth = 1;
            left.depth = 1;
            node = left.parent;
            node.depth = -1;
            continue;
         }

         if(node == parent.child)
         {
            this.rotateRight(parent);
            node = parent;
         }

         TreeNode9 newParent = node.parent;
         newParent.depth = 1;
         TreeNode9 newGrandparent = newParent.parent;
         newGrandparent.depth = -1;
         this.rotateLeft(newGrandparent);
      }

      // The red-uncle case can leave the root red; forcing it black keeps every path's black count
      // equal.
      this.root.depth = 1;
      return 0;
   }

   // Restores the red-black properties after a black node was removed below parent.
   public final int rebalanceRemove(TreeNode9 node, TreeNode9 parent)
   {
      // node may be null, an absent leaf that counts as black, so parent is tracked separately;
      // reaching a red node or the root ends the loop, and that node is painted black below.
      while(node != this.root && (node == null || node.depth == 1))
      {
         TreeNode9 left = parent.child;
         TreeNode9 nextParent;
         fixup:
         {
            if(node == left)
            {
               // A black node was removed on this side, so the other side has black height at
               // least one and other is not null here.
               TreeNode9 other = parent.sibling;
               // Red sibling: rotate so the node gets a black sibling, then handle the remaining
               // cases.
               if(other.depth == -1)
               {
                  other.depth = 1;
                  parent.depth = -1;
                  this.rotateLeft(parent);
                  other = parent.sibling;
               }

               TreeNode9 otherLeft = other.child;
               if(otherLeft == null || otherLeft.depth == 1)
               {
                  TreeNode9 otherRight = other.sibling;
                  // Both of the sibling's children are black: paint the sibling red and move the
                  // deficit up to parent.
                  if(otherRight == null || otherRight.depth == 1)
                  {
                     other.depth = -1;
                     nextParent = parent.parent;
                     break fixup;
                  }
               }

               TreeNode9 otherRight = other.sibling;
               // Only the near child is red: rotate it up so that the far child becomes red.
               if(otherRight == null || otherRight.depth == 1)
               {
                  otherLeft.depth = 1;
                  other.depth = -1;
                  this.rotateRight(other);
                  other = parent.sibling;
               }

               // Far child red: one rotation at parent removes the deficit, and setting node to
               // root ends the loop.
               other.depth = parent.depth;
               parent.depth = 1;
               other.sibling.depth = 1;
               this.rotateLeft(parent);
               node = this.root;
               continue;
            }

            if(left.depth == -1)
            {
               left.depth = 1;
               parent.depth = -1;
               this.rotateRight(parent);
               left = parent.child;
            }

            TreeNode9 leftRight = left.sibling;
            if(leftRight == null || leftRight.depth == 1)
            {
               TreeNode9 leftLeft = left.child;
               if(leftLeft == null || leftLeft.depth == 1)
               {
                  left.depth = -1;
                  nextParent = parent.parent;
                  break fixup;
               }
            }

            TreeNode9 leftLeft = left.child;
            if(leftLeft == null || leftLeft.depth == 1)
            {
               leftRight.depth = 1;
               left.depth = -1;
               this.rotateLeft(left);
               left = parent.child;
            }

            left.depth = parent.depth;
            parent.depth = 1;
            left.child.depth = 1;
            this.rotateRight(parent);
            node = this.root;
            continue;
         }

         // Moving up: parent becomes the node under test, and its own parent becomes the next
         // parent.
         TreeNode9 previousParent = parent;
         parent = nextParent;
         node = previousParent;
      }

      if(node != null)
      {
         node.depth = 1;
      }

      return 0;
   }

   /**
    * Example: node A with right child B whose left subtree is C becomes B with left child A, and C
    * moves to A's right, so the in-order sequence is unchanged.
    */
   public final int rotateLeft(TreeNode9 node)
   {
      TreeNode9 right = node.sibling;
      TreeNode9 inner = right.child;
      node.sibling = inner;
      if(inner != null)
      {
         inner.parent = node;
      }

      right.parent = node.parent;
      TreeNode9 parent = node.parent;
      if(parent != null)
      {
         if(node == parent.child)
         {
            parent.child = right;
         }
         else
         {
            parent.sibling = right;
         }
      }
      else
      {
         this.root = right;
      }

      right.child = node;
      node.parent = right;
      return 0;
   }

   public final int rotateRight(TreeNode9 node)
   {
      TreeNode9 left = node.child;
      TreeNode9 inner = left.sibling;
      node.child = inner;
      if(inner != null)
      {
         inner.parent = node;
      }

      left.parent = node.parent;
      TreeNode9 parent = node.parent;
      if(parent != null)
      {
         if(node == parent.sibling)
         {
            parent.sibling = left;
         }
         else
         {
            parent.child = left;
         }
      }
      else
      {
         this.root = left;
      }

      left.sibling = node;
      node.parent = left;
      return 0;
   }

   public final TreeNode9 findNode(String key)
   {
      TreeNode9 node = this.root;
      while(node != null)
      {
         // Greater keys go right and smaller keys go left; zero stops at the match, and a null
         // link means the key is absent.
         int cmp = this.compare(key, node.text);
         if(cmp > 0)
         {
            node = node.sibling;
            continue;
         }

         if(cmp >= 0)
         {
            break;
         }

         node = node.child;
      }

      return node;
   }

   public final TreeNode9 minNode()
   {
      TreeNode9 rootNode = this.root;
      if(rootNode == null)
      {
         return null;
      }
      else
      {
         TreeNode9 node;
         for(node = rootNode; node.child != null; node = node.child)
         {
            ;
         }

         return node;
      }
   }

   /**
    * Turning it on when it is already on keeps the existing stack; turning it off drops the stack
    * along with its recycled nodes.
    */
   public final int setOverlay(boolean enabled)
   {
      if(this.overlay != null)
      {
         if(!enabled)
         {
            this.overlay = null;
         }
      }
      else if(enabled)
      {
         ItemStack6 stack = new ItemStack6();
         stack.self();
         this.overlay = stack;
      }

      return 0;
   }

   public final boolean isEmpty()
   {
      boolean empty;
      if(this.root == null)
      {
         empty = true;
      }
      else
      {
         empty = false;
      }

      return empty;
   }

   public final TreeNode9 put(String key, LevelConfig value)
   {
      TreeNode9 node = this.root;
      TreeNode9 parent = null;

      int cmp;
      TreeNode9 next;
      for(cmp = 0; node != null; node = next)
      {
         cmp = this.compare(key, node.text);
         if(cmp > 0)
         {
            next = node.sibling;
         }
         else
         {
            if(cmp < 0)
            {
               next = node.child;
               parent = node;
               continue;
            }

            // For an existing key only the value is replaced and null is returned, so a non-null
            // result means a node was inserted.
            node.data = value;
            return null;
         }

         parent = node;
      }

      // New nodes start red (-1) and are taken from the overlay when it holds any, with parent set
      // for the upward links.
      if(this.overlay != null && this.overlay.size() > 0)
      {
         node = this.overlay.pop();
         node.reinit(key, value, -1, parent);
      }
      else
      {
         node = new TreeNode9();
         node.setup(key, value, -1, parent);
      }

      ++this.size;
      if(parent != null)
      {
         // cmp still holds the last comparison against parent, which picks the side to attach on.
         if(cmp > 0)
         {
            parent.sibling = node;
         }
         else
         {
            parent.child = node;
         }

         this.rebalanceInsert(node);
      }
      else
      {
         this.root = node;
      }

      return node;
   }

   public final int size()
   {
      return this.count(false);
   }

   public final ResultSlot entrySet()
   {
      return ResultSlot.obtain(this);
   }

   public final PooledNodeList firstKey()
   {
      return PooledNodeList.obtain(this.minNode());
   }

   public final LevelConfig remove(String key)
   {
      TreeNode9 node = this.findNode(key);
      LevelConfig value;
      if(node == null)
      {
         value = null;
      }
      else
      {
         value = node.getData();
         this.deleteNode(node);
      }

      return value;
   }

   public final LevelConfig get(String key)
   {
      TreeNode9 node = this.findNode(key);
      LevelConfig value;
      if(node != null)
      {
         value = node.data;
      }
      else
      {
         value = null;
      }

      return value;
   }

   public final LevelConfig[] valuesArray(int limit)
   {
      int index = 0;
      LevelConfig[] values = new LevelConfig[0];
      int total = this.size();
      // A limit of zero or less, or of at least the size, means all values; for example, size 5
      // with limit 3 gives the values of the three smallest keys, and limit 0 gives all five.
      if(limit <= 0 || total <= limit)
      {
         limit = total;
      }

      if(limit > 0)
      {
         values = (LevelConfig[])StringUtil.resizeArray(values, limit, LevelConfig.class);
         TreeNode9 node = this.minNode();
         do
         {
            if(node == null)
            {
               return values;
            }

            values[index] = node.data;
            node = node.findNext();
         }
         while(++index < limit);
      }

      return values;
   }
}
