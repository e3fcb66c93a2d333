/*
 * Builds three AES ciphers from one pass phrase, each keyed with its SHA-256 digest: a CBC
 * encryptor and decryptor that share a random IV, and an ECB encryptor. Any security or encoding
 * failure during setup is rethrown as the unchecked SecurePreferencesException.
 */
package com.solvelix.wordcircle;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class SecurePreferences {
   private final Cipher decryptor;
   private final Cipher ecbCipher;
   private final Cipher encryptor;


   public SecurePreferences(Context context, String preferenceName, String secureKey, boolean flag) throws SecurePreferencesException {
      try {
         this.encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
         this.decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
         this.ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
         // The ciphers must exist before initCiphers, which reads the encryptor's block size to
         // size the IV.
         this.initCiphers(secureKey);
         context.getSharedPreferences(preferenceName, 0);
      } catch (GeneralSecurityException securityException) {
         throw new SecurePreferencesException(securityException);
      } catch (UnsupportedEncodingException encodingException) {
         throw new SecurePreferencesException(encodingException);
      }
   }

   protected byte[] sha256(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.reset();
      return digest.digest(text.getBytes("UTF-8"));
   }

   // The IV is one block of random bytes, new for each instance.
   protected IvParameterSpec createIv() {
      byte[] ivBytes = new byte[this.encryptor.getBlockSize()];
      new SecureRandom().nextBytes(ivBytes);
      return new IvParameterSpec(ivBytes);
   }

   protected SecretKeySpec createKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
      // The 32-byte SHA-256 digest gives an AES-256 key whatever the length of the input string.
      return new SecretKeySpec(this.sha256(key), "AES/CBC/PKCS5Padding");
   }

   protected void initCiphers(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
      IvParameterSpec iv = this.createIv();
      SecretKeySpec keySpec = this.createKey(key);
      // Mode 1 is Cipher.ENCRYPT_MODE and 2 is DECRYPT_MODE. Both CBC ciphers share one IV, so the
      // decryptor undoes output from this instance's encryptor but not from another instance.
      this.encryptor.init(1, keySpec, iv);
      this.decryptor.init(2, keySpec, iv);
      // ECB takes no IV, so equal input under the same key gives the same output in every
      // instance.
      this.ecbCipher.init(1, keySpec);
   }

   public static class SecurePreferencesException extends RuntimeException {
      public SecurePreferencesException(Throwable cause) {
         super(cause);
      }
   }
}
