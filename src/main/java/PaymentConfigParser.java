/*
 * Parses a flat run of <tag>value pairs into public string fields, then checks that the fields the
 * declared type needs are present. The type tag selects mode 1, 2 or 3. Any other type, or a
 * required field left empty or unset, makes the constructor throw. Repeated list tags pile up in
 * the list Vector, while a repeated field tag overwrites the earlier value.
 */
import java.util.Vector;

public class PaymentConfigParser {
	public int mode;
	public Vector list;
	private String data;
	private PaymentClient host;

	public PaymentConfigParser(String newData, PaymentClient newHost) throws Exception {
		data = newData;
		host = newHost;

		int position = 0, tagStart = 0, tagEnd = 0, searchFrom = 0, len = data.length() - 1;

		list = new Vector(12);

		try {
			// reads consecutive <tag>value pairs
			while (searchFrom < len) {
				// Each pass takes the text between '<' and '>' as the tag, and everything up to
				// the next '<' as its value. For example, "<price>3<text1>Hi" yields tag price
				// with value 3, and the next pass starts at the '<' of text1. When no '<' follows
				// a value, indexOf gives -1 and substring throws. The handler below then ends the
				// loop, leaving that final pair unassigned.
				tagStart = data.indexOf('<', position);
				tagEnd = data.indexOf('>', position);
				searchFrom = data.indexOf('<', tagEnd);
				String token = data.substring(tagStart + 1, tagEnd);
				String value = data.substring(tagEnd + 1, searchFrom);
				position = searchFrom;

				if (token.equals("type")) type = value;
				if (token.equals("country")) country = value;
				if (token.equals("price")) price = value;
				if (token.equals("shortcode")) shortcode = value;
				if (token.equals("keycode")) keycode = value;
				if (token.equals("text1")) text1 = value;
				if (token.equals("text2")) text2 = value;
				if (token.equals("text3")) text3 = value;
				if (token.equals("text4")) text4 = value;
				if (token.equals("text5")) text5 = value;
				if (token.equals("text6")) text6 = value;
				if (token.equals("text7")) text7 = value;
				if (token.equals("message")) message = value;
				if (token.equals("list")) list.addElement(value);
			}
		} catch (IndexOutOfBoundsException io) {
			System.out.println("Index out of bounds exception");
		} catch (Exception e) {
			System.out.println("While loop bombed out" + e);
			throw e;
		}
		data = null;
		list.trimToSize();

		try {
			// A missing type tag leaves type null, so this call throws and the exception is passed
			// on.
			if (type.equals("smspay")) mode = 1;
			else if (type.equals("message")) mode = 2;
			else if (type.equals("countrylist")) mode = 3;
			else fail();
			switch (mode) {
			case 1:
				// text5 is the only text field smspay mode does not require.
				if (country.equals("") || price.equals("") || shortcode.equals("") || keycode.equals("") ||
						text1.equals("") || text2.equals("") || text3.equals("") || text4.equals("") ||
						text6.equals("") || text7.equals("")) fail();
				break;
			case 2:
				if (message.equals("")) fail();
				break;
			case 3:
				list.size();
				if (list.size() == 0) fail();
				break;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public String keycode;
	public String shortcode;
	public String country;
	public String text1;
	public String text2;
	public String text3;
	public String text4;
	public String text5;
	public String text6;
	public String text7;
	public String price;
	public String message;
	public String type;

	private void fail() throws Exception {
		throw new Exception("Invalid data received");
	}

}
