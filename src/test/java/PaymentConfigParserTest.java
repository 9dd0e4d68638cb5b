/*
 * Feeds raw server answers to the parser and checks that each mode's fields are read, and that
 * answers which are not well-formed terms throw rather than yield a config.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class PaymentConfigParserTest
{
  /**
   * text5 is left out because it is optional; <end> is appended in each case, so a case can drop
   * it.
   */
  private static final String TERMS = "<type>smspay<country>UK<price>3 GBP<shortcode>80888<keycode>BUY"
    + "<text1>a<text2>b<text3>c<text4>d<text6>f<text7>g";

  private static void refused(String answer)
  {
    try
    {
      new PaymentConfigParser(answer, null);
      fail("taken as terms: " + answer);
    }
    catch (Exception e)
    {
    }
  }

  @Test
  public void readsEachModeAndTheCountries() throws Exception
  {
    PaymentConfigParser terms = new PaymentConfigParser(TERMS + "<end>", null);
    assertEquals(1, terms.mode);
    assertEquals("80888", terms.shortcode);
    assertEquals("g", terms.text7);
    assertEquals(2, new PaymentConfigParser("<type>message<message>Closed<end>", null).mode);
    PaymentConfigParser countries = new PaymentConfigParser("<type>countrylist<list>UK<list>Ireland<end>", null);
    assertEquals(3, countries.mode);
    assertEquals(2, countries.list.size());
    assertEquals("Ireland", countries.list.elementAt(1));
  }

  @Test
  public void refusesAnswersThatAreNotTerms()
  {
    // An HTML page, an unknown type, an empty country list, smspay without text6, an empty price
    // and a message without <end> must each throw.
    refused("<html>Down for maintenance</html>");
    refused("<type>shop<end>");
    refused("<type>countrylist<end>");
    refused(TERMS.replace("<text6>f", "") + "<end>");
    refused(TERMS.replace("<price>3 GBP", "<price>") + "<end>");
    refused("<type>message<message>Closed");
  }
}
