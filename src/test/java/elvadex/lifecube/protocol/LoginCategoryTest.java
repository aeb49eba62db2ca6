/*
 * Checks LoginCategory's two lookups. parse maps each child element of the XML answer to its text,
 * untrimmed, gives null for an absent field, and gives null for the whole map on cut XML.
 * getUrlAdds builds the query for a user name and server number, ending in a 32-character pass.
 */
package elvadex.lifecube.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class LoginCategoryTest {

	@Test
	public void theLookupsXmlGivesItsFieldsByName() {
		Map<String, String> fields = LoginCategory.parse("<?xml version=\"1.0\"?><domain>"
				+ "<p2p_ip>10.1.1.2</p2p_ip><p2p_port>11002</p2p_port><last_ip> 1.2.3.4 </last_ip>"
				+ "</domain>");
		assertEquals("10.1.1.2", fields.get("p2p_ip"));
		assertEquals("11002", fields.get("p2p_port"));
		assertEquals(" 1.2.3.4 ", fields.get("last_ip"));
		assertNull(fields.get("host_port"));
		assertNull("a broken answer gives nothing", LoginCategory.parse("<domain><p2p_ip>"));
	}

	@Test
	public void eachLookupServerIsAskedForTheName() {
		String url = LoginCategory.getUrlAdds("myhome", 2);
		assertTrue(url, url.startsWith("http://www.host2.example/kd/api_get.php?type=domain&user=myhome&pass="));
		assertEquals(32, url.substring(url.indexOf("&pass=") + 6).length());
	}
}
