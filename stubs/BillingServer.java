import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the billing server, not a billing server: it takes no payment and unlocks nothing.
 * On localhost it answers GET /pay?product=P&country=C in PaymentConfigParser's "<tag>value" form:
 * without a country a countrylist, with one the smspay terms, and for a product it does not sell a
 * message. Any other path answers a maintenance page. Each answer ends in an empty <end> tag, since
 * the parser drops the last pair. Run: java -cp target/classes BillingServer [port] [product].
 */
public class BillingServer implements HttpHandler
{
  private static final String[] COUNTRIES = { "UK", "Ireland", "Germany" };
  private static final String[] PRICES = { "3.00 GBP", "4.00 EUR", "4.00 EUR" };
  private static final String[] SHORTCODES = { "80888", "57123", "44044" };

  private HttpServer server;
  private String product;

  public BillingServer(int port, String product) throws IOException
  {
    this.product = product;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this);
    server.start();
  }

  public void stop()
  {
    server.stop(0);
  }

  public void handle(HttpExchange exchange) throws IOException
  {
    String query = exchange.getRequestURI().getQuery();
    String answer = "<html><body>Down for maintenance</body></html>";
    if (exchange.getRequestURI().getPath().equals("/pay"))
      answer = terms(parameter(query, "product"), parameter(query, "country"));
    byte[] body = answer.getBytes("ISO-8859-1");
    exchange.sendResponseHeaders(200, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }

  private String terms(String requested, String country)
  {
    if (!product.equals(requested))
      return "<type>message<message>Sorry, this game is not on sale in your area.<end>";
    StringBuffer answer = new StringBuffer();
    for (int i = 0; i < COUNTRIES.length; i++)
    {
      if (COUNTRIES[i].equals(country))
      {
        return answer.append("<type>smspay<country>").append(country).append("<price>").append(PRICES[i])
          .append("<shortcode>").append(SHORTCODES[i]).append("<keycode>BUY ").append(product.toUpperCase())
          .append("<text1>Unlock the full game in ").append(country)
          .append("<text2>One text message buys the full game, with all its levels.")
          .append("<text3>The price is charged to your phone bill by your operator.")
          .append("<text4>Standard network charges may apply.")
          .append("<text5>You will get the download link by return message.")
          .append("<text6>Send BUY ").append(product.toUpperCase()).append(" to ").append(SHORTCODES[i])
          .append("<text7>Press Buy to send the message now, or Back to leave.<end>").toString();
      }
    }
    answer.append("<type>countrylist");
    for (int i = 0; i < COUNTRIES.length; i++)
      answer.append("<list>").append(COUNTRIES[i]);
    return answer.append("<end>").toString();
  }

  private static String parameter(String query, String name)
  {
    if (query != null)
    {
      String[] pairs = query.split("&");
      for (int i = 0; i < pairs.length; i++)
      {
        if (pairs[i].startsWith(name + "="))
          return pairs[i].substring(name.length() + 1);
      }
    }
    return "";
  }

  public static void main(String[] args) throws IOException
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    new BillingServer(port, args.length > 1 ? args[1] : "jungle");
    System.out.println("Billing stand-in on http://localhost:" + port + "/pay");
  }
}
