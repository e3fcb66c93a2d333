/*
 * Wraps a heap ByteBuffer in native byte order, filled once from a named resource and read by
 * absolute position. Both allocate and loadBytes refuse to run when a buffer already exists, so
 * each instance loads at most once. loadInto reports success by handing this object to the
 * BackgroundTask.
 */
package com.solvelix.wordcircle;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NativeBuffer
{
	ByteBuffer buffer;
	int capacity;

	int getCapacity()
	{
		return capacity;
	}

	int getByte(int position)
	{
		return buffer.get(position);
	}

	float getFloat(int position)
	{
		return buffer.getFloat(position);
	}

	int getInt(int position)
	{
		return buffer.getInt(position);
	}

	void readInts(int offset, int[] arr, int index, int length)
	{
		int lengthBuffer;
		int n2;

		n2 = length;
		// Limits the int count to what fits between offset and capacity. With offset 8, capacity
		// 40 and length 10, the count becomes (40-8)/4 = 8.
		if (offset + length * 4 > getCapacity()) {
			n2 = (getCapacity() - offset) / 4;
		}
		lengthBuffer = index + n2;
		// Then limits it to the room left in arr after index. With arr length 10 and index 4, the
		// 8 ints become 10-4 = 6.
		if (lengthBuffer > StringUtil.getLength(arr)) {
			lengthBuffer = StringUtil.getLength(arr) - index;
		} else {
			lengthBuffer = n2;
		}

		((Buffer) buffer).position(offset);
        buffer.asIntBuffer().get(arr, index, lengthBuffer);
	}

	void putByte(int position, int val)
	{
		buffer.put(position, (byte)val);
	}

	boolean loadBytes(String name)
	{
		if (buffer != null)
			return false;

		byte[] aByte = BBGame.getInstance().readAll(name);

		if (aByte == null)
			return false;

		if (!allocate(aByte.length))
			return false;

		// buffer.array() is usable because allocate made a heap buffer of exactly aByte.length
		// bytes.
		System.arraycopy(aByte, 0, buffer.array(), 0, aByte.length);

		return true;
	}

	//loads the file and hands this buffer to the listener on success
	void loadInto(String name, BackgroundTask obj)
	{
		boolean loaded = loadBytes(name);

		if (loaded)
			obj.setResult(this);
	}

	boolean allocate(int bytes)
	{
		if (buffer != null)
			return false;

		buffer = ByteBuffer.allocate(bytes);
		buffer.order(ByteOrder.nativeOrder());

		capacity = bytes;

		return true;
	}
}
