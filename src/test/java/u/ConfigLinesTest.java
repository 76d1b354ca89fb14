/*
 * These tests check how ParamParser reads one-line lists of name=value pairs, and how
 * ConnectionInfo and DecorSetting build on that format. They also check the number and text
 * helpers in U and A. Each test builds its own objects and shares no state.
 */
package u;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.junit.Test;

import datastore2.ConnectionInfo;
import gui.DecorSetting;

/** Config lines, DecorSetting, ConnectionInfo and the number and text helpers. */
public class ConfigLinesTest {

	@Test
	public void paramParserReadsQuotedListedAndAlternativeNames() {
		// The line has an escaped quote inside a quoted value, a parenthesised list kept whole
		// despite its comma, and a bare name with no separator.
		List<Param> params = ParamParser.parseOneLine("title='it\\'s', list=(1, 2), width=40, flag", '=', ',');
		assertEquals("it's", ParamParser.getStrParamValue(params, "title"));
		assertEquals("(1, 2)", ParamParser.getStrParamValue(params, "list"));
		// The name "w || width" tries each alternative. A missing name gives Integer.MIN_VALUE as
		// an int and null as a string.
		assertEquals(40, ParamParser.getIntParamValue(params, "w || width"));
		assertEquals("", ParamParser.getStrParamValue(params, "flag"));
		assertEquals(Integer.MIN_VALUE, ParamParser.getIntParamValue(params, "height"));
		assertNull(ParamParser.getStrParamValue(params, "height"));
		assertEquals("width=40", params.get(2).toString());
		// toString does not escape the inner quote again.
		assertEquals("title='it's'", params.get(0).toString());
	}

	@Test(timeout = 10000)
	public void aSeparatorWithNoValueGivesAnEmptyValue() {
		ConnectionInfo info = new ConnectionInfo("url=127.0.0.1:5432/test, u=postgres, p=");
		assertEquals("", info.password);
		assertEquals("postgres", info.username);
		// The trailing "c=" still produces a third parameter, with an empty value.
		List<Param> params = ParamParser.parseOneLine("a=, b=1, c=", '=', ',');
		assertEquals(3, params.size());
		assertEquals("", ParamParser.getStrParamValue(params, "a"));
		assertEquals("1", ParamParser.getStrParamValue(params, "b"));
		assertEquals("", ParamParser.getStrParamValue(params, "c"));
	}

	@Test
	public void decorSettingFromString() {
		// The bg value is quoted because its r, g and b parts contain commas. fg uses a colour
		// name, and caret is left unset, so it stays null.
		DecorSetting d = new DecorSetting("bg='r:10, g:20, b:30', fg=red, fontname='DejaVu Sans', fsize=12, fstyle=bold");
		assertEquals(new Color(10, 20, 30), d.background);
		assertEquals(Color.RED, d.foreground);
		assertNull(d.caret);
		assertEquals(12, d.font.getSize());
		assertEquals(Font.BOLD, d.font.getStyle());
		assertEquals("DejaVu Sans", d.font.getName());
	}

	@Test
	public void connectionInfoFromOneLine() {
		ConnectionInfo info = new ConnectionInfo("url=127.0.0.1:5432/test, u='postgres', p=''");
		assertEquals("127.0.0.1:5432/test", info.url);
		assertEquals("postgres", info.username);
		assertEquals("", info.password);
	}

	@Test
	public void numberHelpers() {
		assertEquals("5,694.51", U.prettyPrint("5694.51"));
		// The last argument is the group width, so 4 gives 123,4567. The two characters are the
		// grouping and decimal marks.
		assertEquals("1.234.567,5", U.prettyPrint("1234567.5", '.', ',', 3));
		assertEquals("123,4567", U.prettyPrint("1234567", ',', '.', 4));
		// the decimals are not grouped
		assertEquals("1,234.12345", U.prettyPrint("1234.12345"));
		assertEquals("1.234,12345", U.prettyPrint("1234.12345", '.', ',', 3));
		// Spaces, grouping commas and leading zeros are dropped, and all zeros parse as 0.
		assertEquals(1234, U.parseInt2(" 0,001,234 "));
		assertEquals(0, U.parseInt2("000"));
		assertEquals(9876543210L, U.parseLong2("9,876,543,210"));
		assertEquals(0.5f, U.parseFloat2("0,000.5"), 0f);
	}

	@Test
	public void removeFromArrayAndRound() {
		assertArrayEquals(new int[] {1, 3}, U.removeFromArray(new int[] {1, 2, 3}, 1));
		// Rounding to two places turns 1.005f into 1.01, and to one place turns 1.96 into 2.0. 1.5
		// stays the same.
		assertEquals(1.01f, U.round(1.005f, 2), 0f);
		assertEquals(2.0f, U.round(1.96f, 1), 0f);
		assertEquals(1.5f, U.round(1.5f, 2), 0f);
	}

	@Test
	public void prettyPrintKeepsTheSignBeforeTheGroups() {
		// The sign stays in front of the groups, giving -123,456.
		assertEquals("-123,456", U.prettyPrint("-123456"));
		assertEquals("-123.456", U.prettyPrint("-123456", '.', ',', 3));
	}

	@Test
	public void textHelpersOfA() {
		// A leading minus is accepted. Empty text, null and a decimal point are rejected.
		assertTrue(A.isDigit("-1"));
		assertTrue(A.isDigit("42"));
		assertFalse(A.isDigit(""));
		assertFalse(A.isDigit(null));
		assertFalse(A.isDigit("4.2"));
		// Only a decimal part made entirely of zeros counts, and text without a point does not.
		assertTrue(A.endsWithPoint0("4.00"));
		assertFalse(A.endsWithPoint0("4.05"));
		assertFalse(A.endsWithPoint0("40"));
		// Comma-separated hex code points map to one character each.
		assertEquals("\u5341\u4e07", A.hexToKanji("5341, 4e07"));
		// The match ignores case, so WORD is found among id and word.
		assertTrue(A.isExist("WORD", new String[] {"id", "word"}));
		assertFalse(A.isExist("name", new String[] {"id", "word"}));
	}

	@Test
	public void classpathResourceByBareName() throws Exception {
		// A bare name is looked up at the classpath root. pom.xml is not a jar resource, yet
		// getFileContent still reads it, and a name found nowhere gives null.
		assertTrue(A.isJarResourceFile("bare-resource.txt"));
		assertEquals("resource at the classpath root\n", A.getFileContent("bare-resource.txt"));
		assertNotNull(A.getInputStream("bare-resource.txt"));
		assertFalse(A.isJarResourceFile("pom.xml"));
		assertTrue(A.getFileContent("pom.xml").contains("<project"));
		assertNull(A.getFileContent("no-such-file.txt"));
	}
}
