/*
 * Growable array stack of EventEntry values: push grows the array to twice the size plus ten when
 * full. pop needs count() above zero, and it clears the freed slot with the static empty value.
 */
package com.solvelix.wordcircle;

@SuppressWarnings("unchecked")
class EventStack
{
EventEntry[] items = new EventEntry[0];

int size = 0;

static EventEntry empty;


public final EventStack self()
{
return this;
}


public final int count()
{
return size;
}


public final EventEntry pop()
{
size--;

EventEntry value = items[size];

items[size] = empty;

return value;
}


public final void push(EventEntry item)
{
// Growth example: a capacity of 0 becomes 10, then 30, then 70.
if (size == ArrayUtil.getLength(items))
items = (EventEntry[]) ArrayUtil.resizeArray(items, size * 2 + 10, EventEntry.class);

items[size] = item;

size++;
}

}
