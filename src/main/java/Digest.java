public interface Digest {

  public int available();

  /**
   * write takes an offset and a length; read takes only a length, with no offset.
   */
  public void write(byte[] data,int offset,int length);
  
  public int read(byte[] data,int length);
}
