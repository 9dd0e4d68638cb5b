/*
 * Checks the SHA-1 digest on a 56-byte message, long enough that the padding and length spill into
 * a second 64-byte block.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Sha1DigestTest
{
  private static String hex(byte[] b)
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < b.length; i++)
      s.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
    return s.toString();
  }

  @Test
  public void digestsAKnownMessage() throws Exception
  {
    Digest digest = new Sha1Digest();
    byte[] in = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes("US-ASCII");
    digest.update(in, 0, in.length);
    byte[] out = new byte[digest.getDigestSize()];
    digest.doFinal(out, 0);
    assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", hex(out));
  }
}
