package u;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Static helpers used across the tree; printing and joining come from U.
 */
public class A extends U {

	public static void println(Object ... args) { p(args); }

	public static void print(Object ... args) {
		System.out.print(s(args));
	}

	/** Prints the arguments joined, as a warning on stderr. */
	public static void w(Object ... args) {
		System.err.println(s(args));
	}

	public static StringBuilder strbcat(Object ... arguments) {
		return new StringBuilder(s(arguments));
	}

	public static long millis() { return System.currentTimeMillis(); }

	public static String current_time() {
		// A new format per call, since one SimpleDateFormat must not be shared between threads;
		// the time is local.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	@SafeVarargs
	public static <T> List<T> list(T ... items) {
		// Copied into an ArrayList, unlike Arrays.asList alone, so the result can grow and shrink.
		return new ArrayList<T>(Arrays.asList(items));
	}

	public static List<Integer> ilist(Integer ... items) { return list(items); }

	public static List<String> strList(String ... items) { return list(items); }

	public static List<Integer> copyIList(List<Integer> source) {
		return new ArrayList<Integer>(source);
	}

	public static int[] listToInt(List<Integer> source) {
		int[] result = new int[source.size()];
		// A null element throws NullPointerException when unboxed.
		for (int i = 0; i < result.length; i++) result[i] = source.get(i);
		return result;
	}

	/** Whole-number text, a leading '-' allowed. */
	public static boolean isDigit(String str) {
		// Only ASCII 0-9: "-12" is true, "+3", "1.5" and "" are false.
		return str != null && str.matches("-?\\d+");
	}

	/** Whether the column label is in the list, ignoring case. */
	public static boolean isExist(String label, String[] labels) {
		if (labels == null) return false;
		for (String one : labels)
			if (one != null && one.equalsIgnoreCase(label)) return true;
		return false;
	}

	public static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String getVarNames(Map<?, ?> map) {
		return map == null ? "null" : map.keySet().toString();
	}

	/** A '.' followed only by zeros, such as "4.0". */
	public static boolean endsWithPoint0(String str) {
		// The whole text must match: "4.0" and "4.00" are true, "4.01" and "4." false.
		return str != null && str.matches(".*\\.0+");
	}

	/** Comma-separated hex Unicode code points, such as "5341, 4e07", to the text they name. */
	public static String hexToKanji(String hex) {
		StringBuilder result = new StringBuilder();
		// Blank pieces are skipped, so "41,, 42," gives "AB"; a piece that is not hex throws
		// NumberFormatException, which is not caught here.
		for (String one : hex.split(","))
			if (!one.trim().isEmpty()) result.appendCodePoint(Integer.parseInt(one.trim(), 16));
		return result.toString();
	}

	public static String getFileSeparator() { return File.separator; }

	private static URL getResource(String name) {
		return A.class.getClassLoader().getResource(name);
	}

	/** True when the name is no file on disk but a resource at the classpath root. */
	public static boolean isJarResourceFile(String filename) {
		// A file on disk with the same name wins over the resource.
		return !new File(filename).isFile() && getResource(filename) != null;
	}

	public static InputStream getInputStream(String filename) {
		// null when no such resource exists.
		return A.class.getClassLoader().getResourceAsStream(filename);
	}

	/** The whole text of a file, or of a classpath resource; null when neither can be read. */
	public static String getFileContent(String filename) {
		try {
			if (isJarResourceFile(filename)) {
				// isJarResourceFile found the resource, so the stream here is not null.
				try (InputStream in = getInputStream(filename)) {
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
			return new String(Files.readAllBytes(new File(filename).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			w("unable to read '", filename, "' : ", e);
			return null;
		}
	}

	/** A path an ImageIcon can load, for a file or a classpath resource. */
	public static String getFilePath(String filename) {
		// getResource is not null here, as isJarResourceFile just checked.
		if (isJarResourceFile(filename)) return getResource(filename).getPath();
		return filename;
	}
}
