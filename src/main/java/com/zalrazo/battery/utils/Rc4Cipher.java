/*
 * Applies the RC4 stream cipher, keyed by the password's default-charset bytes. initState builds a
 * 256-byte permutation from the key, and rc4Process XORs each input byte with a byte drawn from
 * that permutation. The state is rebuilt on every call, so running the output through again with
 * the same password restores the input.
 */
package com.zalrazo.battery.utils;

public class Rc4Cipher
{
   private static String bytesToChars(byte[] data)
   {
      StringBuffer sb = new StringBuffer(data.length);

      // Each byte becomes the char of its unsigned value, 0 to 255, so byte 0xE9 gives char 233.
      for (int i = 0; i < data.length; i++)
         sb.append((char) (data[i] & 0xff));

      return sb.toString();
   }

   public static String rc4Text(byte[] data, String pwd)
   {
      if (data == null || pwd == null)
         return null;

      data = rc4Process(data, pwd);
      return bytesToChars(data);
   }

   private static byte[] initState(String pwd)
   {
      byte[] key = pwd.getBytes();

      if (key == null || key.length == 0)
         return null;

      byte[] state = new byte[256];

      for (int i = 0; i < 256; i++)
         state[i] = (byte) i;

      for (int base = 0, offset = 0, keyIndex = 0; base < 256; base++)
      {
         offset = (offset + ((key[keyIndex]&0xff) + (state[base]&0xff))) & 0xFF;
         byte tmp = state[base];
         state[base] = state[offset];
         state[offset] = tmp;
         keyIndex = (keyIndex + 1) % key.length;
      }

      return state;
   }

   public static byte[] rc4Bytes(String data, String pwd)
   {
      if (data == null || pwd == null)
         return null;

      return rc4Process(data.getBytes(), pwd);
   }

   private static byte[] rc4Process(byte[] text, String pwd)
   {
      byte[] state = initState(pwd);
      byte[] output = new byte[text.length];
      for (int i = 0, x = 0, y = 0; i < text.length; i++)
      {
         // y steps through the state and x accumulates its values; the & 0xFF mask wraps both at
         // 256.
         y = (y + 1) & 0xFF;
         x = (x + (state[y]&0xff)) & 0xFF;
         byte tmp = state[y];
         state[y] = state[x];
         state[x] = tmp;
         int xorIndex = ((state[x]&0xff) + (state[y]&0xff)) & 0xFF;
         output[i] = (byte) (text[i] ^ state[xorIndex]);
      }

      return output;
   }
}
