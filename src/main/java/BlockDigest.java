/**
 * Collects input into 4-byte blocks and hands each full block to processBlock, counting bytes as
 * it goes. finish records the bit length before padding, appends a 0x80 byte and zero-pads to the
 * next block boundary, then calls processLength and compress. reset clears the count and buffer.
 */
public abstract class BlockDigest implements Digest   
{
  private byte[]  buffer = new byte[4];
  private int     bufferPos;
  private long    byteCount;
  public BlockDigest()
  {
    bufferPos = 0;
  }
  public void update(byte in) 
  {
    buffer[bufferPos++] = in;  
    if (bufferPos == buffer.length) 
    {
      processBlock(buffer, 0);
      bufferPos = 0;
    }
    byteCount++;
  }
  public void update(byte[] in, int inPos, int len) 
  {
    while ((bufferPos != 0) && (len > 0)) 
    {
      update(in[inPos]);
      inPos++;
      len--;
    }
    // The test is len > 4, not >=, so a final whole block still goes byte by byte through
    // update(byte), which flushes and counts it.
    while (len > buffer.length) 
    {
      processBlock(in, inPos);
      inPos += buffer.length;
      len -= buffer.length;
      byteCount += buffer.length;
    }
    while (len > 0) 
    {
      update(in[inPos]);
      inPos++;
      len--;
    }
  }
  public void finish() 
  {
    long    bitLength;
    bitLength = (byteCount << 3);
    update((byte)128);
    while (bufferPos != 0) 
    {
      update((byte)0);
    }
    processLength(bitLength);
    compress();
  }
  public void reset() 
  {
    byteCount = 0;
    bufferPos = 0;
    for (int i = 0; i < buffer.length; i++) 
    {
      buffer[i] = 0;
    }
  }
  public abstract void processBlock(byte[] in, int inPos);
  
  public abstract void processLength(long bitLength);
  public abstract void compress();
}
