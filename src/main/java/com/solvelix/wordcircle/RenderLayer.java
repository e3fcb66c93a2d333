/*
 * Declares how a VirtualList's entries are measured, created, fetched and drawn as SlotSprite
 * objects, and gives access to a MessageHub session and a channel index.
 */
package com.solvelix.wordcircle;

interface RenderLayer {
  int indexOfChannel(VirtualList batch);
  SlotSprite createSprite(VirtualList renderer, int rawIndex, int actualStart, int count);
  MessageHub getSession();
  SlotSprite getSprite(VirtualList renderer, int rawIndex);
  float measureWidth(VirtualList renderer, int rawIndex);
  float measureHeight(VirtualList renderer, int channelIndex, int rawIndex);
  int drawLayer(SlotSprite item, int x, int y, boolean isLast);
}
