package com.solvelix.wordcircle;

@SuppressWarnings("unchecked")
class ItemList2
{
Element3[] items = new Element3[0];

int size = 0;

static Element3 empty;


public final Element3 get(int index)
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


/**
 * The caller must ensure count() > 0, or the array index goes out of range.
 */
public final Element3 pop()
{
size--;

Element3 value = items[size];

items[size] = empty;

return value;
}


public final void push(Element3 item)
{
// Capacity grows to size*2+10: 0, then 10, 30, 70.
if (size == ArrayUtil.getLength(items))
items = (Element3[]) ArrayUtil.resizeArray(items, size * 2 + 10, Element3.class);

items[size] = item;

size++;
}


/**
 * Shifts later items down one, keeping order. index must be below size.
 */
public final void removeAt(int index)
{
for (; index < size - 1; index++)
items[index] = items[index + 1];

size--;

items[size] = empty;
}

}
