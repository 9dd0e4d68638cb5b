/*
 * Orders hiscore records by parsing each record's bytes as a decimal integer, so the higher value
 * comes first in an enumeration.
 */
import javax.microedition.rms.RecordComparator;

public class HiscoreComparator implements RecordComparator
{
  private String recordOne;
  private String recordTwo;

  private int one;
  private int two;

  public int compare(byte[] previousRecord, byte[] currentRecord)
  {
     recordOne = new String(previousRecord);
     recordTwo = new String(currentRecord);

     one = Integer.parseInt(recordOne);
     two = Integer.parseInt(recordTwo);

     // For example, 900 against 450 returns PRECEDES, so 900 is listed first; bytes that are not a
     // number make parseInt throw.
     if(one == two)
     {
       return RecordComparator.EQUIVALENT;
     }
     else if(one < two)
     {
       return RecordComparator.FOLLOWS;
     }
     else
     {
       return RecordComparator.PRECEDES;
     }
  }
}
