package com.solvelix.wordcircle;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Vector;

class StringUtil {
    static String lastMessage = "";
    static Vector logLines = new Vector();


    /**
     * pi/180 and 180/pi.
     */
    static float degToRad = 0.017453292f;
    static float radToDeg = 57.29578f;

    static {
        // The returned instance is discarded.
        NumberFormat.getInstance();
    }

    static boolean[] emptyBooleans=new boolean[0];
    static int[] emptyInts=new int[0];
    static float[] emptyFloats=new float[0];
    static String[] emptyStrings=new String[0];

    /**
     * Returns null instead of throwing when value is null or of another type.
     */
    public static <T> T cast(Class<T> clazz, Object value) {
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        return null;
    }

    /**
     * Always throws. The int return type lets it be used inside expressions.
     */
    static int fail(String message) {
        throw new RuntimeException(message);
    }

    public static String intsToString(int[] intArray) {
        char[] array = new char[intArray.length];
        for (int i = 0; i < array.length; i++) {
            // Each int keeps only its low 16 bits, for example 65601 becomes 'A' (65).
            array[i] = (char) intArray[i];
        }
        return new String(array, 0, array.length);
    }

    /**
     * An empty array gives "" and a single element is returned unchanged.
     */
    public static String join(String joiner, String[] strings) {
        if (strings.length < 2) {
            return strings.length == 1 ? strings[0] : "";
        }
        StringBuilder sb = new StringBuilder(strings[0]);
        boolean doJoin = joiner.length() > 0;
        for (int i = 1; i < strings.length; i++) {
            if (doJoin) {
                sb.append(joiner);
            }
            sb.append(strings[i]);
        }
        return sb.toString();
    }

    static int getLength(Object array) {
        return array != null ? Array.getLength(array) : 0;
    }

    static int logError(String str) {
        NativeLogger.init();
        NativeLogger.debug(str);
        return 0;
    }

    /**
     * Literal match, not a regex. Searching resumes after the inserted text, so replaceAll("aa",
     * "a", "ba") gives "baba".
     */
    public static String replaceAll(String string, String substring, String newString) {
        int index = 0;
        while (true) {
            int i = string.indexOf(substring, index);
            if (i == -1) {
                return string;
            }
            string = string.substring(0, i) + newString + string.substring(substring.length() + i);
            index = i + newString.length();
        }
    }

    /**
     * Shrinks or pads with default values. newType must be compatible with the old element type,
     * or arraycopy throws.
     */
    static Object resizeArray(Object array, int newSize, Class newType) {
        if (array == null) {
            return Array.newInstance(newType, newSize);
        } else {
            int oldSize = Array.getLength(array);
            Object newArray = Array.newInstance(newType, newSize);
            int size = Math.min(oldSize, newSize);
            if (size > 0) {
                System.arraycopy(array, 0, newArray, 0, size);
            }
            return newArray;
        }
    }

    /**
     * New slots are filled with "" instead of null, so ["a"] resized to 3 gives ["a", "", ""].
     */
    static String[] resizeStrings(String[] array, int newSize) {
        if (array == null) {
            return newEmptyStrings(newSize);
        } else {
            int oldSize = array.length;
            String[] newArray = new String[newSize];
            int min = Math.min(oldSize, newSize);
            if (min > 0) {
                System.arraycopy(array, 0, newArray, 0, min);
            }
            while (oldSize < newArray.length) {
                newArray[oldSize] = "";
                oldSize++;
            }
            return newArray;
        }
    }

    static String substringFrom(String string, int start) {
        return substringRange(string, start, string.length());
    }

    /**
     * Negative indices count from the end, and an empty or reversed range gives "". For example
     * ("hello", -3, 5) gives "llo" and ("hello", 1, -1) gives "ell".
     */
    static String substringRange(String string, int start, int finish) {
        int length = string.length();
        if (start < 0) {
            start += length;
            if (start < 0) {
                start = 0;
            }
        } else if (start > length) {
            start = length;
        }
        if (finish < 0) {
            finish += length;
        } else if (finish > length) {
            finish = length;
        }
        if (finish > start) {
            return string.substring(start, finish);
        }
        return "";
    }

    static Object copyFrom(Object array, int start) {
        return array == null ? null : copyRange(array, start, Array.getLength(array));
    }

    /**
     * Same index rules as substringRange. The result always has the source's component type,
     * possibly with length 0.
     */
    static Object copyRange(Object array, int start, int finish) {
        if (array == null) {
            return null;
        }
        int length = Array.getLength(array);
        if (start < 0) {
            start += length;
            if (start < 0) {
                start = 0;
            }
        } else if (start > length) {
            start = length;
        }
        if (finish < 0) {
            finish += length;
        } else if (finish > length) {
            finish = length;
        }
        if (finish < start) {
            finish = start;
        }
        int newLength = finish - start;
        Object newArray = Array.newInstance(array.getClass().getComponentType(), newLength);
        if (newLength > 0) {
            System.arraycopy(array, start, newArray, 0, newLength);
        }
        return newArray;
    }

    /**
     * An empty separator splits into single characters. Otherwise there is one more piece than
     * matches, so split("a,,b", ",") gives ["a", "", "b"] and split("", ",") gives [""].
     */
    public static String[] split(String string, String substring) {
        int i = 0;
        if (substring.length() == 0) {
            String[] returnValues = new String[string.length()];
            while (i < string.length()) {
                returnValues[i] = String.valueOf(string.charAt(i));
                i++;
            }
            return returnValues;
        }
        int substringCount = 1;
        int startPosition = 0;
        while (true) {
            int index = string.indexOf(substring, startPosition);
            if (index == -1) {
                break;
            }
            substringCount++;
            startPosition = substring.length() + index;
        }
        int startIndex = 0;

        String[] returnValues = new String[substringCount];

        for (int i2 = 0; i2 < substringCount; i2++) {
            int index = string.indexOf(substring, startIndex);
            if (index == -1) {
                index = string.length();
            }
            returnValues[i2] = substringRange(string, startIndex, index);
            startIndex = substring.length() + index;
        }
        return returnValues;
    }

    static String getLog() {
        if (lastMessage.length() == 0) {
            return "";
        }
        String message = lastMessage + "\n";
        // Newest lines first, down to and including element 0.
        for (int i = logLines.size() - 1; i >= 0; i--) {
            message = message + ((String) logLines.elementAt(i)) + "\n";
        }
        return message;
    }

    public static String[] newEmptyStrings(int length) {
        String[] returnValue = new String[length];
        int i = 0;
        while (i < length) {
            returnValue[i] = "";
            i++;
        }
        return returnValue;
    }

    static int[] toIntArray(String str) {
        int[] intArray = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            intArray[i] = str.charAt(i);
        }
        return intArray;
    }
}
