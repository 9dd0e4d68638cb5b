/*
 * Accepts a record only when its bytes parse as an integer, so the comparator used with it gets
 * only numeric records.
 */
import javax.microedition.rms.RecordFilter;

public class HiscoreFilter implements RecordFilter
{
  private String numericRecord;
  private int hiscoreRecord;

  public boolean matches(byte[] candidate)
  {
    try
    {
      numericRecord = new String(candidate);
      hiscoreRecord = Integer.parseInt(numericRecord);
      return true;
    }
    catch (Exception err)
    {
      return false;
    }
  }

}
