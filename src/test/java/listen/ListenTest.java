/*
 * These tests drive the listen program through its Swing panel and call its number classes
 * directly. start opens the window through MainWebStart.mainHelper on the event thread and finds
 * the MainPanel among the open frames. draw sets the panel's choices and presses next, then
 * answer, all in one event-thread task. out captures what a main method prints. The other tests
 * compare word lists and strings from the language interpreters, the generators and
 * MathExpression.
 */
package listen;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import gui.form.JFrame2;
import u.A;

/** The jobs of the program listen, and the rules they rest on. Windows need xvfb-run. */
public class ListenTest {

	/**
	 * Runs after each test. Disposed frames are no longer displayable, so start in the next test
	 * cannot return a panel left over from an earlier one.
	 */
	@After
	public void disposeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> { for (Frame f : Frame.getFrames()) f.dispose(); });
	}

	/** Starts the window as MainWebStart does and returns its panel. */
	static MainPanel start() throws Exception {
		// mainHelper runs inside invokeAndWait, so the window is built on the event thread and
		// exists before the frame search below.
		SwingUtilities.invokeAndWait(() -> MainWebStart.mainHelper(new String[0]));
		// Frame.getFrames may also list disposed frames, so a frame counts only if it is
		// displayable and is a JFrame2 whose panel field holds a MainPanel.
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && f instanceof JFrame2 && ((JFrame2) f).panel instanceof MainPanel)
				return (MainPanel) ((JFrame2) f).panel;
		throw new AssertionError("no window holds a MainPanel");
	}

	/** Sets the choices, presses next and answer. */
	static void draw(MainPanel p, int language, int type, int fromDigit, int toDigit, String before, String after) throws Exception {
		// Every step runs in one event-thread task, so no other event can land between next and
		// answer.
		SwingUtilities.invokeAndWait(() -> {
			p.language.setSelectedIndex(language);
			p.type.setSelectedIndex(type);
			// The panel starts with all ten digits selected, so the selection is cleared first.
			// The chosen range then becomes the only selection, for example digits 1 and 2 for
			// fromDigit 1 and toDigit 2.
			p.digits.clearSelection();
			p.digits.addSelectionInterval(fromDigit, toDigit);
			p.before.setText(before);
			p.after.setText(after);
			p.next.doClick();
			// Pressing next must leave the written field empty; the written form appears only
			// after answer.
			assertEquals("", p.written.getText());
			p.answer.doClick();
		});
	}

	/**
	 * While r runs, System.out is swapped for a UTF-8 buffer so that accented and Korean words
	 * compare as text. The finally block restores the old stream even if r throws.
	 */
	static String out(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try { r.run(); } finally { System.setOut(old); }
		return bytes.toString(StandardCharsets.UTF_8);
	}

	@Test(timeout = 30000)
	public void startOpensTheWindowFromMainPanelTxt() throws Exception {
		MainPanel p = start();
		JFrame2 f = (JFrame2) p.frameParent;
		assertEquals("listen", f.getTitle());
		assertEquals(800, p.w);
		assertEquals(600, p.h);
		assertEquals(9, p.vars.size());
		// Each named variable must be a direct child of the panel itself, not of a nested
		// container.
		for (String name : p.vars.keySet()) assertSame(p, p.vars.get(name).getParent());
		assertEquals(10, p.digits.getSelectedIndices().length);
	}

	@Test(timeout = 30000)
	public void numberPracticeSpeaksAndWritesInTheLanguage() throws Exception {
		MainPanel p = start();
		draw(p, 2, 0, 1, 2, "4", "1");  // German, digits 1 and 2
		assertTrue(p.spoken.getText(), p.spoken.getText().contains("<td>tausend</td><td></td><td>tausend.wav</td>"));
		assertTrue(p.spoken.getText().contains("komma.wav"));
		// With only digits 1 and 2, four integer places and one decimal, the test accepts two
		// numbers in German grouping, with a dot for thousands and a comma for decimals.
		assertTrue(p.written.getText(), p.written.getText().matches(".*<body>(1\\.212,2|2\\.121,1)</body>.*"));
	}

	@Test(timeout = 60000)
	public void sumPracticeGivesTheRightResult() throws Exception {
		MainPanel p = start();
		// The groups are the first operand, a one-character operator, the second operand and the
		// shown result.
		Pattern sum = Pattern.compile("<body>(\\S+) (\\S) (\\S+) = (\\S+)<br>");
		// The operator and the operands are random, so the check is repeated twenty times.
		for (int i = 0; i < 20; i++) {
			draw(p, 0, 1, 4, 6, "8", "1");  // English, digits 4 to 6
			assertTrue(p.spoken.getText().matches("(?s).*(plus|minus|times|divided_by)\\.wav.*"));
			Matcher m = sum.matcher(p.written.getText());
			assertTrue(p.written.getText(), m.find());
			BigDecimal a = new BigDecimal(m.group(1)), b = new BigDecimal(m.group(3));
			// Any operator other than +, - and x is taken as division.
			BigDecimal r = m.group(2).equals("+") ? a.add(b) : m.group(2).equals("-") ? a.subtract(b)
					: m.group(2).equals("x") ? a.multiply(b) : a.divide(b);
			// Grouping commas are stripped from the shown result. compareTo ignores scale, so 5.0
			// and 5 compare as 0, where equals would fail.
			assertEquals(m.group(0), 0, r.compareTo(new BigDecimal(m.group(4).replace(",", ""))));
			assertTrue(p.written.getText().contains(".wav"));
		}
	}

	@Test(timeout = 30000)
	public void appletStartsInTheStandInHost() throws Exception {
		// AppletHost.main opens a frame titled "listen applet" whose content pane holds the Main
		// applet as its first component.
		AppletHost.main(new String[0]);
		Main applet = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getComponentCount() > 0 && "listen applet".equals(f.getTitle()))
				applet = (Main) ((javax.swing.JFrame) f).getContentPane().getComponent(0);
		assertNotNull(applet);
		assertSame(applet.mp, applet.getContentPane());
		assertSame(applet, applet.mp.frameParent);
		// All ten digits are chosen, with three places before the point and none after, so the
		// written form is exactly three digits (checked below).
		draw(applet.mp, 6, 0, 0, 9, "3", "0");  // Spanish
		assertTrue(applet.mp.spoken.getText().contains(".wav"));
		assertTrue(applet.mp.written.getText().matches(".*<body>\\d\\d\\d</body>.*"));
	}

	@Test
	public void spellANumberFromTheCommandLine() {
		String[] n = { "1234" };
		// Each main prints the word list for 1234. French starts with mille and has no un before
		// it, and Spanish joins thirty and four with y.
		assertTrue(out(() -> NumberInterpreterEnglish.main(n)).contains("[one, thousand, two, hundred, thirty, four]"));
		assertTrue(out(() -> NumberInterpreterFrench.main(n)).contains("[mille, deux, cent, trente, quatre]"));
		assertTrue(out(() -> NumberInterpreterGerman.main(n)).contains("tausend, zwei, hundert"));
		assertTrue(out(() -> NumberInterpreterIndonesian.main(n)).contains("[seribu, dua, ratus, tiga, puluh, empat]"));
		assertTrue(out(() -> NumberInterpreterJapanese.main(n)).contains("sen, ni, hyaku, san, juu, yon"));
		assertTrue(out(() -> NumberInterpreterKorean.main(n)).contains("[천, 이, 백, 삼, 십, 사]"));
		assertTrue(out(() -> NumberInterpreterSpanish.main(n)).contains("[mil, doscientos, treinta, y, cuatro]"));
	}

	@Test
	public void generatorMainsRun() {
		// The expected output is a two-digit number with no leading zero, then seven digits from 1
		// to 9 followed by a bracketed list, then -1.
		assertTrue(out(() -> RandomGenerator.main(null)).trim().matches("[1-9]\\d"));
		assertTrue(out(() -> PlainNumberExpression.main(null)).matches("(?s)[1-9]{7}\\s+\\[.*\\]\\s*"));
		assertEquals("-1", out(() -> MathExpression.main(null)).trim());
	}

	@Test
	public void prettyPrintUsesTheLanguagesSeparators() {
		assertEquals("1,234,567.5", new NumberInterpreterEnglish().prettyPrint("1234567.5"));
		assertEquals("1.234.567,5", new NumberInterpreterGerman().prettyPrint("1234567.5"));
		assertEquals("1.234,5", new NumberInterpreterFrench().prettyPrint("1234.5"));
		// Japanese groups by four, so 1234567.5 becomes 123,4567.5.
		assertEquals("123,4567.5", new NumberInterpreterJapanese().prettyPrint("1234567.5"));
	}

	@Test
	public void randomGeneratorRemovesTheZeroByValue() {
		RandomGenerator r = new RandomGenerator();
		// From digits 0 and 5, with one integer place and one decimal, the result is 5.5 in either
		// order. With two integer places, zero may stand last, giving 50.5.
		assertEquals("5.5", r.generate(A.ilist(0, 5), 1, 1));
		assertEquals("5.5", r.generate(A.ilist(5, 0), 1, 1));
		assertEquals("50.5", r.generate(A.ilist(0, 5), 2, 1));  // zero was the last integer digit
		assertEquals("5.5", r.generate(A.ilist(5), 1, 1));
	}

	@Test
	public void negativeNumbersSpeakTheMinusWordFirst() {
		assertEquals("[minus, five]", new NumberInterpreterEnglish().numberToString(-5).toString());
		// The minus word comes before zero as well, as in -0.5. The Japanese and Korean checks
		// read the spoken_ipa and voiceFilename of the first element.
		assertEquals("[minus, zero, point, five]", new NumberInterpreterEnglish().numberToString("-0.5").toString());
		assertEquals("[moins, mille, deux, cent, trente, quatre]", new NumberInterpreterFrench().numberToString("-1234").toString());
		assertEquals("[minus, f\u00fcnf]", new NumberInterpreterGerman().numberToString(-5).toString());
		assertEquals("[minus, lima]", new NumberInterpreterIndonesian().numberToString("-5").toString());
		assertEquals("[minus, lima]", new NumberInterpreterIndonesian().numberToString(-5).toString());
		assertEquals("mainasu", new NumberInterpreterJapanese().numberToString(-5).get(0).spoken_ipa);
		assertEquals("maineoseu.wav", new NumberInterpreterKorean().numberToString("-5").get(0).voiceFilename);
		assertEquals("[menos, treinta, y, cinco]", new NumberInterpreterSpanish().numberToString(-35).toString());
	}

	@Test
	public void spanishJoinsTensWithYAndFrenchSaysUnMillion() {
		NumberInterpreterSpanish es = new NumberInterpreterSpanish();
		// Spanish writes 21 to 29 as veinti plus the unit as separate words. 1031000 becomes un
		// millón followed by treinta y un mil.
		assertEquals("[noventa, y, nueve]", es.numberToString("99").toString());
		assertEquals("[veinti, cinco]", es.numberToString("25").toString());
		assertEquals("[un, mill\u00f3n, treinta, y, un, mil]", es.numberToString("1031000").toString());
		// French puts un before million but not before mille.
		assertEquals("[un, million]", new NumberInterpreterFrench().numberToString("1000000").toString());
		assertEquals("[mille]", new NumberInterpreterFrench().numberToString("1000").toString());
	}

	@Test
	public void mathExpressionComputesInDouble() {
		MathExpression m = new MathExpression();
		// Whole results are compared with no trailing .0, and the sum keeps its single decimal.
		assertEquals("37417617", m.evaluateMathOperation("4157513", "9", "x"));
		assertEquals("111111111.1", m.evaluateMathOperation("46464646.4", "64646464.7", "+"));
		assertEquals(-1, m.findDivisor(968648689L));  // no divisor from 2 to 9; as a float it is 968648704
	}
}
