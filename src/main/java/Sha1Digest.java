/**
 * Computes SHA-1 on top of BlockDigest, which feeds it one 4-byte block at a time. processBlock
 * packs each block into a big-endian word and runs compress after 16 words. processLength stores
 * the 64-bit message length in words 14 and 15. doFinal pads through finish, writes h0 to h4 as 20
 * big-endian bytes and resets. compress expands the words to 80, folds four 20-round passes into
 * h0 to h4, then zeroes the words so unfilled slots act as zero padding.
 */
public class Sha1Digest
  extends BlockDigest   
{
  private int        h0, h1, h2, h3, h4;        // Digest word values
  private int[]   words = new int[80];        // Word sequence
  private int     wordIndex;                    // Word index
  public Sha1Digest()
  {
    reset();
  }
  public int getDigestSize()
  {
    return 20;
  }
  public void processBlock(byte[] block, int blockPos)
  {
    words[wordIndex++] = ((block[blockPos] & 0xff) << 24) | ((block[blockPos + 1] & 0xff) << 16) |
                         ((block[blockPos + 2] & 0xff) << 8) | (block[blockPos + 3] & 0xff);
    
    if (wordIndex == 16) 
    {
      compress();
    }
  }
  private void writeInt(int v, byte[] out, int outPos) 
  {
    out[outPos] = (byte)(v >>> 24);
    out[outPos + 1] = (byte)(v >>> 16);
    out[outPos + 2] = (byte)(v >>> 8);
    out[outPos + 3] = (byte)v;
  }
  public void processLength(long bitLength) 
  {
    // Words 14 and 15 must be free for the length. A 56-byte message pads to 60 bytes (wordIndex
    // 15), so that block is compressed first and the length goes into a zeroed block; 55 bytes pad
    // to 56 (wordIndex 14) and fit.
    if (wordIndex > 14) 
    {
      compress();
    }
    words[14] = (int)(bitLength >>> 32);
    // The int cast keeps the low 32 bits.
    words[15] = (int)(bitLength & 0xffffffff);
  }
  
  public int doFinal(byte[] out, int outPos)
  {
    finish();
    writeInt(h0, out, outPos);
    writeInt(h1, out, outPos + 4);
    writeInt(h2, out, outPos + 8);
    writeInt(h3, out, outPos + 12);
    writeInt(h4, out, outPos + 16);

    reset();

    return 20;
  }
  public void reset() 
  {
    int   i;
    super.reset();
    h0 = 0x67452301;
    h1 = 0xefcdab89;
    h2 = 0x98badcfe;
    h3 = 0x10325476;
    h4 = 0xc3d2e1f0;
    wordIndex = 0;
    for (i = 0; i != words.length; i++) 
    {
      words[i] = 0;
    }
  }
  private int choose(int x, int y, int z)
  {
    return (x & y) | ((~x) & z);
  }
  private int parity(int x, int y, int z)
  {
    return x ^ y ^ z;
  }
  private int majority(int x, int y, int z)
  {
    return (x & y) | (x & z) | (y & z);
  }
  private int rotateLeft(int x, int n)
  {
    // n is 1, 5 or 30 here, so both shifts stay within 1 to 31.
    return (x << n) | (x >>> (32 - n));
  }
  // Main Hash Algorithm 
  public void compress() 
  {
    int   i;
    for (i = 16; i <= 79; i++) 
    {
      words[i] = 
        rotateLeft((words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16]), 1);
    }
    int   a = h0, b = h1, c = h2, d = h3, e = h4;
    for (i = 0; i <= 19; i++) 
    {
      int     t;
      // int addition wraps modulo 2^32, which the round arithmetic relies on.
      t = rotateLeft(a, 5) + choose(b, c, d) + e + words[i] + 0x5a827999;
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }
    for (i = 20; i <= 39; i++) 
    {
      int   t;
      t = rotateLeft(a, 5) + parity(b, c, d) + e + words[i] + 0x6ed9eba1;
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }
    for (i = 40; i <= 59; i++) 
    {
      int   t;
      t = rotateLeft(a, 5) + majority(b, c, d) + e + words[i] + 0x8f1bbcdc;
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }
    for (i = 60; i <= 79; i++) 
    {
      int   t;

      t = rotateLeft(a, 5) + parity(b, c, d) + e + words[i] + 0xca62c1d6;
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }
    h0 += a;
    h1 += b;
    h2 += c;
    h3 += d;
    h4 += e;

    // Reset for next digest processing
    wordIndex = 0;
    for (i = 0; i != words.length; i++) 
    {
      words[i] = 0;
    }
  }
}
