/*
 * Reads typed values out of a NativeBuffer: byte ranges become int arrays, and those arrays become
 * strings decoded as UTF-8 or ASCII. readString builds on readIntArray, which builds on readInts2,
 * and each layer shortens the requested length so reads stay within the buffer's capacity. open
 * loads bytes synchronously and returns null on failure, while openWith hands loading to a
 * ResourceLoadTask that reports through the callback.
 */
package com.solvelix.wordcircle;

class ByteBufferReader extends NativeBuffer {
    public final ByteBufferReader allocate2(int num1) {
        // A failed allocation is reported through ArrayUtil.fail, and the throw stops the method
        // there instead of returning the reader.
        if(!(this.allocate(num1))) {
            ArrayUtil.fail("Allocate DataBuffer failed");
            throw null;
        }
        return this;
    }
    public final int[] readIntArray(int num1,int num2) {
        // Clamps the count to what remains in the buffer: with capacity 10, offset 8 and count 5,
        // the count becomes 2 and a two-element array is returned.
        if(num1+num2>this.getCapacity()) {
            num2 = this.getCapacity()-num1;
        }
        int[] arr1 = new int[num2];
        this.readInts2(num1,arr1,0,num2);
        return arr1;
    }
    public final void readInts2(int num1,int[] arr1,int num2,int num3) {
        if(num1+num3>this.getCapacity()) {
            num3 = this.getCapacity()-num1;
        }
        // The count is clamped a second time so the copy also fits the destination array after its
        // start index.
        if(num2+num3>ArrayUtil.getLength(arr1)) {
            num3 = ArrayUtil.getLength(arr1)-num2;
        }
        int num4 = 0;
        while(num4<num3) {
            arr1[num2+num4] = this.getByte(num1+num4);
            num4++;
        }
    }
    public final String readString(int num1,int num2,String string) {
        int[] arr1;
        int num3;
        int num4;
        int num5;
        int num6;
        boolean flag1;
        if(string.compareTo("utf8")==0) {
            arr1 = this.readIntArray(num1,num2);
            num4 = ArrayUtil.getLength(arr1);
            // Each decoded character uses at least one byte, so the output is sized to the byte
            // count and trimmed afterwards to the number actually written.
            int[] arr2 = new int[num4];
            flag1 = false;
            num5 = 0;
            num6 = 0;
            // decodes one-, two- and three-byte sequences
            while(num6<num4) {
                // Masking with 255 treats each read value as an unsigned byte before its lead bits
                // are tested.
                int num7 = arr1[num6]&255;
                num6++;
                if((num7&128)==0) {
                    arr2[num5] = num7;
                    num5++;
                } else if((num7&224)==192) {
                    if(num6>=num4||(arr1[num6]&192)!=128) {
                        flag1 = true;
                        break;
                    }
                    // Example: bytes 0xC3 0xA9 give (0x03<<6)|0x29 = 0xE9.
                    num7 = arr1[num6]&63|(num7&31)<<6;
                    num6++;
                    arr2[num5] = num7;
                    num5++;
                } else if((num7&240)==224) {
                    if(num6+1>=num4||(arr1[num6]&192)!=128||(arr1[num6+1]&192)!=128) {
                        flag1 = true;
                        break;
                    }
                    // Example: bytes 0xE2 0x82 0xAC give (0x2<<12)|(0x02<<6)|0x2C = 0x20AC.
                    num7 = arr1[num6+1]&63|(num7&15)<<12|(arr1[num6]&63)<<6;
                    num6+=2;
                    arr2[num5] = num7;
                    num5++;
                } else {
                    // Stray continuation bytes and four-byte lead bytes (0xF0 and above) both land
                    // here and mark the input malformed.
                    flag1 = true;
                    break;
                }
            }
            // malformed input is returned undecoded
            if(flag1) {
                return ArrayUtil.intsToString(arr1);
            }
            int[] arr3;
            if(num5<num4) {
                arr3 = (int[]) ArrayUtil.copyRange(arr2,0,num5);
            } else {
                arr3 = arr2;
            }
            return ArrayUtil.intsToString(arr3);
        }
        if(string.compareTo("ascii")!=0) {
            ArrayUtil.fail("Invalid string encoding:"+string);
            throw null;
        }
        arr1 = this.readIntArray(num1,num2);
        num3 = 0;
        while(num3<ArrayUtil.getLength(arr1)) {
            arr1[num3] = arr1[num3]&255;
            num3++;
        }
        return ArrayUtil.intsToString(arr1);
    }
    public final String readStringFrom(int num1,String string) {
        // Reads everything from the offset to the end of the buffer.
        return this.readString(num1,this.getCapacity()-num1,string);
    }
    public static ByteBufferReader open(String string) {
        ByteBufferReader reader = new ByteBufferReader();
        reader.getSelf();
        if(reader.loadBytes(string)) {
            return reader;
        }
        return null;
    }
    public static void openWith(String string,ResultCallback3 callback) {
        ByteBufferReader reader = new ByteBufferReader();
        reader.getSelf();
        ResourceLoadTask task = new ResourceLoadTask();
        task.init(reader,string,callback);
        task.start2();
    }
    public final ByteBufferReader getSelf() {
        return this;
    }
}
