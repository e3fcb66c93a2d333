/*
 * Reads values in order from a ByteBufferReader set by open: each typed read advances _pos and
 * throws a Label with a message when no buffer is set or the bytes would pass _limit, the buffer
 * capacity. getLabel reads a variable-length prefix through getCountFor and then an ASCII string,
 * while getSubtitle reads UTF-8 from its own _strPos cursor.
 */
package com.solvelix.wordcircle;

class BinaryReader implements PuzzleInfo
{
	/**
	 * Shared by every instance; getProgress writes four bytes into it in reverse order and reads
	 * them back as a float.
	 */
	static ByteBufferReader scratchBuffer;
	int _pos;
	int _strPos;
	ByteBufferReader _data;
	int _limit;
	
	BinaryReader()
	{
		this._pos = 0;
		this._strPos = 0;
		this._data = null;
		this._limit = 0;
	}
	
	@Override
	public final String getLabel()
	{
		if (this._data == null) {
			Label label = new Label();
			label.setText("ReadString: No file");
			throw label;
		}
		// Read length-delimited string
		int strLen = this.getCountFor(true) - 1;
		if (strLen <= 0) {
			return "";
		}
		
		if (this._pos + strLen > this._limit) {
			this._pos = this._limit;
			Label label = new Label();
			label.setText("ReadData: Reading string past EOF");
			throw label;
		}
		String result = this._data.readString(this._pos, strLen, "ascii");
		this._pos += strLen;
		return result;
	}
	
	@Override
	public final float getProgress()
	{
		NativeBuffer buf = (NativeBuffer)this._data;
		if (buf == null) {
			Label label = new Label();
			label.setText("ReadFloat: No file");
			throw label;
		}
		if (this._pos + 4 > this._limit) {
			this._pos = this._limit;
			Label label = new Label();
			label.setText("ReadFloat: Reading past EOF");
			throw label;
		}
		// Endian swap
		BinaryReader.scratchBuffer.putByte(3, buf.getByte(this._pos));
		BinaryReader.scratchBuffer.putByte(2, this._data.getByte(this._pos + 1));
		BinaryReader.scratchBuffer.putByte(1, this._data.getByte(this._pos + 2));
		BinaryReader.scratchBuffer.putByte(0, this._data.getByte(this._pos + 3));
		float val = BinaryReader.scratchBuffer.getFloat(0);
		this._pos += 4;
		return val;
	}
	
	@Override
	public final String getSubtitle()
	{
		String result = this._data.readStringFrom(this._strPos, "utf8");
		this._strPos = this._limit;
		return result;
	}
	
	@Override
	public final int getLevelCount()
	{
		NativeBuffer buf = (NativeBuffer)this._data;
		if (buf == null) {
			Label label = new Label();
			label.setText("ReadInt: No file");
			throw label;
		}
		// Unlike the float, bool and string reads, a failed bounds check here leaves _pos
		// unchanged.
		if (this._pos + 4 > this._limit) {
			Label label = new Label();
			label.setText("ReadInt: Reading past EOF");
			throw label;
		}
		int val = buf.getInt(this._pos);
		this._pos += 4;
		return val;
	}
	
	@Override
	public final int getWordCount()
	{
		NativeBuffer buf = (NativeBuffer)this._data;
		if (buf == null) {
			Label label = new Label();
			label.setText("ReadByte: No file");
			throw label;
		}
		if (this._pos + 1 > this._limit) {
			StringUtil.logError("total: " + this._limit);
			StringUtil.logError("index: " + this._pos);
			Label label = new Label();
			label.setText("ReadByte: Reading past EOF");
			throw label;
		}
		int val = buf.getByte(this._pos);
		this._pos += 1;
		return val;
	}
	
	@Override
	public final int getCountFor(boolean zigZag)
	{
		int val = this.getWordCount();
		// Each byte carries seven payload bits, lowest group first, and a set high bit means
		// another byte follows, up to five bytes. Example: 0xAC 0x02 gives 44 | (2 << 7) = 300.
		int encoded = val & 127;
		if ((val & 128) != 0) {
			val = this.getWordCount();
			encoded |= (val & 127) << 7;
			if ((val & 128) != 0) {
				val = this.getWordCount();
				encoded |= (val & 127) << 14;
				if ((val & 128) != 0) {
					val = this.getWordCount();
					encoded |= (val & 127) << 21;
					if ((val & 128) != 0) {
						val = this.getWordCount();
						encoded |= (val & 127) << 28;
					}
				}
			}
		}
		if (!zigZag) {
			// Passing false applies zig-zag decoding: 300 becomes 150 and 3 becomes -2.
			encoded = (encoded >> 1 ^ -(encoded & 1));
		}
		return encoded;
	}
	
	@Override
	public final boolean isLocked()
	{
		NativeBuffer buf = (NativeBuffer)this._data;
		if (buf == null) {
			Label label = new Label();
			label.setText("ReadBool: No file");
			throw label;
		}
		if (this._pos + 1 > this._limit) {
			this._pos = this._limit;
			Label label = new Label();
			label.setText("ReadBool: Reading past EOF");
			throw label;
		}
		boolean val = buf.getByte(this._pos) != 0;
		this._pos += 1;
		return val;
	}
	
	@Override
	public final boolean isComplete()
	{
		return this._pos >= this._limit;
	}
	
	public final BinaryReader asReader() { return this; }
	
	public final boolean open(ByteBufferReader data)
	{
		this._pos = 0;
		this._strPos = 0;
		this._data = data;
		// A null buffer leaves _limit at its previous value; later reads then fail on the null
		// check.
		if (data != null) {
			this._limit = data.getCapacity();
		}
		return true;
	}
}
