/*
 * Growable array list of RemoteFile values: push and pop work at the end, get reads any index, and
 * removeAt closes the gap. Freed slots are cleared with the static empty value.
 */
package com.solvelix.wordcircle;

@SuppressWarnings("unchecked")
class ItemList2
{
RemoteFile[] items = new RemoteFile[0];

int size = 0;

static RemoteFile empty;


public final RemoteFile get(int index)
{
return items[index];
}


public final ItemList2 self()
{
return this;
}


public final int count()
{
return size;
}


public final RemoteFile pop()
{
size--;

RemoteFile value = items[size];

items[size] = empty;

return value;
}


public final void push(RemoteFile item)
{
if (size == ArrayUtil.getLength(items))
items = (RemoteFile[]) ArrayUtil.resizeArray(items, size * 2 + 10, RemoteFile.class);

items[size] = item;

size++;
}


/**
 * Shifts each later element down one place, then clears the old last slot; removing index 1 from
 * [a, b, c] leaves [a, c] with size 2. Index must be below size.
 */
public final void removeAt(int index)
{
for (; index < size - 1; index++)
items[index] = items[index + 1];

size--;

items[size] = empty;
}

}
