/*
 * A red-black tree that maps string keys to boolean flags, with ordering supplied by a subclass
 * through compare. insert and deleteNode change the links and then call the matching rebalancing
 * routine, which uses rotateLeft and rotateRight, and both update root and the cached size.
 * Removed nodes can go into an optional PooledStack, and insert pops from it to reuse them.
 * Because a positive compare result goes to the left, firstNode holds the key that compares
 * highest and lastNode the lowest.
 */
package com.solvelix.wordcircle;

// Node colors: 1 = black, -1 = red.
abstract class RedBlackTree11 {
	/**
	 * Stays null unless setPool(true) runs, and withPool only calls it when checksEnabled is set.
	 */
	PooledStack pool=null;
	WordTreeNode root=null;
	int size=0;
	
	static boolean checksEnabled;
	
	public final RedBlackTree11 withPool() {
		if(checksEnabled) {
			setPool(true);
		}
		return this;
	}

	public final WordTreeNode put(String key, boolean value) {
		return insert(key, value);
	}

	public abstract int compare(String a, String b);

	public final boolean contains(String key) {
		return findNode(key)!=null;
	}

	/**
	 * An empty tree reports 0 whatever size holds. With force set, the cached size is replaced by
	 * a full count from the root.
	 */
	public final int count(boolean force) {
		if(root==null)return 0;
		if(force) {
			size=root.count(0);
		}
		return size;
	}

	// Rebalances after deleteNode unlinked a black node.
	public final int fixAfterInsertion(WordTreeNode n, WordTreeNode s) {
		// A null n counts as black. The loop pushes the missing black up the tree until it reaches
		// the root or a red node, and that node is then painted black.
		while(n!=root && (n==null || n.color==1)) {
			WordTreeNode tmp; 
			if(n==s.right) {
				WordTreeNode uncle=s.left;
				if(uncle.color==-1) {
					uncle.color=1;
					s.color=-1;
					rotateLeft(s);
					uncle=s.left; 
				}
				// When both of the sibling's children are black, the sibling turns red and the
				// deficit moves up to the parent s.
				if((uncle.right==null || uncle.right.color==1) && (uncle.left==null || uncle.left.color==1)) {
					uncle.color=-1;
					tmp=s;
					s=tmp.parent;
					n=tmp;
					continue; 
				}
				if(uncle.left==null || uncle.left.color==1) {
					uncle.right.color=1;
					uncle.color=-1;
					rotateRight(uncle);
					uncle=s.left;
				}
				uncle.color=s.color;
				s.color=1;
				uncle.left.color=1;
				rotateLeft(s);
				n=root;
			} else {
				WordTreeNode sibling=s.right;
				if(sibling.color==-1) {
					sibling.color=1;
					s.color=-1;
					rotateRight(s);
					sibling=s.right; 
				}
				WordTreeNode inner=sibling.left;
				if((inner==null || inner.color==1) && (sibling.right==null || sibling.right.color==1)) {
					sibling.color=-1;
					inner=s;
					s=inner.parent;
					n=inner;
					continue; 
				}
				if(sibling.right==null || sibling.right.color==1) {
					inner.color=1;
					sibling.color=-1;
					rotateLeft(sibling);
					sibling=s.right;
				}
				sibling.color=s.color;
				s.color=1;
				sibling.right.color=1;
				rotateRight(s);
				n=root;
			} 
		}
		if(n!=null) {
			n.color=1;
		}
		return 0;
	}

	public final WordTreeNode findNode(String key) {
		WordTreeNode t=root;
		int c;
		while(t!=null) {
			// A positive result descends left and a negative one right, the same rule insert uses,
			// so lookups follow the path insert chose.
			c=compare(key, t.key);
			if(c>0) {
				t=t.left; 
			} else if(c<0) {
				t=t.right; 
			} else {
				break; 
			}
		}
		return t;
	}

	public final WordTreeNode lastNode() {
		WordTreeNode t=root;
		if(t==null)return null; 
		while(t.right!=null) {
			t=t.right; 
		}
		return t;
	}

	public final boolean getFlag(String key) {
		WordTreeNode n=findNode(key);
		if(n!=null) {
			return n.value; 
		}
		return false;
	}

	// Rebalances after insert added a red node.
	public final int fixAfterRemoval(WordTreeNode n) {
		WordTreeNode p,pp;
		while(true) {
			p=n.parent;
			if(p==null || p.color!=-1)break; 
			pp=p.parent;
			if(pp==null)break; 
			WordTreeNode s=pp.right;
			if(p==s) {
				WordTreeNode s2=pp.left;
				if(s2==null || s2.color!=-1) {
					if(n==p.left) {
						rotateLeft(p);
						n=p;
					}
					p=n.parent;
					p.color=1;
					pp=p.parent;
					pp.color=-1;
					rotateRight(pp);
					continue; 
				}
				p.color=1;
				s2.color=1;
				n=s2.parent; 
			} else {
				if(s==null || s.color!=-1) {
					if(n==p.right) {
						rotateRight(p);
						n=p;
					}
					p=n.parent;
					p.color=1;
					pp=p.parent;
					pp.color=-1;
					rotateLeft(pp);
					continue; 
				}
				p.color=1;
				s.color=1;
				n=s.parent; 
			} 
			n.color=-1; 
			
		}
		// Painting the root black keeps the black-root rule after any red promotion.
		root.color=1;
		return 0;
	}

	public final WordTreeNode firstNode() {
		WordTreeNode t=root;
		if(t==null)return null; 
		while(t.left!=null) {
			t=t.left; 
		}
		return t;
	}

	public final int size() {
		return count(false);
	}

	public final TreeIterator iterator() {
		// Starts at lastNode, the key that compares lowest.
		return TreeIterator.of(lastNode());
	}

	/**
	 * Returns the stored flag, not whether a node was removed, so a missing key and a stored false
	 * both return false.
	 */
	public final boolean remove(String key) {
		WordTreeNode n=findNode(key);
		if(n==null)return false;
		boolean value=n.getValue(); 
		deleteNode(n);
		return value;
	}

	public final int deleteNode(WordTreeNode n) {
		// A node with two children takes the key and value of the leftmost node in its right
		// subtree, and that node, which has no left child, is the one unlinked. Otherwise the
		// single child, or null, replaces n directly.
		WordTreeNode t=n.right; 

		if(t==null) {
			t=n.left; 
		} else if(n.left!=null) {
			while(t.left!=null) {
				t=t.left; 
			}
			WordTreeNode u=t.right;
			n.key=t.key;
			n.value=t.value;
			n=t;
			t=u; 
		}

		WordTreeNode p=n.parent;
		if(t!=null) {
			t.parent=p; 
		}
		if(pool!=null) {
			n.release(pool,false); 
		} 
		
		size--;
		if(p==null) {
			root=t;
			return 0;
		} 
		if(n==p.right) {
			p.right=t; 
		} else {
			p.left=t; 
		}
		// Only removing a black node breaks black heights. p is passed because t may be null and
		// then cannot lead back to its parent.
		if(n.color==1) {
			fixAfterInsertion(t, p); 
		}
		return 0;
	}

	public final int rotateLeft(WordTreeNode f) {
		// Lifts f's left child b into f's place. b's right subtree becomes f's left, and f becomes
		// b's right child.
		WordTreeNode b=f.left;
		WordTreeNode c=b.right;
		f.left=c;
		if(c!=null) {
			c.parent=f; 
		}
		b.parent=f.parent;
		WordTreeNode p=f.parent;
		if(p!=null) {
			if(f==p.right) {
				p.right=b; 
			} else {
				p.left=b; 
			} 
		} else {
			root=b; 
		}
		b.right=f;
		f.parent=b;
		return 0;
	}

	public final int rotateRight(WordTreeNode f) {
		// Lifts f's right child c into f's place. c's left subtree becomes f's right, and f
		// becomes c's left child.
		WordTreeNode c=f.right;
		WordTreeNode b=c.left;
		f.right=b;
		if(b!=null) {
			b.parent=f; 
		}
		c.parent=f.parent;
		WordTreeNode p=f.parent;
		if(p!=null) {
			if(f==p.left) {
				p.left=c; 
			} else {
				p.right=c; 
			}
		} else {
			root=c; 
		}
		c.left=f;
		f.parent=c;
		return 0;  
	}

	// Returns null when the key already existed and only its value was updated.
	public final WordTreeNode insert(String key, boolean value) {
		WordTreeNode t=root;
		WordTreeNode parent=null;
		int c=0; 

		while(t!=null) {
			c=compare(key, t.key);
			parent=t;
			if(c>0) {
				t=t.left; 
			} else if(c<0) {
				t=t.right; 
			} else {
				// A duplicate key only overwrites the flag. Size and structure stay unchanged, and
				// the null return tells callers that no node was added.
				t.value=value;
				return null; 
			}
		}

		WordTreeNode e;
		if(pool!=null && pool.size()>0) {
			e=pool.pop(); 
			// New nodes start red (-1), so black heights stay correct and only a red parent needs
			// fixing.
			e.reset(key, value, -1, parent);
		} else {
			e=new WordTreeNode();
			e.init(key, value, -1, parent);
		}
		size++; 
		if(parent!=null) {
			if(c>0) {
				parent.left=e; 
			} else {
				parent.right=e; 
			} 
			fixAfterRemoval(e);
		} else {
			root=e; 
		}
		return e;
	}

	public final String[] toArray(boolean forward) {
		String[] result=StringUtil.emptyStrings;
		String[] array=result; 
		int count=size(); 
		if(count>0) {
			WordTreeNode n;
			array=StringUtil.resizeStrings(array, count);
			if(forward) {
				n=firstNode(); 
			} else {
				n=lastNode(); 
			}
			int index=0;
			// The index bound stops the walk at size entries, so the array is never written past
			// its length.
			while(n!=null) {
				array[index]=n.key;
				if(forward) {
					n=n.next(); 
				} else {
					n=n.previous(); 
				}
				index++;
				if(index>=count) {
					break; 
				} 
			} 
		}
		return array;
	}

	public final int setPool(boolean enabled) {
		// Enabling while a pool already exists keeps it, and disabling drops the pool along with
		// any nodes held in it.
		if(pool!=null) {
			if(!enabled) {
				pool=null; 
			}
		} else if(enabled) {
			pool=new PooledStack(); 
			pool.self(); 
		}
		return 0;
	}
}
