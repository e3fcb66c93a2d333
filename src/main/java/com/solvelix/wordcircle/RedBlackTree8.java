/*
 * String-keyed red-black tree that maps keys to ParticleConfig values, with the key order supplied
 * by a subclass's compare. A key that compares greater than a node's key goes to its left and a
 * smaller one to its right, and find, findNode and insert all walk the tree that way. insert links
 * a new red node, and fixInsert restores the colour rules with rotateLeft, which lifts a left
 * child, and rotateRight, which lifts a right child. An optional node pool, turned on by
 * setPoolEnabled or by ensureBacking when debugEnabled is set, supplies recycled nodes to insert.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree8 {
    static boolean debugEnabled;
    TreeNode14 root = null;
    int size = 0;
    ItemStack nodePool = null;
    public final RedBlackTree8 ensureBacking() {
        if(RedBlackTree8.debugEnabled) {
            this.setPoolEnabled(true);
        }
        return this;
    }
    /**
     * Returns null when the key is absent or the tree is empty.
     */
    public final TreeNode14 findNode(String string) {
        TreeNode14 w1 = this.root;
        while(w1!=null) {
            int num1 = this.compare(string,w1.key);
            if(num1>0) {
                w1 = w1.left;
            } else if(num1<0) {
                w1 = w1.right;
            } else {
                break;
            }
        }
        return w1;
    }
    public abstract int compare(String string,String string2);
    public final ParticleConfig find(String string) {
        TreeNode14 w1 = this.findNode(string);
        if(w1!=null) {
            return w1.value;
        }
        return null;
    }
    // colour -1 is red, 1 is black
    public final int fixInsert(TreeNode14 w) {
        TreeNode14 w1;
        TreeNode14 w2;
        TreeNode14 w3;
        TreeNode14 w4;
        TreeNode14 w5;
        // Loops while the current node's parent is red: after a recolouring w moves up to the
        // grandparent, and the loop ends once the parent is black or missing.
        while(true) {
            w1 = w.parent;
            if((w1==null)||(w1.color!=-1)) {
                break;
            }
            w2 = w1.parent;
            if(w2==null) {
                break;
            }
            w3 = w2.right;
            // Here the parent is the grandparent's right child, so the uncle is the grandparent's
            // left child; the code after this block handles the mirror case.
            if(w1==w3) {
                w4 = w2.left;
                // Red uncle: parent and uncle turn black and the grandparent red, then checking
                // continues from the grandparent.
                if(w4!=null&&w4.color==-1) {
                    w1.color = 1;
                    w4.color = 1;
                    w = w4.parent;
                    w.color = -1;
                    continue;
                }
                // An inner child is first lifted into its parent's place so that the final
                // rotation at the grandparent works on a straight line of nodes.
                if(w==w1.left) {
                    this.rotateLeft(w1);
                    w = w1;
                }
                w4 = w.parent;
                w4.color = 1;
                w5 = w4.parent;
                w5.color = -1;
                this.rotateRight(w5);
                continue;
            }
            if(w3!=null&&w3.color==-1) {
                w1.color = 1;
                w3.color = 1;
                w = w3.parent;
                w.color = -1;
                continue;
            }
            if(w==w1.right) {
                this.rotateRight(w1);
                w = w1;
            }
            w4 = w.parent;
            w4.color = 1;
            w5 = w4.parent;
            w5.color = -1;
            this.rotateLeft(w5);
        }
        // The root is forced black, which also covers a red root produced by recolouring.
        this.root.color = 1;
        return 0;
    }
    public final int rotateLeft(TreeNode14 w) {
        // w's left child takes w's position and w becomes its right child; that child's former
        // right subtree becomes w's new left subtree.
        TreeNode14 w1 = w.left;
        TreeNode14 w2 = w1.right;
        w.left = w2;
        if(w2!=null) {
            w2.parent = w;
        }
        w1.parent = w.parent;
        TreeNode14 w3 = w.parent;
        if(w3!=null) {
            if(w==w3.right) {
                w3.right = w1;
            } else {
                w3.left = w1;
            }
        } else {
            this.root = w1;
        }
        w1.right = w;
        w.parent = w1;
        return 0;
    }
    public final int rotateRight(TreeNode14 w) {
        TreeNode14 w1 = w.right;
        TreeNode14 w2 = w1.left;
        w.right = w2;
        if(w2!=null) {
            w2.parent = w;
        }
        w1.parent = w.parent;
        TreeNode14 w3 = w.parent;
        if(w3!=null) {
            if(w==w3.left) {
                w3.left = w1;
            } else {
                w3.right = w1;
            }
        } else {
            this.root = w1;
        }
        w1.left = w;
        w.parent = w1;
        return 0;
    }
    public final TreeNode14 insert(String string,ParticleConfig m) {
        int num1;
        TreeNode14 w1;
        TreeNode14 w2;
        w1 = null;
        num1 = 0;
        w2 = this.root;
        while(w2!=null) {
            // The last comparison, kept in num1, decides which side of the parent w1 the new node
            // is attached to.
            num1 = this.compare(string,w2.key);
            w1 = w2;
            if(num1>0) {
                w2 = w1.left;
            } else if(num1<0) {
                w2 = w1.right;
            } else {
                // An existing key keeps its node: only the value is replaced, null is returned and
                // size is unchanged.
                w2.value = m;
                return null;
            }
        }
        TreeNode14 w3;
        if(this.nodePool!=null&&this.nodePool.size()>0) {
            w3 = this.nodePool.pop();
            // Pooled nodes go through resetFields and fresh ones through setFields; both get
            // colour -1 (red) and w1 as parent.
            w3.resetFields(string,m,-1,w1);
        } else {
            w3 = new TreeNode14();
            w3.setFields(string,m,-1,w1);
        }
        this.size++;
        if(w1!=null) {
            if(num1>0) {
                w1.left = w3;
            } else {
                w1.right = w3;
            }
            this.fixInsert(w3);
        } else {
            this.root = w3;
        }
        return w3;
    }
    public final int setPoolEnabled(boolean flag) {
        if(this.nodePool!=null) {
            if(!flag) {
                this.nodePool = null;
            }
        } else if(flag) {
            ItemStack pool = new ItemStack();
            pool.self();
            this.nodePool = pool;
        }
        return 0;
    }
}
