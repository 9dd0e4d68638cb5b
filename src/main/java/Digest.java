public interface Digest {

  public int getDigestSize();

  /**
   * update takes an offset and a length; doFinal writes the digest from an offset.
   */
  public void update(byte[] data,int offset,int length);
  
  public int doFinal(byte[] data,int offset);
}
