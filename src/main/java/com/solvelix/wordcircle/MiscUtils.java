/*
 * Static helpers of four kinds. Some build text: hex, padding, joining, comma groups, fixed
 * decimals, URL percent-encoding and Base64. Others are easing curves that map a progress value t,
 * usually in 0..1, to an animated fraction. Many are thin forwards to AndroidUtils and GameBridge
 * for platform calls, and saveFile writes into the app's internal folder. The only shared state is
 * safeChars, the table of character codes that urlEncode lets through unchanged. Several curves
 * are built from easeInOutQuad and easeOutQuad.
 */
package com.solvelix.wordcircle;

class MiscUtils {
   static int[] safeChars;

   /**
    * Accumulates digits with the most significant first, so "1f" gives 1 * 16 + 15 = 31. Empty
    * text gives 0, non-hex characters fail inside hexDigitValue, and more than eight digits
    * overflow the int and wrap.
    */
   public static int parseHex(String text) {
      int value = 0;

      for(int index = 0; index < text.length(); ++index) {
         value = value * 16 + hexDigitValue(text.charAt(index));
      }

      return value;
   }

   public static void resetState() {
      AndroidUtils.setImmersiveMode();
   }

   /**
    * Only the codes for 0-9 and a-f produce output; any other value is skipped, including the 0
    * entries that toHexString leaves unfilled.
    */
   public static String charsToString(int[] chars) {
      String result = "";
      int index = 0;

      while(index < ArrayUtil.getLength(chars)) {
         int character = chars[index];
         ++index;
         if(character == 48) {
            result = result + "0";
         } else if(character == 49) {
            result = result + "1";
         } else if(character == 50) {
            result = result + "2";
         } else if(character == 51) {
            result = result + "3";
         } else if(character == 52) {
            result = result + "4";
         } else if(character == 53) {
            result = result + "5";
         } else if(character == 54) {
            result = result + "6";
         } else if(character == 55) {
            result = result + "7";
         } else if(character == 56) {
            result = result + "8";
         } else if(character == 57) {
            result = result + "9";
         } else if(character == 97) {
            result = result + "a";
         } else if(character == 98) {
            result = result + "b";
         } else if(character == 99) {
            result = result + "c";
         } else if(character == 100) {
            result = result + "d";
         } else if(character == 101) {
            result = result + "e";
         } else if(character == 102) {
            result = result + "f";
         }
      }

      return result;
   }

   public static boolean isReady() {
      return AndroidUtils.isAmazonKindle();
   }

   /**
    * Puts the separator before every value except the first, so a, b, c joined with ", " gives "a,
    * b, c"; an empty list gives "".
    */
   public static String joinStrings(String separator, StringList2 values) {
      StringListIterator iterator = values.obtainPooled();
      String result = "";

      int count;
      for(count = 0; iterator.hasMore(); ++count) {
         String value = iterator.nextString();
         if(count > 0) {
            result = result + separator;
         }

         result = result + value;
      }

      return result;
   }

   public static void logMessage(String text) {
      GameBridge.setProfileText(text);
   }

   public static int combineInts(int first, int second) {
      return AndroidUtils.shiftLeft(first, second);
   }

   public static int combineIntsAlt(int first, int second) {
      return AndroidUtils.shiftRightUnsigned(first, second);
   }

   public static int getCount() {
      return GameBridge.getCount();
   }

   public static String readString() {
      return AndroidUtils.getOggExtension();
   }

   public static void clearState() {
      AndroidUtils.onStartup();
   }

   public static int setKey(String key) {
      AndroidUtils.openStoreApp(key);
      return 0;
   }

   public static void sendEvent(String text, int value, boolean first, boolean second) {
      AndroidUtils.openStoreListing(text, value, first, second);
   }

   /**
    * Prepends padding missing times, so a padding of several characters makes the result longer
    * than length. padLeft("7", 3, "0") gives "007", and text already at least length long comes
    * back unchanged.
    */
   public static String padLeft(String text, int length, String padding) {
      int textLength = text.length();
      if(textLength >= length) {
         return text;
      }

      int missing = length - textLength;
      String prefix = "";

      for(int index = 0; index < missing; ++index) {
         prefix = prefix + padding;
      }

      return prefix + text;
   }

   /**
    * Null attributes are sent as an empty string; otherwise their text form becomes the last
    * argument to AndroidUtils.scheduleNotification.
    */
   public static void reportEvent(int id, int delay, String first, String second, String third, String fourth, JsonObject2 attributes) {
      String json;
      if(attributes != null) {
         json = attributes.readText();
      } else {
         json = "";
      }

      AndroidUtils.scheduleNotification(id, delay, first, second, third, fourth, json);
   }

   public static void storeValue(String first, String second) {
      AndroidUtils.shareText(first, second);
   }

   public static String getSoundSuffix() {
      return AndroidUtils.getAudioExtension();
   }

   public static int parseCount(String text) {
      int count;
      // Empty text returns 0 without calling AndroidUtils.parseIntPrefix.
      if(text.length() == 0) {
         count = 0;
      } else {
         count = AndroidUtils.parseIntPrefix(text);
      }

      return count;
   }

   public static String repeatString(String text, int times) {
      String result = "";

      // Zero or a negative times returns "".
      for(int index = 0; index < times; ++index) {
         result = result + text;
      }

      return result;
   }

   // Lower-case hex of the low 24 bits, six digits.
   public static String toHexString(int value) {
      int[] digits = new int[7];
      int shift = 24;

      // Six passes fill digits[5] down to digits[0] from the lowest nibble up; digits[6] stays 0
      // and charsToString drops it. For 0x12AB the result is "0012ab".
      while(shift > 0) {
         int digit = (value & 15) + 48;
         // Adding 39 moves codes 58..63 onto 97..102, the codes of a..f.
         if(digit > 57) {
            digit += 39;
         }

         shift -= 4;
         digits[shift >> 2] = digit;
         value >>= 4;
      }

      return charsToString(digits);
   }

   public static String encodeString(String text) {
      return AndroidUtils.toBase62(text);
   }

   public static int getSeed() {
      return AndroidUtils.currentTimeSeconds();
   }

   public static int clampValue(int first, int second, int third) {
      return AndroidUtils.secondsAtTomorrowTime(first, second, third);
   }

   public static boolean isSupported(String packageName) {
      return AndroidUtils.isPackageInstalled(packageName);
   }

   /**
    * Starts fast and ends slowly: 0.5 gives 1 - 0.25 = 0.75.
    */
   public static float easeOutQuad(float t) {
      t = 1.0F - t;
      return 1.0F - t * t;
   }

   public static float easeOutBack(float t) {
      float inverse = 1.0F - t;
      // The output starts at 0, dips to -0.15 at t = 0.4, then rises along easeInOutQuad to
      // exactly 1 at t = 1. For example, t = 0 gives inverse 1, then 1.15 - 0.15 = 1, so the
      // output is 0.
      inverse = 1.0F - (inverse < 0.6F?1.15F * easeInOutQuad(inverse / 0.6F):1.15F - 0.15F * easeInOutQuad((inverse - 0.6F) / 0.4F));
      return inverse;
   }

   /**
    * Rises to 0.1 at t = 0.2 and falls back to 0 at t = 0.4 using easeOutQuad, then climbs
    * linearly to 1 at t = 1. A t at or below 0 gives 0.
    */
   public static float bounceCurve(float t) {
      if(t > 0.4F) {
         return (t - 0.4F) / 0.6F;
      }

      if(t > 0.2F) {
         return easeOutQuad(1.0F - (t - 0.2F) / 0.2F) * 0.1F;
      }

      if(t > 0.0F) {
         return easeOutQuad(t / 0.2F) * 0.1F;
      }

      return 0.0F;
   }

   public static float easeInQuad(float t) {
      return t * t;
   }

   public static float easeOutOvershoot(float t) {
      float inverse = 1.0F - t;
      // Same shape as easeOutBack, but shallower: it dips to -0.06 at t = 0.4 before rising to 1.
      inverse = 1.0F - (inverse < 0.6F?1.06F * easeInOutQuad(inverse / 0.6F):1.06F - 0.06F * easeInOutQuad((inverse - 0.6F) / 0.4F));
      return inverse;
   }

   /**
    * Same shape as bounceCurve, but smaller and earlier: a 0.025 peak at t = 0.1, back to 0 at t =
    * 0.2, then linear to 1.
    */
   public static float glowCurve(float t) {
      if(t > 0.2F) {
         return (t - 0.2F) / 0.8F;
      }

      if(t > 0.1F) {
         return easeOutQuad(1.0F - (t - 0.1F) / 0.1F) * 0.025F;
      }

      if(t > 0.0F) {
         return easeOutQuad(t / 0.1F) * 0.025F;
      }

      return 0.0F;
   }

   public static float easeOutSpring(float t) {
      float inverse = 1.0F - t;
      // Dips deeper and earlier than easeOutBack: it reaches -0.2 at t = 0.3, then rises to 1 at t
      // = 1.
      inverse = 1.0F - (inverse < 0.7F?1.2F * easeInOutQuad(inverse / 0.7F):1.2F - 0.2F * easeInOutQuad((inverse - 0.7F) / 0.3F));
      return inverse;
   }

   public static void resetWithId(int id) {
      (new EmptyChainC()).self();
      AndroidUtils.cancelNotification(id);
   }

   /**
    * Upper-cases through a one-character String and keeps only its first char, so a letter whose
    * upper case is longer, such as sharp s becoming "SS", yields just 'S'.
    */
   public static int toUpperChar(int character) {
      return String.valueOf((char)character).toUpperCase().charAt(0);
   }

   public static String lookupString(String text) {
      return AndroidUtils.urlDecode(text);
   }

   public static String lookupValue(String text) {
      return AndroidUtils.urlEncode(text);
   }

   /**
    * Characters whose code has a nonzero entry in safeChars pass through unchanged. With
    * spaceAsPlus a space becomes '+'. Every other character becomes %XX from its code, in
    * upper-case hex.
    */
   public static String urlEncode(String text, boolean spaceAsPlus) {
      int safeCount = ArrayUtil.getLength(safeChars);
      String result = "";
      int index = 0;

      while(index < text.length()) {
         char character = text.charAt(index);
         ++index;
         if(character < safeCount && safeChars[character] != 0) {
            result = result + String.valueOf(character);
         } else if(spaceAsPlus && character == ' ') {
            result = result + "+";
         } else {
            // Codes above 255 are replaced by '_' before encoding, so they come out as %5F rather
            // than as UTF-8 bytes; this also keeps high within the 16-digit table.
            if(character > '\u00ff') {
               character = '_';
            }

            int high = character >> 4;
            int low = character & 15;
            result = result + "%" + ArrayUtil.substringRange("0123456789ABCDEF", high, high + 1) + ArrayUtil.substringRange("0123456789ABCDEF", low, low + 1);
         }
      }

      return result;
   }

   public static boolean isAvailable() {
      return AndroidUtils.isOnExternalStorage();
   }

   public static boolean hasKey(String path) {
      return AndroidUtils.fileExists(path);
   }

   public static String formatFloat(float value, int decimals) {
      if(decimals < 0) {
         decimals = 0;
      }

      float scale;
      if(decimals == 0) {
         scale = 1.0F;
      } else {
         scale = (float)Math.pow(10.0D, (double)((float)decimals));
      }

      // Adding 0.5 before the int cast rounds the absolute value half up, so 3.14159 with 2
      // decimals gives 314.659, then 314, then "3.14". Negative values therefore round away from
      // zero.
      int scaled = (int)(MathUtils.absFloat(value) * scale + 0.5F);
      String digits = String.valueOf(scaled);
      if(decimals > 0) {
         if(digits.length() >= decimals) {
            int split = -decimals;
            digits = ArrayUtil.substringRange(digits, 0, split) + "." + ArrayUtil.substringFrom(digits, split);
         } else {
            // With fewer digits than decimals, zeros are padded after the point and no integer
            // digit is written: 0.05 with 3 decimals gives 50 and then ".050".
            StringBuilder builder = new StringBuilder();
            builder = builder.append(".");
            String zeros = "";

            for(int length = digits.length(); length < decimals; ++length) {
               zeros = zeros + "0";
            }

            builder = builder.append(zeros);
            digits = builder.append(digits).toString();
         }
      }

      if(value < 0.0F) {
         digits = "-" + digits;
      }

      return digits;
   }

   public static String getLocale() {
      return AndroidUtils.getDeviceModel();
   }

   public static String formatWithCommas(int value) {
      String groups = "";

      // Peels off three digits at a time and zero-pads each group: 1234567 gives ",567", then
      // ",234,567", and finally "1,234,567". Negative values skip the loop and come back without
      // commas.
      for(; value > 999; value /= 1000) {
         groups = "," + padLeft(String.valueOf(value % 1000), 3, "0") + groups;
      }

      return String.valueOf(value) + groups;
   }

   public static String getVersion() {
      return AndroidUtils.getOsVersion();
   }

   public static String convertString(String text) {
      // Standard Base64 alphabet with padding, over the UTF-8 bytes of the text.
      return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
   }

   /**
    * Accepts the codes of 0-9, A-F and a-f and gives 0..15. Any other code is reported through
    * ArrayUtil.fail.
    */
   public static int hexDigitValue(int character) {
      if(character >= 48 && character <= 57) {
         return character - 48;
      }

      if(character >= 65 && character <= 70) {
         return character - 55;
      }

      if(character < 97 || character > 102) {
         ArrayUtil.fail("unexpected hex character " + String.valueOf((char)character) + " (" + String.valueOf(character) + ")");
         throw null;
      }

      return character - 87;
   }

   public static void doNothingAlt() {
   }

   public static int stubInt(String text) {
      return 0;
   }

   public static int stubZero() {
      return 0;
   }

   /**
    * Two mirrored parabolas meet at (0.5, 0.5): 0.25 gives 0.125 and 0.75 gives 0.875.
    */
   public static float easeInOutQuad(float t) {
      float result;
      if(t < 0.5F) {
         float scaled = t * 2.0F;
         result = scaled * scaled * 0.5F;
      } else {
         float scaled = (1.0F - t) * 2.0F;
         result = 1.0F - scaled * scaled * 0.5F;
      }

      return result;
   }

   /**
    * Parabolic ends over the first and last quarter reach 0.15 and 0.85. A line of slope 1.4 joins
    * them across the middle half, so 0.5 gives 0.15 + 0.35 = 0.5.
    */
   public static float easeInOutSoft(float t) {
      float result;
      if(t < 0.25F) {
         float scaled = t * 4.0F;
         result = scaled * scaled * 0.15F;
      } else if(t > 0.75F) {
         float scaled = (1.0F - t) * 4.0F;
         result = 1.0F - scaled * scaled * 0.15F;
      } else {
         result = 0.15F + 1.4F * (t - 0.25F);
      }

      return result;
   }

   public static String passThrough(String text) {
      return text;
   }

   public static String passThroughAlt(String text) {
      return text;
   }

   /**
    * Writes the text (second) as UTF-8 to the file named first in the game's writable folder
    * (monkey://internal/, the app's files dir): saveFile("level_map.json", text, "json") writes
    * files/level_map.json. third names the kind of text ("json"). Failures are logged.
    */
   public static void saveFile(String first, String second, String third) {
      java.io.File file = new java.io.File(BBAndroidGame.H().p("monkey://internal/" + first));
      // Creates any missing parent folders first so that FileOutputStream can open the file. The
      // try-with-resources block closes the stream even when the write fails.
      file.getParentFile().mkdirs();
      try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
         out.write(second.getBytes(java.nio.charset.StandardCharsets.UTF_8));
      } catch (java.io.IOException e) {
         StringUtil.logError("saveFile " + first + ": " + e);
      }
   }
}
