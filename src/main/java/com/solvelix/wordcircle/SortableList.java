/*
 * Growable FriendProfile array sorted in place by a recursive quicksort that gets its ordering
 * only from compare.
 */
package com.solvelix.wordcircle;

class SortableList
{
	FriendProfile[] items;
	int size;
	static FriendProfile emptySlot;
	
	SortableList()
	{
		this.items = new FriendProfile[0];
		this.size = 0;
	}
	
	public final SortableList self()
	{
		return this;
	}
	
	public final void clear()
	{
		for (int s = 0; s < this.size; s++)
		{
			// Slots are reset to emptySlot, not just the count, so the list keeps no references.
			this.items[s] = SortableList.emptySlot;
		}
		this.size = 0;
	}
	
	public int compare(FriendProfile a, FriendProfile b)
	{
		throw null;
	}
	
	public final FriendProfile get(int s)
	{
		if (s < 0 || s >= this.size)
		{
			// Out-of-range indexes return null rather than throwing.
			return null;
		}
		else
		{
			return this.items[s];
		}
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final void add(FriendProfile item)
	{
		if (this.size == StringUtil.getLength(this.items))
		{
			this.items = (FriendProfile[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, FriendProfile.class);
		}
		this.items[this.size] = item;
		this.size++;
	}
	
	public final void sort(boolean ascending)
	{
		int count = this.size;
		if (count == 0)
		{
			return;
		}

		// order multiplies every compare result, so -1 flips the ordering and yields a descending
		// sort.
		int order = 1;
		if (!ascending)
		{
			order = -1;
		}
		this.quickSort(0, count - 1, order);
	}
	
	public final boolean needsSwap(int a, int b, int order)
	{
		// True when the item at a must come before the item at b: compare -1 with order 1 gives
		// -1, but with order -1 gives 1, so they are left as they are.
		return this.compare(this.items[a], this.items[b]) * order < 0;
	}
	
	public final boolean needsSwapWithItem(int index, FriendProfile item, int order)
	{
		return this.compare(this.items[index], item) * order < 0;
	}
	
	public final boolean needsSwapAgainst(FriendProfile item, int index, int order)
	{
		return this.compare(item, this.items[index]) * order < 0;
	}
	
	public final void quickSort(int lo, int hi, int order)
	{
		if (hi <= lo)
		{
			return;
		}

		int low = lo + 1;
		// A two-element range needs only one comparison.
		if (low == hi)
		{
			if (this.needsSwap(hi, lo, order))
			{
				this.swap(hi, lo);
			}
			return;
		}

		// Median of three: after these swaps lo, mid and hi are in order and the median at mid is
		// the pivot.
		int mid = (hi - lo) / 2 + lo;
		if (this.needsSwap(mid, lo, order))
		{
			this.swap(mid, lo);
		}
		if (this.needsSwap(hi, mid, order))
		{
			this.swap(hi, mid);
			if (this.needsSwap(mid, lo, order))
			{
				this.swap(mid, lo);
			}
		}

		int high = hi - 1;
		while (true)
		{
			// The pivot is read again on each pass because swaps can move it, and mid is updated
			// to follow it.
			FriendProfile pivot = this.items[mid];
			while (this.needsSwapWithItem(low, pivot, order))
			{
				low++;
			}
			while (this.needsSwapAgainst(pivot, high, order))
			{
				high--;
			}
			if (low > high)
			{
				break;
			}
			if (low < high)
			{
				this.swap(low, high);
				if (mid == low)
				{
					mid = high;
				}
				else if (mid == high)
				{
					mid = low;
				}
			}
			low++;
			high--;
			if (low > high)
			{
				break;
			}
		}

		// high and low have crossed, so each side is sorted recursively apart from the other.
		this.quickSort(lo, high, order);
		this.quickSort(low, hi, order);
	}
	
	public final void swap(int a, int b)
	{
		FriendProfile temp = this.items[a];
		this.items[a] = this.items[b];
		this.items[b] = temp;
	}
}
